// Stand-in for the navigation library's pop-up-to options builder.
package navigation

class PopUpOptionsBuilder {
    var inclusive = false
}
