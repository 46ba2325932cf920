/*
 * FieldMath instances do carry-less arithmetic on 12-bit or 13-bit binary field elements, with the
 * width chosen by variant. The companion holds no fields and collects separate static helpers.
 * These cover unsigned 160-bit arithmetic on five-int little-endian word arrays, byte packing of
 * short matrices, escaped and canonical forms of X.500 attribute values, and a recursive parser
 * that turns a tagged, levelled record stream into paragraphs, text runs and controls. The
 * remaining helpers are Android glue: media grid setup with drag selection and a fast scroller,
 * file sharing, dialogs, purchase screens, themed attribute lookups, OLE previews and whole-stream
 * reading. Each helper works only on its arguments, so call order does not matter, except that
 * parseParagraphs expects its reader to be positioned before a paragraph header record.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScrollCallbackListener

import matrix.MatrixUtils

import org.spongycastle.asn1.ASN1Encodable
import org.spongycastle.asn1.ASN1ParsingException
import org.spongycastle.asn1.ASN1Primitive
import org.spongycastle.asn1.ASN1String
import org.spongycastle.asn1.DERUniversalString
import org.spongycastle.util.Strings
import app.codec.HexCodec

import org.apache.poi.poifs.filesystem.DirectoryEntry
import org.apache.poi.poifs.filesystem.DocumentEntry
import org.apache.poi.poifs.filesystem.DocumentInputStream
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.spongycastle.util.Pack

import captions.CaptionReader

import app.geometry.DirectoryTree
import app.geometry.Extent

import charts.ChartDrawer


import app.dots.DotsState
import holders.ValueHolder

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.google.android.material.datepicker.DrawCallbackDecoration
import com.sysafen.ezteditor.feature.convert.ClickForwarder

import commentheaders.CommentListHeader
import commentprops.ListProperty

import app.core.CommonUtils

import androidx.appcompat.content.res.AppCompatResources

import consumers.IndexedConsumer

import ctrldata.ControlData

import dialogs.MinimizeListener

import dragselect.DragSelectTouchListener
import dragselect.SelectionMode
import app.internal.CursorAnchorController

import enumslots.EnumSlots

import equations.EquationProperties

import fastscroll.FastScroller
import fastscroll.IndexedHook
import fastscroll.ScrollerEvent
import fastscroll.ScrollerTouchListener

import formkinds.FormKind
import formprops.FormProperties

import funcs.IndexedFunction

import shape.Shape

import org.bouncycastle.pqc.crypto.lms.LMOtsParameters
import org.bouncycastle.pqc.crypto.lms.LMSPrivateKeyParameters
import org.bouncycastle.pqc.crypto.lms.LMSigParameters

import headerio.HeaderReader


import holders.ParseState

import doc.model.DocumentState
import doc.model.StateList

import chars.ExtendedChar
import chars.InlineChar
import chars.TextChar

import hwpcontrol.AdditionalTextControl
import hwpcontrol.AutoNumberControl
import hwpcontrol.BookmarkControl
import hwpcontrol.ColumnDefineControl
import chart.BodyElement
import chart.ControlKind
import hwpcontrol.EndnoteControl
import chart.SpanElement
import hwpcontrol.FieldControl
import hwpcontrol.FooterControl
import hwpcontrol.FootnoteControl
import hwpcontrol.FormControl
import hwpcontrol.HeaderControl
import hwpcontrol.HiddenCommentControl
import hwpcontrol.IndexMarkControl
import hwpcontrol.NewNumberControl
import hwpcontrol.OverlappingLetterControl
import hwpcontrol.PageAdjustControl
import hwpcontrol.PageHideControl
import hwpcontrol.PageNumberPositionControl
import hwpcontrol.SectionDefineControl
import chart.ChartModel

import records.AdditionalTextRecord
import records.AutoNumberRecord
import records.BinaryRecord
import records.ColumnDefineRecord
import records.EndnoteRecord
import records.FootnoteRecord
import records.GsoRecord
import records.IndexMarkRecord
import records.OverlappingLetterRecord
import records.PageNumberPositionRecord
import document.marker.Marker
import holders.ByteHolder

import app.crypto.stream.EncryptedStream

import hwpvalues.HwpNumber
import text.DocText

import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Hashtable
import java.util.Locale
import java.util.Optional
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

import line.LineSegment

import app.gallery.MediaGridAdapter

import mediahost.MediaHost

import mediapicker.GridSpacingDecoration
import app.picker.ItemListener
import mediapicker.MediaGridLayoutManager
import mediapicker.ThumbnailLoader

import mixed.MixedHelpers


import params.ParameterItem
import params.ParameterSet

import placeholders.PlaceholderPaints

import java.security.SecureRandom

import doc.blob.ByteArrayHolder
import font.FontTable

import sectionparts.SectionListHeader

import app.instrument.InstrumentUtils

import app.state.OpenAdLoadCallback
import androidx.appcompat.widget.TintTypedArray

import sharing.ShareClipData

import support.SupportUtils

import model.copy.ModelState
import model.copy.PlainCopy

import annotation.RowSpan
import annotation.PageAnnotation


import com.ixronia.doc.scanner.view.PerspectiveImageView

import utilities.PageReaders


import org.spongycastle.asn1.x500.AttributeTypeAndValue

/**
 * Variant 0 selects 12-bit field elements and any other value selects 13-bit elements. The variant
 * is fixed at construction, and every instance method reads it to choose the element width, the
 * reduction and invert's chain.
 */
class FieldMath(@JvmField val variant: Int) {

    /**
     * Folds a product of two field elements back down to the element width. Variant 0 xors the
     * bits above position 12 into the low 12 bits through a fixed set of shifts and masks. The
     * other variant takes the bits from position 13 up (t1) and xors them back together with
     * copies shifted by 1, 3 and 4. It then repeats the fold once (t6, t10) for the overflow that
     * the first fold creates. The result is narrowed to Short, so inputs must stay within the
     * widths that square and multiply produce.
     */
    fun reduce(t: Int): Short {
        return when (variant) {
            0 -> {
                // Each masked group of high bits is shifted down and xored into the low 12 bits; a
                // value already below 4096 passes through unchanged.
                val folded = (t ushr 21) xor ((t and 0xfff) xor (t ushr 12) xor ((0x1ff000 and t) ushr 9) xor
                        ((0xe00000 and t) ushr 18))
                folded.toShort()
            }
            else -> {
                val t1 = t ushr 13
                // t5 holds the high part moved back by shifts of 4, 3 and 1. Its own bits above 13
                // (t6) are folded the same way into t10.
                val t5 = (t1 shl 4) xor (t1 shl 3) xor (t1 shl 1)
                val t6 = t5 ushr 13
                val t10 = (t6 shl 4) xor (t6 shl 3) xor (t6 shl 1)
                (t1 xor (t and 0x1FFF) xor t6 xor (t5 and 0x1FFF) xor t10).toShort()
            }
        }
    }

    /**
     * Over GF(2), squaring only spreads the bits. For m = 0b1011 (11), spreadBits gives 0b1000101
     * (69), and reduce folds back any bits beyond the element width.
     */
    fun square(m: Short): Short {
        val x = spreadBits(m)
        return reduce(x)
    }

    /**
     * Carry-less schoolbook product. For every set bit i of n, m times 2^i (m shifted left by i)
     * is xored into result, so no carries arise between bit positions. Example: m = 3, n = 3 gives
     * 3 xor 6 = 5, which is small enough that reduce leaves it unchanged for both variants.
     */
    fun multiply(m: Short, n: Short): Short {
        var result = m * (n.toInt() and 1)
        // Variant 0 scans bits 0 to 11 of n and the other variant scans bits 0 to 12, matching the
        // element width.
        val steps = if (variant == 0) 12 else 13
        for (i in 1 until steps) {
            result = result xor (m * (n.toInt() and (1 shl i)))
        }
        return reduce(result)
    }

    /**
     * Builds the product from ordinary Long multiplications instead of a bit loop. spread holds m
     * together with a copy of m shifted 21 places. Each mask keeps selected bits of m or spread,
     * and each masked value times a shifted n contributes partial products, which are xored
     * together in u. Only the non-zero variant of invert calls it.
     */
    fun multiplyLarge(m: Short, n: Short): Short {
        val um = m.toLong()
        val un = n.toLong()
        val spread = um xor (um shl 21)

        val u = ((un shl 15) * (spread and 0x200000020L)) xor
                (((un shl 18) * (0x40L and um)) xor
                        ((0x10000001L and spread) * un) xor
                        ((un shl 3) * (0x20000002L and spread)) xor
                        ((un shl 6) * (0x40000004L and spread)) xor
                        ((un shl 9) * (0x80000008L and spread)) xor
                        ((un shl 12) * (0x100000010L and spread)))

        // Bits 43 to 60 of u are folded down by shifts of 26, 18, 20 and 24. The same fold is then
        // applied to bits 26 to 42 of that result.
        val u2 = 0x1FFFF80000000000L and u
        val u3 = u xor ((u2 ushr 26) xor ((u2 ushr 18) xor (u2 ushr 20) xor (u2 ushr 24)))

        val u4 = 0x7FFFC000000L and u3
        // Only the low 26 bits reach reduce, which brings them down to element width.
        return reduce((u3 xor ((u4 ushr 26) xor ((u4 ushr 18) xor (u4 ushr 20) xor (u4 ushr 24)))).toInt() and 0x3ffffff)
    }

    /**
     * Same scheme as multiplyLarge, but with the copy of m shifted 7 places and narrower masks.
     * Bits 26 to 36 of u are folded once with shifts of 26, 18, 20 and 24, then the value is
     * masked to 26 bits and reduced.
     */
    fun multiplySmall(m: Short, n: Short): Short {
        val um = m.toLong()
        val un = n.toLong()
        val spread = um xor (um shl 7)

        val u = ((un shl 5) * (spread and 0x80020L)) xor
                (((un shl 6) * (0x40L and um)) xor
                        ((0x4001L and spread) * un) xor
                        ((un shl 1) * (0x8002L and spread)) xor
                        ((un shl 2) * (0x10004L and spread)) xor
                        ((un shl 3) * (0x20008L and spread)) xor
                        ((un shl 4) * (0x40010L and spread)))

        val u2 = 0x1FFC000000L and u
        return reduce((u xor ((u2 ushr 26) xor ((u2 ushr 18) xor (u2 ushr 20) xor (u2 ushr 24)))).toInt() and 0x3ffffff)
    }

    /**
     * Raises m to a fixed power through a chain of squarings and multiplications, with the chain
     * chosen by variant.
     */
    fun invert(m: Short): Short {
        if (variant == 0) {
            // u = m^2·m = m^3, and u2 = (u^2)^2·u = m^15. The long chain below reuses both.
            val u = multiply(square(m), m)
            val u2 = multiply(square(square(u)), u)
            // Traced in exponents: four squarings of u2 times u2 give m^255; two squarings times u
            // give m^1023; one squaring times m gives m^2047; the final squaring gives m^4094,
            // which is 2^12 − 2. For a non-zero element of a 12-bit binary field that power is its
            // inverse, and m = 0 yields 0.
            return square(multiply(square(multiply(square(square(multiply(square(square(square(square(u2)))), u2))), u)), m))
        }

        // The 13-bit variant chains multiplySmall, multiplyLarge and spread-then-reduce squarings.
        // The closing multiplySmall by 1 sends the value through multiplySmall's fold and reduce
        // once more.
        val u = multiplySmall(m, m)
        val u2 = multiplyLarge(u, u)
        return multiplySmall(
            multiplyLarge(
                reduce(spreadBits(reduce(spreadBits(
                    multiplyLarge(reduce(spreadBits(reduce(spreadBits(u2)))), u2))))),
                u2
            ),
            1.toShort()
        )
    }

    companion object {
        /** Spreads the 16 bits of m to the even bit positions of an Int: a polynomial squared over GF(2). */
        @JvmStatic
        fun spreadBits(m: Short): Int {
            var x = m.toInt() and 0xffff
            // Each step doubles the gap between bit groups: bytes move 8 apart, then nibbles 4
            // apart, pairs 2 apart and single bits 1 apart. Bit k of m ends at bit 2k, so 0xffff
            // becomes 0x55555555.
            x = (x or (x shl 8)) and 0x00ff00ff
            x = (x or (x shl 4)) and 0x0f0f0f0f
            x = (x or (x shl 2)) and 0x33333333
            return (x or (x shl 1)) and 0x55555555
        }

        /**
         * Compares two 160-bit numbers stored as five little-endian ints, starting at word 4, the
         * most significant. Xoring with Int.MIN_VALUE flips the sign bit, so signed comparison
         * gives unsigned order: 0xFFFFFFFF (−1) becomes Int.MAX_VALUE and 0 becomes Int.MIN_VALUE.
         * The first differing word decides the result, and equal arrays return true.
         */
        @JvmStatic
        fun isGreaterOrEqual(x: IntArray, y: IntArray): Boolean {
            for (index in 4 downTo 0) {
                val left = x[index] xor Int.MIN_VALUE
                val right = Int.MIN_VALUE xor y[index]
                if (left < right) {
                    return false
                }
                if (left > right) {
                    break
                }
            }
            return true
        }

        /**
         * Both ends are inclusive. When min is greater than max, every value gives false.
         */
        @JvmStatic
        fun isInRange(value: Int, min: Int, max: Int): Boolean {
            return value in min..max
        }

        /**
         * Each item covers charCount(page) characters, 1 or 2 for a supplementary code point, laid
         * end to end from offset 0. The result holds the first and last index whose span [offset,
         * next) overlaps [start, end), or −1 and −1 when none overlaps. Example: counts 1, 2, 1
         * give spans 0–1, 1–3 and 3–4; with start 1 and end 3 only item 1 overlaps, so the result
         * is [1, 1].
         */
        @JvmStatic
        fun findItemRange(items: List<PageAnnotation>, start: Int, end: Int): IntArray {
            var first = -1
            var index = 0
            var offset = 0
            var last = -1
            while (index < items.size) {
                val next = Character.charCount(items[index].page) + offset
                // Spans that only touch the range at an edge do not count. Item 0 above ends at 1
                // = start and is left out.
                if (offset < end && next > start) {
                    if (first < 0) {
                        first = index
                    }
                    last = index
                }
                index++
                offset = next
            }
            return intArrayOf(first, last)
        }

        /**
         * Wraps type as an invariant projection, with neither in nor out variance.
         */
        @JvmStatic
        fun invariantProjection(type: KType): KTypeProjection {
            return KTypeProjection.invariant(type)
        }

        /**
         * True when the configured font scale is at least 1.3, so exactly 1.3 already counts as
         * large.
         */
        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            return context.resources.configuration.fontScale >= 1.3f
        }

