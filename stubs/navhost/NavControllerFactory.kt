// Stand-in for a navigation library's nav-host controller and its factory.
package navhost

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import navigation.BackStackEntryState

/** The state a nav host restores: navigators, back stack, saved back stacks by id. */
class NavHostController(val context: Context) {
    var navigatorStateToRestore: Bundle? = null
    var backStackToRestore: Array<Parcelable>? = null
    val backStackMap = mutableMapOf<Int, String?>()
    val backStackStates = mutableMapOf<String, ArrayDeque<BackStackEntryState>>()
    var deepLinkHandled = false
}

object NavControllerFactory {
    fun createController(context: Context) = NavHostController(context)
}
