// Stand-in for the navigation library's destination node, named by the navigator that shows it.
package navigation

open class NavDestinationNode(val navigatorName: String)
