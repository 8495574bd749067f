// Stand-in for a renamed-package geometry constant holder (Compose's Offset.Unspecified, packed).
package geometry

import offsets.OffsetPacking

object OffsetValues {
    @JvmField
    val unspecified = OffsetPacking.pack(Float.NaN, Float.NaN)
}