        /**
         * Checks for the value 1 in the five-word little-endian layout: word 0 must be 1 and words
         * 1 to 4 must be zero.
         */
        @JvmStatic
        fun isOne(t: IntArray): Boolean {
            if (t[0] != 1) {
                return false
            }

            for (n in 1..4) {
                if (t[n] != 0) {
                    return false
                }
            }

            return true
        }

        /**
         * True only when words 0 to 4 are all zero. Words past index 4 are not checked.
         */
        @JvmStatic
        fun isZero(t: IntArray): Boolean {
            for (n in 0..4) {
                if (t[n] != 0) {
                    return false
                }
            }

            return true
        }

        /**
         * Fills t column by column from t1, starting at offset t2. Element [row][col] takes byte
         * t1[t2 + col·rows + row], read unsigned so values run from 0 to 255. It returns
         * rows·cols, the number of bytes consumed, so callers can advance their offset. This is
         * the layout encodeMatrix writes and randomMatrix draws. Every row is assumed to have the
         * length of t[0].
         */
        @JvmStatic
        fun readMatrix(t: Array<ShortArray>, t1: ByteArray, t2: Int): Int {
            val n = t.size
            val n1 = t[0].size

            for (n3 in 0 until n1) {
                for (n2 in 0 until n) {
                    t[n2][n3] = (t1[n3 * n + t2 + n2].toInt() and 255).toShort()
                }
            }

            return n * n1
        }

        /**
         * Reads t[layer][row][col] with row outermost, col next and layer innermost, so the values
         * of one (row, col) cell across all layers sit next to each other. When t3 is set, only
         * cells with row ≤ col are read and the others keep their current values. Returns the
         * bytes consumed: for two 3×3 layers that is 18 in full and 12 when upper triangular. The
         * order matches encode3dMatrix.
         */
        @JvmStatic
        fun read3dMatrix(t: Array<Array<ShortArray>>, t1: ByteArray, t2: Int, t3: Boolean): Int {
            val n = t.size
            val n1 = t[0].size
            val n2 = t[0][0].size
            var n3 = 0

            for (n6 in 0 until n1) {
                for (n5 in 0 until n2) {
                    for (n4 in 0 until n) {
                        if (!t3 || n6 <= n5) {
                            t[n4][n6][n5] = (t1[n3 + t2].toInt() and 255).toShort()
                            ++n3
                        }
                    }
                }
            }

            return n3
        }

        /**
         * Schoolbook product of two five-word numbers into t2, which needs at least ten ints. Row
         * 0 multiplies t[0] by each word of t1 and writes t2[0..5] outright. Each later row i adds
         * t[i]·t1 into t2[i..i+4] with carry and writes its last carry into t2[i+5], a word no
         * earlier row has touched. Each step's sum is at most (2^32−1)^2 + 2·(2^32−1) = 2^64−1,
         * which fits in 64 bits when read back with ushr.
         */
        @JvmStatic
        fun multiplyWords(t: IntArray, t1: IntArray, t2: IntArray) {
            // Masking with 4294967295 (2^32 − 1) reads each int as unsigned.
            val n = t1[0].toLong() and 4294967295L
            val n1 = t1[1].toLong() and 4294967295L
            val n2 = t1[2].toLong() and 4294967295L
            val n3 = t1[3].toLong() and 4294967295L
            val n4 = t1[4].toLong() and 4294967295L
            val n5 = t[0].toLong() and 4294967295L
            var n6 = n5 * n
            t2[0] = n6.toInt()

            n6 = (n6 ushr 32) + n5 * n1
            t2[1] = n6.toInt()

            n6 = (n6 ushr 32) + n5 * n2
            t2[2] = n6.toInt()

            n6 = (n6 ushr 32) + n5 * n3
            t2[3] = n6.toInt()

            n6 = n5 * n4 + (n6 ushr 32)
            t2[4] = n6.toInt()

            t2[5] = (n6 ushr 32).toInt()

            for (n7 in 1 until 5) {
                val word = t[n7].toLong() and 4294967295L

                var n10 = word * n + (t2[n7].toLong() and 4294967295L)
                t2[n7] = n10.toInt()

                n10 = word * n1 + (t2[n7 + 1].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 1] = n10.toInt()

                n10 = word * n2 + (t2[n7 + 2].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 2] = n10.toInt()

                n10 = word * n3 + (t2[n7 + 3].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 3] = n10.toInt()

                n10 = word * n4 + (t2[n7 + 4].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 4] = n10.toInt()

                t2[n7 + 5] = (n10 ushr 32).toInt()
            }
        }

        /**
         * Adds t·t1 into the existing ten words of t2 in place and returns the carry out of word
         * 9, which is 0 or 1. Unlike multiplyWords, every row adds into words already in t2, so
         * t2[i+5] also absorbs the carry left by the previous row.
         */
        @JvmStatic
        fun multiplyAddWords(t: IntArray, t1: IntArray, t2: IntArray): Int {
            val n = t1[0].toLong() and 4294967295L
            val n1 = t1[1].toLong() and 4294967295L
            val n2 = t1[2].toLong() and 4294967295L
            val n3 = t1[3].toLong() and 4294967295L
            val n4 = t1[4].toLong() and 4294967295L
            var carry = 0L
            for (n7 in 0 until 5) {
                val word = t[n7].toLong() and 4294967295L

                var n10 = word * n + (t2[n7].toLong() and 4294967295L)
                t2[n7] = n10.toInt()

                n10 = word * n1 + (t2[n7 + 1].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 1] = n10.toInt()

                n10 = word * n2 + (t2[n7 + 2].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 2] = n10.toInt()

                n10 = word * n3 + (t2[n7 + 3].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 3] = n10.toInt()

                n10 = word * n4 + (t2[n7 + 4].toLong() and 4294967295L) + (n10 ushr 32)
                t2[n7 + 4] = n10.toInt()

                // carry holds the overflow of the top word of each row and is added into the next
                // row's top word.
                n10 = (n10 ushr 32) + (t2[n7 + 5].toLong() and 4294967295L) + carry
                t2[n7 + 5] = n10.toInt()
                carry = n10 ushr 32
            }
            return carry.toInt()
        }

        /**
         * Sets recyclerView up as a three-column media grid. It prepares mediaHost, builds the
         * adapter with a ThumbnailLoader, sets the layout, then installs spacing, drag selection
         * and a fast scroller. Earlier listeners are found through view tags and removed first, so
         * calling it again on the same view replaces them rather than stacking them.
         */
        @JvmStatic
        fun configureRecyclerView(
            recyclerView: RecyclerView,
            mediaHost: MediaHost,
            data: List<*>,
            onItemClick: ItemListener,
            onItemLongClick: ItemListener
        ) {
            mediaHost.prepare()

            val glideRequestLoader = ThumbnailLoader(mediaHost)
            val adapter = MediaGridAdapter(
                false,
                data,
                onItemClick,
                onItemLongClick,
                glideRequestLoader
            )

            recyclerView.context
            recyclerView.layoutManager = MediaGridLayoutManager(3)
            recyclerView.adapter = adapter

            // The item animator is optional, so the mapping function and the consumer run only
            // when one is set.
            Optional.ofNullable(recyclerView.itemAnimator)
                .map(IndexedFunction(20))
                .ifPresent(IndexedConsumer(18))

            // Removes GridSpacingDecoration instances left by an earlier call before a new one is
            // added, so spacing does not build up across calls.
            var index = 0
            while (index < recyclerView.itemDecorationCount) {
                if (recyclerView.getItemDecorationAt(index) is GridSpacingDecoration) {
                    recyclerView.removeItemDecorationAt(index)
                }
                index += 1
            }
            // Three columns with 3 dp of spacing.
            recyclerView.addItemDecoration(GridSpacingDecoration(3, PerspectiveImageView.dpToPx(3f), false))

            // The tag R.id.mp_tag_drag_selection holds the listener from the previous call, so it
            // can be detached here.
            val previousDragTouchListener = recyclerView.getTag(R.id.mp_tag_drag_selection)
            if (previousDragTouchListener is DragSelectTouchListener) {
                recyclerView.removeOnItemTouchListener(previousDragTouchListener)
            }

            val touchListener = DragSelectTouchListener()
            // The adapter serves as both state and target of the drag controller. source is
            // assigned twice, and FirstItemDependent, set last, is the value in force.
            val dragConfig = CursorAnchorController(0).apply {
                source = SelectionMode.Simple
                state = adapter
                target = adapter
                source = SelectionMode.FirstItemDependent
            }
            // Drag settings as applied: frequency 24, a 32 dp left and right edge, a threshold
            // edge of −64 dp, selection active at start, and dragging active on long press.
            touchListener.apply {
                controller = dragConfig
                dragSelectFrequency = 24
                dragSelectLeftRightEdge = PerspectiveImageView.dpToPx(32f)
                dragSelectThresholdEdge = -PerspectiveImageView.dpToPx(64f)
                isDragSelectActiveAtStart = true
                isDragActiveAtLongPress = true
            }
            recyclerView.addOnItemTouchListener(touchListener)
            // The adapter keeps the touch listener as its emptyStateHelper, and the view tag lets
            // the next call find and detach it.
            adapter.emptyStateHelper = touchListener
            recyclerView.setTag(R.id.mp_tag_drag_selection, touchListener)

            // Detach a fast scroller left over from an earlier setup
            val previousFastScroller = recyclerView.getTag(R.id.mp_tag_fast_scroller)
            if (previousFastScroller is FastScroller) {
                // Only an attached scroller has overlay drawables and listeners to remove. Each
                // listener field is nulled after removal, so a later attach creates fresh ones.
                if (previousFastScroller.isAttached) {
                    previousFastScroller.isAttached = false
                    val overlay = previousFastScroller.view.overlay
                    overlay.remove(previousFastScroller.thumb)
                    overlay.remove(previousFastScroller.track)
                    overlay.remove(previousFastScroller.popup)
                    val attachment = previousFastScroller.attachment
                    val attachedView = attachment.recyclerView
                    val decoration = attachment.decoration
                    if (decoration != null) {
                        attachedView.removeItemDecoration(decoration)
                        attachment.decoration = null
                    }
                    val scrollListener = attachment.scrollListener
                    if (scrollListener != null) {
                        attachedView.removeOnScrollListener(scrollListener)
                        attachment.scrollListener = null
                    }
                    val itemTouchListener = attachment.touchListener
                    if (itemTouchListener != null) {
                        attachedView.removeOnItemTouchListener(itemTouchListener)
                        attachment.touchListener = null
                    }
                }
            }
            // The new scroller is built over recyclerView with its thumb and track drawables and
            // an IndexedHook on the adapter.
            val fastScroller = FastScroller(
                recyclerView,
                R.drawable.mp_ic_fs_thumb,
                R.drawable.mp_ic_fs_track,
                false,
                400,
                IndexedHook(adapter, 13)
            )
            // Attaching adds the thumb, track and popup to the view's overlay, then registers an
            // item decoration, a scroll listener and an item touch listener. Each of these is
            // created once and kept on attachment.
            if (!fastScroller.isAttached) {
                fastScroller.isAttached = true
                val overlay = fastScroller.view.overlay
                overlay.add(fastScroller.thumb)
                overlay.add(fastScroller.track)
                overlay.add(fastScroller.popup)
                val decorationEvent = ScrollerEvent(fastScroller, 0)
                val attachment = fastScroller.attachment
                val attachedView = attachment.recyclerView
                if (attachment.decoration == null) {
                    attachment.decoration = DrawCallbackDecoration(decorationEvent, 1)
                }
                // Removing before adding keeps the decoration and each listener from being
                // registered twice if one is already present.
                attachedView.removeItemDecoration(attachment.decoration)
                attachedView.addItemDecoration(attachment.decoration)
                val scrollEvent = ScrollerEvent(fastScroller, 1)
                if (attachment.scrollListener == null) {
                    attachment.scrollListener = ScrollCallbackListener(scrollEvent, 2)
                }
                attachedView.removeOnScrollListener(attachment.scrollListener)
                attachedView.addOnScrollListener(attachment.scrollListener)
                val touchHook = IndexedHook(fastScroller, 0)
                if (attachment.touchListener == null) {
                    attachment.touchListener = ScrollerTouchListener(touchHook, 0)
                }
                attachedView.removeOnItemTouchListener(attachment.touchListener)
                attachedView.addOnItemTouchListener(attachment.touchListener)
            }
            // Stored on the view so the next call can detach this scroller.
            recyclerView.setTag(R.id.mp_tag_fast_scroller, fastScroller)
        }

