/*
 * Defers text lookup until a Context is at hand: resolvableString captures a string resource id
 * and its format arguments, and resolve later formats them through Context.getString.
 */
package strings

import android.content.Context

/** Text that is resolved against a [Context] when it is shown. */
interface ResolvableString {
    fun resolve(context: Context): String
}

private data class IdentifierResolvableString(val id: Int, val formatArgs: List<Any?>) : ResolvableString {
    /**
     * The list is spread back into varargs, so each element fills one placeholder, in order.
     */
    override fun resolve(context: Context): String = context.getString(id, *formatArgs.toTypedArray())
}

/** The string resource [id], formatted with [formatArgs]. */
fun resolvableString(id: Int, vararg formatArgs: Any?): ResolvableString =
    IdentifierResolvableString(id, formatArgs.toList())
