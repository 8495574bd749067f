/*
 * Creates a FieldLambda with id 7 on every click, so pressing the button clears the card details
 * field's text.
 */
package carddetails

import addpaymentmethod.FieldLambda

/** The scan button's click: the card field's default click. */
class ScanCardAction(private val controller: CardDetailsSectionController) : () -> Unit {
    override fun invoke() = FieldLambda(controller.cardDetailsElement.controller, 7)()
}
