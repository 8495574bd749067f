// Stand-in for a dependency-injection provider (a minified build's raw Provider).
package inject

fun interface InstanceProvider {
    fun get(): Any?
}
