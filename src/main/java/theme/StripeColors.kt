/*
 * Supplies a theme-derived color set, built anew on each read with MaterialTheme's onSurface as
 * the component color.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

data class StripeColors(val onComponent: Color)

val MaterialTheme.stripeColors: StripeColors
    @Composable @ReadOnlyComposable get() = StripeColors(colors.onSurface)
