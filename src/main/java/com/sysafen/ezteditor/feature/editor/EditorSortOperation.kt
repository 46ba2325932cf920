/*
 * Packs many unrelated two-argument operations into one Function2, with the operation chosen by
 * the integer given at construction. Each invoke casts its two untyped arguments to the types the
 * chosen case expects. It then either delegates to an editor, smart-action, serialization or
 * gallery helper, compares two PdfFileItem values, logs an event, or performs one step of a
 * CoroutineContext fold. The PdfFileItem cases return a comparator-style Int, so an instance with
 * a fixed index can act as a sort order. A wrong argument type fails with ClassCastException at
 * the cast.
 */
package com.sysafen.ezteditor.feature.editor

import analysis.probe.EventType
import analysis.probe.Verdict
import com.briteto.pdfreader.pdfviewer.App
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.feature.smartactions.SmartActionRunner
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue
import kotlin.reflect.KClass
import kotlin.reflect.KType
import app.filelist.PdfFileItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import mu.bruno.lib.imagepicker.util.GalleryUtil
import app.util.MiscUtils
import java.util.Locale

/**
 * opIndex selects the branch. Values 0 to 28 have their own cases, and any other value, negative
 * included, falls through to the ascending extension comparison.
 */
class EditorSortOperation(@JvmField val opIndex: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (opIndex) {
            0 -> EditorViewModel.compareSpellcheckIssues(p1 as SpellcheckReviewIssue, p2 as SpellcheckReviewIssue)
            // Cases 1 to 3 forward directly to the table deletion helpers; the casts are the only
            // checks made here.
            1 -> deleteTableOp(p1 as OpBatch, p2 as DocPosition)
            2 -> deleteTableRowOp(p1 as OpBatch, p2 as DocPosition)
            3 -> deleteTableColumnOp(p1 as OpBatch, p2 as DocPosition)
            4 -> SmartActionRunner.reportStatus(p1 as Int, p2 as String)
            // Cases 5 and 6 make the same MiscUtils.serializerFor call. Case 6 also wraps
            // a non-null result as nullable.
            5 -> MiscUtils.serializerFor(p1 as KClass<*>, MiscUtils.typeArgumentSerializers(EmptySerializersModule(), p2 as List<*>, true)!!, { ((p2 as List<*>)[0] as KType).classifier as KClass<Any> })
            6 -> {
            val serialClass = p1 as KClass<*>
            val typeArguments = p2 as List<*>

            // The !! throws NullPointerException if no type-argument serializers are produced, so
            // null is returned only when serializerFor itself yields null.
            val argumentSerializers = MiscUtils.typeArgumentSerializers(EmptySerializersModule(), typeArguments, true)!!
            // The lambda defers reading typeArguments[0], so an empty list fails only if
            // serializerFor invokes it.
            val elementClassifier = { (typeArguments[0] as KType).classifier as KClass<Any> }
            val serializer = MiscUtils.serializerFor(serialClass, argumentSerializers, elementClassifier)

            if (serializer != null) {
                return (serializer as KSerializer<Any>).nullable
            } else {
                return null
            }
            }
            // Size and date comparisons yield 0 when either value is missing.
            7 -> {
                // Sorts ascending by realSize, so sizes 100 and 200 give -1. A null size on either
                // item yields 0, leaving such items in place under a stable sort.
                val first = p1 as PdfFileItem
                (p2 as PdfFileItem).realSize?.let { first.realSize?.compareTo(it) } ?: 0
            }
            8 -> {
                val first = p1 as PdfFileItem
                // Sorts descending by realSize because the second item's size is compared against
                // the first's, so 100 against 200 gives 1.
                val second = p2 as PdfFileItem
                first.realSize?.let { second.realSize?.compareTo(it) } ?: 0
            }
            // Names are lowercased with Locale.ROOT and trimmed before comparing. This case
            // compares second to first, so it sorts descending, and case 13 is the ascending form.
            9 -> {
                (p2 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim().compareTo(
                    (p1 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim()
                )
            }
            // A null item makes the safe call yield null, and toString() turns that into the text
            // "null", which is then compared like any other extension.
            10 -> {
                (p1 as PdfFileItem?)
                    ?.extension.toString().lowercase(Locale.ROOT).trim().compareTo(
                        (p2 as PdfFileItem?)
                            ?.extension.toString().lowercase(Locale.ROOT).trim()
                    )
            }
            11 -> {
                (p2 as PdfFileItem).extension.toString().lowercase(Locale.ROOT).trim().compareTo(
                    (p1 as PdfFileItem).extension.toString().lowercase(Locale.ROOT).trim()
                )
            }
            // Sorts ascending by date in milliseconds, and a missing item or date gives 0.
            12 -> {
                val first = p1 as PdfFileItem
                val second = p2 as PdfFileItem?
                val secondTime = second?.date?.time
                val firstTime = first.date?.time
                secondTime?.let { firstTime?.compareTo(it) } ?: 0
            }
            13 -> {
                (p1 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim().compareTo(
                    (p2 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim()
                )
            }
            // Cases 14 to 19 repeat cases 7 to 12 in the same order and give the same results.
            14 -> {
                val first = p1 as PdfFileItem
                (p2 as PdfFileItem).realSize?.let { first.realSize?.compareTo(it) } ?: 0
            }
            15 -> {
                val first = p1 as PdfFileItem
                val second = p2 as PdfFileItem
                first.realSize?.let { second.realSize?.compareTo(it) } ?: 0
            }
            16 -> {
                (p2 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim().compareTo(
                    (p1 as PdfFileItem).name.toString().lowercase(Locale.ROOT).trim()
                )
            }
            17 -> {
                (p1 as PdfFileItem?)
                    ?.extension.toString().lowercase(Locale.ROOT).trim().compareTo(
                        (p2 as PdfFileItem?)
                            ?.extension.toString().lowercase(Locale.ROOT).trim()
                    )
            }
            18 -> {
                (p2 as PdfFileItem).extension.toString().lowercase(Locale.ROOT).trim().compareTo(
                    (p1 as PdfFileItem).extension.toString().lowercase(Locale.ROOT).trim()
                )
            }
            19 -> {
                val first = p1 as PdfFileItem
                val second = p2 as PdfFileItem?
                val secondTime = second?.date?.time
                val firstTime = first.date?.time
                secondTime?.let { firstTime?.compareTo(it) } ?: 0
            }
            // Sorts ascending by name like case 13, but null items are allowed and compare as the
            // name "null".
            20 -> {
                (p1 as PdfFileItem?)
                    ?.name.toString().lowercase(Locale.ROOT).trim().compareTo(
                        (p2 as PdfFileItem?)
                            ?.name.toString().lowercase(Locale.ROOT).trim()
                    )
            }
            // Sorts descending by date because the second item's time is compared against the
            // first's.
            21 -> {
                val first = p1 as PdfFileItem
                val second = p2 as PdfFileItem?
                val secondTime = second?.date?.time
                val firstTime = first.date?.time
                firstTime?.let { secondTime?.compareTo(it) } ?: 0
            }
            // Reads time directly on the item instead of through date. It sorts ascending and
            // gives 0 when either value is null.
            22 -> {
                val first = p1 as PdfFileItem
                val secondTime = (p2 as PdfFileItem?)?.time
                secondTime?.let { first.time?.compareTo(it) } ?: 0
            }
            // Returns Unit whatever the verdict. Only an EventType.BLOCK verdict logs the event,
            // and runCatching drops any exception the logging throws.
            23 -> {
                val format = p1 as String
                val verdict = p2 as Verdict
                if (verdict.action == EventType.BLOCK) {
                    runCatching { App.logEvent("competitor_ad_blocked") }
                }
                Unit
            }
            24 -> GalleryUtil.compareAlbumNames(p1 as String, p2 as String)
            25 -> {
                val flag = p1 as Boolean
                p2 as kotlin.coroutines.CoroutineContext.Element
                flag
            }
            // Cases 26 and 27 both add the element to the context, and an element whose key is
            // already present replaces the existing one.
            26 -> (p1 as kotlin.coroutines.CoroutineContext).plus(p2 as kotlin.coroutines.CoroutineContext.Element)
            27 -> (p1 as kotlin.coroutines.CoroutineContext).plus(p2 as kotlin.coroutines.CoroutineContext.Element)
            // Counts elements: folded from 0 over a context with three elements, these steps yield
            // 3.
            28 -> {
                val count = p1 as Int
                p2 as kotlin.coroutines.CoroutineContext.Element
                count + 1
            }
            else -> {
                (p1 as PdfFileItem?)
                    ?.extension.toString().lowercase(Locale.ROOT).trim().compareTo(
                        (p2 as PdfFileItem?)
                            ?.extension.toString().lowercase(Locale.ROOT).trim()
                    )
            }
        }
    }
}
