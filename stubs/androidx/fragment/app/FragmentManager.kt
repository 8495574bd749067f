// Stand-in for AndroidX fragments as a minified build names them: a_2 is a transaction.
package androidx.fragment.app

import android.content.Context
import android.widget.FrameLayout

/** [id] is the id of the container the fragment is attached under. */
open class Fragment(var id: Int = 0)

class FragmentContainerView(context: Context) : FrameLayout(context)

class FragmentManager {
    val fragments = mutableListOf<Fragment>()
    var stateSaved = false

    fun findFragmentById(id: Int) = fragments.lastOrNull { it.id == id }

    fun Q() = stateSaved
}

/** g = remove, d = commit (allowing state loss or not). */
class a_2(private val manager: FragmentManager) {
    private val removed = mutableListOf<Fragment>()

    fun g(fragment: Fragment) = apply { removed += fragment }

    fun d(allowStateLoss: Boolean) {
        check(allowStateLoss || !manager.Q()) { "Can not perform this action after onSaveInstanceState" }
        manager.fragments -= removed
    }
}
