/*
 * Serves as a disposable effect's result, so Compose calls dispose when the effect leaves the
 * composition or restarts; ids other than 8 do nothing.
 */
package effect

import androidx.compose.runtime.DisposableEffectResult
import app.lambda.DisposableOwner

/** Merged dispose actions; [id] 8 releases the [owner]. */
class DisposeAction(private val owner: DisposableOwner, private val id: Int) : DisposableEffectResult {
    override fun dispose() {
        when (id) {
            8 -> owner.release()
        }
    }
}
