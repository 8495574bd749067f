/*
 * Supplies the sheet configuration's default values: Material light and dark colors, Automatic
 * mode for every billing field, no prefilled billing details, empty lists of preferred networks,
 * external methods and method order, and every card brand accepted.
 */
package defaults

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod

/** The sheet's colors in light and dark theme. */
data class Appearance(val colorsLight: Colors = lightColors(), val colorsDark: Colors = darkColors())

/** Which billing fields the sheet collects beyond what a payment method needs. */
data class BillingDetailsCollection(
    val name: Mode = Mode.Automatic,
    val email: Mode = Mode.Automatic,
    val phone: Mode = Mode.Automatic,
    val address: Mode = Mode.Automatic,
) {
    enum class Mode { Automatic, Never, Always }
}

/** The card brands the sheet takes: all, or all but [disallowed]. */
data class CardBrandAcceptance(val disallowed: Set<CardBrand> = emptySet())

/**
 * Each default is one shared instance, created when the object is first accessed.
 */
object ConfigurationDefaults {
    val billingDetails: PaymentMethod.BillingDetails? = null
    val appearance = Appearance()
    val billingDetailsCollectionConfiguration = BillingDetailsCollection()
    val preferredNetworks = emptyList<CardBrand>()
    val externalPaymentMethods = emptyList<String>()
    val paymentMethodOrder = emptyList<String>()
    val cardBrandAcceptance = CardBrandAcceptance()
}
