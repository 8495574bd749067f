/*
 * Keeps the add-payment-method form's state in a state flow that only handleViewAction changes,
 * and it applies each view action as one atomic update. Choosing a different method rebuilds the
 * form elements through formElementsFor and resets the form arguments and any entered values.
 * Choosing the method already selected leaves the state as it is. Field values are accepted only
 * when they name the selected method, so a late report from a replaced form is dropped. Field
 * interactions are recorded for any code.
 */
package addpaymentmethod

import elements.IdentifierSpec
import elements.SectionElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import paymentelement.FormArguments
import paymentelement.USBankAccountFormArguments
import paymentsheet.ui.compose.SupportedPaymentMethod

/** The add-payment-method form's [state]; [formElementsFor] gives a method's form. */
class AddPaymentMethodInteractor(initialState: State, private val formElementsFor: (String) -> List<SectionElement>) {
    data class State(
        val isProcessing: Boolean,
        val supportedPaymentMethods: List<SupportedPaymentMethod>,
        val selectedPaymentMethodCode: String,
        val formElements: List<SectionElement>,
        val formArguments: FormArguments,
        val usBankAccountFormArguments: USBankAccountFormArguments,
        val formValues: Map<IdentifierSpec, String>? = null,
        val interactedPaymentMethodCode: String? = null,
    )

    sealed interface ViewAction {
        data class OnPaymentMethodSelected(val code: String) : ViewAction
        /**
         * values may be null, which clears formValues when the code matches the selected method.
         */
        data class OnFormFieldValuesChanged(val values: Map<IdentifierSpec, String>?, val code: String) : ViewAction
        data class ReportFieldInteraction(val code: String) : ViewAction
    }

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * update may run the lambda more than once if another writer changes the state meanwhile, so
     * formElementsFor can be called repeatedly for one selection.
     */
    fun handleViewAction(action: ViewAction) = _state.update {
        when (action) {
            is ViewAction.OnPaymentMethodSelected -> if (action.code == it.selectedPaymentMethodCode) it else it.copy(
                selectedPaymentMethodCode = action.code,
                formElements = formElementsFor(action.code),
                formArguments = FormArguments(action.code),
                formValues = null,
            )
            is ViewAction.OnFormFieldValuesChanged ->
                if (action.code == it.selectedPaymentMethodCode) it.copy(formValues = action.values) else it
            is ViewAction.ReportFieldInteraction -> it.copy(interactedPaymentMethodCode = action.code)
        }
    }
}
