/*
 * Describes the request that creates a payment method and builds its body. paramMap puts the type
 * code first, then one method's params under that same code, then billing details and redisplay,
 * and finally merges overrideParamMap. A second constructor takes positional arguments plus a bit
 * mask and clears each value whose bit is set. For example, with mask 2, bit 1 is set, so card
 * becomes null.
 */
package com.stripe.android.model

import paymentmodel.AuBecsDebitParams
import paymentmodel.CardParams
import paymentmodel.FpxParams
import paymentmodel.UsBankAccountOptions
import paymentmodel.UsBankAccountParams

/** Params that create a payment method of type [code]; [paramMap] is the request body. */
data class PaymentMethodCreateParams(
    val code: String,
    val requiresMandate: Boolean = false,
    val billingDetails: PaymentMethod.BillingDetails? = null,
    val allowRedisplay: PaymentMethod.AllowRedisplay? = null,
    val productUsage: Set<String> = emptySet(),
    val overrideParamMap: Map<String, Any?>? = null,
    val card: CardParams? = null,
    val fpx: FpxParams? = null,
    val auBecsDebit: AuBecsDebitParams? = null,
    val usBankAccount: UsBankAccountParams? = null,
    val usBankAccountOptions: UsBankAccountOptions? = null,
) {
    /**
     * The minified build's `$default` call: 14 values of the generated field list and [mask] over that
     * list, whose bits are 0 type, 1 card, 3 fpx, 5 au_becs_debit, 10 us_bank_account, 14 billing details,
     * 15 options (the values always passed as null are of methods not built here).
     */
    constructor(
        type: PaymentMethod.Type, card: CardParams?, v2: Nothing?, fpx: FpxParams?, v4: Nothing?,
        auBecsDebit: AuBecsDebitParams?, v6: Nothing?, v7: Nothing?, usBankAccount: UsBankAccountParams?,
        v9: Nothing?, v10: Nothing?, billingDetails: PaymentMethod.BillingDetails?, options: UsBankAccountOptions?,
        v13: Nothing?, mask: Int,
    ) : this(
        type.code, billingDetails = billingDetails.kept(mask, 14), card = card.kept(mask, 1),
        fpx = fpx.kept(mask, 3), auBecsDebit = auBecsDebit.kept(mask, 5),
        usBankAccount = usBankAccount.kept(mask, 10), usBankAccountOptions = options.kept(mask, 15),
    )

    /**
     * Only one method's params are sent: the first present of card, fpx, au_becs_debit and
     * us_bank_account. For code "card" with card params, the body is type=card plus card mapped to
     * the card's paramMap. Override entries come last and win on clashing keys.
     */
    val paramMap: Map<String, Any?>
        get() = paramsOf(
            "type" to code,
            code to (card?.paramMap ?: fpx?.paramMap ?: auBecsDebit?.paramMap ?: usBankAccount?.paramMap),
            "billing_details" to billingDetails?.paramMap,
            "allow_redisplay" to allowRedisplay?.code,
        ) + overrideParamMap.orEmpty()
}

/** The value unless [mask] has [bit] set (a `$default` mask: set = the default, null). */
internal fun <T> T.kept(mask: Int, bit: Int): T? = takeIf { mask shr bit and 1 == 0 }

/**
 * Keeps pair order and drops null values; if a key repeats, toMap keeps the last value.
 */
internal fun paramsOf(vararg pairs: Pair<String, Any?>) = pairs.filter { it.second != null }.toMap()
