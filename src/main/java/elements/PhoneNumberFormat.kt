/*
 * Describes phone input per region: a table of known regions with prefix and pattern, and two
 * formats that reduce typed text to digits. One caps the digits at the pattern's digit places; the
 * other, for regions without metadata, caps them at 15.
 */
package elements

/** A region's phone numbers: dialing [prefix], [regionCode] and national [pattern] ('#' is a digit). */
data class PhoneMetadata(val prefix: String, val regionCode: String, val pattern: String)

/** How phone numbers of one region are entered. */
sealed class PhoneNumberFormat {
    abstract fun prefix(): String
    abstract fun countryCode(): String

    /** The part of [text] a number of this format can hold. */
    abstract fun filterInput(text: String): String

    companion object {
        /**
         * Keyed by region code because US and CA share +1, so a prefix alone cannot pick a region.
         */
        val metadataByRegion = listOf(
            PhoneMetadata("+1", "US", "(###) ###-####"),
            PhoneMetadata("+1", "CA", "(###) ###-####"),
            PhoneMetadata("+44", "GB", "#### ######"),
            PhoneMetadata("+33", "FR", "# ## ## ## ##"),
            PhoneMetadata("+353", "IE", "## ### ####"),
        ).associateBy { it.regionCode }
    }
}

/** A known region: keeps as many digits as its pattern has places. */
class PatternPhoneFormat(private val metadata: PhoneMetadata) : PhoneNumberFormat() {
    override fun prefix() = metadata.prefix
    override fun countryCode() = metadata.regionCode
    /**
     * Non-digits are removed before counting. For example, "(415) 555-12345" under the US pattern,
     * which has ten places, keeps 4155551234.
     */
    override fun filterInput(text: String) = text.filter(Char::isDigit).take(metadata.pattern.count { it == '#' })
}

/** A region without metadata: keeps up to 15 digits (E.164). */
class FallbackPhoneFormat(private val code: String) : PhoneNumberFormat() {
    /**
     * No dialing prefix is known, so it is empty.
     */
    override fun prefix() = ""
    override fun countryCode() = code
    override fun filterInput(text: String) = text.filter(Char::isDigit).take(15)
}
