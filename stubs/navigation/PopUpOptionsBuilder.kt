// Stand-in name for AndroidX navigation's pop-up-to options builder, which does the work.
package navigation

typealias PopUpOptionsBuilder = androidx.navigation.PopUpToBuilder
