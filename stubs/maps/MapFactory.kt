// Stand-in for a collections library's immutable map factory.
package maps

object MapFactory {
    fun <K, V> of(key: K, value: V): Map<K, V> = mapOf(key to value)
}
