/*
 * A flow ends completed with its session, or canceled.
 */
package result

import model.ConnectionsSession

/** How a connections flow ended. */
sealed interface SheetResult {
    data class Completed(val session: ConnectionsSession) : SheetResult

    data object Canceled : SheetResult
}