        /**
         * Shares one file through the system chooser. The calling package, and the calling
         * activity when one is found, are put under both the androidx and the support-library
         * extra keys. The MIME type then comes from the content resolver, and the stream is
         * attached with read permission. Any exception, including a null uri failing the !! check,
         * is printed and reported with a cant_share_file toast.
         */
        @JvmStatic
        fun shareFile(context: AITranslateActivity, uri: Uri?) {
            try {
                val intent = Intent()
                    .setAction("android.intent.action.SEND")
                    .putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
                    .putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                // Unwraps ContextWrapper layers until an Activity appears. If the chain holds no
                // Activity, activity stays null and the calling-activity extras are skipped.
                var activity: Activity? = null
                var innermostContext: Context = context
                while (innermostContext is ContextWrapper) {
                    if (innermostContext is Activity) {
                        activity = innermostContext
                        break
                    }
                    innermostContext = innermostContext.baseContext
                }

                if (activity != null) {
                    val name = activity.componentName
                    intent
                        .putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", name)
                        .putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", name)
                }

                // The type lookup needs a non-null uri. A null uri throws here and ends in the
                // toast below.
                intent.setType(context.contentResolver.getType(uri!!))

                val streams = ArrayList<Uri>()
                streams.add(uri)

                // More than one stream switches to SEND_MULTIPLE with a list extra. An empty list
                // clears the stream extra, the clip data and the read-grant flag. A single stream
                // goes into EXTRA_STREAM, and ShareClipData.attachStreams receives the list.
                if (streams.size > 1) {
                    intent.setAction("android.intent.action.SEND_MULTIPLE")
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", streams)
                    ShareClipData.attachStreams(intent, streams)
                } else {
                    intent.setAction("android.intent.action.SEND")
                    if (streams.isEmpty()) {
                        intent.removeExtra("android.intent.extra.STREAM")
                        intent.setClipData(null)
                        intent.setFlags(intent.getFlags() and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv())
                    } else {
                        intent.putExtra("android.intent.extra.STREAM", streams[0] as Parcelable?)
                        ShareClipData.attachStreams(intent, streams)
                    }
                }

                // Grants the receiving app read access to the shared uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The chooser carries FLAG_ACTIVITY_NEW_TASK.
                val chooser = Intent.createChooser(
                    intent,
                    context.getResources().getString(R.string.share_this_file_via)
                )
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // If no activity can handle the chooser, nothing starts and no message is shown.
                if (chooser.resolveActivity(context.packageManager) != null) {
                    context.startActivity(chooser)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Toast.makeText(context, R.string.cant_share_file, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Shows a dialog built from dialog_compressing with a transparent window background, and
         * returns it. The dialog is not cancelable, so the caller must dismiss it. Clicks on the
         * minimize text go to listener through ClickForwarder. A missing animation, minimize or
         * title view throws NullPointerException naming the resource.
         */
        @JvmStatic
        fun showCompressingDialog(activity: Activity, listener: MinimizeListener): Dialog {
            val dialog = Dialog(activity)

            val root = activity.layoutInflater.inflate(R.layout.dialog_compressing, null as ViewGroup?, false)
            // Looked up only to confirm that the animation and title views exist; the returned
            // views are not kept.
            requireViewById(root, R.id.dot_lottie_ai) as LottieAnimationView
            val minimize = requireViewById(root, R.id.minimize) as TextView
            requireViewById(root, mu.bruno.lib.R.id.title) as TextView
            val layout = root as RelativeLayout
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(layout)

            minimize.setOnClickListener(ClickForwarder(1, listener))
            dialog.setCancelable(false)
            dialog.show()

            return dialog
        }

        /**
         * Returns the child of root with the given id, or throws NullPointerException with the
         * resource name. A layout missing a view therefore fails when the dialog is created.
         */
        private fun requireViewById(root: View, id: Int): View {
            val view: View? = ImageUtils.findChildViewById(id, root)
            return view ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }

        /**
         * Picks a purchase screen. c_2.t returning "a" is checked first and wins. Next, the
         * paywall_v2 value "yes" selects V5PurchaseActivity with isRestart set to false. Any other
         * case opens V4PurchaseNoAdsActivity.
         */
        @JvmStatic
        fun openPurchaseScreen(context: Context) {
            val intent = if (c_2.t(context) == "a") {
                Intent(context, V4PurchaseActivity::class.java)
            } else if (c_2.v(App.instance, "paywall_v2") == "yes") {
                Intent(context, V5PurchaseActivity::class.java).putExtra("isRestart", false)
            } else {
                Intent(context, V4PurchaseNoAdsActivity::class.java)
            }

            context.startActivity(intent)
        }

        /**
         * Same choice as openPurchaseScreen, except the V5 screen receives initPos 3 instead of
         * isRestart.
         */
        @JvmStatic
        fun openPurchaseScreenAtPos(context: Context) {
            val intent = if (c_2.t(context) == "a") {
                Intent(context, V4PurchaseActivity::class.java)
            } else if (c_2.v(App.instance, "paywall_v2") == "yes") {
                Intent(context, V5PurchaseActivity::class.java).putExtra("initPos", 3)
            } else {
                Intent(context, V4PurchaseNoAdsActivity::class.java)
            }

            context.startActivity(intent)
        }

        /**
         * Same choice as openPurchaseScreen, with no extras on any screen.
         */
        @JvmStatic
        fun openPurchase(context: Context) {
            val intent = if (c_2.t(context) == "a") {
                Intent(context, V4PurchaseActivity::class.java)
            } else if (c_2.v(App.instance, "paywall_v2") == "yes") {
                Intent(context, V5PurchaseActivity::class.java)
            } else {
                Intent(context, V4PurchaseNoAdsActivity::class.java)
            }

            context.startActivity(intent)
        }

        /**
         * Scrambles a hash code: multiply by one constant, rotate left 15 bits, then multiply by
         * another. The Long products are truncated to Int, which keeps the same low 32 bits an Int
         * multiplication would. smear(0) is 0 because every step maps 0 to 0.
         */
        @JvmStatic
        fun smear(t: Int): Int {
            return (Integer.rotateLeft((t.toLong() * -862048943L).toInt(), 15) * 461845907L).toInt()
        }

        /**
         * A null object hashes as 0, so hashOf(null) is 0.
         */
        @JvmStatic
        fun hashOf(`object`: Any?): Int {
            return smear(`object`?.hashCode() ?: 0)
        }

        /**
         * Squares the five-word t into the ten-word little-endian zz. The loop stores each square
         * of words 4 down to 1 into zz[2i] and zz[2i+1], shifted right one bit, and moves each
         * dropped low bit through carry into the top of the next lower word. The straight-line
         * part adds each cross product t[i]·t[j] once onto that halved sum, along with word 0's
         * terms. It then shifts everything left one bit, which doubles the cross terms and
         * restores the squares.
         */
        @JvmStatic
        fun squareWords(t: IntArray, zz: IntArray) {
            val x0 = t[0].toLong() and 0xffffffffL
            var zzIndex = 10
            var carry = 0
            var wordIndex = 4
            while (true) {
                val next = wordIndex - 1
                val word = t[wordIndex].toLong() and 0xffffffffL
                val product = word * word
                // zz[9] is written first, while carry is still 0. Each later pass puts the
                // previous square's low bit at bit 31.
                zz[zzIndex - 1] = (carry shl 31) or (product ushr 33).toInt()
                zzIndex -= 2
                zz[zzIndex] = (product ushr 1).toInt()
                carry = product.toInt()
                if (next <= 0) {
                    break
                }
                wordIndex = next
            }

            // From here the cross products are accumulated with Long carries. Each finished word
            // is shifted left one bit and takes the top bit of the word below it.
            val l4 = x0 * x0
            zz[0] = l4.toInt()
            val l5 = t[1].toLong() and 0xffffffffL
            val l6 = zz[2].toLong() and 0xffffffffL
            val l7 = l5 * x0 + ((l4 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL))
            val i6 = l7.toInt()
            zz[1] = ((l4 ushr 32).toInt() and 1) or (i6 shl 1)
            val l8 = t[2].toLong() and 0xffffffffL
            val l9 = zz[3].toLong() and 0xffffffffL
            val i7 = zz[4]
            val l10 = l8 * x0 + (l6 + (l7 ushr 32))
            val i8 = l10.toInt()
            zz[2] = (i8 shl 1) or (i6 ushr 31)
            val z = l8 * l5 + (l10 ushr 32) + l9
            val l11 = (i7.toLong() and 0xffffffffL) + (z ushr 32)
            val l12 = t[3].toLong() and 0xffffffffL
            val l13 = (zz[5].toLong() and 0xffffffffL) + (l11 ushr 32)
            val l14 = (zz[6].toLong() and 0xffffffffL) + (l13 ushr 32)
            val l15 = l12 * x0 + (z and 0xffffffffL)
            val i9 = l15.toInt()
            zz[3] = (i8 ushr 31) or (i9 shl 1)
            val z1 = l12 * l5 + (l15 ushr 32) + (l11 and 0xffffffffL)
            val z2 = l12 * l8 + (z1 ushr 32) + (l13 and 0xffffffffL)
            val l16 = l14 + (z2 ushr 32)
            val l17 = t[4].toLong() and 0xffffffffL
            val l18 = (zz[7].toLong() and 0xffffffffL) + (l16 ushr 32)
            val l19 = (zz[8].toLong() and 0xffffffffL) + (l18 ushr 32)
            val l20 = l17 * x0 + (z1 and 0xffffffffL)
            val i10 = l20.toInt()
            zz[4] = (i9 ushr 31) or (i10 shl 1)
            val z3 = l17 * l5 + (l20 ushr 32) + (z2 and 0xffffffffL)
            val z5 = l17 * l8 + (z3 ushr 32) + (l16 and 0xffffffffL)
            val z6 = l17 * l12 + (z5 ushr 32) + (l18 and 0xffffffffL)
            val l21 = l19 + (z6 ushr 32)
            val i11 = z3.toInt()
            zz[5] = (i11 shl 1) or (i10 ushr 31)
            val i12 = z5.toInt()
            zz[6] = (i11 ushr 31) or (i12 shl 1)
            val i13 = z6.toInt()
            zz[7] = (i12 ushr 31) or (i13 shl 1)
            val i14 = l21.toInt()
            zz[8] = (i13 ushr 31) or (i14 shl 1)
            // The top word adds the last carry before its own shift. The shift needs the zz[9]
            // value the loop stored.
            zz[9] = ((zz[9] + (l21 ushr 32).toInt()) shl 1) or (i14 ushr 31)
        }

        /**
         * out is cleared first. A non-empty primary wins; otherwise a non-empty fallback is used
         * when useFallback is set; otherwise out stays empty. RectF.isEmpty is true when left ≥
         * right or top ≥ bottom, so zero-width rectangles count as missing.
         */
        @JvmStatic
        fun resolveBounds(primary: RectF?, fallback: RectF?, useFallback: Boolean, out: RectF) {
            out.setEmpty()
            if (primary != null && !primary.isEmpty) {
                out.set(primary)
                return
            }
            if (useFallback && fallback != null && !fallback.isEmpty) {
                out.set(fallback)
            }
        }

        /**
         * Computes t − t1 into t2 word by word; the signed shift carries the borrow (−1 or 0) into
         * the next word. Returns the final borrow: 0 when t ≥ t1, −1 otherwise. For example, 0 − 1
         * sets every word to 0xFFFFFFFF and returns −1. t2 may be the same array as t or t1,
         * because each word is read before it is written.
         */
        @JvmStatic
        fun subtract(t: IntArray, t1: IntArray, t2: IntArray): Int {
            var n = t[0].toLong() and 4294967295L
            val n1 = t1[0].toLong() and 4294967295L

            n -= n1
            t2[0] = n.toInt()

            n = (n shr 32) + ((t[1].toLong() and 4294967295L) - (t1[1].toLong() and 4294967295L))
            t2[1] = n.toInt()

            n = (n shr 32) + ((t[2].toLong() and 4294967295L) - (t1[2].toLong() and 4294967295L))
            t2[2] = n.toInt()

            n = (n shr 32) + ((t[3].toLong() and 4294967295L) - (t1[3].toLong() and 4294967295L))
            t2[3] = n.toInt()

            n = (n shr 32) + ((t[4].toLong() and 4294967295L) - (t1[4].toLong() and 4294967295L))
            t2[4] = n.toInt()

            return (n shr 32).toInt()
        }

        /**
         * Unsigned addition with carries moved by ushr. Returns the carry out of word 4, which is
         * 0 or 1. Like subtract, t2 may alias an input.
         */
        @JvmStatic
        fun add(t: IntArray, t1: IntArray, t2: IntArray): Int {
            var n = t[0].toLong() and 4294967295L
            val n1 = t1[0].toLong() and 4294967295L

            n += n1
            t2[0] = n.toInt()

            n = (n ushr 32) + ((t[1].toLong() and 4294967295L) + (t1[1].toLong() and 4294967295L))
            t2[1] = n.toInt()

            n = (n ushr 32) + ((t[2].toLong() and 4294967295L) + (t1[2].toLong() and 4294967295L))
            t2[2] = n.toInt()

            n = (n ushr 32) + ((t[3].toLong() and 4294967295L) + (t1[3].toLong() and 4294967295L))
            t2[3] = n.toInt()

            n = (n ushr 32) + ((t[4].toLong() and 4294967295L) + (t1[4].toLong() and 4294967295L))
            t2[4] = n.toInt()

            return (n ushr 32).toInt()
        }

        /**
         * Subtracts t from t1 in place. The borrow out of word 4 is dropped, so results wrap
         * modulo 2^160.
         */
        @JvmStatic
        fun subtractFrom(t: IntArray, t1: IntArray) {
            var n = (t1[0].toLong() and 4294967295L) - (t[0].toLong() and 4294967295L)
            t1[0] = n.toInt()

            n = (n shr 32) + ((t1[1].toLong() and 4294967295L) - (t[1].toLong() and 4294967295L))
            t1[1] = n.toInt()

            n = (n shr 32) + ((t1[2].toLong() and 4294967295L) - (t[2].toLong() and 4294967295L))
            t1[2] = n.toInt()

            n = (n shr 32) + ((t1[3].toLong() and 4294967295L) - (t[3].toLong() and 4294967295L))
            t1[3] = n.toInt()

            t1[4] = ((n shr 32) + ((t1[4].toLong() and 4294967295L) - (t[4].toLong() and 4294967295L))).toInt()
        }

        /**
         * Sets t2 to t + t1 + t2. Each word sums three 32-bit values plus a carry, at most 3·(2^32
         * − 1) + 2, which fits a Long. The returned carry is 0, 1 or 2.
         */
        @JvmStatic
        fun addTo(t: IntArray, t1: IntArray, t2: IntArray): Int {
            var n = t[0].toLong() and 4294967295L
            val n1 = t1[0].toLong() and 4294967295L
            val n2 = t2[0].toLong() and 4294967295L

            n += n1 + n2
            t2[0] = n.toInt()

            n = (n ushr 32) + ((t[1].toLong() and 4294967295L) + (t1[1].toLong() and 4294967295L) + (t2[1].toLong() and 4294967295L))
            t2[1] = n.toInt()

            n = (n ushr 32) + ((t[2].toLong() and 4294967295L) + (t1[2].toLong() and 4294967295L) + (t2[2].toLong() and 4294967295L))
            t2[2] = n.toInt()

            n = (n ushr 32) + ((t[3].toLong() and 4294967295L) + (t1[3].toLong() and 4294967295L) + (t2[3].toLong() and 4294967295L))
            t2[3] = n.toInt()

            n = (n ushr 32) + ((t[4].toLong() and 4294967295L) + (t1[4].toLong() and 4294967295L) + (t2[4].toLong() and 4294967295L))
            t2[4] = n.toInt()

            return (n ushr 32).toInt()
        }

        /**
         * Writes word i big-endian at byte (4 − i)·4 of a 20-byte buffer, so word 4 comes first.
         * Zero words are skipped because the buffer starts zeroed. BigInteger(1, …) reads the
         * bytes as non-negative: [1, 0, 0, 0, 0] gives 1 and [0, 1, 0, 0, 0] gives 2^32.
         */
        @JvmStatic
        fun toBigInteger(t: IntArray): BigInteger {
            val b = ByteArray(20)

            var i = 0
            while (i < 5) {
                val part = t[i]
                if (part != 0) {
                    Pack.intToBigEndian(part, b, (4 - i) shl 2)
                }
                i++
            }

            return BigInteger(1, b)
        }

        /**
         * Walks indices from start to end and groups consecutive items that are unlocked and, when
         * skipMarked is set, not yet marked. Each run goes to markRange, which marks it and
         * records a RowSpan under id. A blocking item closes the current run, and the final call
         * closes a run that reaches end. Example: items 0–4 with item 2 locked, start 0 and end 4
         * give runs 0–1 and 3–4. A negative start produces nothing, since the loop stops at index
         * < 0.
         */
        @JvmStatic
        fun collectRanges(
            ranges: MutableList<RowSpan>,
            marked: BooleanArray,
            items: List<PageAnnotation>,
            id: Int,
            start: Int,
            end: Int,
            skipMarked: Boolean
        ) {
            var runStart = -1
            var index = start
            while (index <= end && index >= 0) {
                if (!items[index].locked && (!skipMarked || !marked[index])) {
                    if (runStart < 0) {
                        runStart = index
                    }
                } else {
                    // runStart −1 means no run is open. markRange ignores that case, so
                    // consecutive blocking items add nothing.
                    markRange(ranges, marked, items, id, runStart, index - 1)
                    runStart = -1
                }
                index++
            }
            markRange(ranges, marked, items, id, runStart, end)
        }

        /**
         * Reads the stream to its end into a queue of growing buffers, then joins them once.
         * Buffers start at 128 bytes because highestOneBit(0) is 0. They grow fourfold below 4096
         * and twofold from there: 128, 512, 2048, 8192, 16384 and so on. The total is capped at
         * 2147483639 bytes, and a stream still yielding data past that throws OutOfMemoryError.
         * Example: a 600-byte stream fills 128 bytes, reads 472 into a 512-byte buffer, hits −1
         * and returns 600 bytes.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(inputStream: InputStream): ByteArray {
            val arrayDeque = ArrayDeque<ByteArray>(20)
            var bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalRead = 0

            while (totalRead < 2147483639) {
                val toRead = Math.min(bufSize, 2147483639 - totalRead)
                val buf = ByteArray(toRead)
                arrayDeque.add(buf)

                var offset = 0
                // Keeps reading until the buffer is full, since read may return fewer bytes than
                // requested.
                while (offset < toRead) {
                    val n = inputStream.read(buf, offset, toRead - offset)
                    if (n == -1) {
                        return concatBuffers(totalRead, arrayDeque)
                    }
                    offset += n
                    totalRead += n
                }

                // Growth is computed in Long and clamped to Int range, so the step past
                // Int.MAX_VALUE cannot wrap to a negative size.
                val longStep = bufSize.toLong() * (if (bufSize < 4096) 4 else 2)
                bufSize = when {
                    longStep > Int.MAX_VALUE -> Int.MAX_VALUE
                    longStep < Int.MIN_VALUE -> Int.MIN_VALUE
                    else -> longStep.toInt()
                }
            }

            // Reached only once the cap has been read. A single probe read decides whether more
            // data exists.
            if (inputStream.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return concatBuffers(2147483639, arrayDeque)
        }

        /**
         * Appends "type=value". The type is written as its name from symbols when mapped,
         * otherwise as its dotted OID string, and the value is escaped by valueToString.
         */
        @JvmStatic
        fun appendTypeAndValue(buffer: StringBuffer, typeAndValue: AttributeTypeAndValue, symbols: Hashtable<Any, Any>) {
            val symbol = symbols[typeAndValue.type] as String?
            buffer.append(symbol ?: typeAndValue.type.getId())
            buffer.append('=')
            buffer.append(valueToString(typeAndValue.value))
        }

        /**
         * Allows inner to extend up to 0.05 past any edge of outer. A null or empty rectangle
         * gives false.
         */
        @JvmStatic
        fun containsWithTolerance(outer: RectF?, inner: RectF?): Boolean {
            return outer != null && inner != null && !outer.isEmpty && !inner.isEmpty &&
                    outer.left <= inner.left + 0.05f && outer.top <= inner.top + 0.05f &&
                    outer.right >= inner.right - 0.05f && outer.bottom >= inner.bottom - 0.05f
        }

        /**
         * Produces a comparable form of an attribute value. A value whose string form starts with
         * '#' is hex-decoded as DER, and if that yields a string type, its text replaces the hex.
         * The text is then lowercased, escaped spaces ("\ ") are stripped from both ends, and runs
         * of spaces are collapsed, so "Ab  C" and "ab c" compare equal. Hex or DER that fails to
         * decode throws rather than falling back to the raw text.
         */
        @JvmStatic
        fun canonicalize(value: ASN1Encodable): String {
            var text = valueToString(value)
            if (text.length > 0 && text[0] == '#') {
                val decoded: ASN1Primitive
                try {
                    val bytes = try {
                        // Decoding starts at index 1 to skip the '#'.
                        HexCodec.HEX_CODEC.decodeHex(1, text.length - 1, text)
                    } catch (e: Exception) {
                        throw ASN1ParsingException("exception decoding Hex string: " + e.message, e)
                    }
                    decoded = ASN1Primitive.fromByteArray(bytes)
                } catch (e: IOException) {
                    throw IllegalStateException("unknown encoding in name: $e")
                }
                if (decoded is ASN1String) {
                    text = decoded.getString()
                }
            }

            var result = Strings.toLowerCase(text)
            val length = result.length
            // A string of length 0 or 1 cannot hold an escaped space pair, so it returns
            // lowercased as is.
            if (length < 2) {
                return result
            }
            val last = length - 1
            // Skip escaped spaces at both ends
            var start = 0
            while (start < last && result[start] == '\\' && result[start + 1] == ' ') {
                start += 2
            }
            // The trailing scan stops at start + 1, so it never crosses the leading scan's
            // position.
            val limit = start + 1
            var stop = last
            while (stop > limit && result[stop - 1] == '\\' && result[stop] == ' ') {
                stop -= 2
            }
            // Example: "\ x\ " has start 2 and stop 2, so it trims to "x".
            if (start > 0 || stop < last) {
                result = result.substring(start, stop + 1)
            }
            if (result.indexOf("  ") < 0) {
                return result
            }
            // Collapse runs of spaces into one
            val buffer = StringBuffer()
            // "a   b" becomes "a b": a space is kept only when the previously kept character is
            // not a space.
            var previous = result[0]
            buffer.append(previous)
            for (index in 1 until result.length) {
                val current = result[index]
                if (previous != ' ' || current != ' ') {
                    buffer.append(current)
                    previous = current
                }
            }
            return buffer.toString()
        }

        /**
         * Renders an attribute value in escaped string form. String types other than
         * DERUniversalString use their text, with a leading '#' escaped so it is not read as hex.
         * Everything else becomes '#' followed by the hex of its DER encoding. Then each of " \ +
         * , ; < = > gets a backslash, and leading and trailing spaces are escaped: "a,b" gives
         * "a\,b" and " x " gives "\ x\ ".
         */
        @JvmStatic
        fun valueToString(value: ASN1Encodable): String {
            val buffer = StringBuffer()
            var start = 0
            if (value is ASN1String && value !is DERUniversalString) {
                val string = value.getString()
                if (string.length > 0 && string[0] == '#') {
                    buffer.append('\\')
                }
                buffer.append(string)
            } else {
                try {
                    buffer.append('#')
                    // A value with no DER encoding throws IllegalArgumentException.
                    val encoded = value.toASN1Primitive().getEncoded("DER")
                    buffer.append(Strings.fromByteArray(HexCodec.encodeHex(encoded, encoded.size)))
                } catch (e: IOException) {
                    throw IllegalArgumentException("Other value has no encoded form")
                }
            }
            var length = buffer.length
            // Skipping the first two characters when the text starts with "\#" keeps the backslash
            // added above from being escaped again.
            var index = if (buffer.length < 2 || buffer[0] != '\\' || buffer[1] != '#') 0 else 2
            while (index != length) {
                val c = buffer[index]
                if (c == '"' || c == '\\' || c == '+' || c == ',' || c == ';' || c == '<' || c == '=' || c == '>') {
                    buffer.insert(index, "\\")
                    // Steps past both the inserted backslash and the escaped character, and length
                    // grows by one to match the buffer.
                    index += 2
                    length++
                } else {
                    index++
                }
            }
            if (buffer.length > 0) {
                // Each leading space gets a backslash, and start moves past the pair, so start
                // ends at the first character that is not an escaped leading space.
                while (buffer.length > start && buffer[start] == ' ') {
                    buffer.insert(start, "\\")
                    start += 2
                }
            }
            var end = buffer.length - 1
            // After an insert the space sits one place to the right, so end − 1 is the next
            // unchecked character. Stopping at start keeps escaped leading spaces from being
            // escaped twice.
            while (end >= start && buffer[end] == ' ') {
                buffer.insert(end, '\\')
                end--
            }
            return buffer.toString()
        }

        /**
         * Deep copy: every row is cloned, so changes to the copy never reach t.
         */
        @JvmStatic
        fun copyMatrix(t: Array<ShortArray>): Array<ShortArray> {
            val array = arrayOfNulls<ShortArray>(t.size)
            for (i in t.indices) {
                array[i] = t[i].clone()
            }
            @Suppress("UNCHECKED_CAST")
            return array as Array<ShortArray>
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun readOlePreview(root: DirectoryEntry): Bitmap? {
            if (root.hasEntry("\u0002OlePres000")) {
                val document = root.getEntry("\u0002OlePres000") as DocumentEntry
                try {
                    val reader = DocumentInputStream(document)
                    var bitmap: Bitmap? = null
                    try {
                        val size = document.size
                        val bytes = ByteArray(size)
                        reader.readFully(bytes, 0, size)
                        // BitmapFactory returns null for bytes it cannot decode, which falls
                        // through to the null result.
                        if (size > 0) {
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, size)
                        }
                    } catch (e: Throwable) {
                        try {
                            reader.close()
                        } catch (e2: Throwable) {
                            e.addSuppressed(e2)
                        }
                        throw e
                    }
                    reader.close()
                    if (bitmap != null) {
                        return bitmap
                    }
                } catch (e: Exception) {
                }
            }
            return null
        }

        /**
         * Allocates t.size × t[0].size slots and clones each innermost ShortArray, so the copy
         * shares no arrays with t. Every layer is assumed to have as many rows as t[0].
         */
        @JvmStatic
        fun copy3dMatrix(t: Array<Array<ShortArray>>): Array<Array<ShortArray>> {
            @Suppress("UNCHECKED_CAST")
            val array = java.lang.reflect.Array.newInstance(ShortArray::class.java, t.size, t[0].size) as Array<Array<ShortArray>>
            for (i in t.indices) {
                for (j in 0 until t[0].size) {
                    array[i][j] = t[i][j].clone()
                }
            }
            return array
        }

        /**
         * Draws an embedded OLE object into rect. A preview bitmap is preferred; it is scaled into
         * rect and recycled right after. Without one, the OOXMLChartContents stream is drawn by
         * ChartDrawer at rect's integer position and size. Data of 4 bytes or fewer, a missing
         * chart stream, or any Exception is logged, and rect is filled with
         * PlaceholderPaints.ERROR_FILL instead.
         */
        @JvmStatic
        fun drawOleObject(canvas: Canvas, rect: RectF, data: ByteArray?) {
            try {
                if (data == null || data.size <= 4) {
                    throw IllegalStateException("Invalid binary data for OLE object")
                }
                // The first four bytes precede the compound file
                val root = POIFSFileSystem(ByteArrayInputStream(data, 4, data.size - 4)).root
                val bitmap = readOlePreview(root)
                if (bitmap != null) {
                    try {
                        canvas.drawBitmap(bitmap, null, rect, null)
                    } catch (e: Throwable) {
                        // Recycled on both the failure and success paths, so the bitmap is
                        // released as soon as drawing ends.
                        bitmap.recycle()
                        throw e
                    }
                    bitmap.recycle()
                    return
                }
                var chart: DocumentInputStream? = null
                if (root.hasEntry("OOXMLChartContents")) {
                    chart = DocumentInputStream(root.getEntry("OOXMLChartContents") as DocumentEntry)
                }
                if (chart == null) {
                    throw IllegalStateException("No OOXML contents found for OLE object")
                }
                try {
                    ChartDrawer.draw(
                        chart, canvas, rect.left.toInt(), rect.top.toInt(), rect.width().toInt(),
                        rect.height().toInt(), Paint(Paint.ANTI_ALIAS_FLAG)
                    )
                } catch (e: Throwable) {
                    try {
                        // Close failures are attached to the drawing error as suppressed, so the
                        // drawing error stays the one reported.
                        chart.close()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                    throw e
                }
                chart.close()
            } catch (e: Exception) {
                Log.e("zz4", "Error drawing OLE object", e)
                canvas.drawRect(rect, PlaceholderPaints.ERROR_FILL)
            }
        }

        /**
         * Closes or releases object1 according to its type; null does nothing. When closable is
         * null, close failures propagate. When closable is non-null, meaning an exception is
         * already in flight, close failures are attached to it as suppressed so the first error
         * stays primary.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun finalize(object1: AutoCloseable?, closable: Throwable?) {
            if (object1 == null) return

            if (closable == null) {
                when (object1) {
                    is AutoCloseable -> {
                        object1.close()
                    }

                    is ExecutorService -> {
                        // An ExecutorService is shut down and then awaited in one-day steps until
                        // it terminates. The first interrupt triggers shutdownNow, and the
                        // thread's interrupt flag is restored at the end.
                        val executorService: ExecutorService = object1

                        // The common ForkJoinPool is shared and is left running.
                        if (executorService === ForkJoinPool.commonPool()) return

                        var terminated = executorService.isTerminated
                        if (!terminated) {
                            executorService.shutdown()
                            var isInterrupted = false

                            while (!terminated) {
                                try {
                                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!isInterrupted) {
                                        executorService.shutdownNow()
                                        isInterrupted = true
                                    }
                                }
                            }

                            if (isInterrupted) Thread.currentThread().interrupt()
                        }
                    }

                    is TypedArray -> {
                        // TypedArray, MediaMetadataRetriever and MediaDrm are released through
                        // recycle or release rather than close.
                        object1.recycle()
                    }

                    is MediaMetadataRetriever -> {
                        object1.release()
                    }

                    is MediaDrm -> {
                        object1.release()
                    }
                    else -> throw IllegalArgumentException()
                }
            } else {
                try {
                    object1.close()
                } catch (k: Throwable) {
                    closable.addSuppressed(k)
                }
            }
        }

        /**
         * Reads paragraphs from reader into paragraphs until it reaches one whose header flag
         * marks it as last, or until the stream ends. Each record header in reader.header carries
         * a tag (offsetX), a nesting level (offsetY) and a byte size (timestamp). A paragraph
         * header (tag 66) is followed by optional text (67), character shape references (68), line
         * segments (69) and range tags (70). Deeper records after these hold the paragraph's
         * controls. Tables, headers, footers, notes and hidden comments call this method again for
         * their nested lists, so the reader must stay aligned on record boundaries.
         */
        @JvmStatic
        fun parseParagraphs(paragraphs: StateList, reader: EncryptedStream) {
            // header is the reader's own header object, which each readHeader call refreshes.
            // After the first pass, the header checked at the top of the loop is the one the
            // previous control scan read ahead.
            reader.readHeader()
            val header = reader.header
            while (!reader.atEnd()) {
                val paragraph = paragraphs.addEntry()
                val paragraphHeader = paragraph.stylesData
                // Every pass must start on a paragraph header; anything else throws "This is not
                // paragraph.".
                if (header.offsetX.toInt() != 66) {
                    throw Exception("This is not paragraph.")
                }
                val level = header.offsetY
                // The top bit of the first value is stored as visible. When it is set, the method
                // returns after finishing this paragraph.
                paragraphHeader.visible = (reader.readLong() and 0x80000000L) == 2147483648L
                reader.readLong()
                // The character count read here is corrected below when the reader has
                // adjustments.
                var charCount = reader.readUnsignedShort()
                val adjustments = reader.adjustments
                if (adjustments != null) {
                    // With adjustments present, the count loses the base count and gains the
                    // number of adjustment entries.
                    charCount = charCount - adjustments.base.count + adjustments.entries.size
                }
                paragraphHeader.count = charCount
                reader.readByteAsShort()
                // The header's remaining fields fill pool, index (the character shape reference
                // count) and offset (the line segment count) for the sections below.
                paragraphHeader.pool.value = reader.readByteAsShort()
                paragraphHeader.index = reader.readUnsignedShort()
                reader.readUnsignedShort()
                paragraphHeader.offset = reader.readUnsignedShort()
                reader.readLong()
                // Storage version 3.2 and later adds one more field, which is read only when the
                // record has bytes left.
                if (!reader.atChunkEnd() && reader.storage.isAtLeast(3, 2)) {
                    reader.readUnsignedShort()
                }
                if (!reader.atChunkEnd()) {
                    reader.skipRemaining()
                }

                // Paragraph text
                if (!reader.atEnd()) {
                    // Each sub-record is optional, so its header is read only if it is not already
                    // current. When the tag does not match, that header stays current for the next
                    // check.
                    if (!reader.atChunkStart()) {
                        reader.readHeader()
                    }
                    if (header.offsetX.toInt() == 67) {
                        paragraph.primaryRuns = com.facebook.ParagraphParts(2)
                        // size is the record's byte length. position counts bytes, not characters.
                        val size = header.timestamp
                        var position = 0L
                        while (position < size) {
                            val text = paragraph.primaryRuns
                            val code = reader.readUnsignedShort()
                            // Codes up to 31 are sorted into kinds 2, 3 and 4 by the table below,
                            // and every other code is kind 1.
                            val kind = if (code <= 31) {
                                when (code) {
                                    0, 10, 13, in 24..31 -> 2
                                    1, 2, 3, 11, 12, in 14..18, 21, 22, 23 -> 4
                                    in 4..9, 19, 20 -> 3
                                    else -> 1
                                }
                            } else {
                                1
                            }
                            // Branches 0 and 1 store a two-byte TextChar. Branches 2 and 3 also
                            // read 12 data bytes and a 2-byte info field, 16 bytes in all. A
                            // 20-byte record holding one 16-byte control and two ordinary
                            // characters ends with position exactly 20.
                            val step = when (EnumSlots.ordinalOf(kind)) {
                                0 -> {
                                    val ch = TextChar(1)
                                    text.items.add(ch)
                                    ch.code = code
                                    2
                                }
                                1 -> {
                                    val ch = TextChar(2)
                                    text.items.add(ch)
                                    ch.code = code
                                    2
                                }
                                2 -> {
                                    val ch = InlineChar()
                                    text.items.add(ch)
                                    val data = ByteArray(12)
                                    reader.readFully(data)
                                    ch.data = data
                                    ch.info = reader.readShort()
                                    16
                                }
                                3 -> {
                                    val ch = ExtendedChar()
                                    text.items.add(ch)
                                    val data = ByteArray(12)
                                    reader.readFully(data)
                                    ch.data = data
                                    ch.info = reader.readShort()
                                    16
                                }
                                else -> 2
                            }
                            position += step.toLong()
                        }
                    }
                }

                // Character shape references
                if (!reader.atEnd()) {
                    if (!reader.atChunkStart()) {
                        reader.readHeader()
                    }
                    if (header.offsetX.toInt() == 68) {
                        paragraph.indexTable = DirectoryTree(0)
                        // The reference count comes from the paragraph header's index field. Each
                        // reference stores two values as the start and length of an Extent.
                        val count = paragraphHeader.index
                        if (count != 0) {
                            for (i in 0 until count) {
                                val shapePosition = reader.readLong()
                                val shapeId = reader.readLong()
                                val shapes = paragraph.indexTable
                                val ref = Extent()
                                ref.start = shapePosition
                                ref.length = shapeId
                                shapes.entries.add(ref)
                            }
                        } else {
                            reader.chunkOffset = -1L
                        }
                    }
                }

                // Line segments
                if (!reader.atEnd()) {
                    if (!reader.atChunkStart()) {
                        reader.readHeader()
                    }
                    if (header.offsetX.toInt() == 69) {
                        val segments = com.facebook.ParagraphParts(1)
                        paragraph.secondaryRuns = segments
                        // The segment count comes from the header's offset field. Each segment
                        // reads a fixed set of fields and keeps textStart, verticalPosition,
                        // offset, width and tag.
                        val count = paragraphHeader.offset
                        if (count != 0) {
                            for (i in 0 until count) {
                                val segment = LineSegment()
                                segments.items.add(segment)
                                segment.textStart = reader.readLong()
                                reader.readInt()
                                segment.verticalPosition = reader.readInt()
                                reader.readInt()
                                reader.readInt()
                                segment.offset = reader.readInt()
                                segment.width = reader.readInt()
                                segment.tag = reader.readInt()
                                reader.readLong()
                            }
                        } else {
                            reader.chunkOffset = -1L
                        }
                    }
                }

                // Range tags
                if (!reader.atEnd()) {
                    if (!reader.atChunkStart()) {
                        reader.readHeader()
                    }
                    if (header.offsetX.toInt() == 70) {
                        val rangeTags = FontTable(1)
                        paragraph.fontTable = rangeTags
                        val size = header.timestamp
                        if (size != 0L) {
                            // The entry count is the record size divided by 12. Each entry keeps
                            // only its three data bytes.
                            val count = size / 12L
                            var i = 0L
                            while (i < count) {
                                val tag = ByteArrayHolder()
                                rangeTags.entries.add(tag)
                                reader.readLong()
                                reader.readLong()
                                val data = ByteArray(3)
                                reader.readFully(data)
                                tag.data = data
                                reader.readByteAsShort()
                                i += 1L
                            }
                        } else {
                            reader.chunkOffset = -1L
                        }
                    }
                }

                // Controls of this paragraph
                while (!reader.atEnd()) {
                    if (!reader.atChunkStart()) {
                        reader.readHeader()
                    }
                    val currentLevel = header.offsetY
                    // The control scan ends at any record at or above this paragraph's level, such
                    // as the next paragraph. At level 0, a level-1 record with tag 72 or 93 also
                    // ends it. The header just read stays current for whoever reads next.
                    if (level >= currentLevel ||
                        level.toInt() == 0 && header.offsetX.toInt() == 72 && currentLevel.toInt() == 1 ||
                        level.toInt() == 0 && header.offsetX.toInt() == 93 && currentLevel.toInt() == 1
                    ) {
                        break
                    }
                    // Tag 71 opens a control. Its first value is the control id, compared against
                    // ControlKind ids.
                    if (header.offsetX.toInt() == 71) {
                        val controlId = reader.readLong()
                        // Drawing objects: the object header comes first, then optional caption
                        // (72) and parameter (87) records, with any other record skipped by its
                        // size, up to the shape component (76).
                        if (controlId == ControlKind.Gso.id) {
                            val state = ParseState(6, false)
                            state.paragraph = paragraph
                            state.reader = reader
                            val objectHeader = GsoRecord()
                            state.header = objectHeader
                            HeaderReader.readObjectHeader(objectHeader, state.reader as EncryptedStream)
                            state.caption = null
                            reader.readHeader()
                            while (true) {
                                val tag = header.offsetX.toInt()
                                if (tag == 76) {
                                    break
                                }
                                if (tag == 72) {
                                    val caption = OpenAdLoadCallback(19)
                                    state.caption = caption
                                    CaptionReader.read(caption, reader)
                                    if (!reader.atChunkStart()) {
                                        reader.readHeader()
                                    }
                                    continue
                                }
                                if (tag == 87) {
                                    CommonUtils.readParameterSet(ParameterSet(0), reader)
                                    if (!reader.atChunkStart()) {
                                        reader.readHeader()
                                    }
                                } else {
                                    // Unknown records inside the object are skipped by size before
                                    // the next header is read.
                                    skipRecordBytes(reader, header.timestamp)
                                    reader.readHeader()
                                }
                            }
                            if (!(state.reader as EncryptedStream).atChunkStart()) {
                                (state.reader as EncryptedStream).readHeader()
                            }
                            val componentReader = state.reader as EncryptedStream
                            // The shape component must follow the control header, or parsing stops
                            // with an exception.
                            if (componentReader.header.offsetX.toInt() != 76) {
                                throw Exception("Shape Component must come after CtrlHeader for gso control.")
                            }
                            // The component's first value is the shape id that
                            // InstrumentUtils.createAnnotationForType uses to build the shape. The
                            // four bytes after it are skipped.
                            val shapeId = componentReader.readLong()
                            val skipReader = state.reader as EncryptedStream
                            skipReader.readFully(ByteArray(4))
                            val ownerParagraph = state.paragraph as DocumentState
                            val shapeHeader = state.header as GsoRecord
                            // The pictures list is created lazily on first use, for drawing
                            // objects and for other controls alike.
                            if (ownerParagraph.pictures == null) {
                                ownerParagraph.pictures = ArrayList<Any?>()
                            }
                            val shape: Shape = InstrumentUtils.createAnnotationForType(shapeId, shapeHeader)
                            ownerParagraph.pictures.add(shape)
                            shape.extras = state.caption as OpenAdLoadCallback?
                            shape.ctrlData = ControlData(8)
                            state.control = shape
                            MiscUtils.readShape(shape, state.reader as EncryptedStream)
                            state.finish()
                        } else {
                            val formType = ControlKind.Form
                            if (controlId != formType.id) {
                                if (paragraph.pictures == null) {
                                    paragraph.pictures = ArrayList<Any?>()
                                }
                                // Maps each known control id to a new model object. A field id of
                                // any kind becomes a FieldControl.
                                val control: BodyElement? = when {
                                    controlId == ControlKind.SectionDefine.id -> SectionDefineControl()
                                    controlId == ControlKind.ColumnDefine.id -> ColumnDefineControl()
                                    controlId == ControlKind.Table.id -> ChartModel()
                                    controlId == ControlKind.Equation.id -> SpanElement()
                                    controlId == ControlKind.Header.id -> HeaderControl()
                                    controlId == ControlKind.Footer.id -> FooterControl()
                                    controlId == ControlKind.Footnote.id -> FootnoteControl()
                                    controlId == ControlKind.Endnote.id -> EndnoteControl()
                                    controlId == ControlKind.AutoNumber.id -> AutoNumberControl()
                                    controlId == ControlKind.NewNumber.id -> NewNumberControl()
                                    controlId == ControlKind.PageHide.id -> PageHideControl()
                                    controlId == ControlKind.PageAdjust.id -> PageAdjustControl()
                                    controlId == ControlKind.PageNumberPosition.id -> PageNumberPositionControl()
                                    controlId == ControlKind.IndexMark.id -> IndexMarkControl()
                                    controlId == ControlKind.Bookmark.id -> BookmarkControl()
                                    controlId == ControlKind.OverlappingLetter.id -> OverlappingLetterControl()
                                    controlId == ControlKind.AdditionalText.id -> AdditionalTextControl()
                                    controlId == ControlKind.HiddenComment.id -> HiddenCommentControl()
                                    ControlKind.isFieldId(controlId) -> FieldControl(controlId)
                                    else -> null
                                }
                                // Unknown controls are skipped to their record end, and nothing is
                                // added.
                                if (control == null) {
                                    if (!reader.atChunkEnd()) {
                                        reader.skipRemaining()
                                    }
                                    continue
                                }
                                paragraph.pictures.add(control)
                                // The kind is looked up again from the created control's record
                                // typeId. A typeId that matches no ControlKind falls back to
                                // Table.
                                val typeId = control!!.record.typeId
                                var matchedType = ControlKind.Table
                                for (type in ControlKind.values()) {
                                    if (type.id == typeId) {
                                        matchedType = type
                                        break
                                    }
                                }
                                // Field records keep their binary payload. The FIELD_UNKNOWN kind
                                // has one extra int when bytes remain. A following tag 87 record
                                // fills the control data.
                                if (ControlKind.isFieldId(matchedType.id)) {
                                    val field = control as FieldControl
                                    val fieldHeader = field.record as BinaryRecord
                                    reader.readLong()
                                    reader.readByteAsShort()
                                    fieldHeader.data.data = reader.readBinary()
                                    reader.readLong()
                                    if (!reader.atChunkEnd() && fieldHeader.typeId == ControlKind.FIELD_UNKNOWN.id) {
                                        reader.readInt()
                                    }
                                    if (!reader.atChunkEnd()) {
                                        reader.skipRemaining()
                                    }
                                    if (reader.readHeader().offsetX.toInt() == 87) {
                                        val ctrlData = ControlData(8)
                                        field.ctrlData = ctrlData
                                        CommonUtils.readParameterSet(ctrlData.parameterSet as ParameterSet, reader)
                                    }
                                } else {
                                    val headerId = control.record.typeId
                                    var headerType = ControlKind.Table
                                    for (type in ControlKind.values()) {
                                        if (type.id == headerId) {
                                            headerType = type
                                            break
                                        }
                                    }
                                    // The branches switch on ControlKind's declaration position,
                                    // and each one casts control to the class created above for
                                    // that kind. The order of ControlKind and these branch numbers
                                    // must therefore stay in step.
                                    when (headerType.ordinal) {
                                        0 -> {
                                            // Table: object header, optional parameters (87) and
                                            // caption (72), then the table record (77) with row
                                            // count, column count and per-row cell counts. One
                                            // list header (72) and a nested paragraph list follow
                                            // for each cell.
                                            val table = control as ChartModel
                                            val info = table.settings
                                            HeaderReader.readObjectHeader(table.record as GsoRecord, reader)
                                            reader.readHeader()
                                            if (header.offsetX.toInt() == 87) {
                                                val ctrlData = ControlData(8)
                                                table.ctrlData = ctrlData
                                                CommonUtils.readParameterSet(ctrlData.parameterSet as ParameterSet, reader)
                                            }
                                            if (!reader.atChunkStart()) {
                                                reader.readHeader()
                                            }
                                            if (header.offsetX.toInt() == 72) {
                                                val caption = OpenAdLoadCallback(19)
                                                table.table = caption
                                                CaptionReader.read(caption, reader)
                                            }
                                            if (!reader.atChunkStart()) {
                                                reader.readHeader()
                                            }
                                            if (header.offsetX.toInt() == 77) {
                                                reader.readLong()
                                                info.rowCount = reader.readUnsignedShort()
                                                info.columnCount = reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                                // Cell counts are stored per row. The cell loop
                                                // below reads exactly that many cells for each row.
                                                for (i in 0 until info.rowCount) {
                                                    val cellCount = reader.readUnsignedShort()
                                                    @Suppress("UNCHECKED_CAST")
                                                    (info.rowCellCounts as ArrayList<Any?>).add(Integer.valueOf(cellCount))
                                                }
                                                reader.readUnsignedShort()
                                                // Cell zone records exist only in storage version
                                                // 1.0 and later. Each zone is five shorts, none of
                                                // which are kept.
                                                if (reader.storage.isAtLeast(1, 0)) {
                                                    val zoneCount = reader.readUnsignedShort()
                                                    for (i in 0 until zoneCount) {
                                                        val zone = PlainCopy()
                                                        @Suppress("UNCHECKED_CAST")
                                                        (info.cellZones as ArrayList<Any?>).add(zone)
                                                        reader.readUnsignedShort()
                                                        reader.readUnsignedShort()
                                                        reader.readUnsignedShort()
                                                        reader.readUnsignedShort()
                                                        reader.readUnsignedShort()
                                                    }
                                                }
                                            }
                                            // rowCellCounts must already hold the counts read from
                                            // the table record, one entry per row.
                                            val rowCount = info.rowCount
                                            val cellCounts = info.rowCellCounts as ArrayList<*>
                                            for (i in 0 until rowCount) {
                                                val row = model.copy.StateList()
                                                table.entries.add(row)
                                                val cellCount = cellCounts[i] as Int
                                                for (j in 0 until cellCount) {
                                                    val cell = ModelState()
                                                    row.items.add(cell)
                                                    if (!reader.atChunkStart()) {
                                                        reader.readHeader()
                                                    }
                                                    // A cell must open with a list header, or parsing
                                                    // stops with an exception.
                                                    if (header.offsetX.toInt() != 72) {
                                                        throw Exception("cell's list header does not exist.")
                                                    }
                                                    reader.readInt()
                                                    val cellHeader = cell.settings
                                                    cellHeader.base.value = reader.readLong()
                                                    cellHeader.mode = reader.readUnsignedShort()
                                                    reader.readUnsignedShort()
                                                    cellHeader.style = reader.readUnsignedShort()
                                                    cellHeader.size = reader.readUnsignedShort()
                                                    cellHeader.color = reader.readLong()
                                                    cellHeader.weight = reader.readLong()
                                                    cellHeader.spacing = reader.readUnsignedShort()
                                                    cellHeader.alignment = reader.readUnsignedShort()
                                                    cellHeader.scale = reader.readUnsignedShort()
                                                    cellHeader.offset = reader.readUnsignedShort()
                                                    cellHeader.limit = reader.readUnsignedShort()
                                                    reader.readLong()
                                                    // Bytes left in the list header may carry a
                                                    // parameter block flagged by a leading 255 byte. The
                                                    // rest of the record is skipped either way.
                                                    if (header.timestamp > reader.chunkOffset) {
                                                        if (reader.readByteAsShort().toInt() == 255) {
                                                            val items = ArrayList<ParameterItem>()
                                                            val setId = reader.readUnsignedShort()
                                                            val itemCount = reader.readShort()
                                                            reader.readFully(ByteArray(2))
                                                            for (k in 0 until itemCount) {
                                                                val item = ParameterItem()
                                                                items.add(item)
                                                                item.id = reader.readUnsignedShort()
                                                                item.type = reader.readUnsignedShort()
                                                                CommonUtils.readParameterItem(item, reader)
                                                            }
                                                            if (setId == 539) {
                                                                for (item in items) {
                                                                    item.id
                                                                }
                                                            }
                                                        }
                                                        reader.skipRemaining()
                                                    }
                                                    // The recursive call reads the cell's paragraphs up
                                                    // to its last-paragraph flag, leaving the reader at
                                                    // the next cell's header.
                                                    parseParagraphs(cell.styles, reader)
                                                }
                                            }
                                        }
                                        // Equation: object header, optional caption, then records
                                        // nested deeper than the control. Tag 88 holds the script,
                                        // font size and color. The later fields, including version
                                        // and font name, are read only while the record has bytes
                                        // left.
                                        2 -> {
                                            val equation = control as SpanElement
                                            val equationLevel = header.offsetY
                                            HeaderReader.readObjectHeader(equation.record as GsoRecord, reader)
                                            reader.readHeader()
                                            if (header.offsetX.toInt() == 72) {
                                                val caption = OpenAdLoadCallback(19)
                                                equation.caption = caption
                                                CaptionReader.read(caption, reader)
                                            }
                                            while (!reader.atEnd()) {
                                                if (!reader.atChunkStart()) {
                                                    reader.readHeader()
                                                }
                                                // A record at or above the equation's level ends its
                                                // nested records.
                                                if (equationLevel >= header.offsetY) {
                                                    break
                                                }
                                                if (header.offsetX.toInt() != 88) {
                                                    continue
                                                }
                                                val properties: EquationProperties = equation.style
                                                reader.readLong()
                                                (properties.script as DocText).bytes = reader.readBinary()
                                                properties.fontSize = reader.readLong()
                                                (properties.color as HwpNumber).value = reader.readLong()
                                                if (reader.atChunkEnd()) {
                                                    continue
                                                }
                                                reader.readShort()
                                                if (reader.atChunkEnd()) {
                                                    continue
                                                }
                                                reader.readUnsignedShort()
                                                if (reader.atChunkEnd()) {
                                                    continue
                                                }
                                                (properties.version as DocText).bytes = reader.readBinary()
                                                if (reader.atChunkEnd()) {
                                                    continue
                                                }
                                                (properties.fontName as DocText).bytes = reader.readBinary()
                                            }
                                        }
                                        // Section definition: the fixed fields are read and
                                        // dropped. Nested records then fill the section:
                                        // parameters (87), list headers (72), the page definition
                                        // (73), note shapes (74) and page border fills (75).
                                        3 -> {
                                            val section = control as SectionDefineControl
                                            val sectionLevel = header.offsetY
                                            reader.readLong()
                                            reader.readUnsignedShort()
                                            reader.readUnsignedShort()
                                            reader.readUnsignedShort()
                                            reader.readLong()
                                            reader.readUnsignedShort()
                                            val sectionAdjustments = reader.adjustments
                                            if (sectionAdjustments != null) {
                                                sectionAdjustments.entries.size
                                            }
                                            reader.readUnsignedShort()
                                            reader.readUnsignedShort()
                                            reader.readUnsignedShort()
                                            reader.readUnsignedShort()
                                            // Storage version 1.2 adds one more field when bytes
                                            // remain.
                                            if (!reader.atChunkEnd() && reader.storage.isAtLeast(1, 2)) {
                                                reader.readUnsignedShort()
                                            }
                                            if (!reader.atChunkEnd()) {
                                                reader.skipRemaining()
                                            }
                                            var noteShapeIndex = 0
                                            var borderFillIndex = 0
                                            while (!reader.atEnd()) {
                                                if (!reader.atChunkStart()) {
                                                    reader.readHeader()
                                                }
                                                // A record at or above the section's level ends its
                                                // nested records.
                                                if (sectionLevel >= header.offsetY) {
                                                    break
                                                }
                                                when (header.offsetX.toInt()) {
                                                    87 -> {
                                                        val ctrlData = ControlData(8)
                                                        section.ctrlData = ctrlData
                                                        CommonUtils.readParameterSet(ctrlData.parameterSet as ParameterSet, reader)
                                                    }
                                                    72 -> {
                                                        val listHeader = SectionListHeader()
                                                        section.listHeaders.add(listHeader)
                                                        SupportUtils.readSectionListHeader(listHeader, reader)
                                                    }
                                                    73 -> {
                                                        val pageDef = section.pageDef
                                                        pageDef.paperWidth = reader.readLong()
                                                        pageDef.paperHeight = reader.readLong()
                                                        pageDef.leftMargin = reader.readLong()
                                                        pageDef.rightMargin = reader.readLong()
                                                        pageDef.topMargin = reader.readLong()
                                                        pageDef.bottomMargin = reader.readLong()
                                                        pageDef.headerMargin = reader.readLong()
                                                        pageDef.footerMargin = reader.readLong()
                                                        pageDef.gutterMargin = reader.readLong()
                                                        pageDef.attributes.value = reader.readLong()
                                                    }
                                                    74 -> {
                                                        // The first note-shape record fills the footnote
                                                        // shape and the second the endnote shape; later ones
                                                        // are ignored.
                                                        if (noteShapeIndex == 0) {
                                                            MixedHelpers.readNoteShape(section.footnoteShape, reader)
                                                        } else if (noteShapeIndex == 1) {
                                                            MixedHelpers.readNoteShape(section.endnoteShape, reader)
                                                        }
                                                        noteShapeIndex++
                                                    }
                                                    75 -> {
                                                        // Border fills arrive in order: both pages, even
                                                        // pages, then odd pages. Any beyond three are
                                                        // ignored.
                                                        if (borderFillIndex == 0) {
                                                            PageReaders.readPageBorderFill(section.bothPagesBorderFill, reader)
                                                        } else if (borderFillIndex == 1) {
                                                            PageReaders.readPageBorderFill(section.evenPageBorderFill, reader)
                                                        } else if (borderFillIndex == 2) {
                                                            PageReaders.readPageBorderFill(section.oddPageBorderFill, reader)
                                                        }
                                                        borderFillIndex++
                                                    }
                                                }
                                            }
                                        }
                                        // Column definition: the attribute gives the column count
                                        // through MatrixUtils.extractBits(2, 9, …) and a
                                        // same-width flag in bit 12 (0x1000). Per-column entries
                                        // are read only for two or more columns of unequal width.
                                        // Two byte fields and one value then fill columnLine, and
                                        // the rest of the record is skipped.
                                        4 -> {
                                            val columnHeader = (control as ColumnDefineControl).record as ColumnDefineRecord
                                            val attribute = columnHeader.columns
                                            val columnLine: DotsState = columnHeader.extra
                                            attribute.value = reader.readUnsignedShort()
                                            val columnCount = MatrixUtils.extractBits(2, 9, attribute.value.toLong()).toShort()
                                            val sameWidth = (attribute.value and 0x1000) == 4096
                                            if (columnCount >= 2 && !sameWidth) {
                                                reader.readUnsignedShort()
                                                val sizeCount = MatrixUtils.extractBits(2, 9, attribute.value.toLong()).toShort()
                                                for (i in 0 until sizeCount) {
                                                    columnHeader.items.add(Marker())
                                                    reader.readUnsignedShort()
                                                    reader.readUnsignedShort()
                                                }
                                            } else {
                                                reader.readUnsignedShort()
                                                reader.readUnsignedShort()
                                            }
                                            columnLine.count = reader.readByteAsShort().toInt()
                                            columnLine.length = reader.readByteAsShort().toInt()
                                            (columnLine.data as ValueHolder).value = reader.readLong()
                                            reader.skipRemaining()
                                        }
                                        // Header: the apply-page value, an optional int, then a
                                        // required list header (72). Its property is kept before
                                        // the nested paragraphs are parsed.
                                        5 -> {
                                            val headerControl = control as HeaderControl
                                            val applyPage = reader.readLong().toInt().toByte()
                                            for (slot in EnumSlots.values(3)) {
                                                val pageIndex = when (slot) {
                                                    1 -> 0
                                                    2 -> 1
                                                    3 -> 2
                                                    else -> throw NullPointerException()
                                                }
                                                if (pageIndex == applyPage.toInt()) {
                                                    break
                                                }
                                            }
                                            if (!reader.atChunkEnd()) {
                                                reader.readInt()
                                            }
                                            // The list header must follow, or parsing stops with
                                            // an exception.
                                            if (reader.readHeader().offsetX.toInt() != 72) {
                                                throw Exception("List header must be located.")
                                            }
                                            val listHeader = headerControl.listHeader
                                            reader.readInt()
                                            listHeader.property.value = reader.readLong()
                                            reader.readLong()
                                            reader.readLong()
                                            reader.skipRemaining()
                                            parseParagraphs(headerControl.paragraphs, reader)
                                        }
                                        // Footer mirrors the header branch, except that the
                                        // optional int is read when the record size exceeds the
                                        // reader's chunk offset.
                                        6 -> {
                                            val footer = control as FooterControl
                                            val applyPage = reader.readLong().toInt().toByte()
                                            for (slot in EnumSlots.values(3)) {
                                                val pageIndex = when (slot) {
                                                    1 -> 0
                                                    2 -> 1
                                                    3 -> 2
                                                    else -> throw NullPointerException()
                                                }
                                                if (pageIndex == applyPage.toInt()) {
                                                    break
                                                }
                                            }
                                            if (header.timestamp > reader.chunkOffset) {
                                                reader.readInt()
                                            }
                                            if (reader.readHeader().offsetX.toInt() != 72) {
                                                throw Exception("List header must be located.")
                                            }
                                            val listHeader = footer.listHeader
                                            reader.readInt()
                                            listHeader.property.value = reader.readLong()
                                            reader.readLong()
                                            reader.readLong()
                                            reader.skipRemaining()
                                            parseParagraphs(footer.paragraphs, reader)
                                        }
                                        // Footnote: two 2-byte marks stored in text and mark, a
                                        // numbering value, an optional trailing value, then a
                                        // required list header and the note's paragraphs. The
                                        // endnote branch below reads the same layout.
                                        7 -> {
                                            val footnote = control as FootnoteControl
                                            val noteHeader = footnote.record as FootnoteRecord
                                            reader.readLong()
                                            val prefix = noteHeader.text
                                            val prefixBytes = ByteArray(2)
                                            reader.readFully(prefixBytes)
                                            prefix.data = prefixBytes
                                            val suffix = noteHeader.mark
                                            val suffixBytes = ByteArray(2)
                                            reader.readFully(suffixBytes)
                                            suffix.data = suffixBytes
                                            val numberShape = reader.readLong().toInt().toShort()
                                            val slots = EnumSlots.values(19)
                                            var slotIndex = 0
                                            while (slotIndex < slots.size &&
                                                EnumSlots.ordinalOf(slots[slotIndex]) != numberShape.toInt()
                                            ) {
                                                slotIndex++
                                            }
                                            if (!reader.atChunkEnd()) {
                                                reader.readLong()
                                            }
                                            if (reader.readHeader().offsetX.toInt() != 72) {
                                                throw Exception("List header must be located.")
                                            }
                                            val listHeader = footnote.listHeader
                                            reader.readInt()
                                            listHeader.property.value = reader.readLong()
                                            reader.skipRemaining()
                                            parseParagraphs(footnote.paragraphs, reader)
                                        }
                                        8 -> {
                                            val endnote = control as EndnoteControl
                                            val noteHeader = endnote.record as EndnoteRecord
                                            reader.readLong()
                                            val prefix = noteHeader.text
                                            val prefixBytes = ByteArray(2)
                                            reader.readFully(prefixBytes)
                                            prefix.data = prefixBytes
                                            val suffix = noteHeader.mark
                                            val suffixBytes = ByteArray(2)
                                            reader.readFully(suffixBytes)
                                            suffix.data = suffixBytes
                                            val numberShape = reader.readLong().toInt().toShort()
                                            val slots = EnumSlots.values(19)
                                            var slotIndex = 0
                                            while (slotIndex < slots.size &&
                                                EnumSlots.ordinalOf(slots[slotIndex]) != numberShape.toInt()
                                            ) {
                                                slotIndex++
                                            }
                                            if (!reader.atChunkEnd()) {
                                                reader.readLong()
                                            }
                                            if (reader.readHeader().offsetX.toInt() != 72) {
                                                throw Exception("List header must be located.")
                                            }
                                            val listHeader = endnote.listHeader
                                            reader.readInt()
                                            listHeader.property.value = reader.readLong()
                                            reader.skipRemaining()
                                            parseParagraphs(endnote.paragraphs, reader)
                                        }
                                        // Auto number: after two leading fields, three 2-byte
                                        // symbols are stored in number, after and sep.
                                        9 -> {
                                            val numberHeader = (control as AutoNumberControl).record as AutoNumberRecord
                                            reader.readLong()
                                            reader.readUnsignedShort()
                                            val symbol = numberHeader.number
                                            val symbolBytes = ByteArray(2)
                                            reader.readFully(symbolBytes)
                                            symbol.data = symbolBytes
                                            val prefix = numberHeader.after
                                            val prefixBytes = ByteArray(2)
                                            reader.readFully(prefixBytes)
                                            prefix.data = prefixBytes
                                            val suffix = numberHeader.sep
                                            val suffixBytes = ByteArray(2)
                                            reader.readFully(suffixBytes)
                                            suffix.data = suffixBytes
                                        }
                                        // The next three kinds carry fixed fields that are read
                                        // and dropped.
                                        10 -> {
                                            reader.readLong()
                                            reader.readUnsignedShort()
                                        }
                                        11 -> {
                                            reader.readLong()
                                        }
                                        12 -> {
                                            reader.readLong()
                                        }
                                        // Page number position: after two leading fields, three
                                        // 2-byte symbols are stored as left, center and right.
                                        13 -> {
                                            val positionHeader = (control as PageNumberPositionControl).record as PageNumberPositionRecord
                                            reader.readLong()
                                            reader.readUnsignedShort()
                                            val symbol = positionHeader.left
                                            val symbolBytes = ByteArray(2)
                                            reader.readFully(symbolBytes)
                                            symbol.data = symbolBytes
                                            val prefix = positionHeader.center
                                            val prefixBytes = ByteArray(2)
                                            reader.readFully(prefixBytes)
                                            prefix.data = prefixBytes
                                            val suffix = positionHeader.right
                                            val suffixBytes = ByteArray(2)
                                            reader.readFully(suffixBytes)
                                            suffix.data = suffixBytes
                                        }
                                        // Index mark: two binary strings, with any remaining bytes
                                        // skipped.
                                        14 -> {
                                            val markHeader = (control as IndexMarkControl).record as IndexMarkRecord
                                            markHeader.real1.data = reader.readBinary()
                                            markHeader.real2.data = reader.readBinary()
                                            if (!reader.atChunkEnd()) {
                                                reader.skipRemaining()
                                            }
                                        }
                                        // Bookmark: a following parameter record (87) fills the
                                        // control data. Otherwise the header just read stays
                                        // current.
                                        15 -> {
                                            val bookmark = control as BookmarkControl
                                            if (reader.readHeader().offsetX.toInt() == 87) {
                                                val ctrlData = ControlData(8)
                                                bookmark.ctrlData = ctrlData
                                                CommonUtils.readParameterSet(ctrlData.parameterSet as ParameterSet, reader)
                                            }
                                        }
                                        // Overlapping letter: a letter count and that many 2-byte
                                        // letters. If bytes remain, three fields are skipped and a
                                        // counted list of shape ids follows.
                                        16 -> {
                                            val letterHeader = (control as OverlappingLetterControl).record as OverlappingLetterRecord
                                            val letterCount = reader.readUnsignedShort()
                                            for (i in 0 until letterCount) {
                                                val letter = ByteHolder()
                                                val letterBytes = ByteArray(2)
                                                reader.readFully(letterBytes)
                                                letter.data = letterBytes
                                                letterHeader.marks.add(letter)
                                            }
                                            if (!reader.atChunkEnd()) {
                                                reader.readByteAsShort()
                                                reader.readByte()
                                                reader.readByteAsShort()
                                                val shapeCount = reader.readByteAsShort()
                                                for (i in 0 until shapeCount) {
                                                    val shapeId = reader.readLong()
                                                    letterHeader.letters.add(java.lang.Long.valueOf(shapeId))
                                                }
                                            }
                                        }
                                        // Additional text: two strings, a position value, three
                                        // values that are not kept, and an alignment value. Both
                                        // the position and the alignment are checked against
                                        // EnumSlots.
                                        17 -> {
                                            val textHeader = (control as AdditionalTextControl).record as AdditionalTextRecord
                                            textHeader.text1.data = reader.readBinary()
                                            textHeader.text2.data = reader.readBinary()
                                            val position = reader.readLong().toInt().toByte()
                                            for (slot in EnumSlots.values(3)) {
                                                val positionIndex = when (slot) {
                                                    1 -> 0
                                                    2 -> 1
                                                    3 -> 2
                                                    else -> throw NullPointerException()
                                                }
                                                if (positionIndex == position.toInt()) {
                                                    break
                                                }
                                            }
                                            reader.readLong()
                                            reader.readLong()
                                            reader.readLong()
                                            val alignment = reader.readLong().toInt().toByte()
                                            for (slot in EnumSlots.values(6)) {
                                                val alignmentIndex = when (slot) {
                                                    1 -> 0
                                                    2 -> 1
                                                    3 -> 2
                                                    4 -> 3
                                                    5 -> 4
                                                    6 -> 5
                                                    else -> throw NullPointerException()
                                                }
                                                if (alignmentIndex == alignment.toInt()) {
                                                    break
                                                }
                                            }
                                        }
                                        // Hidden comment: a required list header, then the
                                        // comment's own paragraphs.
                                        18 -> {
                                            val comment = control as HiddenCommentControl
                                            val commentHeader: CommentListHeader = comment.listHeader
                                            if (reader.readHeader().offsetX.toInt() != 72) {
                                                throw Exception("List header must be located.")
                                            }
                                            reader.readInt()
                                            (commentHeader.property as ListProperty).value = reader.readLong()
                                            reader.skipRemaining()
                                            parseParagraphs(comment.paragraphs, reader)
                                        }
                                    }
                                }
                            } else {
                                // Form control: the object header, then a tag 91 record whose
                                // UTF-16LE text is parsed into the form properties. The kind id is
                                // matched against FormKind.
                                val formHeader = GsoRecord(formType)
                                HeaderReader.readObjectHeader(formHeader, reader)
                                if (paragraph.pictures == null) {
                                    paragraph.pictures = ArrayList<Any?>()
                                }
                                val formControl = FormControl(formHeader)
                                paragraph.pictures.add(formControl)
                                reader.readHeader()
                                if (header.offsetX.toInt() == 91) {
                                    val kindId = reader.readLong()
                                    reader.readLong()
                                    val kinds = FormKind.values()
                                    var kindIndex = 0
                                    while (kindIndex < kinds.size && kinds[kindIndex].id != kindId) {
                                        kindIndex++
                                    }
                                    val properties = formControl.properties
                                    reader.readFully(ByteArray(4))
                                    val text = String(reader.readBinary(), StandardCharsets.UTF_16LE)
                                    (properties.value as FormProperties).parse(text)
                                }
                            }
                        }
                    } else {
                        // Records other than control headers inside the control scan are skipped
                        // by their size.
                        skipRecordBytes(reader, header.timestamp)
                    }
                }
                // A set flag marks the last paragraph of this list. Returning here hands the
                // reader back to the caller that owns the list.
                if (paragraphHeader.visible) {
                    return
                }
            }
        }

        /**
         * Consumes size bytes through readFully in chunks of at most 8192, so a large record needs
         * no large buffer: 20000 bytes go as 8192, 8192 and 3616. A size of zero or less reads
         * nothing.
         */
        private fun skipRecordBytes(reader: EncryptedStream, size: Long) {
            var remaining = size
            while (remaining > 0L) {
                val chunk = ByteArray(Math.min(remaining, 8192L).toInt())
                reader.readFully(chunk)
                remaining -= chunk.size.toLong()
            }
        }

        /**
         * Joins the buffers from readAllBytes into totalLen bytes. An empty deque gives an empty
         * array, and a first buffer of exactly totalLen is returned without copying. Otherwise the
         * first buffer is copied to totalLen bytes and the following buffers fill the rest in
         * order. The copy truncates when the first buffer is longer, as with an empty stream's
         * 128-byte buffer and totalLen 0. Buffers are removed from bufs as they are used.
         */
        @JvmStatic
        fun concatBuffers(totalLen: Int, bufs: ArrayDeque<ByteArray>): ByteArray {
            if (bufs.isEmpty()) return byteArrayOf()
            val result = bufs.remove()
            if (result.size == totalLen) return result

            var remaining = totalLen - result.size
            val copy = Arrays.copyOf(result, totalLen)
            while (remaining > 0) {
                val buf = bufs.remove()
                val bytesToCopy = Math.min(remaining, buf.size)
                System.arraycopy(buf, 0, copy, totalLen - remaining, bytesToCopy)
                remaining -= bytesToCopy
            }
            return copy
        }

        /**
         * Null returns at once. Otherwise the uppercase text (default locale) is compared with
         * "CHAR" and "HWPUNIT" for each slot that EnumSlots.values(2) yields. Slots other than 1
         * and 2 throw NullPointerException.
         */
        @JvmStatic
        fun checkUnitName(value: String?) {
            if (value != null) {
                val upper = value.uppercase(Locale.getDefault())
                for (slot in EnumSlots.values(2)) {
                    val name = when (slot) {
                        1 -> "CHAR"
                        2 -> "HWPUNIT"
                        else -> throw NullPointerException()
                    }
                    if (name == upper) {
                        return
                    }
                }
                return
            }
        }

        /**
         * Lets each module register components on glide's registry in list order, then returns
         * that registry. Every entry must be an OkHttpGlideModule, or the cast throws
         * ClassCastException. An AbstractMethodError from registerComponents is rethrown as
         * IllegalStateException naming the module.
         */
        @JvmStatic
        fun createRegistry(glide: Glide, modules: ArrayList<*>): Registry {
            // Glide builds its default registry (decoders, loaders, encoders, transcoders) itself.
            val registry = glide.registry
            val size = modules.size
            var index = 0
            while (index < size) {
                val module = modules[index] as OkHttpGlideModule
                index++
                try {
                    module.registerComponents(glide.context, glide, registry)
                } catch (e: AbstractMethodError) {
                    throw IllegalStateException(
                        "Attempting to register a Glide v3 module. If you see this, you or one of your dependencies may be including Glide v3 even though you're using Glide v4. You'll need to find and remove (or update) the offending dependency. The v3 module name is: " +
                                module.javaClass.name,
                        e
                    )
                }
            }
            return registry
        }

        /**
         * Word-by-word equality of the first five words, checked from the top down; the first
         * difference returns false.
         */
        @JvmStatic
        fun equalWords(t: IntArray, t1: IntArray): Boolean {
            for (index in 4 downTo 0) {
                if (t[index] != t1[index]) {
                    return false
                }
            }

            return true
        }

        /**
         * Marks start..end and records a RowSpan from items[start].left to items[end].left. A
         * negative start, or an end before start, does nothing.
         */
        @JvmStatic
        fun markRange(ranges: MutableList<RowSpan>, marked: BooleanArray, items: List<PageAnnotation>, id: Int, start: Int, end: Int) {
            if (start >= 0 && end >= start) {
                for (index in start..end) {
                    marked[index] = true
                }
                ranges.add(RowSpan(id, items[start].left, items[end].left))
            }
        }

        /**
         * Splits a non-negative value of at most 160 bits into five words, least significant
         * first: 2^32 + 5 becomes [5, 1, 0, 0, 0]. Negative or wider values throw
         * IllegalArgumentException.
         */
        @JvmStatic
        fun fromBigInteger(t: BigInteger): IntArray {
            if (t.signum() >= 0 && t.bitLength() <= 160) {
                val n = IntArray(5)
                var unscaled = t

                for (n1 in 0..4) {
                    n[n1] = unscaled.toInt()
                    unscaled = unscaled.shiftRight(32)
                }

                return n
            }

            throw IllegalArgumentException()
        }

        /**
         * Builds an LMS private key with 2^h leaves; h = 5 gives 32. rootSeed must hold at least m
         * bytes for the signature parameters, or IllegalArgumentException is thrown. index and
         * identifier go to the key constructor as given.
         */
        @JvmStatic
        fun createSigningKey(
            parameters: LMSigParameters,
            otsParameters: LMOtsParameters,
            index: Int,
            identifier: ByteArray?,
            rootSeed: ByteArray?
        ): LMSPrivateKeyParameters {
            if (rootSeed == null || rootSeed.size < parameters.m) {
                throw IllegalArgumentException("root seed is less than " + parameters.m)
            }
            val leafCount = 1 shl parameters.h
            return LMSPrivateKeyParameters(parameters, otsParameters, index, identifier, leafCount, rootSeed)
        }

        /**
         * Fills a depth × rows × cols matrix with random bytes read as 0–255, in the order
         * encode3dMatrix writes. With upperTriangular set, only cells with row ≤ col get bytes and
         * the others stay 0. The per-layer byte count (rows + 1)·rows / 2 equals that cell count
         * when rows equals cols, for example 6 for 3×3.
         */
        @JvmStatic
        fun random3dMatrix(random: SecureRandom, depth: Int, rows: Int, cols: Int, upperTriangular: Boolean): Array<Array<ShortArray>> {
            val bytes = ByteArray(if (upperTriangular) (rows + 1) * rows / 2 * depth else depth * rows * cols)
            random.nextBytes(bytes)
            val matrix = Array(depth) { Array(rows) { ShortArray(cols) } }
            var position = 0
            for (row in 0 until rows) {
                for (col in 0 until cols) {
                    for (layer in 0 until depth) {
                        if (!upperTriangular || row <= col) {
                            matrix[layer][row][col] = (bytes[position].toInt() and 0xff).toShort()
                            position++
                        }
                    }
                }
            }
            return matrix
        }

        /**
         * Column-major random fill with entries from 0 to 255, the layout readMatrix reads and
         * encodeMatrix writes.
         */
        @JvmStatic
        fun randomMatrix(random: SecureRandom, rows: Int, cols: Int): Array<ShortArray> {
            val bytes = ByteArray(rows * cols)
            random.nextBytes(bytes)
            val matrix = Array(rows) { ShortArray(cols) }
            for (col in 0 until cols) {
                for (row in 0 until rows) {
                    matrix[row][col] = (bytes[col * rows + row].toInt() and 0xff).toShort()
                }
            }
            return matrix
        }

        /**
         * Returns the lowest bit of word 0, which is the parity of the whole five-word number.
         */
        @JvmStatic
        fun lowBit(t: IntArray): Int {
            return t[0] and 1
        }

        /**
         * A non-zero resource id at index is resolved through AppCompatResources first. holder's
         * own getColorStateList is used when there is no id or AppCompat returns null.
         */
        @JvmStatic
        fun resolveColorStateList(index: Int, context: Context, holder: TintTypedArray): ColorStateList? {
            val attributes = holder.wrappedTypeArray
            if (attributes.hasValue(index)) {
                val resourceId = attributes.getResourceId(index, 0)
                if (resourceId != 0) {
                    val colorStateList = AppCompatResources.getColorStateList(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return holder.getColorStateList(index)
        }

        /**
         * Same lookup order as resolveColorStateList, applied to a plain TypedArray.
         */
        @JvmStatic
        fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val colorStateList = AppCompatResources.getColorStateList(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return array.getColorStateList(index)
        }

        /**
         * A theme attribute reference is resolved through a one-entry styled array, which is
         * recycled before returning. Any other value, or no value, uses the array's own dimension
         * or defaultValue.
         */
        @JvmStatic
        fun getDimensionPixelSize(context: Context, array: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            // 2 is TypedValue.TYPE_ATTRIBUTE: resolve the attribute against the theme
            if (array.getValue(index, value) && value.type == 2) {
                val themed = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val dimensionPixelSize = themed.getDimensionPixelSize(0, defaultValue)
                themed.recycle()
                return dimensionPixelSize
            }
            return array.getDimensionPixelSize(index, defaultValue)
        }

        /**
         * A non-zero resource id is loaded through AppCompatResources. The array's own drawable is
         * used when there is no id or the load returns null.
         */
        @JvmStatic
        fun getDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = AppCompatResources.getDrawable(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        /**
         * Column-major: element [row][col] goes to byte col·rows + row. Values are cut to their
         * low 8 bits, so only values from 0 to 255 survive a round trip through readMatrix.
         */
        @JvmStatic
        fun encodeMatrix(matrix: Array<ShortArray>): ByteArray {
            val rows = matrix.size
            val cols = matrix[0].size
            val bytes = ByteArray(rows * cols)
            for (col in 0 until cols) {
                for (row in 0 until rows) {
                    bytes[col * rows + row] = matrix[row][col].toByte()
                }
            }
            return bytes
        }

        /**
         * Writes in row, then column, then layer order. Upper-triangular mode skips cells below
         * the diagonal, as read3dMatrix and random3dMatrix expect.
         */
        @JvmStatic
        fun encode3dMatrix(matrix: Array<Array<ShortArray>>, upperTriangular: Boolean): ByteArray {
            val depth = matrix.size
            val first = matrix[0]
            val rows = first.size
            val cols = first[0].size
            val bytes = ByteArray(if (upperTriangular) (rows + 1) * rows / 2 * depth else depth * rows * cols)
            var position = 0
            for (row in 0 until rows) {
                for (col in 0 until cols) {
                    for (layer in 0 until depth) {
                        if (!upperTriangular || row <= col) {
                            bytes[position] = matrix[layer][row][col].toByte()
                            position++
                        }
                    }
                }
            }
            return bytes
        }

        /**
         * Finds the last value that a progression from start toward end, in steps of step,
         * actually reaches. For a positive step, 0 to 10 by 3: end mod 3 is 1 and start mod 3 is
         * 0, so the difference 1 is taken off end, giving 9. For a negative step, 10 down to 0 by
         * −3 gives 1. Empty progressions return end, and a step of 0 throws.
         */
        @JvmStatic
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    // Kotlin's % keeps the sign of the dividend, so negative remainders are
                    // shifted into the range 0 to step − 1.
                    val endRem = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val diff = (endRem - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val positiveStep = -step
                    val startMod = start % positiveStep
                    val startRem = if (startMod < 0) startMod + positiveStep else startMod
                    val endMod = end % positiveStep
                    val diff = (startRem - (if (endMod < 0) endMod + positiveStep else endMod)) % positiveStep
                    // The distance from end to the reachable value is added back: startRem 1 and
                    // endRem 0 give 0 + 1 = 1 for 10 down to 0 by −3.
                    return (if (diff < 0) diff + positiveStep else diff) + end
                }
            }
            return end
        }
    }
}
