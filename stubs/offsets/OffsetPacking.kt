// Stand-in for a renamed-package offset packer: two floats in one Long, packed as Compose's Offset packs them.
package offsets

object OffsetPacking {
    @JvmStatic
    fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
