// Stand-in for the navigation library's back-stack entry: holds the AndroidX NavBackStackEntry built from its parameters.
package navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry

class NavEntry(
    context: Context?,
    destination: NavDestinationNode,
    arguments: Bundle?,
    hostLifecycleState: Lifecycle.State,
    viewModel: NavStoreProvider?,
    id: String,
    savedState: Bundle?,
) {
    val entry = NavBackStackEntry.create(context, destination, arguments, hostLifecycleState, viewModel, id, savedState)
}
