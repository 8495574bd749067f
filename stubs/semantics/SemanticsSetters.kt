// Stand-in for Compose semantics setters as a minified build names them.
package semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

typealias SemanticsReceiver = SemanticsPropertyReceiver

class RoleValue(val value: Role)

object SemanticsSetters {
    fun setRole(receiver: SemanticsReceiver, value: Role) {
        receiver.role = value
    }
}
