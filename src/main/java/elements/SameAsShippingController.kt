/*
 * Holds a checkbox's boolean in a state flow next to a fixed label resource id; onValueChange just
 * sets the value.
 */
package elements

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SameAsShippingController(initialValue: Boolean) {
    val value = MutableStateFlow(initialValue)
    val label: StateFlow<Int> = MutableStateFlow(2131886848)

    fun onValueChange(value: Boolean) {
        this.value.value = value
    }
}
