/*
 * Holds a postal address whose paramMap uses snake_case keys and drops null fields, so
 * Address(city = "Paris") maps to only city.
 */
package com.stripe.android.model

data class Address(
    val city: String? = null,
    val country: String? = null,
    val line1: String? = null,
    val line2: String? = null,
    val postalCode: String? = null,
    val state: String? = null,
) {
    val paramMap get() = paramsOf(
        "city" to city, "country" to country, "line1" to line1, "line2" to line2, "postal_code" to postalCode,
        "state" to state,
    )
}
