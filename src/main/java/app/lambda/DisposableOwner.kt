/*
 * A fun interface, so a lambda can stand for the release callback.
 */
package app.lambda

/** Holds something that must be released when its effect leaves the composition. */
fun interface DisposableOwner {
    fun release()
}
