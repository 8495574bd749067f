/*
 * Holds the parameter types used to build payment methods. Each params class turns its fields into
 * a parameter map under fixed keys, read fresh on every access. The aliases let other code name
 * Stripe model types by shorter names. The address options class says which contact fields an
 * address form collects and whether each is required.
 */
package paymentmodel

import com.stripe.android.model.Address
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import com.stripe.android.model.kept
import com.stripe.android.model.paramsOf

/**
 * Short local names for Stripe model types.
 */
typealias CardBrandKind = CardBrand
typealias PaymentMethodKind = PaymentMethod.Type
typealias BillingInfo = PaymentMethod.BillingDetails
typealias PaymentMethodParams = PaymentMethodCreateParams

/** A card by its payment [token] id and card [networks]. */
data class CardParams(val token: String?, val networks: Set<String>?) {
    /** `$default` call over the fields number, exp month, exp year, cvc, token, networks, metadata. */
    constructor(
        number: Nothing?, expMonth: Nothing?, expYear: Nothing?, cvc: Nothing?, token: String?,
        networks: Set<String>?, metadata: Nothing?, mask: Int,
    ) : this(token.kept(mask, 4), networks.kept(mask, 5))

    /**
     * The network set is turned into a list for the map.
     */
    val paramMap get() = paramsOf("token" to token, "networks" to networks?.toList())
}

data class UsBankAccountParams(val linkAccountSessionId: String) {
    /**
     * The link account session id goes under link_account_session.
     */
    val paramMap get() = paramsOf("link_account_session" to linkAccountSessionId)
}

/**
 * Carries the setup-future-usage asked for on a bank account.
 */
data class UsBankAccountOptions(val setupFutureUsage: StripeIntent.Usage?)

data class FpxParams(val bank: String?) {
    val paramMap get() = paramsOf("bank" to bank)
}

data class AuBecsDebitParams(val bsbNumber: String, val accountNumber: String) {
    /**
     * Both fields are required here and go under their snake-case keys.
     */
    val paramMap get() = paramsOf("bsb_number" to bsbNumber, "account_number" to accountNumber)
}

/** How an address form collects each contact field, its default address and the countries it allows. */
data class PaymentOptionsParams(
    val name: PaymentOptionsEntry?,
    val phone: PaymentOptionsEntry?,
    val address: PaymentOptionsEntry?,
    val email: PaymentOptionsEntry?,
    val defaultAddress: Address?,
    val allowedCountries: Set<*>?,
)

/**
 * Only whether the field must be filled.
 */
data class PaymentOptionsEntry(val required: Boolean)
