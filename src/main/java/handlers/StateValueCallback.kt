/*
 * Merges two one-argument callbacks into one class that picks its body by id. The owner and state
 * given at construction must match the id, or the casts throw.
 */
package handlers

import addpaymentmethod.AddPaymentMethodInteractor
import androidx.compose.runtime.State
import elements.IdentifierSpec
import elements.SameAsShippingController

/** Merged lambdas: 5 hands on a form's values for the method selected in [state], 11 flips the checked [state]. */
class StateValueCallback(private val id: Int, private val owner: Any, private val state: State<*>) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) = when (id) {
        // The selected method code is read from state when the callback runs, so the values go out
        // with the current selection.
        5 -> (owner as AddPaymentMethodInteractor).handleViewAction(
            AddPaymentMethodInteractor.ViewAction.OnFormFieldValuesChanged(
                p as Map<IdentifierSpec, String>?,
                (state.value as AddPaymentMethodInteractor.State).selectedPaymentMethodCode,
            )
        )
        // Sends the negation of the current value, so true becomes false.
        11 -> (owner as SameAsShippingController).onValueChange(!(state.value as Boolean))
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}
