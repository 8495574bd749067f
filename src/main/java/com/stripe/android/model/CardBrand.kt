/*
 * Lists card brands with their API codes. fromCode maps any known spelling to its brand and falls
 * back to Unknown.
 */
package com.stripe.android.model

/** A card network by its API [code]; [codes] also holds the other spellings the API uses. */
enum class CardBrand(val code: String, vararg others: String) {
    Visa("visa"),
    MasterCard("mastercard"),
    AmericanExpress("amex", "american_express"),
    Discover("discover"),
    JCB("jcb"),
    DinersClub("diners", "diners_club"),
    UnionPay("unionpay", "union_pay"),
    CartesBancaires("cartes_bancaires"),
    Unknown("unknown");

    val codes: Set<String> = setOf(code, *others)

    companion object {
        val allBrands get() = entries

        // A null or unmatched code gives Unknown; "american_express" gives AmericanExpress through
        // its second spelling.
        fun fromCode(code: String?): CardBrand = entries.firstOrNull { code in it.codes } ?: Unknown
    }
}
