/*
 * Collects helpers that share no state with one another. Most are static functions in the
 * companion object, plus a class whose overrides of seven callback interfaces return fixed values.
 * Each static helper stands alone. Some pack layout constraints into a Long. Some restore a
 * saved-state Bundle or move a range of groups, slots and anchors between two slot editors. Others
 * wait on a shared timeout queue, delete emoji spans around the cursor, or look up kinds, brands,
 * statuses and servers by code. Still others parse 3DS error JSON, detect a phone number's
 * country, and assemble payment-method parameter objects. The mutable globals used here are
 * `instance` and the static `TimeoutNode` queue fields.
 */
package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputConnection

import androidx.compose.ui.util.packFloats
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.A_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider

import buffer.ByteSequence
import buffer.SegmentBuffer
import buffer.TimeoutNode

import cache.DigestUpdater

import challenge.ErrorComponent
import challenge.ErrorData
import challenge.MessageExtension
import challenge.ProtocolError

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.stripe.android.model.StripeIntent.Status
import com.stripe.android.model.StripeIntent.Usage

import defaults.ConfigurationDefaults

import directory.DirectoryServer

import elements.ElementCallbacks
import elements.ElementIdentifier
import elements.FallbackPhoneFormat
import elements.FieldElement
import elements.PatternPhoneFormat
import elements.PhoneFieldController
import elements.PhoneNumberFormat
import elements.SectionController
import elements.SectionElement
import elements.SectionFieldElement

import emoji.EmojiCompatHolder
import emoji.EmojiGlyphSpan

import events.EventListener
import events.EventPayload

import factory.ComponentFactoryHook

import geometry.OffsetValues

import graphics.LinearGradientBrush
import graphics.SweepGradientBrush

import hooks.ClearHook

import layout.ConstraintTables

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import org.slf4j.helpers.NOPLogger

import parsing.PaymentJsonParser

import paymentmodel.AuBecsDebitParams
import paymentmodel.BillingInfo
import paymentmodel.CardBrandKind
import paymentmodel.CardParams
import paymentmodel.FpxParams
import paymentmodel.PaymentMethodKind
import paymentmodel.PaymentMethodParams
import paymentmodel.PaymentOptionsEntry
import paymentmodel.PaymentOptionsParams
import paymentmodel.UsBankAccountOptions
import paymentmodel.UsBankAccountParams

import paymentsheet.MethodLayout
import paymentsheet.SheetConfiguration

import registry.ComponentLookup

import reporting.DefaultErrorReporter
import reporting.ErrorReporter

import runtime.RuntimeErrors
import runtime.SlotAnchor
import runtime.SlotEditor

import shared.SharedFunctions

import stream.SizedBuffer

import transaction.SdkTransactionId

import values.ValueResolver

import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Every override but `create` either does nothing or returns a fixed value (Unit, null or the
 * no-op logger); `create` forwards to the analytics registrar. The open methods let a subclass
 * replace just the callbacks it needs.
 */
