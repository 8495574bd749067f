/*
 * Names the three ways a payment method can be picked. A new method carries the params to create
 * it, the customer's save choice and optional option and extra params; a card also carries its
 * brand. Generic and external entries carry a label and an icon given as a resource and per-theme
 * URLs for display.
 */
package selection

import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.PaymentMethodExtraParams
import com.stripe.android.model.PaymentMethodOptionsParams
import formfields.CustomerRequestedSave
import strings.ResolvableString

/** The payment method the customer picked: a saved one, a new one from the form, or an external one. */
sealed interface PaymentSelection {
    data class Saved(val paymentMethod: PaymentMethod) : PaymentSelection

    /**
     * Sealed, so code matching on New handles exactly Card and GenericPaymentMethod.
     */
    sealed interface New : PaymentSelection {
        data class Card(
            val paymentMethodCreateParams: PaymentMethodCreateParams,
            val brand: CardBrand,
            val customerRequestedSave: CustomerRequestedSave,
            val paymentMethodOptionsParams: PaymentMethodOptionsParams?,
            val paymentMethodExtraParams: PaymentMethodExtraParams?,
        ) : New

        data class GenericPaymentMethod(
            val label: ResolvableString,
            val iconResource: Int,
            val lightThemeIconUrl: String?,
            val darkThemeIconUrl: String?,
            val paymentMethodCreateParams: PaymentMethodCreateParams,
            val customerRequestedSave: CustomerRequestedSave,
            val paymentMethodOptionsParams: PaymentMethodOptionsParams?,
            val paymentMethodExtraParams: PaymentMethodExtraParams?,
        ) : New
    }

    /**
     * Identified by a type string and carries no create params.
     */
    data class ExternalPaymentMethod(
        val type: String,
        val billingDetails: PaymentMethod.BillingDetails?,
        val label: ResolvableString,
        val iconResource: Int,
        val lightThemeIconUrl: String?,
        val darkThemeIconUrl: String?,
    ) : PaymentSelection
}
