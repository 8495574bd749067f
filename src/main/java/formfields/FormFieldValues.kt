/*
 * Form values and the customer's save choice travel together here, each field keyed by its
 * identifier.
 */
package formfields

import com.stripe.android.model.StripeIntent
import elements.IdentifierSpec

/** A form's field values by identifier, and whether the customer asked to save the payment method. */
data class FormFieldValues(
    val fieldValuePairs: Map<IdentifierSpec, FormFieldEntry>,
    val customerRequestedSave: CustomerRequestedSave,
)

/**
 * A field's value, which may be null, and whether it is complete; it counts as incomplete unless
 * told otherwise.
 */
data class FormFieldEntry(val value: String?, val isComplete: Boolean = false)

/** The customer's save choice, and the card's setup_future_usage it asks for. */
enum class CustomerRequestedSave(val setupFutureUsage: StripeIntent.Usage?) {
    RequestReuse(StripeIntent.Usage.OffSession),
    RequestNoReuse(StripeIntent.Usage.OneTime),
    NoRequest(null),
}
