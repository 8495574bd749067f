// The navigation library's destination node under the name the library uses: AndroidX navigation's own NavDestination.
package navigation

typealias NavDestinationNode = androidx.navigation.NavDestination
