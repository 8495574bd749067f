/*
 * Identifies form fields by API path and routes their values. Most built-in fields go to the API
 * params, BlikCode and KonbiniConfirmationNumber go to the API options, and BacsDebitConfirmed
 * stays on the device as extras.
 */
package elements

/**
 * An alias, so ElementIdentifier and IdentifierSpec are the same type.
 */
typealias ElementIdentifier = IdentifierSpec

/**
 * A form field's identifier: [v1] is its API path (e.g. "billing_details[address][city]"), [destination]
 * says where its value goes, and an [ignoreField] is kept out of the request.
 */
data class IdentifierSpec(
    val v1: String,
    val ignoreField: Boolean = false,
    val destination: ParameterDestination = ParameterDestination.Api.Params,
) {
    /**
     * Returns v1 unchanged.
     */
    val value: String get() = v1

    /**
     * As a data class, specs are equal only when path, ignore flag and destination all match. So
     * Generic("billing_details[name]") equals Name, but Generic("blik[code]") differs from
     * BlikCode, whose destination is Options.
     */
    companion object {
        fun Generic(value: String) = IdentifierSpec(value)
        /**
         * Same as Generic: a non-ignored identifier for the given path, bound to the API params.
         */
        fun create(value: String) = Generic(value)

        val Name = IdentifierSpec("billing_details[name]")
        val Email = IdentifierSpec("billing_details[email]")
        val Phone = IdentifierSpec("billing_details[phone]")
        val Line1 = IdentifierSpec("billing_details[address][line1]")
        val Line2 = IdentifierSpec("billing_details[address][line2]")
        val City = IdentifierSpec("billing_details[address][city]")
        val State = IdentifierSpec("billing_details[address][state]")
        val Country = IdentifierSpec("billing_details[address][country]")
        val PostalCode = IdentifierSpec("billing_details[address][postal_code]")
        val SaveForFutureUse = IdentifierSpec("save_for_future_use")
        val CardBrand = IdentifierSpec("card[brand]")
        val BlikCode = IdentifierSpec("blik[code]", destination = ParameterDestination.Api.Options)
        val KonbiniConfirmationNumber =
            IdentifierSpec("konbini[confirmation_number]", destination = ParameterDestination.Api.Options)
        val BacsDebitConfirmed = IdentifierSpec("bacs_debit[confirmed]", destination = ParameterDestination.Local.Extras)
    }
}

/** Where a field's value goes: the API's params or options, or extras kept on the device. */
sealed interface ParameterDestination {
    sealed interface Api : ParameterDestination {
        data object Params : Api
        data object Options : Api
    }

    sealed interface Local : ParameterDestination {
        data object Extras : Local
    }
}
