/*
 * Models a saved payment method: its type, the detail records of the Card, SepaDebit and
 * USBankAccount types, billing details that turn into a request map, and the redisplay setting
 * with its API codes.
 */
package com.stripe.android.model

/** A saved payment method of [type], with the details of that type. */
data class PaymentMethod(
    val type: Type?,
    val card: Card? = null,
    val sepaDebit: SepaDebit? = null,
    val usBankAccount: USBankAccount? = null,
) {
    enum class Type(val code: String) {
        Card("card"),
        USBankAccount("us_bank_account"),
        SepaDebit("sepa_debit"),
        Fpx("fpx"),
        AuBecsDebit("au_becs_debit");

        companion object {
            val allKinds get() = entries
        }
    }

    data class Card(val brand: CardBrand = CardBrand.Unknown, val last4: String? = null, val displayBrand: String? = null)

    data class SepaDebit(val last4: String?)

    data class USBankAccount(val bankName: String?, val last4: String?)

    data class BillingDetails(
        val address: Address? = null,
        val email: String? = null,
        val name: String? = null,
        val phone: String? = null,
    ) {
        /**
         * The address nests as its own map. A non-null address whose fields are all null still
         * appears, as an empty map.
         */
        val paramMap get() = paramsOf("address" to address?.paramMap, "email" to email, "name" to name, "phone" to phone)
    }

    enum class AllowRedisplay(val code: String) { UNSPECIFIED("unspecified"), LIMITED("limited"), ALWAYS("always") }
}
