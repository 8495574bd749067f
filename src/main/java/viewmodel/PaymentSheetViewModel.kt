/*
 * Holds the sheet's startup mode plus observable state: payment method metadata and the current
 * selection, each in a MutableStateFlow that starts as null. A CvcRecollectionHandler is kept
 * alongside for CVC checks.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import metadata.PaymentMethodMetadata
import selection.PaymentSelection

/** How the sheet was started: with an intent's client secret, or deferred (the intent is made on confirm). */
sealed interface InitializationMode {
    data class PaymentIntent(val clientSecret: String) : InitializationMode
    data class SetupIntent(val clientSecret: String) : InitializationMode
    /**
     * CvcRecollectionHandler checks for this mode to use the merchant requirement instead of the
     * intent's options.
     */
    data object DeferredIntent : InitializationMode
}

class SelectionHolder {
    val selection = MutableStateFlow<PaymentSelection?>(null)
}

class PaymentSheetViewModel(val args: Args) : ViewModel() {
    data class Args(val initializationMode: InitializationMode)

    val cvcRecollectionHandler = CvcRecollectionHandler()
    val paymentMethodMetadata = MutableStateFlow<PaymentMethodMetadata?>(null)
    val selectionHolder = SelectionHolder()
}
