/*
 * Picks a saved method's redisplay setting from the consent mode, the customer and their save
 * choice.
 */
package metadata

import com.stripe.android.model.PaymentMethod.AllowRedisplay
import formfields.CustomerRequestedSave

/** Whether the sheet asks the customer's consent to save a payment method. */
sealed interface PaymentMethodSaveConsentBehavior {
    data object Disabled : PaymentMethodSaveConsentBehavior
    data object Enabled : PaymentMethodSaveConsentBehavior
    data object Legacy : PaymentMethodSaveConsentBehavior

    /**
     * Legacy or no customer: unspecified. With a customer, a method saved with consent (Enabled and
     * reuse requested) may always be shown again; any other is limited.
     */
    fun allowRedisplay(hasCustomer: Boolean, requestedSave: CustomerRequestedSave): AllowRedisplay = when {
        // The checks run in order: Legacy or no customer wins first. Enabled with a customer and
        // RequestNoReuse gives LIMITED; Disabled with RequestReuse gives LIMITED too.
        this == Legacy || !hasCustomer -> AllowRedisplay.UNSPECIFIED
        this == Enabled && requestedSave == CustomerRequestedSave.RequestReuse -> AllowRedisplay.ALWAYS
        else -> AllowRedisplay.LIMITED
    }
}
