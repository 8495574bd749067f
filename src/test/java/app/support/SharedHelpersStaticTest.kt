/*
 * Checks SharedHelpers' companion utilities, reached through S: packed constraints, moving groups
 * between slot editors, taking waiters from the TimeoutNode queue, deleting emoji spans, byte
 * buffers, brushes and polygon geometry, saved-state bundles, back stack entries, nested maps,
 * timestamp bounds and popup layout. fails only asserts that some Exception escapes, whatever its
 * type.
 */
package app.support

import android.os.Bundle
import android.text.Selection.setSelection
import android.text.SpannableStringBuilder
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.BaseInputConnection
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import app.support.SharedHelpers.Companion as S
import buffer.TimeoutNode
import buffer.TimeoutNode.Companion as T
import emoji.EmojiGlyphSpan
import androidx.navigation.NavDestination
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import runtime.SlotEditor
import kotlin.concurrent.thread
import kotlin.concurrent.withLock

@RunWith(RobolectricTestRunner::class)
class SharedHelpersStaticTest {
    private fun fails(block: () -> Any?) = assertThrows(Exception::class.java) { block() }

    @Test
    fun constraints() {
        // In the expected words a width size sits at bit 2, with the size plus one at bit 33, and
        // height moves them to bits 15 and 46; both end with 3 in the low bits. fromSize(70000, 0)
        // uses low bit 1 plus bit 51 instead. A negative size and 40000 by 40000 both fail.
        assertEquals((10L shl 33) or (9L shl 2) or 3, S.widthConstraint(9))
        assertEquals((10L shl 46) or (9L shl 15) or 3, S.heightConstraint(9))
        assertEquals((70001L shl 33) or (70000L shl 2) or 1 or (1L shl 51), S.fromSize(70000, 0))
        fails { S.widthConstraint(-1) }
        fails { S.fromSize(40000, 40000) }
    }

    /**
     * Passes true as startGroup's second argument only for key 2, writes data as the group's
     * slots, runs body for its children and then closes the group.
     */
    private fun SlotEditor.group(key: Int, vararg data: Any?, body: () -> Unit = {}) {
        startGroup(key, key == 2, *data); body(); endGroup()
    }

    /**
     * Renders each group as key, group size, parent index and slot list, so a whole table compares
     * as one string.
     */
    private fun SlotEditor.dump() =
        "${(0 until effectiveSize()).map { listOf(key(it), groupSize(it), parentOf(groups, it), slotsOf(it)) }}"

    /**
     * Group 10 holds group 1, which has slots a and b and child 2, followed by group 3, which has
     * slot s.
     */
    private fun source() = SlotEditor().apply {
        group(10) { group(1, "a", "b") { group(2) }; group(3, "s") }
        advanceBy(-3)
    }

    @Test
    fun moveSpanRange() {
        for (cursor in listOf(true, false)) {
            val s = source()
            val moved = listOf(s.anchor(1), s.anchor(2))
            val d = SlotEditor().apply { startGroup(20, false); group(30, "c") }
            // Both cursor values give the same result. Group 1 and its child land after 30 inside
            // 20, the returned anchors now resolve to indices 2 and 3, and the source keeps only
            // 10 and 3.
            assertEquals(moved, S.moveSpanRange(s, 1, d, cursor, true, true))
            assertEquals(1, d.nodeCount)
            d.endGroup()
            assertEquals("[[20, 4, -1, []], [30, 1, 0, [c]], [1, 2, 0, [a, b]], [2, 1, 2, []]]", d.dump())
            assertEquals(listOf(2, 3), moved.map { it.indexIn(4) })
            assertEquals("[[10, 2, -1, []], [3, 1, 0, [s]]]", s.dump())
        }
        val s = source()
        val d = SlotEditor()
        // With all flags false and an empty destination, group 1 becomes the destination's root,
        // the destination's current group reads 0 and the source's effective size reads 4.
        S.moveSpanRange(s, 1, d, false, false, false)
        assertEquals("[[1, 2, -1, [a, b]], [2, 1, 0, []]] 0 4", "${d.dump()} ${d.currentGroup} ${s.effectiveSize()}")
    }

    @Test
    fun takeWaiter() = T.lock.withLock {
        val w = TimeoutNode()
        T.head = TimeoutNode().apply { next = w }
        assertSame(w, S.takeWaiter())
        assertNull(T.head!!.next)
        thread { T.lock.withLock { T.condition.signal() } }
        assertNull(S.takeWaiter())
        T.head!!.next = TimeoutNode().apply { timeoutAt = System.nanoTime() + 50_000_000 }
        assertNull(S.takeWaiter())
        assertNotNull(T.head!!.next)
    }

