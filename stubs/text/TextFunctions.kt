// Stand-in for Kotlin text functions of a minified build (receiver passed as an argument).
package text

object TextFunctions {
    @JvmStatic
    fun startsWithText(text: String, prefix: String) = text.startsWith(prefix)

    @JvmStatic
    fun lastIndexOfText(text: CharSequence) = text.lastIndex

    @JvmStatic
    fun removePrefixText(prefix: String, text: String) = text.removePrefix(prefix)
}
