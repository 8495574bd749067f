/*
 * Runs the native flow's back navigation against a pane stack held in a state flow.
 */
package nativeflow

import androidx.lifecycle.ViewModel
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import result.CloseResult
import result.SheetResult
import sheet.keep

class NativeViewModel : ViewModel() {
    val state = MutableStateFlow(NativeState())

    companion object {
        /** Goes back from [pane] (by default the current one), or asks to close with [result] when no pane is before it. */
        fun handleBack(vm: NativeViewModel, pane: Pane?, result: CloseResult?, mask: Int) = vm.state.update {
            // Bit 0 set uses the current top pane; clear uses the given pane.
            val from = mask.keep(0, it.backStack.lastOrNull(), pane)
            val last = it.backStack.lastIndexOf(from)
            // Drops the last occurrence of the pane and all panes after it: with [A, B, C], pane B
            // leaves [A]. A pane not in the stack leaves the stack as it is.
            val rest = if (last < 0) it.backStack else it.backStack.take(last)
            // Nothing left means closing, with Canceled when no result was given.
            if (rest.isEmpty()) it.copy(closeRequest = CloseRequest(result ?: SheetResult.Canceled))
            else it.copy(backStack = rest)
        }
    }
}