    @Test
    fun deleteComposingSpans() {
        val c = BaseInputConnection(View(getApplication()), true)
        // The span covers indices 1 to 3, the two chars between a and b.
        fun text(at: Int, end: Int = at) = SpannableStringBuilder("a\uD83D\uDE00b").apply {
            setSpan(EmojiGlyphSpan(), 1, 3, 0)
            setSelection(this, at, end)
        }
        fun del(e: SpannableStringBuilder?, n: Int = 1, cp: Boolean = false, ic: BaseInputConnection? = c) = S.deleteComposingSpans(ic, e, n, 0, cp)
        val t = text(3)
        val u = text(2)
        // The whole span is removed, leaving ab, both with the cursor at 3 and the flag true and
        // with the cursor at 2 and the flag false. A negative count, null text, a null connection,
        // a selection range, a cursor at 0, and a cursor at 2 with the flag true all return false.
        assertTrue(del(t, cp = true) && del(u))
        assertEquals("ab ab", "$t $u")
        assertFalse(del(t, -1) || del(null) || del(t, ic = null) || del(text(0, 2)) || del(text(0)) || del(text(2), cp = true))
    }

    @Test
    fun buffers() {
        val bytes = S.toByteString("h\u00e9")
        // Encoding is UTF-8, so the second character takes two bytes, printed as signed Java
        // bytes.
        assertEquals("[104, -61, -87] h\u00e9", "${bytes.bytes.toList()} ${bytes.utf8}")
        // Requests below 4096 rise to 4096, 5000 stays as asked, and 2000000 is capped at 1048576.
        assertEquals(listOf(4096, 5000, 1048576), listOf(1, 5000, 2000000).map { S.createSizedBuffer(it).capacity })
    }

    @Test
    fun brushesAndGeometry() {
        val colors = listOf(Color.Red, Color.Blue)
        // The list overload gives a horizontal gradient and the items overload a sweep gradient.
        assertEquals(Brush.horizontalGradient(colors), S.createFromList(colors))
        assertEquals(Brush.sweepGradient(colors), S.createFromItems(colors))
        // crossProduct(1, 2, 3, 4) is 1*4 - 2*3 = -2. computeArea takes x,y pairs and gives 2 for
        // the right triangle with legs 2 in either winding, so orientation does not change the
        // sign.
        assertEquals(-2f, S.crossProduct(1f, 2f, 3f, 4f), 0f)
        assertEquals(2f, S.computeArea(floatArrayOf(0f, 0f, 2f, 0f, 0f, 2f)), 0f)
        assertEquals(2f, S.computeArea(floatArrayOf(0f, 0f, 0f, 2f, 2f, 0f)), 0f)
    }

    @Test
    fun restoreState() {
        val saved = Bundle().apply { putStringArrayList("keys", arrayListOf("k")); putIntegerArrayList("values", arrayListOf(1)) }
        // Keys and values are parallel lists paired by index. With only defaults, the result is a
        // copy, so writing y leaves defaults at x. A values list longer than keys fails.
        assertEquals(1, S.restoreState(saved, null).get<Int>("k"))
        val defaults = Bundle().apply { putString("d", "x") }
        S.restoreState(null, defaults).apply { assertEquals("x", get<String>("d")) }["d"] = "y"
        assertEquals("x", defaults.getString("d"))
        saved.putIntegerArrayList("values", arrayListOf(1, 2))
        fails { S.restoreState(saved, null) }
    }

    @Test
    fun createBackStackEntry() {
        val dest = NavDestination("a")
        val args = Bundle().apply { putInt("k", 1) }
        // Two entries from identical inputs get distinct ids. Each keeps the same destination and
        // the arguments, and raising maxLifecycle leaves the lifecycle at the STARTED state passed
        // in.
        val (e, f) = List(2) { S.createBackStackEntry(null, dest, args, Lifecycle.State.STARTED, null) }
        assertNotEquals(e.id, f.id)
        assertSame(dest, e.destination)
        assertEquals(1, e.arguments!!.getInt("k"))
        e.maxLifecycle = Lifecycle.State.RESUMED
        assertEquals(Lifecycle.State.STARTED, e.lifecycle.currentState)
    }

    @Test
    fun nestedValuesTimestampsAndPopups() {
        val map = mutableMapOf<String, Any?>("a" to "x")
        // A non-map value on the path is replaced by a map, so a's string x gives way, and the
        // second call adds c beside b.
        for (k in "bc") S.putNestedValue(map, listOf("a", "$k"), "$k")
        assertEquals(mapOf("a" to mapOf("b" to "b", "c" to "c")), map)
        // Seconds from -62135596800 up to, but not including, 253402300800 are accepted, and nanos
        // must be within 0 to 999999999; values just past either end fail.
        S.validateTimestamp(-62135596800L, 999_999_999)
        for ((s, n) in listOf(-62135596801L to 0, 253402300800L to 0, 0L to -1, 0L to 1_000_000_000)) fails { S.validateTimestamp(s, n) }
        val app = getApplication()
        val wm = app.getSystemService(WindowManager::class.java)!!
        val view = View(app)
        // The view must already be attached for its layout to be updated, so it is added first
        // with default params; afterward its width reads 30.
        wm.addView(view, WindowManager.LayoutParams())
        S.updatePopupLayout(wm, view, WindowManager.LayoutParams().apply { width = 30 })
        assertEquals(30, view.layoutParams.width)
    }
}
