/*
 * The only variant is BacsDebit, carrying a confirmed flag that may be null.
 */
package com.stripe.android.model

/** Values a payment method's form keeps on the device. */
sealed class PaymentMethodExtraParams {
    data class BacsDebit(val confirmed: Boolean?) : PaymentMethodExtraParams()
}
