/*
 * Adapts a captured ListContent into a lazy list item body that calls its content with the
 * composer and zero change flags.
 */
package composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import rows.ListContent

/** Merged lazy-item bodies, as compiled (taking the composer); [id] 8 shows the captured [ListContent]. */
class ItemContent(private val content: Any?, private val id: Int) : (LazyItemScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Any id other than 8 draws nothing and does not throw.
        when (id) {
            // A composable () -> Unit, as compiled, takes the composer and its change flags.
            8 -> ((content as ListContent).content as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}
