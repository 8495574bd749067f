// Stand-in for Firebase's component container, from which a component factory takes its dependencies.
package registry

interface ComponentLookup {
    fun <T> get(type: Class<T>): T
}
