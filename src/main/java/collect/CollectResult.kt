/*
 * Models how collecting a bank account ends: completed with a response, cancelled, or failed with
 * an error. A response holds the intent and, each optional, the connections session and the linked
 * account's details.
 */
package collect

import model.ConnectionsSession
import payments.IntentModel

/** How a bank account collection ended. */
sealed interface CollectResult

data class CollectCompleted(val response: CollectResponse) : CollectResult

data object CollectCancelled : CollectResult

data class CollectFailed(val error: Throwable) : CollectResult

/** A finished collection: the intent, and the session or the linked account it produced. */
data class CollectResponse(
    val intent: IntentModel,
    val sessionData: SessionAccountData?,
    val linkedAccount: LinkedAccountData?,
)

data class SessionAccountData(val session: ConnectionsSession)

/**
 * Only the id is required; the bank name and last four digits may be null.
 */
data class LinkedAccountData(val id: String, val bankName: String?, val last4: String?)

/** A form's bank account step that completed with [response]. */
data class BankAccountCompleted(val response: CollectResponse)
