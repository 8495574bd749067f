/*
 * Holds a payment form's state in a state flow and folds view actions into it. Callers send
 * actions to handleViewAction, which builds each new State as a copy of the last, and observers
 * read the result from state.
 */
package form

import elements.IdentifierSpec
import elements.SectionElement
import formheader.FormHeaderInformation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import paymentelement.FormArguments
import paymentelement.USBankAccountFormArguments

class FormInteractor(initialState: State) {
    data class State(
        val headerInformation: FormHeaderInformation?,
        val isProcessing: Boolean,
        val selectedPaymentMethodCode: String,
        val formElements: List<SectionElement>,
        val formArguments: FormArguments,
        val usBankAccountFormArguments: USBankAccountFormArguments,
        val formValues: Map<IdentifierSpec, String>? = null,
        val fieldInteractions: Int = 0,
    )

    sealed interface ViewAction {
        data class FormFieldValuesChanged(val values: Map<IdentifierSpec, String>?) : ViewAction
        data object FieldInteraction : ViewAction
    }

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * update reruns its transform if another writer got in first, so two FieldInteraction actions
     * arriving together still raise the count by two.
     */
    fun handleViewAction(action: ViewAction) = _state.update {
        when (action) {
            is ViewAction.FormFieldValuesChanged -> it.copy(formValues = action.values)
            // A state holding 3 interactions becomes 4.
            ViewAction.FieldInteraction -> it.copy(fieldInteractions = it.fieldInteractions + 1)
        }
    }
}
