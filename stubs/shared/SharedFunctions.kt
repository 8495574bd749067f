// Stand-in for small helper functions of outside libraries (collections, slot-table internals), written from their callers.
package shared

object SharedFunctions {
    /** An immutable set holding only [element]. */
    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> = java.util.Collections.singleton(element)
}
