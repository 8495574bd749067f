/*
 * Partner auth pane state, with a copy helper that picks three fields by mask bit.
 */
package partnerauth

import accounts.LinkedAccounts
import nativeflow.Async
import nativeflow.Uninitialized
import sheet.keep

/** The partner auth pane's state: the loaded [payload], the launched [authUrl] and the [accounts] it linked. */
data class AuthState(
    val payload: Async<AuthPayload> = Uninitialized,
    val authUrl: String? = null,
    val error: Throwable? = null,
    val accounts: Async<LinkedAccounts> = Uninitialized,
    val canceled: Boolean = false,
) {
    companion object {
        /**
         * Bits 1, 2 and 3 keep the old authUrl, error and accounts; payload and canceled are
         * always carried over. Mask 6 keeps authUrl and error and takes the new accounts.
         */
        fun copyWith(state: AuthState, authUrl: String?, error: Throwable?, accounts: Async<LinkedAccounts>, mask: Int) =
            state.copy(authUrl = mask.keep(1, state.authUrl, authUrl), error = mask.keep(2, state.error, error),
                accounts = mask.keep(3, state.accounts, accounts))
    }
}

data class AuthPayload(val authSession: AuthSession?)

data class AuthSession(val id: String, val url: String)
