/*
 * Wraps a modal bottom sheet state so that hiding first waits for the keyboard to go away; showing
 * passes straight through.
 */
package bottomsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/** Dismisses the keyboard before the sheet hides. */
@OptIn(ExperimentalMaterialApi::class)
class StripeBottomSheetState(val modalBottomSheetState: ModalBottomSheetState, private val keyboardHandler: KeyboardHandler) {
    suspend fun show() = modalBottomSheetState.show()

    suspend fun hide() {
        // Awaited first, so the sheet starts hiding only after the keyboard reports hidden.
        keyboardHandler.dismiss()
        modalBottomSheetState.hide()
    }
}
