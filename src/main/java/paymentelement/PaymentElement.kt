/*
 * Lays out the method picker above the form for the selected method. Selecting a method only calls
 * the listener, so the selection shown changes once the caller passes a new selectedItemCode.
 */
package paymentelement

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import elements.IdentifierSpec
import elements.SectionElement
import paymentsheet.ui.compose.SupportedPaymentMethod
import resources.resolve

/** The methods to choose from, then the selected one's form. */
@Composable
fun PaymentElement(
    enabled: Boolean,
    supportedPaymentMethods: List<SupportedPaymentMethod>,
    selectedItemCode: String,
    formElements: List<SectionElement>,
    onItemSelectedListener: (SupportedPaymentMethod) -> Unit,
    formArguments: FormArguments,
    usBankAccountFormArguments: USBankAccountFormArguments,
    onFormFieldValuesChanged: (Map<IdentifierSpec, String>?) -> Unit,
    modifier: Modifier,
    onInteractionEvent: () -> Unit,
) = Column(modifier) {
    Row {
        // Each entry is tagged by its code and marked selected when its code equals
        // selectedItemCode; when disabled, clicks are ignored.
        supportedPaymentMethods.forEach { method ->
            Text(
                method.displayName.resolve(),
                Modifier.testTag("PaymentMethod_${method.code}")
                    .selectable(method.code == selectedItemCode, enabled = enabled) { onItemSelectedListener(method) }
                    .padding(8.dp),
            )
        }
    }
    // Horizontal padding comes from a dimension resource.
    FormElement(
        enabled, selectedItemCode, formElements, formArguments, usBankAccountFormArguments,
        dimensionResource(2131100517), onFormFieldValuesChanged, onInteractionEvent,
    )
}
