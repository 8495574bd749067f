/*
 * Runs the action picked by id against the controller. An unknown id is only caught when the
 * action is invoked, which throws IllegalArgumentException.
 */
package addpaymentmethod

import elements.TextFieldController

/** Merged lambdas over a field's [controller]: 7 is `ScanCardButton`'s default click. */
class FieldLambda(private val controller: TextFieldController, private val id: Int) : () -> Unit {
    override fun invoke() = when (id) {
        7 -> controller.onClick()
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}
