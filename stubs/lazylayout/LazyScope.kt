// Stand-in for a minified build's handle on Compose's LazyListScope.
package lazylayout

import androidx.compose.foundation.lazy.LazyListScope

class LazyScope(val list: LazyListScope) {
    companion object {
        /** Adds an item showing [content], a composable lambda; bit 0 of [mask] leaves [key] at its default, null. */
        fun item(scope: LazyScope, key: Any?, content: Any, mask: Int) =
            scope.list.item(if (mask and 1 != 0) null else key, null, composable(content))

        // A plain JVM cast: a composable lambda implements every arity, which Kotlin's function-type cast rejects.
        @Suppress("UNCHECKED_CAST")
        private fun <T> composable(block: Any) = block as T
    }
}
