/*
 * Renders the selected method's form and reports its values and interactions upward. The whole
 * subtree is keyed by payment method code, so switching method discards remembered state. Values
 * go out as one map, or null while any text field is empty, and focus entering the form counts as
 * an interaction.
 */
package paymentelement

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import elements.IdentifierSpec
import elements.SectionElement
import elements.TextFieldController
import resources.resolve
import strings.ResolvableString
import ui.SectionElementUI

/**
 * Identifies the form by its payment method code.
 */
data class FormArguments(val paymentMethodCode: String)

/**
 * Holds the optional mandate text shown under the US bank account form.
 */
data class USBankAccountFormArguments(val mandateText: ResolvableString? = null)

/** The selected method's form. Reports its values (null while a field is empty) and focus as interaction. */
@Composable
fun FormElement(
    enabled: Boolean,
    selectedPaymentMethodCode: String,
    formElements: List<SectionElement>,
    formArguments: FormArguments,
    usBankAccountFormArguments: USBankAccountFormArguments,
    horizontalPadding: Dp,
    onFormFieldValuesChanged: (Map<IdentifierSpec, String>?) -> Unit,
    onInteractionEvent: () -> Unit,
) = key(formArguments.paymentMethodCode) {
    val fields = formElements.flatMap { it.fields }
    /**
     * Fires each time the column gains focus, so moving into the form several times reports
     * several interactions.
     */
    Column(Modifier.padding(horizontal = horizontalPadding).onFocusChanged { if (it.hasFocus) onInteractionEvent() }) {
        // Each section gets the identifier of the last field across all sections, or null when
        // there are none.
        formElements.forEach { SectionElementUI(enabled, it, emptySet(), fields.lastOrNull()?.identifier()) }
        if (selectedPaymentMethodCode == "us_bank_account") usBankAccountFormArguments.mandateText?.let { Text(it.resolve()) }
    }
    /**
     * Only text-controller fields are read; one empty field, as in {a: "x", b: ""}, makes the
     * whole map null. With no fields the map is empty, not null.
     */
    val values = fields.mapNotNull { f -> (f.sectionFieldErrorController() as? TextFieldController)?.let { f.identifier() to it.text } }
        .toMap().takeIf { it.values.none(String::isEmpty) }
    /**
     * Sends again only when the map changes by equality.
     */
    LaunchedEffect(values) { onFormFieldValuesChanged(values) }
}
