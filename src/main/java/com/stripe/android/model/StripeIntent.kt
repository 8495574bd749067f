/*
 * Models the two intent kinds, payment and setup, which share an id, a status and a client secret.
 * Both enums pair each constant with its API string.
 */
package com.stripe.android.model

/** An intent of the payments API: a payment or a setup, with its [status]. */
sealed class StripeIntent {
    /**
     * All three shared values are nullable, so an intent may lack an id, a status or a client
     * secret.
     */
    abstract val id: String?
    abstract val status: Status?
    abstract val clientSecret: String?

    /** An intent's status, by its API value [code]. */
    enum class Status(val code: String) {
        // To match an API value, compare it with code, since constant names such as RequiresAction
        // differ from strings like requires_action.
        Canceled("canceled"),
        Processing("processing"),
        RequiresAction("requires_action"),
        RequiresConfirmation("requires_confirmation"),
        RequiresPaymentMethod("requires_payment_method"),
        Succeeded("succeeded"),
        RequiresCapture("requires_capture"),
    }

    /** How a saved payment method may be used later, by its API value [code]. */
    enum class Usage(val code: String) {
        OnSession("on_session"),
        OffSession("off_session"),
        OneTime("one_time"),
    }
}

/**
 * A payment intent. Amount, currency, future usage and the options JSON are all optional and
 * default to null.
 */
data class PaymentIntent(
    override val id: String?,
    override val status: Status?,
    override val clientSecret: String? = null,
    val amount: Long? = null,
    val currency: String? = null,
    val setupFutureUsage: Usage? = null,
    /** The intent's payment_method_options as JSON text, keyed by payment method code. */
    val paymentMethodOptionsJsonString: String? = null,
) : StripeIntent()

/**
 * A setup intent carries no amount or currency, only an optional usage.
 */
data class SetupIntent(
    override val id: String?,
    override val status: Status?,
    override val clientSecret: String? = null,
    val usage: Usage? = null,
) : StripeIntent()
