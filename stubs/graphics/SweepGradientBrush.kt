// Stand-in for a renamed-package sweep-gradient brush; Compose's Brush.sweepGradient does the work.
package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SweepGradient

typealias SweepGradientBrush = SweepGradient

/** A sweep of Compose [colors] around the packed [center]. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun SweepGradientBrush(center: Long, colors: List<*>) =
    Brush.sweepGradient(colors as List<Color>, unpackOffset(center)) as SweepGradient
