/*
 * Decides whether a saved card must have its CVC entered again before paying. Only a payment
 * intent paid with a saved card can qualify. A deferred flow then asks the merchant's
 * CvcRecollectionRequirement, and any other flow reads a flag from the intent's payment method
 * options JSON.
 */
package viewmodel

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.StripeIntent
import org.json.JSONObject
import selection.PaymentSelection

/** The merchant's choice, for deferred intents, of asking a saved card's CVC again. */
fun interface CvcRecollectionRequirement {
    fun isRequired(): Boolean
}

class CvcRecollectionHandler {
    /**
     * A saved card paying a payment intent needs its CVC again when the intent's card options ask for
     * it, or, for a deferred intent, when the merchant's requirement does.
     */
    fun requiresCvcRecollection(
        intent: StripeIntent?,
        selection: PaymentSelection?,
        initializationMode: InitializationMode,
        requirement: CvcRecollectionRequirement,
    ): Boolean {
        // Setup intents, a null intent, a null or unsaved selection and saved non-card methods all
        // return false before the requirement is consulted.
        if (intent !is PaymentIntent ||
            (selection as? PaymentSelection.Saved)?.paymentMethod?.type != PaymentMethod.Type.Card
        ) {
            return false
        }
        return if (initializationMode is InitializationMode.DeferredIntent) {
            requirement.isRequired()
        } else {
            // For example, {"card":{"require_cvc_recollection":true}} gives true. A missing
            // options string, card object or key, or a false flag, does not equal true and gives
            // false.
            intent.paymentMethodOptionsJsonString?.let {
                JSONObject(it).optJSONObject("card")?.optBoolean("require_cvc_recollection")
            } == true
        }
    }
}
