/*
 * Maps an index to a function from Context to a dimension in pixels.
 */
package functions

import android.content.Context

/** Merged lambda class; [id] 18 gives the default dimension, the sheet's 12dp spacing, in pixels. */
class IndexedFunction(private val id: Int) : (Context) -> Float {
    /**
     * Only index 18 is handled; any other index throws IllegalArgumentException when invoked.
     */
    override fun invoke(context: Context): Float = when (id) {
        18 -> context.resources.getDimension(2131100502)
        else -> throw IllegalArgumentException("No function $id")
    }
}
