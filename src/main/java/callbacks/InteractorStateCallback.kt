/*
 * Turns an interactor and a Compose state into a no-argument callback picked by id. The state is
 * read on each call rather than when the callback is built.
 */
package callbacks

import addpaymentmethod.AddPaymentMethodInteractor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import form.FormInteractor

/**
 * Merged interaction lambdas: 5 reports one for the method selected in [state]; 10 reports only the
 * first, [state] saying whether it was sent.
 */
class InteractorStateCallback(private val id: Int, private val interactor: Any, private val state: State<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = when (id) {
        // Reports the code selected at the moment of the call. Throws ClassCastException if the
        // state holds anything but an AddPaymentMethodInteractor.State.
        5 -> (interactor as AddPaymentMethodInteractor).handleViewAction(
            AddPaymentMethodInteractor.ViewAction.ReportFieldInteraction(
                (state.value as AddPaymentMethodInteractor.State).selectedPaymentMethodCode
            )
        )
        // The flag is set before the action is sent, so any later call sees true and sends
        // nothing; the state must be a MutableState of Boolean.
        10 -> with(state as MutableState<Boolean>) {
            if (!value) {
                value = true
                (interactor as FormInteractor).handleViewAction(FormInteractor.ViewAction.FieldInteraction)
            }
        }
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}
