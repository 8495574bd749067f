/*
 * Declares one string lookup that takes two nullable strings.
 */
package values

/** Resolves a named string value, or answers null. */
interface ValueResolver {
    fun resolveString(s: String?, str: String?): String?
}
