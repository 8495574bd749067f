/*
 * Holds row content and a shared top spacer for lists.
 */
package rows

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The composable [content] a list row shows. */
class ListContent(val content: @Composable () -> Unit)

/**
 * The spacer lambda is built once and shared by every list that uses it.
 */
object ComposableSingletons {
    /** The space above a list's rows. */
    val topItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }
}
