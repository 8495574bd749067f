package paymentsheet.ui.compose

import strings.ResolvableString

/** A payment method the sheet offers, with its name and icon. */
data class SupportedPaymentMethod(
    val code: String,
    val displayName: ResolvableString,
    val iconResource: Int,
    val lightThemeIconUrl: String?,
    val darkThemeIconUrl: String?,
)
