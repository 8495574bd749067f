// Stand-in for the compose runtime's slot-table writer: groups and slots in gap buffers, with a cursor.
package runtime

import shared.SharedFunctions

/**
 * Each group takes 5 ints of [groups]: key, flags (node bit 0x40000000, mark bits 0xc000000, node
 * count in the low 26 bits), parent index, size (the group and its descendants), data anchor.
 * A data anchor is the group's first slot index when at or before the slot gap, else that index
 * counted from the end, so slots inserted at the gap move it along.
 */
class SlotEditor {
    var groups = IntArray(0)
        private set
    var groupGapStart = 0
        private set
    private var groupGapLength = 0
    var slots = arrayOfNulls<Any?>(0)
        private set
    var slotsGapStart = 0
        private set
    var slotsGapLength = 0
        private set
    var slotsGapOwner = 0
    val anchors = ArrayList<SlotAnchor>()
    var currentGroup = 0
    var currentSlot = 0
    var parent = -1
        private set
    /** Nodes of the current parent group. */
    var nodeCount = 0
    private val stack = ArrayList<Int>()

    fun effectiveSize() = groups.size / 5 - groupGapLength

    fun groupAddress(index: Int) = if (index < groupGapStart) index else index + groupGapLength

    fun groupSize(index: Int) = groups[groupAddress(index) * 5 + 3]

    fun key(index: Int) = groups[groupAddress(index) * 5]

    fun parentOf(groups: IntArray, index: Int) = groups[groupAddress(index) * 5 + 2]

    /** The first slot of the group at [address], or the slot count past the last group. */
    fun dataIndex(groups: IntArray, address: Int): Int {
        val count = slots.size - slotsGapLength
        return if (address >= groups.size / 5) count else groups[address * 5 + 4].let { if (it < 0) count + it + 1 else it }
    }

    /** The group's own slots, without its children's. */
    fun slotsOf(index: Int) = (dataIndex(groups, groupAddress(index)) until dataIndex(groups, groupAddress(index + 1)))
        .map { slots[if (it < slotsGapStart) it else it + slotsGapLength] }

    fun anchor(index: Int) = SlotAnchor(if (index < groupGapStart) index else index - effectiveSize())
        .also { anchors.add(SharedFunctions.anchorLocation(anchors, index, effectiveSize()), it) }

    fun moveGroupGapTo(index: Int) {
        val gap = groupGapLength * 5
        if (index < groupGapStart) groups.copyInto(groups, index * 5 + gap, index * 5, groupGapStart * 5)
        else groups.copyInto(groups, groupGapStart * 5, groupGapStart * 5 + gap, index * 5 + gap)
        val size = effectiveSize()
        for (anchor in anchors) anchor.indexIn(size).let { anchor.location = if (it < index) it else it - size }
        groupGapStart = index
    }

    /** Moves the slot gap to slot [index], after the slots of [group], which becomes its owner. */
    fun moveSlotGapTo(index: Int, group: Int) {
        val gap = slotsGapLength
        if (index < slotsGapStart) slots.copyInto(slots, index + gap, index, slotsGapStart)
        else slots.copyInto(slots, slotsGapStart, slotsGapStart + gap, index + gap)
        for (i in 0 until effectiveSize()) {
            val address = groupAddress(i)
            groups[address * 5 + 4] = dataAnchor(dataIndex(groups, address), index, gap, slots.size)
        }
        slotsGapStart = index
        slotsGapOwner = group
    }

    /** Opens [size] groups at the cursor, inside [parent]; the caller fills them. */
    fun insertGroups(size: Int) {
        val index = currentGroup
        moveGroupGapTo(index)
        // Grows the array by exactly the missing groups, and slots below grow the same way;
        // Compose's writer at least doubles its capacity.
        if (groupGapLength < size) {
            val tail = (index + groupGapLength) * 5
            val old = groups.size
            groups = groups.copyOf(old + (size - groupGapLength) * 5)
            groups.copyInto(groups, groups.size - old + tail, tail, old)
            groupGapLength = size
        }
        shiftParents(index, size)
        ancestors(parent) { groups[it + 3] += size }
        groupGapStart += size
        groupGapLength -= size
    }

    /** Opens [size] slots at the cursor for [group]; the caller fills them. */
    fun insertSlots(size: Int, group: Int) {
        moveSlotGapTo(currentSlot, group)
        if (slotsGapLength < size) {
            val tail = slotsGapStart + slotsGapLength
            val old = slots.size
            slots = slots.copyOf(old + size - slotsGapLength)
            slots.copyInto(slots, slots.size - old + tail, tail, old)
            slotsGapLength = size
        }
        moveData(currentSlot, currentSlot + size, group)
        slotsGapStart += size
        slotsGapLength -= size
    }

