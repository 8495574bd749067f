/*
 * Wraps a possibly loaded value; invoking it gives the value once loaded, else null.
 */
package nativeflow

/** A value being loaded; [invoke] gives it once [Loaded]. */
sealed interface Async<out T> {
    operator fun invoke(): T? = null
}

data object Uninitialized : Async<Nothing>

data class Loaded<out T>(val value: T) : Async<T> {
    override fun invoke() = value
}
