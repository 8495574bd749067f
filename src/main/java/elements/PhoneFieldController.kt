package elements

/** A phone field's start state: the national number [value] and its region [countryCode]. */
data class PhoneFieldController(
    val value: String,
    val countryCode: String?,
    val overrideCountryCodes: Set<String>,
    val hyphenToUnderscore: Boolean,
    val lowercaseIso: Boolean,
)
