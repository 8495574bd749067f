// Stand-in for small helper functions of outside libraries (slot-table internals), written from their callers.
package shared

import runtime.SlotAnchor

object SharedFunctions {
    /** The position of the first of the ordered [anchors] at or after group [index]. */
    @JvmStatic
    fun anchorLocation(anchors: List<SlotAnchor>, index: Int, effectiveSize: Int): Int {
        var low = 0
        var high = anchors.size
        while (low < high) {
            val mid = (low + high) ushr 1
            if (anchors[mid].indexIn(effectiveSize) < index) low = mid + 1 else high = mid
        }
        return low
    }

    /** Whether the group at [address] of [groups] (5 ints a group) emits a node. */
    @JvmStatic
    fun isNodeGroup(groups: IntArray, address: Int) = groups[address * 5 + 1] and 0x40000000 != 0

    /** The nodes counted in the group at [address] (its children's, for a node group). */
    @JvmStatic
    fun groupNodeCount(groups: IntArray, address: Int) = groups[address * 5 + 1] and 0x3ffffff
}
