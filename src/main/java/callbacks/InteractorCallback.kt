/*
 * Casts the held interactor and the argument by id and sends one view action. Id 6 needs an
 * AddPaymentMethodInteractor and a SupportedPaymentMethod, whose code gets selected. Id 13 needs a
 * FormInteractor and a nullable values map.
 */
package callbacks

import addpaymentmethod.AddPaymentMethodInteractor
import elements.IdentifierSpec
import form.FormInteractor
import paymentsheet.ui.compose.SupportedPaymentMethod

/** Merged lambdas: 6 selects the chosen method, 13 hands on a form's values. */
class InteractorCallback(private val interactor: Any, private val id: Int) : (Any?) -> Unit {
    /**
     * A wrong interactor or argument type throws ClassCastException when invoked. The map cast is
     * unchecked, so its key and value types are not verified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) = when (id) {
        6 -> (interactor as AddPaymentMethodInteractor).handleViewAction(
            AddPaymentMethodInteractor.ViewAction.OnPaymentMethodSelected((p as SupportedPaymentMethod).code)
        )
        13 -> (interactor as FormInteractor).handleViewAction(
            FormInteractor.ViewAction.FormFieldValuesChanged(p as Map<IdentifierSpec, String>?)
        )
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}
