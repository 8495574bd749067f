/*
 * Pairs the card details text field with a flag saying whether card scanning is enabled.
 */
package carddetails

import elements.TextFieldElement

class CardDetailsSectionController(val isCardScanEnabled: Boolean, val cardDetailsElement: TextFieldElement)
