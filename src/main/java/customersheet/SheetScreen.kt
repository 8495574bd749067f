/*
 * Marks the screens of the customer sheet's back stack; Loading is the screen the stack starts
 * with.
 */
package customersheet

sealed interface SheetScreen {
    data object Loading : SheetScreen
}
