// Stand-in for the compose runtime's slot-table anchor: a group index that follows edits.
package runtime

/** [location] is the group index, or, for a group after the gap, its negative distance from the end. */
class SlotAnchor(var location: Int) {
    fun indexIn(effectiveSize: Int) = if (location < 0) effectiveSize + location else location
}
