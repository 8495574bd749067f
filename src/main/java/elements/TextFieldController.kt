/*
 * Keeps a text field's value in Compose snapshot state, changed only through onValueChange. It
 * pairs the value with an identifier as a form element whose error controller is the text
 * controller itself.
 */
package elements

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class TextFieldController(initialValue: String = "") : SectionFieldErrorController {
    var text by mutableStateOf(initialValue)
        /**
         * A private setter, so every change goes through onValueChange, including the click.
         */
        private set

    fun onValueChange(value: String) {
        text = value
    }

    /** The default click: clears the field. */
    fun onClick() = onValueChange("")
}

class TextFieldElement(private val identifier: IdentifierSpec, val controller: TextFieldController) : FieldElement {
    override fun identifier() = identifier
    override fun sectionFieldErrorController() = controller
}
