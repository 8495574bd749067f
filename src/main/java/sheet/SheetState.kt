/*
 * Holds the connections sheet's state, with a copy helper that picks four fields by mask bit.
 */
package sheet

import com.stripe.android.financialconnections.model.FinancialConnectionsSessionManifest
import result.SheetResult

/** The connections sheet's state; [viewEffect] is the next thing the sheet does. */
data class SheetState(
    val sessionSecret: String = "",
    val activityRecreated: Boolean = false,
    val manifest: FinancialConnectionsSessionManifest? = null,
    val authFlowStatus: AuthFlowStatus? = null,
    val viewEffect: SheetEffect? = null,
) {
    companion object {
        /**
         * sessionSecret is always copied over. Bits 1 to 4 keep the old activityRecreated,
         * manifest, authFlowStatus and viewEffect. Mask 18 (bits 1 and 4) keeps activityRecreated
         * and viewEffect and takes the new manifest and authFlowStatus.
         */
        fun copyWith(
            state: SheetState, activityRecreated: Boolean, manifest: FinancialConnectionsSessionManifest?,
            authFlowStatus: AuthFlowStatus?, viewEffect: SheetEffect?, mask: Int,
        ) = SheetState(state.sessionSecret, mask.keep(1, state.activityRecreated, activityRecreated),
            mask.keep(2, state.manifest, manifest), mask.keep(3, state.authFlowStatus, authFlowStatus),
            mask.keep(4, state.viewEffect, viewEffect))
    }
}

enum class AuthFlowStatus { INTERMEDIATE_DEEPLINK }

sealed interface SheetEffect

/**
 * Carries the result and an optional error message.
 */
data class FinishWithResult(val result: SheetResult, val errorMessage: String?) : SheetEffect

data class OpenAuthFlowWithUrl(val url: String) : SheetEffect
