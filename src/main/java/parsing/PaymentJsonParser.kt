/*
 * Reads Google Pay PaymentData JSON into a token, contact fields and an address. Every text field
 * goes through one helper that turns an absent or blank value into null.
 */
package parsing

import com.stripe.android.model.Address
import org.json.JSONObject

/** Reads Google Pay's PaymentData JSON: the payment token and the billing contact. */
object PaymentJsonParser {
    data class Token(val id: String?, val card: Card?)

    data class Card(val brand: String?)

    data class PaymentData(val token: Token?, val name: String?, val phone: String?, val address: Address?, val email: String?)

    fun parse(json: JSONObject): PaymentData {
        val data = json.optJSONObject("paymentMethodData")
        /**
         * The token arrives as a JSON string inside tokenizationData and is parsed a second time;
         * text that is not valid JSON throws.
         */
        val token = data?.optJSONObject("tokenizationData")?.text("token")?.let { JSONObject(it) }
        val billing = data?.optJSONObject("info")?.optJSONObject("billingAddress")
        return PaymentData(
            token?.let { Token(it.text("id"), it.optJSONObject("card")?.let { card -> Card(card.text("brand")) }) },
            billing?.text("name"),
            billing?.text("phoneNumber"),
            billing?.run {
                // Joins the second and third address lines with a space: "Apt 4" and "Floor 2"
                // give "Apt 4 Floor 2"; with neither, it is null.
                val line2 = listOfNotNull(text("address2"), text("address3")).joinToString(" ").ifEmpty { null }
                Address(text("locality"), text("countryCode"), text("address1"), line2, text("postalCode"), text("administrativeArea"))
            },
            json.text("email"),
        )
    }

    /**
     * optString gives an empty string for a missing key, which this maps to null.
     */
    private fun JSONObject.text(key: String) = optString(key).ifEmpty { null }
}
