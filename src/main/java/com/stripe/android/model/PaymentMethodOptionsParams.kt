/*
 * One variant per payment method with confirm options. WeChatPayH5 carries no values, and Card's
 * future usage may be null.
 */
package com.stripe.android.model

/** A payment method's confirm options. */
sealed class PaymentMethodOptionsParams {
    data class Blik(val code: String) : PaymentMethodOptionsParams()

    data class Konbini(val confirmationNumber: String) : PaymentMethodOptionsParams()

    data object WeChatPayH5 : PaymentMethodOptionsParams()

    data class Card(val setupFutureUsage: StripeIntent.Usage?) : PaymentMethodOptionsParams()
}
