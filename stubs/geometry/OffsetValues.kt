// Stand-in for a renamed-package geometry constant holder (Compose's Offset.Unspecified, packed).
package geometry

import androidx.compose.ui.util.packFloats

object OffsetValues {
    @JvmField
    val unspecified = packFloats(Float.NaN, Float.NaN)
}
