/*
 * Holds the payment sheet's display and collection settings, including how methods are laid out. A
 * caller picks a layout from MethodLayout, where Automatic is the default, and fills in every
 * setting, since none has a default here.
 */
package paymentsheet

import com.stripe.android.model.Address
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import defaults.Appearance
import defaults.BillingDetailsCollection
import defaults.CardBrandAcceptance

/** How the payment sheet lists payment methods. */
enum class MethodLayout {
    Horizontal, Vertical, Automatic;

    companion object {
        /**
         * Chooses Automatic unless a caller picks otherwise.
         */
        val DEFAULT = Automatic
    }
}

/** What a payment sheet shows and collects. */
data class SheetConfiguration(
    val merchantDisplayName: String,
    val customer: Any?,
    val walletConfig: Any?,
    val buttonColor: Int?,
    val defaultBillingDetails: PaymentMethod.BillingDetails?,
    val shippingAddress: Address?,
    val allowDelayedMethods: Boolean,
    val allowShippingAddressMethods: Boolean,
    val appearance: Appearance,
    val buttonLabel: String?,
    val billingDetailsCollection: BillingDetailsCollection,
    val preferredNetworks: List<CardBrand>,
    val allowRemovingLastMethod: Boolean,
    val paymentMethodOrder: List<String>,
    val externalPaymentMethods: List<String>,
    val layout: MethodLayout,
    val cardBrandAcceptance: CardBrandAcceptance,
)
