// Stand-in for a renamed-package linear-gradient brush; Compose's Brush.linearGradient does the work.
package graphics

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.geometry.Offset

typealias LinearGradientBrush = LinearGradient

/** [colors] are Compose colors; [start] and [end] are packed offsets; [tileMode] is Compose's tile-mode code. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun LinearGradientBrush(colors: List<*>, start: Long, end: Long, tileMode: Int) = Brush.linearGradient(
    colors as List<Color>, unpackOffset(start), unpackOffset(end),
    listOf(TileMode.Clamp, TileMode.Repeated, TileMode.Mirror, TileMode.Decal)[tileMode]
) as LinearGradient

internal fun unpackOffset(packed: Long) = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
