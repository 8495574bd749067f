/*
 * Renders a form section as a column: an optional h6 label from a string resource, then one text
 * field for each visible field whose error controller is a TextFieldController. Fields listed in
 * hiddenIdentifiers, and fields with any other kind of controller, draw nothing.
 */
package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import elements.IdentifierSpec
import elements.SectionElement
import elements.TextField
import elements.TextFieldController
import text.H6Text

/** A section's label and its shown fields, tagged by identifier. */
@Composable
fun SectionElementUI(
    enabled: Boolean,
    section: SectionElement,
    hiddenIdentifiers: Set<IdentifierSpec>,
    lastTextFieldIdentifier: IdentifierSpec?,
) = Column {
    section.controller.label?.let { H6Text(stringResource(it)) }
    for (field in section.fields) {
        val id = field.identifier()
        val controller = field.sectionFieldErrorController()
        if (id !in hiddenIdentifiers && controller is TextFieldController) {
            // Only the field matching lastTextFieldIdentifier gets the Done keyboard action and
            // every other shown field gets Next, so a null identifier makes every field Next.
            val imeAction = if (id == lastTextFieldIdentifier) ImeAction.Done else ImeAction.Next
            TextField(controller, enabled, imeAction, Modifier.testTag(id.v1))
        }
    }
}
