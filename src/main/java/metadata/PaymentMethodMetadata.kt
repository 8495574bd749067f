/*
 * Carries the intent and checkout settings that payment method rules read.
 */
package metadata

import com.stripe.android.model.StripeIntent

/** What the sheet knows while it runs: the intent, the save-consent rule, the customer and the external methods. */
data class PaymentMethodMetadata(
    val stripeIntent: StripeIntent,
    val paymentMethodSaveConsentBehavior: PaymentMethodSaveConsentBehavior,
    val customerId: String? = null,
    val externalPaymentMethodCodes: List<String> = emptyList(),
) {
    /**
     * A customer is present whenever the id is not null.
     */
    fun hasCustomerConfiguration(): Boolean = customerId != null

    /**
     * Exact, case-sensitive match against the listed codes.
     */
    fun isExternalPaymentMethod(code: String): Boolean = code in externalPaymentMethodCodes
}