    /** Inserts a group with [key] and [data] slots at the cursor and enters it. */
    fun startGroup(key: Int, isNode: Boolean, vararg data: Any?) {
        val slot = currentSlot
        insertGroups(1)
        insertSlots(data.size, currentGroup)
        data.copyInto(slots, slot)
        intArrayOf(key, if (isNode) 0x40000000 else 0, parent, 1, slot).copyInto(groups, currentGroup * 5)
        if (isNode) nodeCount++
        startGroup()
    }

    /** Enters the group at the cursor. */
    fun startGroup() {
        stack += parent
        stack += nodeCount
        parent = currentGroup
        nodeCount = SharedFunctions.groupNodeCount(groups, groupAddress(parent))
        advanceBy(1)
    }

    /** Leaves the current parent group, storing its node count. */
    fun endGroup() {
        val address = groupAddress(parent)
        val change = nodeCount - SharedFunctions.groupNodeCount(groups, address)
        groups[address * 5 + 1] += change
        nodeCount = stack.removeAt(stack.lastIndex) + if (SharedFunctions.isNodeGroup(groups, address)) 0 else change
        parent = stack.removeAt(stack.lastIndex)
    }

    fun advanceBy(amount: Int) {
        currentGroup += amount
        currentSlot = dataIndex(groups, groupAddress(currentGroup))
    }

    fun skipToGroupEnd() = advanceBy(parent + groupSize(parent) - currentGroup)

    /** Removes the group at the cursor with its slots; true if anchors pointed into it. */
    fun removeGroup(): Boolean {
        val index = currentGroup
        val address = groupAddress(index)
        val start = dataIndex(groups, address)
        val end = dataIndex(groups, groupAddress(index + groupSize(index)))
        nodeCount -= if (SharedFunctions.isNodeGroup(groups, address)) 1 else SharedFunctions.groupNodeCount(groups, address)
        return removeGroups(index, groupSize(index)).also { removeSlots(start, end - start, index - 1) }
    }

    /** Cuts [length] groups from [start] out of their ancestors; true if anchors pointed into them. */
    fun removeGroups(start: Int, length: Int): Boolean {
        ancestors(parentOf(groups, start)) { groups[it + 3] -= length }
        moveGroupGapTo(start)
        val size = effectiveSize()
        val cut = anchors.subList(
            SharedFunctions.anchorLocation(anchors, start, size), SharedFunctions.anchorLocation(anchors, start + length, size)
        )
        val removed = cut.isNotEmpty()
        cut.clear()
        groupGapLength += length
        shiftParents(start, -length)
        return removed
    }

    /** Cuts [length] slots from [start]; [group] is the last group whose slots lie before them. */
    fun removeSlots(start: Int, length: Int, group: Int) {
        moveSlotGapTo(start + length, group)
        slots.fill(null, start, start + length)
        slotsGapStart = start
        slotsGapLength += length
        moveData(start + length, start, group)
    }

    /** Marks [group] and its ancestors as containing a marked group. */
    fun updateContainsMark(group: Int) = ancestors(group) { groups[it + 1] = groups[it + 1] or 0x4000000 }

    /** Moves the groups after [group] whose slots start at the gap, at [from], to [to]. */
    private fun moveData(from: Int, to: Int, group: Int) {
        for (i in group + 1 until effectiveSize()) {
            val dataField = groupAddress(i) * 5 + 4
            if (groups[dataField] == from) groups[dataField] = to
        }
    }

    /**
     * Parents are stored as plain indexes and renumbered after each insert or removal; Compose's
     * writer stores them as anchors relative to the gap instead.
     */
    private fun shiftParents(from: Int, by: Int) {
        for (i in 0 until effectiveSize()) {
            val parentField = groupAddress(i) * 5 + 2
            if (groups[parentField] >= from) groups[parentField] += by
        }
    }

    private inline fun ancestors(group: Int, update: (Int) -> Unit) {
        var index = group
        while (index >= 0) {
            update(groupAddress(index) * 5)
            index = parentOf(groups, index)
        }
    }

    companion object {
        /** Encodes slot [index] as itself when at or before [gapStart], else as its distance from the end. */
        @JvmStatic
        fun dataAnchor(index: Int, gapStart: Int, gapLength: Int, capacity: Int) =
            if (index > gapStart) -(capacity - gapLength - index + 1) else index
    }
}
