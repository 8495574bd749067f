/*
 * Reports errors; the default implementation keeps each one in a list.
 */
package reporting

interface ErrorReporter {
    fun reportError(t: Throwable)
}

/** Keeps each reported error in [errors]. */
class DefaultErrorReporter : ErrorReporter {
    /**
     * Grows without bound, in report order.
     */
    val errors = mutableListOf<Throwable>()

    override fun reportError(t: Throwable) {
        errors += t
    }
}
