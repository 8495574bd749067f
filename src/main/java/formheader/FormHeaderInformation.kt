/*
 * Holds what a form header shows: a name, and an icon given as a resource, per-theme URLs and a
 * tint flag.
 */
package formheader

import strings.ResolvableString

data class FormHeaderInformation(
    val displayName: ResolvableString,
    val shouldShowIcon: Boolean,
    val iconResource: Int,
    val lightThemeIconUrl: String?,
    val darkThemeIconUrl: String?,
    val iconRequiresTinting: Boolean,
)
