/*
 * Builds bridge maps from Stripe intents, one key per field, and removes fragments from a bridge
 * context.
 */
package mappers

import androidx.fragment.app.Fragment
import bridge.NativeMap
import bridge.ReactContext
import payments.PaymentIntentModel
import payments.SetupIntentModel

/** Turns models into bridge maps, and ends bridge fragments. */
object Mappers {
    fun mapFromPaymentIntent(intent: PaymentIntentModel) = NativeMap().apply {
        put("id", intent.id)
        put("clientSecret", intent.clientSecret)
        // Status is sent as its enum constant name, or null when absent.
        put("status", intent.status?.name)
        put("amount", intent.amount)
        put("currency", intent.currency)
    }

    /**
     * Setup intents carry no amount or currency, so usage takes their place in the map.
     */
    fun mapFromSetupIntent(intent: SetupIntentModel) = NativeMap().apply {
        put("id", intent.id)
        put("clientSecret", intent.clientSecret)
        put("status", intent.status?.name)
        put("usage", intent.usage?.name)
    }

    /** Removes [fragment] from the context's fragment manager, even after its state was saved. */
    fun removeFragment(fragment: Fragment, context: ReactContext) =
        context.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
}
