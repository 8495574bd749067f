/*
 * Keeps the customer sheet's screens as a back stack flow that starts at Loading; the current
 * screen is its last entry.
 */
package customersheet

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class CustomerSheetViewModel : ViewModel() {
    val backStack = MutableStateFlow<List<SheetScreen>>(listOf(SheetScreen.Loading))
    /**
     * Reads the flow on every call, so it reflects the latest stack; last throws if the stack is
     * empty.
     */
    val currentScreen = ValueGetter { backStack.value.last() }
}

class ValueGetter<T>(val getter: () -> T)
