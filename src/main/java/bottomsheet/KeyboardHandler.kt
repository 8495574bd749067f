/*
 * Hides the software keyboard through the deprecated TextInputService, which is why deprecation
 * warnings are suppressed for the whole file, then waits on the visibility state until it reads
 * false.
 */
@file:Suppress("DEPRECATION")

package bottomsheet

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextInputService
import kotlinx.coroutines.flow.first

class KeyboardHandler(private val textInputService: TextInputService?, private val isKeyboardVisible: State<Boolean>) {
    /** Hides the keyboard if it shows, and returns once it is gone. */
    suspend fun dismiss() {
        if (!isKeyboardVisible.value) return
        textInputService?.hideSoftwareKeyboard()
        // Suspends until a snapshot of the visibility reads false. With a null service nothing is
        // hidden here, so it waits for the keyboard to close some other way.
        snapshotFlow { isKeyboardVisible.value }.first { !it }
    }
}
