/*
 * Checks SharedHelpers' payment model helpers: builders that turn card, bank and address inputs
 * into params, lookups from API codes to enum entries, parsing of a Google Pay JSON payload, icon
 * and label choice for saved methods, and the save-consent rule. Inputs are built in place, and
 * each test gathers its results into one list compared against one expected list, so a mismatch
 * shows every value together.
 */
package app.support

import app.support.SharedHelpers.Companion as H
import com.stripe.android.model.*
import com.stripe.android.model.PaymentMethod.Type
import com.stripe.android.model.StripeIntent.*
import metadata.PaymentMethodSaveConsentBehavior
import metadata.PaymentMethodSaveConsentBehavior.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paymentmodel.*
import paymentsheet.ui.compose.*

@RunWith(RobolectricTestRunner::class)
class PaymentModelsTest {
    private val bill = BillingInfo(Address(city = "Oslo"), "a@b.c", "Ann", null)

    @Test
    fun paramsBuilders() {
        val card = CardParams("tok", setOf("visa"))
        // The trailing Int decides which parts survive. With 0 both builders keep everything; 2
        // makes the card builder drop billing details, and 8 makes the US bank builder drop its
        // usage options instead.
        val p = H.createCardParams(SharedHelpers(), card, bill, 0)
        val bank = UsBankAccountParams("las")
        val opts = UsBankAccountOptions(Usage.OffSession)
        val us = H.createUsBankParams(bank, bill, opts, 0)
        val au = H.createAuBecsParams(AuBecsDebitParams("000", "12"), bill)
        val entry = PaymentOptionsEntry(true)
        // FPX params hold a type plus a nested bank map, and AU BECS params map bsb_number and
        // account_number. getBillingDetailValue reads a named billing field such as name or email.
        assertEquals(listOf(card, bill, "Ann", null, bank, bill, opts, null, mapOf("type" to "fpx", "fpx" to mapOf("bank" to "b")),
            mapOf("bsb_number" to "000", "account_number" to "12"), "a@b.c", PaymentOptionsParams(null, null, entry, null, null, setOf("US"))),
            listOf(p.card, p.billingDetails, H.getBillingDetailValue(p, "name"), H.createCardParams(SharedHelpers(), card, bill, 2).billingDetails,
                us.usBankAccount, us.billingDetails, us.usBankAccountOptions, H.createUsBankParams(bank, bill, opts, 8).usBankAccountOptions,
                H.createFpxParams(FpxParams("b")).paramMap, au.paramMap["au_becs_debit"], H.getBillingDetailValue(au, "email"),
                H.createAddressParams(entry, setOf("US"))))
    }

    @Test
    fun lookups() {
        // Each lookup maps an API string to its entry and answers null, rather than throwing, for
        // an unknown code.
        assertEquals(listOf(Type.Fpx, CardBrand.AmericanExpress, Status.Succeeded, Usage.OnSession, null, null, null, null),
            listOf(H.findPaymentMethodType("fpx"), H.findCardBrandByValue("american_express"), H.findStatusByCode("succeeded"),
                H.findUsageByCode("on_session"), H.findPaymentMethodType("x"), H.findCardBrandByValue("x"),
                H.findStatusByCode("x"), H.findUsageByCode("x")))
    }

    @Test
    fun cardParamsFromGooglePayJson() {
        // The token value is itself a JSON string, parsed again for the token id and card brand,
        // and the brand keeps its case. The address takes locality, countryCode, address1,
        // address2, postalCode and administrativeArea in constructor order.
        val p = SharedHelpers().createCardParamsFromJson(JSONObject("""{"email":"a@b.c","paymentMethodData":{"tokenizationData":
            {"token":"{\"id\":\"tok\",\"card\":{\"brand\":\"Visa\"}}"},"info":{"billingAddress":{"name":"Ann","phoneNumber":"5",
            "address1":"1 Main","address2":"Apt 2","locality":"Oslo","administrativeArea":"O","countryCode":"NO","postalCode":"01"}}}}"""))
        assertEquals(listOf(CardParams("tok", setOf("Visa")), BillingInfo(Address("Oslo", "NO", "1 Main", "Apt 2", "01", "O"), "a@b.c", "Ann", "5")),
            listOf(p.card, p.billingDetails))
    }

    // The third card field, display, can change the icon chosen, and last4 defaults to 42.
    private fun card(display: String?, last4: String? = "42") = PaymentMethod(Type.Card, PaymentMethod.Card(CardBrand.Visa, last4, display))
    private fun bank(name: String) = PaymentMethod(Type.USBankAccount, usBankAccount = PaymentMethod.USBankAccount(name, "67"))

    @Test
    fun iconsAndLabels() {
        val c = RuntimeEnvironment.getApplication()
        // Icons compare as integer resource ids. A cartes_bancaires display gives a different id
        // from a plain Visa, and the two bank names give different ids, the second matching FPX
        // with the flag set. Labels show four dots and the last four digits, and a card without
        // last4 has no label.
        assertEquals(listOf(0x7f07017a, 0x7f070173, 0x7f0701b2, 0x7f0701a5, 0x7f070100, 0x7f070179, 0x7f070179, "•••• 42", "•••• 67", null),
            listOf(CardBrand.Visa.getCardBrandIcon(), card("cartes_bancaires").getPaymentMethodIconRes(false),
                card("x").getPaymentMethodIconRes(true), PaymentMethod(Type.SepaDebit).getPaymentMethodIconRes(false),
                bank("JPMorgan CHASE").getPaymentMethodIconRes(false), bank("Other").getPaymentMethodIconRes(false),
                PaymentMethod(Type.Fpx).getPaymentMethodIconRes(true), card(null).getLabel()?.resolve(c),
                bank("x").getLabel()?.resolve(c), card(null, null).getLabel()))
    }

    @Test
    fun saveConsent() {
        val pi = PaymentIntent("pi", null)
        val o = pi.copy(paymentMethodOptionsJsonString = """{"card":{"setup_future_usage":"off_session"}}""")
        // s fixes the card code and a true final flag, so each case varies only what it names.
        // Disabled gives false and Enabled gives true on a bare intent.
        fun s(b: PaymentMethodSaveConsentBehavior, i: StripeIntent, c: String = "card", f: Boolean = true) =
            shouldSavePaymentMethod(c, b, i, f)
        assertEquals(listOf(false, true, false, false, false, true, false, false), listOf(s(Disabled, pi), s(Enabled, pi),
            s(Legacy, pi.copy(setupFutureUsage = Usage.OffSession)), s(Legacy, pi.copy(setupFutureUsage = Usage.OnSession)),
            s(Legacy, o), s(Legacy, o, "fpx"), s(Legacy, pi.copy(setupFutureUsage = Usage.OneTime), f = false),
            s(Legacy, SetupIntent("si", null))))
    }
}
