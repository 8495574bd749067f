/*
 * Draws a payment method icon, starting with the bundled resource and swapping in the remote
 * bitmap once the loader returns one. When tinting is asked for, the component colour is applied
 * to whichever source is shown.
 */
package icons

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.painterResource
import images.StripeImageLoader
import theme.stripeColors

/** The image at [iconUrl] once loaded, else [iconRes]. */
@Composable
fun PaymentMethodIcon(
    iconRes: Int,
    iconUrl: String?,
    imageLoader: StripeImageLoader,
    iconRequiresTinting: Boolean,
    modifier: Modifier,
    contentAlignment: Alignment,
) {
    // The producer restarts whenever iconUrl changes; a null URL or a failed load leaves the value
    // null, so the resource stays on screen.
    val bitmap by produceState<Bitmap?>(null, iconUrl) { value = iconUrl?.let { imageLoader.load(it) } }
    // No content description is given, so accessibility services get no label for this image.
    Image(
        bitmap?.let { BitmapPainter(it.asImageBitmap()) } ?: painterResource(iconRes),
        null,
        modifier,
        contentAlignment,
        colorFilter = if (iconRequiresTinting) ColorFilter.tint(MaterialTheme.stripeColors.onComponent) else null,
    )
}
