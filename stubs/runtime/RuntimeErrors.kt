// Stand-in for the compose runtime's internal error helper.
package runtime

object RuntimeErrors {
    /**
     * Throws the message as given; Compose's helper wraps it in a longer internal-error text.
     */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