open class SharedHelpers:
    ComponentFactoryHook,
    ValueResolver,
    ILoggerFactory,
    ClearHook,
    EventListener,
    DigestUpdater, ElementCallbacks {

    /**
     * The digest is never updated, so hashing through this hook leaves the MessageDigest state as
     * the caller passed it.
     */
    override fun updateDigest(keyBytes: ByteArray?, value: Any?, messageDigest: MessageDigest?) = Unit

    /**
     * Every logger handed out is the shared slf4j no-op logger, so all log calls made through this
     * factory are discarded.
     */
    override fun getLogger(name: String?): Logger = NOPLogger.NOP_LOGGER

    override fun onEvent(payload: EventPayload?) = Unit

    /**
     * Returns null for every pair of inputs, so callers always fall back to whatever they do when
     * no value is resolved.
     */
    override fun resolveString(s: String?, str: String?) : String? = null

    /**
     * Forwards the lookup unchanged to the registrar's component-building lambda and returns
     * whatever it builds.
     */
    override fun create(lookup: ComponentLookup?): Any? =
        AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(lookup)

    open fun onComposeViewSized(view: View, width: Int, height: Int) = Unit

    open fun onReset() = Unit

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onActiveChanged(active: Boolean) {}

    open fun filterInputs(
        filters: Array<InputFilter>?,
    ): Array<InputFilter>? {
        // Returns the same array instance, null included, so no filter is added or removed.
        return filters
    }

    /**
     * Uses the deprecated GET_SIGNATURES flag and returns the PackageInfo's signatures array; an
     * uninstalled package name makes getPackageInfo throw NameNotFoundException to the caller.
     */
    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSigningSignatures(
        packageManager: PackageManager,
        packageName: String,
    ): Array<out Signature>? =
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

    // The Places SDK is optional, so its presence is probed by class name
    open fun isPlacesSdkAvailable(): Boolean {
        var available = false
        // Only Exception subclasses are caught, so a missing class yields false, while Errors
        // raised by loading the class still propagate.
        try {
            Class.forName("com.google.android.libraries.places.api.Places")
            available = true
        } catch (e: Exception) {
        }
        return available
    }

    override fun onClear() = Unit

    /**
     * Parses the JSON, takes the token id (empty string when there is no token) and turns the card
     * brand into a one-element network set, or an empty set when absent. It then wraps name,
     * phone, address and email in BillingInfo. The mask 12 has the 2 bit clear, so
     * createCardParams keeps that billing info.
     */
    open fun createCardParamsFromJson(json: JSONObject): PaymentMethodParams {
        val details = PaymentJsonParser.parse(json)
        val token = details.token
        val tokenId = token?.id ?: ""
        val brandName = token?.card?.brand?.toString()
        val networks = if (brandName != null) setOf(brandName) else emptySet()
        val card = CardParams(null, null, null, null, tokenId, networks, null, 79)
        val name = details.name
        val phone = details.phone
        val address = details.address
        val email = details.email
        return createCardParams(this, card, BillingInfo(address, email, name, phone), 12)
    }

    companion object {
        @JvmField
        var instance: SharedHelpers? = null

        @JvmStatic
        fun widthConstraint(w: Int): Long {
            if (w < 0) throw IllegalArgumentException("width($w) must be >= 0")
            return packConstraints(
                minWidth = w, maxWidth = w, minHeight = 0, maxHeight = Int.MAX_VALUE
            )
        }

        @JvmStatic
        fun heightConstraint(h: Int): Long {
            if (h < 0) throw IllegalArgumentException("height($h) must be >= 0")
            return packConstraints(
                minWidth = 0, maxWidth = Int.MAX_VALUE, minHeight = h, maxHeight = h
            )
        }

        @JvmStatic
        fun fromSize(width: Int, height: Int): Long {
            if (width < 0 || height < 0) {
                throw IllegalArgumentException("width($width) and height($height) must be >= 0")
            }

            return packConstraints(
                minWidth = width, maxWidth = width, minHeight = height, maxHeight = height
            )
        }

        /**
         * The four field widths pair up to 31 bits (13 with 18, 15 with 16), which is the budget
         * packConstraints checks the width and height fields against.
         */
        private const val MinNonFocusBits = 13
        private const val MaxFocusBits = 18
        private const val MaxNonFocusBits = 15
        private const val MinFocusBits = 16

        @JvmStatic
        fun bitsForSize(size: Int): Int =
            when {
                size < (1 shl MinNonFocusBits) - 1 -> MinNonFocusBits
                size < (1 shl MaxNonFocusBits) - 1 -> MaxNonFocusBits
                size < (1 shl MinFocusBits) - 1 -> MinFocusBits
                size < (1 shl MaxFocusBits) - 1 -> MaxFocusBits
                else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
            }

        @JvmStatic
        fun packConstraints(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int,
        ): Long {
            // An unbounded maxHeight is sized by minHeight instead, because then only the minimum
            // has to fit in the field.
            val checkedMaxHeight = when (maxHeight) {
                Int.MAX_VALUE -> minHeight
                else -> maxHeight
            }
            val heightBits = bitsForSize(checkedMaxHeight)
            val checkedMaxWidth = when (maxWidth) {
                Int.MAX_VALUE -> minWidth
                else -> maxWidth
            }
            val widthBits = bitsForSize(checkedMaxWidth)
            // Width 100 (13 bits) with height 100000 (18 bits) uses exactly 31 and passes; width
            // 10000 (15 bits) with the same height needs 33 and throws here.
            if (widthBits + heightBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of $checkedMaxWidth and height of $checkedMaxHeight in Constraints"
                )
            }

            // The width's bit count selects how the remaining bits are split
            val offsetCode = when (widthBits) {
                // The code lands in bits 0-1 of the result, so each of the four widths needs a
                // distinct two-bit value.
                MinNonFocusBits -> 3L
                MaxFocusBits -> 1L
                MaxNonFocusBits -> 2L
                MinFocusBits -> 0L
                else -> throw IllegalStateException("Should only have the provided constants.")
            }

            // An unbounded maximum is stored as 0, any other value as value + 1
            val maxWidthPlusOne = when (maxWidth) {
                Int.MAX_VALUE -> 0
                else -> maxWidth + 1
            }
            val maxHeightPlusOne = when (maxHeight) {
                Int.MAX_VALUE -> 0
                else -> maxHeight + 1
            }

            // The table indexed by the two-bit code gives where the height fields start, so the
            // encoder and ConstraintTables must agree on the mapping.
            val bitOffset = ConstraintTables.offsetBits[offsetCode.toInt()]

            // Bits 0-1 hold the code, minWidth starts at bit 2, and maxWidth+1 starts at bit 33,
            // 31 bits above minWidth. minHeight sits at bitOffset and maxHeight+1 31 bits above
            // it. Nothing is masked, so each value must already fit the width chosen for its axis
            // or it spills into a neighbouring field.
            return (maxWidthPlusOne.toLong() shl 33) or
                    (offsetCode or (minWidth.toLong() shl 2)) or
                    (minHeight.toLong() shl bitOffset) or
                    (maxHeightPlusOne.toLong() shl (bitOffset + 31))
        }

        /**
         * With no saved state, the result is built from a copy of defaultValues, or is empty when
         * there are none. Otherwise the bundle must hold parallel "keys" and "values" lists of
         * equal length, or IllegalStateException is thrown.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun restoreState(
            savedState: Bundle?,
            defaultValues: Bundle?
        ): SavedStateHandle {
            if (savedState == null) {
                return if (defaultValues == null) {
                    SavedStateHandle()
                } else {
                    val state = HashMap<String, Any?>()
                    // Copies each default key into a fresh map, so later writes to the handle do
                    // not reach the caller's Bundle.
                    for (key in defaultValues.keySet()) {
                        state[key] = defaultValues.get(key)
                    }
                    SavedStateHandle(state)
                }
            }
            // The Bundle needs this class loader set before reading Parcelable entries, or it
            // cannot unparcel classes from the app's own loader.
            val classLoader = SavedStateHandle::class.java.classLoader!!
            savedState.classLoader = classLoader
            val keys = savedState.getParcelableArrayList<Parcelable>("keys")
            val values = savedState.getParcelableArrayList<Parcelable>("values")
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            val state = LinkedHashMap<String, Any?>()
            // Keys and values pair up by index. A LinkedHashMap keeps the saved order, a repeated
            // key keeps its last value, and a non-String key throws ClassCastException at the
            // cast.
            for (index in 0 until keys.size) {
                val key: Any? = keys[index]
                state[key as String] = values[index]
            }
            return SavedStateHandle(state)
        }

        @JvmStatic
        fun createFromList(content: List<*>): LinearGradientBrush {
            val start = packFloats(0f, 0f)
            val end = packFloats(Float.POSITIVE_INFINITY, 0f)
            return LinearGradientBrush(content, start, end, 0)
        }

        /**
         * Moves the group at start, with its whole subtree, slots and anchors, from source into
         * destination at destination's current group. Each group occupies five ints: index 2 is
         * its parent and index 4 its data anchor. Returns the anchors that moved. For start 4,
         * size 3 and destination group 10, ints 20 until 35 are copied to 50, and a child whose
         * parent was 4 gets 4 + 6 = 10.
         */
        @JvmStatic
        fun moveSpanRange(
            source: SlotEditor, start: Int, destination: SlotEditor,
            updateSourceCursor: Boolean, updateDestCursor: Boolean, removeSource: Boolean
        ): List<SlotAnchor> {
            val length = source.groupSize(start)
            val totalEnd = start + length

            val srcDataStartOffset = source.dataIndex(source.groups, source.groupAddress(start))
            val srcDataEndOffset = source.dataIndex(source.groups, source.groupAddress(totalEnd))
            val dataSize = srcDataEndOffset - srcDataStartOffset

            // Reads flag bits from the group's second int before anything moves, so
            // updateContainsMark can be applied to the new parent at the end.
            val hasMarks = start >= 0 &&
                    (source.groups[source.groupAddress(start) * 5 + 1] and 0xc000000) != 0

            // make room in the destination for the moved groups and their slots
            destination.insertGroups(length)
            destination.insertSlots(dataSize, destination.currentGroup)

            // The copies read source.groups and source.slots directly by index, so each gap is
            // pushed past the end of the range first; otherwise the range could straddle a gap.
            if (source.groupGapStart < totalEnd) source.moveGroupGapTo(totalEnd)
            if (source.slotsGapStart < srcDataEndOffset) source.moveSlotGapTo(srcDataEndOffset, totalEnd)

            val destGroups = destination.groups
            val destGroup = destination.currentGroup
            val destOffset = destGroup * 5
            source.groups.copyInto(destGroups, destOffset, start * 5, totalEnd * 5)

            val destSlots = destination.slots
            val destSlot = destination.currentSlot
            source.slots.copyInto(destSlots, destSlot, srcDataStartOffset, srcDataEndOffset)

            val parent = destination.parent
            // Only the root of the moved range is attached to the destination's current parent;
            // its descendants keep their parents, shifted in the loop below.
            destGroups[destOffset + 2] = parent

            // Parents inside the range were indexes in source, so adding destGroup - start keeps
            // each pointing at the same group in its new place.
            val sourceStartPositionOffset = destGroup - start
            val destinationEnd = destGroup + length
            val dataOffsetDiff = destSlot - destination.dataIndex(destGroups, destGroup)

            var slotsGapOwner = destination.slotsGapOwner
            val slotsGapLength = destination.slotsGapLength
            val slotsCapacity = destSlots.size

            // re-parent the moved groups and recompute their data anchors
            for (index in destGroup until destinationEnd) {
                if (index != destGroup) {
                    destGroups[index * 5 + 2] += sourceStartPositionOffset
                }

                val dataOffset = destination.dataIndex(destGroups, index) + dataOffsetDiff
                // A group past the gap owner has its data anchor computed with gap start 0, and
                // any other with the real gap start. Moving the owner forward past each moved
                // group it equals keeps that split consistent with the inserted groups.
                val gapStart = if (slotsGapOwner < index) 0 else destination.slotsGapStart

                destGroups[index * 5 + 4] =
                    SlotEditor.dataAnchor(dataOffset, gapStart, slotsGapLength, slotsCapacity)

                if (index == slotsGapOwner) slotsGapOwner++
            }

            destination.slotsGapOwner = slotsGapOwner

            // anchorLocation brackets the anchors whose locations lie in [start, totalEnd). They
            // are shifted by the same offset as the groups and spliced into destination.anchors at
            // the current group's position. They are removed from source only after being copied
            // into the moved list.
            val anchorStart = SharedFunctions.anchorLocation(source.anchors, start, source.effectiveSize())
            val anchorEnd = SharedFunctions.anchorLocation(source.anchors, totalEnd, source.effectiveSize())

            // move the anchors that point into the moved range
            val movedSpans: List<SlotAnchor> =
                if (anchorStart < anchorEnd) {
                    val sourceAnchors = source.anchors
                    val moved = ArrayList<SlotAnchor>(anchorEnd - anchorStart)
                    for (anchorIndex in anchorStart until anchorEnd) {
                        val anchor = sourceAnchors[anchorIndex]
                        anchor.location += sourceStartPositionOffset
                        moved.add(anchor)
                    }
                    val insertIndex = SharedFunctions.anchorLocation(
                        destination.anchors, destination.currentGroup, destination.effectiveSize()
                    )
                    destination.anchors.addAll(insertIndex, moved)
                    sourceAnchors.subList(anchorStart, anchorEnd).clear()
                    moved
                } else emptyList()

            val parentIndex = source.parentOf(source.groups, start)
            // With the cursor option, the source cursor enters the parent (if any), advances to
            // start, removes the group and then closes both groups again. Without it, groups and
            // slots are deleted by index. Either way no anchors should remain to be removed, since
            // they were already moved, so a true result is treated as an internal error.
            val anchorsRemoved = if (!removeSource) {
                false
            } else if (updateSourceCursor) {
                val hasParent = parentIndex >= 0
                if (hasParent) {
                    source.startGroup()
                    source.advanceBy(parentIndex - source.currentGroup)
                    source.startGroup()
                }
                source.advanceBy(start - source.currentGroup)
                val removed = source.removeGroup()
                if (hasParent) {
                    source.skipToGroupEnd()
                    source.endGroup()
                    source.skipToGroupEnd()
                    source.endGroup()
                }
                removed
            } else {
                val removed = source.removeGroups(start, length)
                source.removeSlots(srcDataStartOffset, dataSize, start - 1)
                removed
            }
            if (anchorsRemoved) {
                RuntimeErrors.fail("Unexpectedly removed anchors")
            }

            // A node group adds one node to the destination's count; any other group adds the node
            // count it records for its subtree.
            destination.nodeCount += if (SharedFunctions.isNodeGroup(destGroups, destGroup))
                1
            else SharedFunctions.groupNodeCount(destGroups, destGroup)

            // When requested, the destination cursor is left just past the inserted groups and
            // slots, so the next insert follows the moved range.
            if (updateDestCursor) {
                destination.currentGroup = destinationEnd
                destination.currentSlot = destSlot + dataSize
            }

            if (hasMarks) destination.updateContainsMark(parent)

            return movedSpans
        }

        @JvmStatic
        fun crossProduct(ax: Float, ay: Float, bx: Float, by: Float) = ax * by - ay * bx

        @JvmStatic
        fun computeArea(abc: FloatArray): Float {
            val a0 = abc[0]
            val a1 = abc[1]
            val a2 = abc[2]
            val a3 = abc[3]
            val a4 = abc[4]
            val a5 = abc[5]

            val area = (a2 * a5 + (a1 * a4 + a0 * a3) - a3 * a4 - a1 * a2 - a0 * a5) * 0.5f
            return if (area < 0f) -area else area
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeWaiter(): TimeoutNode? {
            val head = TimeoutNode.head!!
            val next = head.next
            if (next == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                return if (TimeoutNode.head!!.next == null &&
                    System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos
                ) TimeoutNode.head else null
            }
            val waitNanos = next.timeoutAt - System.nanoTime()
            if (waitNanos > 0L) {
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            TimeoutNode.head!!.next = next.next
            next.next = null
            return next
        }

        /**
         * Returns null unless paramMap has a "billing_details" map whose entry for fieldName is a
         * String.
         */
        @JvmStatic
        fun getBillingDetailValue(
            paymentMethodParams: PaymentMethodParams,
            fieldName: String?,
        ) = ((paymentMethodParams.paramMap?.get("billing_details") as? Map<*, *>)
            ?.get(fieldName) as? String)

        /**
         * Works only with a collapsed selection and non-negative counts. It takes the range
         * beforeLength back and afterLength forward from the cursor, widens it to cover every
         * EmojiGlyphSpan overlapping it, and deletes that widened range. It returns false whenever
         * it deletes nothing.
         */
        @JvmStatic
        fun deleteComposingSpans(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            val emojiLock = EmojiCompatHolder.instanceLock
            if ((editable == null) || (inputConnection == null) || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var start = Selection.getSelectionStart(editable)
            var end = Selection.getSelectionEnd(editable)
            if (start == -1 || end == -1) {
                return false
            }

            if (start != end) {
                return false
            }
            // With inCodePoints, the counts are in code points, and a range that would split a
            // surrogate pair aborts. Without it, the counts are in chars, clamped to the text
            // bounds.
            if (inCodePoints) {
                start = findIndexBackward(editable, start, beforeLength)
                end = findIndexForward(editable, end, afterLength)
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                start = Math.max(start - beforeLength, 0)
                end = Math.min(end + afterLength, editable.length)
            }
            val spans = editable.getSpans(start, end, EmojiGlyphSpan::class.java)
            if (spans == null || spans.isEmpty()) {
                return false
            }
            // Widening to whole spans means a glyph is never half-deleted. With an emoji span at
            // [2, 4), a cursor at 4 and beforeLength 1, the range 3..4 grows to 2..4 and both
            // chars go.
            for (span in spans) {
                start = Math.min(editable.getSpanStart(span), start)
                end = Math.max(editable.getSpanEnd(span), end)
            }

            val deleteStart = Math.max(start, 0)
            val deleteEnd = Math.min(end, editable.length)

            // The batch edit wraps the deletion so the input connection treats it as one change.
            inputConnection.beginBatchEdit()
            editable.delete(deleteStart, deleteEnd)
            inputConnection.endBatchEdit()

            return true
        }

        /**
         * Walks back [count] code points from [start], returning the new index,
         * or -1 if the range is invalid or ends inside a broken surrogate pair.
         */
        private fun findIndexBackward(
            editable: Editable,
            start: Int,
            count: Int,
        ): Int {
            var index = start
            var remaining = Math.max(count, 0)
            if (index < 0 || editable.length < index || remaining < 0) {
                return -1
            }
            var hasSurrogatePair = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                index--
                if (index < 0) {
                    return if (hasSurrogatePair) -1 else 0
                }
                val charAt = editable[index]
                if (hasSurrogatePair) {
                    if (!Character.isHighSurrogate(charAt)) {
                        return -1
                    }
                    remaining--
                    hasSurrogatePair = false
                } else if (!Character.isSurrogate(charAt)) {
                    remaining--
                } else if (Character.isHighSurrogate(charAt)) {
                    return -1
                } else {
                    hasSurrogatePair = true
                }
            }
        }

        /**
         * Walks forward [count] code points from [end], returning the new index,
         * or -1 if the range is invalid or ends inside a broken surrogate pair.
         */
        private fun findIndexForward(
            editable: Editable,
            end: Int,
            count: Int,
        ): Int {
            var endRegion = end
            var remaining = Math.max(count, 0)
            val length = editable.length
            if (endRegion < 0 || length < endRegion || remaining < 0) {
                return -1
            }
            var hasSurrogatePair = false

            while (true) {
                if (remaining == 0) {
                    return endRegion
                }
                if (endRegion >= length) {
                    return if (hasSurrogatePair) -1 else length
                }
                val charAt = editable[endRegion]
                if (hasSurrogatePair) {
                    if (!Character.isLowSurrogate(charAt)) {
                        return -1
                    }
                    remaining--
                    endRegion++
                    hasSurrogatePair = false
                } else if (!Character.isSurrogate(charAt)) {
                    remaining--
                    endRegion++
                } else if (Character.isLowSurrogate(charAt)) {
                    return -1
                } else {
                    endRegion++
                    hasSurrogatePair = true
                }
            }
        }

        @JvmStatic
        fun toByteString(utf8String: String): ByteSequence =
            ByteSequence(utf8String.toByteArray(Charsets.UTF_8)).also { it.utf8 = utf8String }

        @JvmStatic
        fun findCountry(countryCode: String): PhoneNumberFormat {
            val metadata = PhoneNumberFormat.metadataByRegion[countryCode.uppercase(Locale.ROOT)]
            return if (metadata != null) PatternPhoneFormat(metadata) else FallbackPhoneFormat(countryCode)
        }

        @JvmStatic
        fun findPaymentMethodType(tag: String?): PaymentMethodKind? =
            PaymentMethodKind.allKinds.firstOrNull { it.code == tag }

        @JvmStatic
        fun findCardBrandByValue(localStripeValue: String): CardBrandKind? =
            CardBrandKind.allBrands.firstOrNull { localStripeValue in it.codes }

        @JvmStatic
        fun findStatusByCode(code: String?): Status? =
            Status.entries.firstOrNull { it.code == code }

        @JvmStatic
        fun findUsageByCode(code: String?): Usage? =
            Usage.entries.firstOrNull { it.code == code }

        /**
         * optString yields an empty string for missing keys, so every text field is filled. An
         * errorComponent code that matches no component leaves that field null.
         */
        @JvmStatic
        fun parseErrorData(json: JSONObject): ErrorData {
            val serverTransId = json.optString("threeDSServerTransID")
            val acsTransId = json.optString("acsTransID")
            val dsTransId = json.optString("dsTransID")
            val errorCode = json.optString("errorCode")
            val errorComponentCode = json.optString("errorComponent")
            val errorComponent = ErrorComponent.allComponents.firstOrNull { it.code == errorComponentCode }
            val errorDescription = json.optString("errorDescription")
            val errorDetail = json.optString("errorDetail")
            val errorMessageType = json.optString("errorMessageType")
            val messageVersion = json.optString("messageVersion")
            val sdkTransId = json.optString("sdkTransID")
            return ErrorData(
                serverTransId,
                acsTransId,
                dsTransId,
                errorCode,
                errorComponent,
                errorDescription,
                errorDetail,
                errorMessageType,
                messageVersion,
                sdkTransId?.let { SdkTransactionId(it) }
            )
        }

        @JvmStatic
        fun findDirectoryServer(
            directoryServerName: String,
            errorReporter: ErrorReporter,
        ): DirectoryServer {
            val match = DirectoryServer.allServers.firstOrNull {
                it.serverName.equals(directoryServerName.trim(), ignoreCase = true)
            }
            val result = if (match != null) {
                Result.success(match)
            } else {
                val supportedNames = DirectoryServer.allServers.map { it.serverName }
                Result.failure(
                    A_2(
                        "Directory server name '" + directoryServerName + "' is not supported. Must be one of " +
                                supportedNames + ".",
                        7
                    )
                )
            }
            result.exceptionOrNull()?.let { (errorReporter as DefaultErrorReporter).reportError(it) }
            return result.getOrDefault(DirectoryServer.Unknown)
        }

        @JvmStatic
        fun createFromItems(items: List<*>): SweepGradientBrush =
            SweepGradientBrush(OffsetValues.unspecified, items)

        @JvmStatic
        fun getCountryName(code: String): String? =
            PhoneNumberFormat.metadataByRegion[code.uppercase(Locale.ROOT)]?.prefix

        @JvmStatic
        fun createSection(label: Int?, items: List<SectionFieldElement>): SectionElement {
            val errorControllers = items.map { it.sectionFieldErrorController() }
            val id = ElementIdentifier.create(items.first().identifier().value + "_section")
            return SectionElement(
                id,
                items,
                SectionController(label, errorControllers)
            )
        }

        @JvmStatic
        fun createSectionFromItems(
            element: FieldElement,
            label: Int?,
        ): SectionElement = createSection(label, listOf(element))

        @JvmStatic
        fun validateTimestamp(
            seconds: Long,
            nanoseconds: Int
        ) {
            require(nanoseconds in 0..999_999_999) {
                "Timestamp nanoseconds out of range: $nanoseconds"
            }
            require(seconds >= -62135596800L && seconds < 253402300800L) {
                "Timestamp seconds out of range: $seconds"
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun putNestedValue(map: MutableMap<String, Any?>, keys: List<String>, value: String?) {
            if (!keys.isEmpty()) {
                val key = keys[0]
                if (keys.size == 1) {
                    map[key] = value
                } else {
                    var nested = map[key] as? MutableMap<String, Any?>
                    if (nested == null) {
                        nested = LinkedHashMap()
                        map[key] = nested
                    }
                    putNestedValue(nested, keys.subList(1, keys.size), value)
                }
            }
        }

        @JvmStatic
        fun createSizedBuffer(size: Int): SizedBuffer {
            // Clamps the requested size to between 4096 and 1048576: 100 becomes 4096, 5,000,000
            // becomes 1048576, and a negative size becomes 4096.
            val capacity = Math.min(1048576, Math.max(4096, size))
            return SizedBuffer(SegmentBuffer(), capacity)
        }

        @JvmStatic
        fun createLanguageInfo(
            phoneNumber: String,
            overriddenCountryCode: String?,
            hyphenToUnderscoreIfNecessary: Boolean,
            useLowercaseISO: Boolean,
            mask: Int,
        ): PhoneFieldController {
            var format: PhoneNumberFormat? = null
            val countryCodeOverride = if ((mask and 2) != 0) null else overriddenCountryCode
            val overrideCountryCodes = emptySet<String>()
            val hyphenFlag = if ((mask and 8) != 0) false else hyphenToUnderscoreIfNecessary
            val lowercaseFlag = if ((mask and 0x10) != 0) false else useLowercaseISO
            val shouldAutoDetectCountryCode = phoneNumber.startsWith("+")
            if (countryCodeOverride == null && shouldAutoDetectCountryCode) {
                var prefixLength = 1
                var countryCode: String? = null
                // try ever longer dialing prefixes until one maps to a region
                while (countryCode == null) {
                    // Prefixes of two, three, then four characters are tried ("+1", "+14", "+141"
                    // for "+14155550100"). The loop stops before a prefix would reach the last
                    // character, so at least one digit always remains after it.
                    if (prefixLength >= phoneNumber.lastIndex || prefixLength >= 4) {
                        break
                    }
                    prefixLength++
                    val prefix = phoneNumber.substring(0, prefixLength)
                    val locales = LocaleListCompat.wrap(LocaleList.getAdjustedDefault())
                    val regions = PhoneNumberFormat.metadataByRegion
                        .filterValues { it.prefix == prefix }
                        .map { it.value.regionCode }
                        .takeIf { it.isNotEmpty() }
                    // When several regions share the prefix, the first one matching a country in
                    // the user's adjusted locale list wins, in locale order; otherwise the first
                    // region in the metadata map's iteration order is used.
                    countryCode = if (regions != null) {
                        val localeCount = locales.size()
                        var match: String? = null
                        for (index in 0 until localeCount) {
                            val locale = locales.get(index)!!
                            if (regions.contains(locale.country)) {
                                match = locale.country
                                break
                            }
                        }
                        match ?: regions.first()
                    } else {
                        null
                    }
                }
                if (countryCode != null) {
                    format = findCountry(countryCode)
                }
            } else if (countryCodeOverride != null) {
                format = findCountry(countryCodeOverride)
            }

            return when {
                format != null -> {
                    val prefix = format.prefix()
                    val value = format.filterInput(phoneNumber.removePrefix(prefix)).removePrefix(prefix)
                    PhoneFieldController(
                        value,
                        format.countryCode(),
                        overrideCountryCodes,
                        hyphenFlag,
                        lowercaseFlag
                    )
                }
                else -> {
                    PhoneFieldController(
                        phoneNumber,
                        countryCodeOverride,
                        overrideCountryCodes,
                        hyphenFlag,
                        lowercaseFlag
                    )
                }
            }
        }

        @JvmStatic
        fun createUnrecognizedExtensionError(tag: String?): ProtocolError {
            // Builds a protocol error with a fixed message and code and passes the tag through
            // unchanged.
            return ProtocolError(
                "Data element not in the required format or value is invalid as defined in Table A.1",
                203,
                tag
            )
        }

        @JvmStatic
        fun createMissingElementError(tag: String?): ProtocolError {
            // Same shape as the unrecognized-extension error, with its own fixed message and code.
            return ProtocolError(
                "A message element required as defined in Table A.1 is missing from the message.",
                201,
                tag
            )
        }

        @JvmStatic
        fun updatePopupLayout(
            windowManager: WindowManager,
            popupView: View,
            params: WindowManager.LayoutParams
        ) {
            // The view must already be added to this window manager; otherwise updateViewLayout
            // throws IllegalArgumentException.
            windowManager.updateViewLayout(popupView, params)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun toJsonArray(extensions: List<MessageExtension>?): JSONArray? {
            // Null input gives null and an empty list gives an empty array. Each extension becomes
            // an object with four keys, and its data map is copied into a nested JSONObject.
            if (extensions == null) return null
            val array = JSONArray()
            for (extension in extensions) {
                val json = JSONObject()
                    .put("name", extension.name)
                    .put("id", extension.id)
                    .put("criticalityIndicator", extension.criticalityIndicator)
                    .put("data", JSONObject(extension.data))
                array.put(json)
            }
            return array
        }

        @JvmStatic
        fun createCardParams(
            helpers: SharedHelpers,
            card: CardParams?,
            billingDetails: BillingInfo?,
            mask: Int
        ): PaymentMethodParams {
            // The 2 bit of the mask drops the billing details; the card goes in the second
            // constructor slot.
            val billing = if ((mask and 2) != 0) null else billingDetails
            return PaymentMethodParams(
                PaymentMethodKind.Card, card, null, null, null, null, null, null, null, null,
                null, billing, null, null, 409596
            )
        }

        @JvmStatic
        fun createAddressParams(
            address: PaymentOptionsEntry?,
            allowedCountries: Set<*>?
        ): PaymentOptionsParams {
            // Only the address and the allowed countries are set; every other slot is null.
            return PaymentOptionsParams(null, null, address, null, null, allowedCountries)
        }

        @JvmStatic
        fun createUsBankParams(
            usBankAccount: UsBankAccountParams?,
            billingDetails: BillingInfo?,
            paymentMethodOptions: UsBankAccountOptions?,
            mask: Int
        ): PaymentMethodParams {
            // The 8 bit of the mask drops the payment-method options; the account and billing
            // details are always passed through.
            val options = if ((mask and 8) != 0) null else paymentMethodOptions
            return PaymentMethodParams(
                PaymentMethodKind.USBankAccount, null, null, null, null, null, null, null, usBankAccount,
                null, null, billingDetails, options, null, 408574
            )
        }

        @JvmStatic
        fun createFpxParams(
            fpx: FpxParams?
        ): PaymentMethodParams {
            // Only the kind and the fpx details are set; all other slots are null.
            return PaymentMethodParams(
                PaymentMethodKind.Fpx, null, null, fpx, null, null, null, null, null, null, null, null, null,
                null, 409590
            )
        }

        @JvmStatic
        fun createAuBecsParams(
            auBecsDebit: AuBecsDebitParams?,
            billingDetails: BillingInfo?
        ): PaymentMethodParams {
            // Carries the BECS debit details and billing info under the AuBecsDebit kind; the
            // other slots are null.
            return PaymentMethodParams(
                PaymentMethodKind.AuBecsDebit, null, null, null, null, auBecsDebit, null, null, null, null,
                null, billingDetails, null, null, 409566
            )
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModel: NavViewModelStoreProvider?,
        ): NavBackStackEntry {
            // A fresh random id on every call keeps two entries for the same destination and
            // arguments distinct.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry.create(context, destination, arguments, hostLifecycleState, viewModel, id, null)
        }

        @JvmStatic
        fun createPaymentSheetConfig(context: Context): SheetConfiguration {
            // The app's label from its ApplicationInfo becomes the merchant display name. Every
            // other setting comes from ConfigurationDefaults or a literal, so the result does not
            // depend on anything else in the context.
            val merchantDisplayName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val billingDetails = ConfigurationDefaults.billingDetails
            val appearance = ConfigurationDefaults.appearance
            val billingConfig = ConfigurationDefaults.billingDetailsCollectionConfiguration
            val preferredNetworks = ConfigurationDefaults.preferredNetworks
            val externalPaymentMethods = ConfigurationDefaults.externalPaymentMethods
            val paymentMethodOrder = ConfigurationDefaults.paymentMethodOrder
            val layout = MethodLayout.DEFAULT
            val cardBrandAcceptance = ConfigurationDefaults.cardBrandAcceptance

            return SheetConfiguration(
                merchantDisplayName,
                null,
                null,
                null,
                billingDetails,
                null,
                false,
                false,
                appearance,
                null,
                billingConfig,
                preferredNetworks,
                true,
                paymentMethodOrder,
                externalPaymentMethods,
                layout,
                cardBrandAcceptance
            )
        }
    }
}
