// Stand-in for the constraints bit-layout table of a renamed-package layout library.
package layout

object ConstraintTables {
    /** For each 2-bit code (width of 16, 18, 15, 13 bits), the bit where minHeight starts: 2 + width bits. */
    @JvmField
    val offsetBits = intArrayOf(18, 20, 17, 15)
}
