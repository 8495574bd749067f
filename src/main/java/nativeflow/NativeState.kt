/*
 * Native flow state with a copy helper that picks three fields by mask bit.
 */
package nativeflow

import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest
import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest.Pane
import result.CloseResult
import sheet.keep

/** The native flow's state: its [backStack] of panes, and a [closeRequest] once it should close. */
data class NativeState(
    val backStack: List<Pane> = emptyList(),
    val manifest: FinancialConnectionsSessionManifest? = null,
    val reducedBranding: Boolean = false,
    val testMode: Boolean = false,
    val webAuthUrl: String? = null,
    val closeRequest: CloseRequest? = null,
    val firstInit: Boolean = true,
    val theme: String? = null,
    val errorMessage: String? = null,
    val completed: Boolean = false,
    val showCloseDialog: Boolean = false,
) {
    companion object {
        /**
         * Bits 4, 5 and 6 keep the old webAuthUrl, closeRequest and firstInit; all other fields
         * are copied over. Mask 80 (bits 4 and 6) keeps webAuthUrl and firstInit and takes the new
         * closeRequest.
         */
        fun copyWith(state: NativeState, webAuthUrl: String?, closeRequest: CloseRequest?, firstInit: Boolean, mask: Int) =
            state.copy(webAuthUrl = mask.keep(4, state.webAuthUrl, webAuthUrl),
                closeRequest = mask.keep(5, state.closeRequest, closeRequest),
                firstInit = mask.keep(6, state.firstInit, firstInit))
    }
}

/**
 * Wraps the result so a null closeRequest means no close is pending.
 */
data class CloseRequest(val result: CloseResult)
