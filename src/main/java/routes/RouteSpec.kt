/*
 * Wraps a route name and an inclusive flag.
 */
package routes

/** A navigation route; popping up to it also pops it when [isInclusive]. */
data class RouteSpec(val route: String, private val inclusive: Boolean) {
    fun isInclusive() = inclusive
}
