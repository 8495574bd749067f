/*
 * Local names for Stripe's intent types.
 */
package payments

typealias IntentModel = com.stripe.android.model.StripeIntent
typealias PaymentIntentModel = com.stripe.android.model.PaymentIntent
typealias SetupIntentModel = com.stripe.android.model.SetupIntent
