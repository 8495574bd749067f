/*
 * Decides per payment method code whether confirming needs a mandate. The registry maps each code
 * to one of three rules, and requiresMandate applies that rule to the running intent.
 */
package metadata

import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.SetupIntent

/** A payment method type's rule for when confirming it needs a mandate. */
class PaymentMethodDefinition(private val mandate: Mandate) {
    enum class Mandate { Never, Always, WhenSaving }

    /**
     * Never and Always ignore the metadata; only WhenSaving looks at the intent.
     */
    fun requiresMandate(metadata: PaymentMethodMetadata): Boolean = when (mandate) {
        Mandate.Never -> false
        Mandate.Always -> true
        // A payment intent needs a mandate only when setupFutureUsage is set; a setup intent
        // always does.
        Mandate.WhenSaving -> when (val intent = metadata.stripeIntent) {
            is PaymentIntent -> intent.setupFutureUsage != null
            is SetupIntent -> true
        }
    }
}

object PaymentMethodRegistry {
    /**
     * Codes missing from this map give null on lookup, so callers need a fallback for them.
     */
    val definitionsByCode: Map<String, PaymentMethodDefinition> = mapOf(
        "card" to PaymentMethodDefinition.Mandate.Never,
        "blik" to PaymentMethodDefinition.Mandate.Never,
        "konbini" to PaymentMethodDefinition.Mandate.Never,
        "wechat_pay" to PaymentMethodDefinition.Mandate.Never,
        "sepa_debit" to PaymentMethodDefinition.Mandate.Always,
        "bacs_debit" to PaymentMethodDefinition.Mandate.Always,
        "au_becs_debit" to PaymentMethodDefinition.Mandate.Always,
        "us_bank_account" to PaymentMethodDefinition.Mandate.Always,
        "paypal" to PaymentMethodDefinition.Mandate.WhenSaving,
        "cashapp" to PaymentMethodDefinition.Mandate.WhenSaving,
    ).mapValues { PaymentMethodDefinition(it.value) }
}
