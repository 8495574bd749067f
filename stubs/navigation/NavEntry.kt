// Stand-in for the navigation library's back-stack entry: a destination shown with its arguments under an id.
package navigation

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle

class NavEntry(
    val context: Context?,
    val destination: NavDestinationNode,
    val arguments: Bundle?,
    val hostLifecycleState: Lifecycle.State,
    val viewModel: NavStoreProvider?,
    val id: String,
    val savedState: Bundle?,
)
