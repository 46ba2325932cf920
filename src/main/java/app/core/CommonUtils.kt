@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import app.crypto.stream.EncryptedStream
import params.ParameterItem
import params.ParameterSet
import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaScannerConnection
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window

import androidx.core.view.KeyEventDispatcher
import androidx.emoji2.text.DefaultEmojiCompatConfig

import com.briteto.pdfreader.pdfviewer.App
import com.facebook.appevents.AppEventsLogger
import com.airbnb.lottie.parser.GradientColorParser
import com.google.android.gms.internal.mlkit_vision_text_common.zzf
import com.itextpdf.awt.geom.AffineTransform
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Element
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfContentByte
import com.itextpdf.text.pdf.PdfCopy
import com.itextpdf.text.pdf.PdfGState
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfTemplate
import com.itextpdf.text.pdf.PdfWriter

import app.home.FoldOperation
import app.log.AppLogger
import app.drawing.AffineMatrix

import watermark.WatermarkSettings
import watermark.WatermarkImageSettings
import watermark.SearchState

import shared.VersionInfo

import mu.bruno.lib.R

import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.zip.ZipFile

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import androidx.emoji2.text.FontRequestEmojiCompatConfig
import chart.BodyElement as RecordHolder
import app.crypto.stream.EncryptedStream as FieldReader

import com.airbnb.lottie.parser.moshi.JsonReader as CurveSource
import com.airbnb.lottie.parser.moshi.JsonReader as LineSource
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.KeyframesParser
import com.airbnb.lottie.parser.IntegerParser
import com.airbnb.lottie.parser.ColorParser
import com.airbnb.lottie.parser.ShapeDataParser
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableShapeValue
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.Keyframe
import com.airbnb.lottie.model.content.GradientColor
import java.io.IOException as ParseException

import kotlin.Result.Failure
import kotlin.coroutines.CoroutineContext.Element as Element2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext.Key

private typealias ProgressTarget = Any

abstract class CommonUtils {
    abstract fun computeProgress(target: ProgressTarget): Float
    abstract fun applyProgress(target: ProgressTarget, progress: Float)
    companion object {
        @JvmField
        var menuKeyLookupDone: Boolean = false
        @JvmField
        var actionBarMenuKeyMethod: Method? = null
        @JvmField
        var dialogListenerLookupDone: Boolean = false
        @JvmField
        var dialogListenerField: Field? = null

        @JvmStatic
        fun plusContext(element: Element2, context: CoroutineContext): CoroutineContext {
            // An empty context yields the element alone. Otherwise the element is folded into the
            // existing context.
            return if (context === EmptyCoroutineContext) element
            else context.fold(element, FoldOperation(15)) as CoroutineContext
        }
        @JvmStatic
        fun minusKey(element: Element2, key: Key<*>): CoroutineContext {
            // A matching key leaves an empty context. Any other key returns the element unchanged.
            return if (element.key == key) EmptyCoroutineContext else element
        }
        @JvmStatic
        fun <T : Element2> getContextElement(element: Element2, key: Key<T>): Element2? {
            return if (element.key == key) element else null
        }

        /**
         * Shift value left by one bit.
         *
         * @param len The number elements contained in x.
         * @param x The vector of ints that is shifted up 1 bit
         * @param c The value whose top bit is shifted into the first element.
         * @param r The result vector into which the result is placed.
         * @return The bit that is shifted out of the top of x.
         */
        @JvmStatic
        fun shiftLeftOne(len: Int, x: IntArray, c: Int, r: IntArray): Int {
            var c = c
            var i = 0
            while (i < len) {
                val prev = x[i]
                // Words are stored lowest first, and c's top bit enters r[0]. x is read before r
                // is written, so r may be the same array as x. For example, x [0x80000000, 0] with
                // c 0 gives r [0, 1] and returns 0.
                r[i] = (prev shl 1) or (c ushr 31)
                c = prev
                ++i
            }
            return c ushr 31
        }

        /**
         * Shift value left by two bits. The result is placed back into x.
         *
         * @param len The number elements contained in x.
         * @param x The vector of ints that is shifted up 2 bits
         * @return The bits that are shifted out of the top of x.
         */
        @JvmStatic
        fun shiftLeftTwo(len: Int, x: IntArray): Int {
            var c = 0
            var i = 0
            while (i < len) {
                val next = x[i]
                // Zero bits enter word 0. For example, x [0xC0000000] becomes [0] and 3 is
                // returned.
                x[i] = (next shl 2) or (c ushr 30)
                c = next
                ++i
            }
            return c ushr 30
        }

        /**
         * Shift value left by three bits. The result is placed into r.
         *
         * @param len The number elements contained in x.
         * @param x The vector of ints that is shifted up 3 bits
         * @param r The result vector into which the result is placed.
         * @return The bits that are shifted out of the top of x.
         */
        @JvmStatic
        fun shiftLeftThree(len: Int, x: IntArray, r: IntArray): Int {
            var c = 0
            var i = 0
            while (i < len) {
                val next = x[i]
                // r may be the same array as x, since each word is read before it is written. The
                // return value holds the top three bits, from 0 to 7.
                r[i] = (next shl 3) or (c ushr 29)
                c = next
                ++i
            }
            return c ushr 29
        }

        /**
         * Compares the first len elements of two arrays.
         *
         * @param len The number of elements to be compared
         * @param x The first array
         * @param y The second array
         * @return true if the first len elements are the same
         */
        @JvmStatic
        fun isEqualArray(len: Int, x: IntArray, y: IntArray): Boolean {
            // A len of 0 compares nothing and returns true.
            for (i in len - 1 downTo 0) {
                if (x[i] != y[i]) return false
            }
            return true
        }

        /**
         * Check if the specified array contains unsigned representation of the value one.
         *
         * @param len The length of the array
         * @param x The array to be examined
         * @return true if the specified array contains value one; false otherwise
         */
        @JvmStatic
        fun isOne(len: Int, x: IntArray): Boolean {
            // x[0] is read even when len is 0.
            if (x[0] != 1) return false
            for (i in 1 until len) {
                if (x[i] != 0) return false
            }
            return true
        }

        /**
         * Determines whether the array represents zero.
         *
         * @param len The number of ints in the array.
         * @param x The array of ints that represents a value.
         * @return true iff all ints in the array are zero, otherwise false.
         */
        @JvmStatic
        fun isZero(len: Int, x: IntArray): Boolean {
            for (i in 0 until len) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns the least significant bit (lowest bit) of the value.
         *
         * @param x The array of ints that represents a value.
         * @return The lowest bit of the value.
         */
        @JvmStatic
        fun isOdd(x: IntArray): Int {
            return x[0] and 1
        }

        /** Determines whether one unsigned multi-word value is greater than or equal to another. */
        @JvmStatic
        fun isGreaterEqualUnsigned(len: Int, x: IntArray, y: IntArray): Boolean {
            for (i in len - 1 downTo 0) {
                // Flipping the sign bit makes the signed comparison follow unsigned order:
                // 0xFFFFFFFF becomes 0x7FFFFFFF and beats 1, which becomes 0x80000001. Words are
                // compared from the top down, and equal values return true.
                val xi = x[i] xor Int.MIN_VALUE
                val yi = y[i] xor Int.MIN_VALUE
                if (xi < yi) return false
                if (xi > yi) return true
            }
            return true
        }

        /**
         * Converts a non-negative BigInteger into little-endian 32 bit words.
         *
         * @param bits The number of bits the value may have
         * @param x The value to be converted
         * @return The words of x, lowest first.
         * @exception IllegalArgumentException If x is negative or won't fit in bits bits.
         */
        @JvmStatic
        fun toIntArray(bits: Int, x: BigInteger): IntArray {
            var x = x
            if ((x.signum() < 0) || (x.bitLength() > bits)) throw IllegalArgumentException()
            // The word count rounds up, so 255 bits give 8 words and 256 bits also give 8.
            val len = (bits + 31) shr 5
            val z = IntArray(len)
            for (i in 0 until len) {
                z[i] = x.toInt()
                x = x.shiftRight(32)
            }
            return z
        }

        /**
         * Converts a non-negative BigInteger into little-endian 64 bit words.
         *
         * @param bits The number of bits the value may have
         * @param x The value to be converted
         * @return The words of x, lowest first.
         * @exception IllegalArgumentException If x is negative or won't fit in bits bits.
         */
        @JvmStatic
        fun toLongArray(bits: Int, x: BigInteger): LongArray {
            var x = x
            if ((x.signum() < 0) || (x.bitLength() > bits)) throw IllegalArgumentException()
            // 255 bits give 4 longs, and 257 bits give 5.
            val len = (bits + 63) shr 6
            val z = LongArray(len)
            for (i in 0 until len) {
                z[i] = x.toLong()
                x = x.shiftRight(64)
            }
            return z
        }

        /**
         * Returns the unsigned value held in little-endian 32 bit words as a BigInteger.
         *
         * @param len The number of words in x
         * @param x The words of the value, lowest first
         * @return The value as a non-negative BigInteger.
         */
        @JvmStatic
        fun toBigInteger(len: Int, x: IntArray): BigInteger {
            val magnitude = ByteArray(len shl 2)
            for (i in 0 until len) {
                val v = x[i]
                // BigInteger wants big-endian bytes, so word i goes to byte offset (len - 1 - i) *
                // 4. Zero words are skipped because the array starts out zero.
                if (v != 0) java.nio.ByteBuffer.wrap(magnitude).putInt((len - 1 - i) shl 2, v)
            }
            return BigInteger(1, magnitude)
        }

        /**
         * Adds the unsigned int y to the unsigned value in x, in place.
         *
         * @param len The number of 32 bit words in x
         * @param y An unsigned int
         * @param x An unsigned value stored as a vector of ints
         * @return The carry out of the top word.
         */
        @JvmStatic
        fun addToFirst(len: Int, y: Int, x: IntArray): Int {
            // Example: x [0xFFFFFFFF, 0] plus y 1 becomes [0, 1], and the carry returned is 0.
            var n = (y.toLong() and 0xffffffffL) + (x[0].toLong() and 0xffffffffL)
            x[0] = n.toInt()
            n = n ushr 32
            return if (n == 0L) {
                0
            } else incrementFrom(len, x, 1)
        }

        /**
         * Adds the unsigned int y to the lowest word of x and one to the second word, in place.
         *
         * @param len The number of 32 bit words in x
         * @param y An unsigned int
         * @param x An unsigned value stored as a vector of ints
         */
        @JvmStatic
        fun addSmall(len: Int, y: Int, x: IntArray) {
            val low = (x[0].toLong() and 0xffffffffL) + (y.toLong() and 0xffffffffL)
            x[0] = low.toInt()
            // This adds y + 2^32 to x, so len must be at least 2. A carry out of word 1 continues
            // from word 2.
            val high = (x[1].toLong() and 0xffffffffL) + 1L + (low ushr 32)
            x[1] = high.toInt()
            if ((high ushr 32) != 0L) {
                incrementFrom(len, x, 2)
            }
        }

        /**
         * Increments the 16 word value in x by one, in place.
         *
         * @param x A vector of ints to be incremented
         * @return The carry out of the top word.
         */
        @JvmStatic
        fun increment(x: IntArray): Int {
            // The word count is always 16, whatever the array length. The carry is 1 only when all
            // 16 words wrap to 0.
            for (i in 0..15) {
                x[i] += 1
                if (x[i] != 0) return 0
            }
            return 1
        }

        /**
         * Writes the value of x incremented by one into z.
         *
         * @param len The number of 32 bit words in x
         * @param x A vector of ints to be incremented
         * @param z A vector of ints in which the result is placed
         * @return The carry out of the top word.
         */
        @JvmStatic
        fun incrementCopy(len: Int, x: IntArray, z: IntArray): Int {
            var xi = 0
            while (xi < len) {
                val next = x[xi] + 1
                z[xi] = next
                ++xi
                // Once a word does not wrap, the carry stops and the remaining words are copied
                // unchanged. z may be the same array as x.
                if (next != 0) {
                    while (xi < len) {
                        z[xi] = x[xi]
                        ++xi
                    }
                    return 0
                }
            }
            return 1
        }

        /**
         * Adds y to x in place and returns the carry.
         *
         * @param len The number of 32 bit words in x and y
         * @param x An unsigned value in a vector of ints
         * @param y An unsigned value in a vector of ints in which the sum is placed
         */
        @JvmStatic
        fun addInPlace(len: Int, x: IntArray, y: IntArray): Int {
            var n = 0L
            for (i in 0 until len) {
                // Two words plus a carry stay below 2^33, so the long never overflows and the
                // carry returned is 0 or 1.
                n += (x[i].toLong() and 0xffffffffL) + (y[i].toLong() and 0xffffffffL)
                y[i] = n.toInt()
                n = n ushr 32
            }
            return n.toInt()
        }

        /**
         * Returns the sum of three (unsigned) values x, y, and z in z.
         *
         * @param len The number of ints in x, y and z
         * @param x An unsigned value in a vector of ints
         * @param y An unsigned value in a vector of ints
         * @param z An unsigned value in a vector of ints in which the result will be placed
         * @return The carry out of the top word.
         */
        @JvmStatic
        fun addThreeArrays(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var n = 0L
            for (i in 0 until len) {
                // Three words plus a carry stay below 2^34, so the carry returned is 0, 1 or 2.
                n += (x[i].toLong() and 0xffffffffL) + (y[i].toLong() and 0xffffffffL) + (z[i].toLong() and 0xffffffffL)
                z[i] = n.toInt()
                n = n ushr 32
            }
            return n.toInt()
        }

        /**
         * Returns the sum of x and y in z.
         *
         * @param len The number of elements in the arrays for x and y.
         * @param x A vector of integers which represents an unsigned value
         * @param y A vector of integers which represents an unsigned value
         * @param z A vector of integers in which the result is placed.
         * @return The carry out of the top word.
         */
        @JvmStatic
        fun addArrays(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var n = 0L
            for (i in 0 until len) {
                n += (x[i].toLong() and 0xffffffffL) + (y[i].toLong() and 0xffffffffL)
                z[i] = n.toInt()
                n = n ushr 32
            }
            return n.toInt()
        }

        /**
         * Adds the unsigned int x to the word of z at index, propagating the carry.
         *
         * @param len The number of elements in the vector z
         * @param x An unsigned int
         * @param index The index of the word of z to add to
         * @param z A vector of ints in which the result is placed
         */
        @JvmStatic
        fun addSmallAt(len: Int, x: Int, index: Int, z: IntArray) {
            var n = (z[index].toLong() and 0xffffffffL) + (x.toLong() and 0xffffffffL)
            z[index] = n.toInt()
            // A carry continues through incrementFrom, and a carry out of the top word is dropped.
            if (n ushr 32 != 0L) incrementFrom(len, z, index + 1)
        }

        /**
         * Adds vector x to vector y, with y at a given offset.
         *
         * @param len The number of ints to be added from x to y
         * @param offset The index in y to start the addition
         * @param x The vector to be added to y
         * @param y The vector x is added to beginning at the offset in y
         * @return The carry out of the last word.
         */
        @JvmStatic
        fun addAtOffset(len: Int, offset: Int, x: IntArray, y: IntArray): Int {
            var n = 0L
            for (i in 0 until len) {
                val index = offset + i
                // y needs at least offset + len words. A carry out of the last word is returned,
                // not applied.
                n += (x[i].toLong() and 0xffffffffL) + (y[index].toLong() and 0xffffffffL)
                y[index] = n.toInt()
                n = n ushr 32
            }
            return n.toInt()
        }

        /**
         * Subtracts y from x and places the result in z.
         *
         * @param len The number of ints in x and y
         * @param x A vector of ints that represents an unsigned value
         * @param y A vector of ints that represents an unsigned value
         * @param z A vector in which the result will be placed
         * @return The borrow from the subtraction (0 or -1).
         */
        @JvmStatic
        fun subtractArrays(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var c = 0L
            for (i in 0 until len) {
                c += (x[i].toLong() and 0xffffffffL) - (y[i].toLong() and 0xffffffffL)
                z[i] = c.toInt()
                // The signed shift keeps a borrow as -1. For example, x [0] minus y [1] gives z
                // [0xFFFFFFFF] and returns -1.
                c = c shr 32
            }
            return c.toInt()
        }

        /**
         * Returns the borrow of x - y without storing the difference.
         *
         * @param len The number of ints in x and y
         * @param x A vector of ints that represents an unsigned value
         * @param y A vector of ints that represents an unsigned value
         * @return -1 if x is less than y, otherwise 0.
         */
        @JvmStatic
        fun subtractBorrow(len: Int, x: IntArray, y: IntArray): Int {
            var c = 0L
            for (i in 0 until len) {
                // Only the borrow is tracked, so neither array is written.
                c = ((x[i].toLong() and 0xffffffffL) - (y[i].toLong() and 0xffffffffL) + c) shr 32
            }
            return c.toInt()
        }

        /**
         * Subtracts x from y and places the result in y.
         *
         * @param len The number of ints in x
         * @param x A vector of ints that represents an unsigned value
         * @param y A vector of ints that represents an unsigned value
         */
        @JvmStatic
        fun subtractInPlace(len: Int, x: IntArray, y: IntArray) {
            var c = 0L
            for (i in 0 until len) {
                c += (y[i].toLong() and 0xffffffffL) - (x[i].toLong() and 0xffffffffL)
                y[i] = c.toInt()
                // A final borrow is dropped, which wraps y modulo 2^(32 * len).
                c = c shr 32
            }
        }

        /**
         * Subtracts the unsigned int y from the lowest word of x and one from the second word, in place.
         *
         * @param len The number of ints in x
         * @param y An unsigned int
         * @param x A vector of ints which is subtracted from
         */
        @JvmStatic
        fun subtractSmall(len: Int, y: Int, x: IntArray) {
            var c = (x[0].toLong() and 0xffffffffL) - (y.toLong() and 0xffffffffL)
            x[0] = c.toInt()
            // This subtracts y + 2^32 from x. A borrow out of word 1 continues from word 2.
            c = (c shr 32) + ((x[1].toLong() and 0xffffffffL) - 1L)
            x[1] = c.toInt()
            if ((c shr 32) != 0L) {
                decrementFrom(len, x, 2)
            }
        }

        /**
         * Subtracts x from y, with y at a given offset.
         *
         * @param len The number of ints in x.
         * @param offset The index in y to start the subtraction
         * @param x A vector of ints
         * @param y A vector of ints
         * @return The borrow from the subtraction (0 or -1).
         */
        @JvmStatic
        fun subtractAtOffset(len: Int, offset: Int, x: IntArray, y: IntArray): Int {
            var c = 0L
            for (i in 0 until len) {
                val index = i + offset
                c += (y[index].toLong() and 0xffffffffL) - (x[i].toLong() and 0xffffffffL)
                y[index] = c.toInt()
                c = c shr 32
            }
            return c.toInt()
        }

        /**
         * Decrements y by one starting at the word at offset.
         *
         * @param len The number of ints in y.
         * @param y A vector of ints
         * @param offset The index of the first word to decrement
         * @return The borrow from the subtraction.  (0 or -1)
         */
        @JvmStatic
        fun decrementFrom(len: Int, y: IntArray, offset: Int): Int {
            for (i in offset until len) {
                y[i] -= 1
                // A word that wraps to 0xFFFFFFFF keeps the borrow going, and any other value
                // stops it.
                if (y[i] != -1) return 0
            }
            return -1
        }

        /**
         * Increments x by one starting at the word at offset.
         *
         * @param len The number of ints in x.
         * @param x A vector of ints
         * @param offset The index of the first word to increment
         * @return The carry out of the top word. (0 or 1)
         */
        @JvmStatic
        fun incrementFrom(len: Int, x: IntArray, offset: Int): Int {
            for (i in offset until len) {
                x[i] += 1
                if (x[i] != 0) return 0
            }
            return 1
        }

        /**
         * Increments x by one starting at the word at offset.
         *
         * @param len The number of ints in x.
         * @param offset The index of the first word to increment
         * @param x A vector of ints
         * @return The carry out of the top word. (0 or 1)
         */
        @JvmStatic
        fun incrementAt(len: Int, offset: Int, x: IntArray): Int {
            // Same as incrementFrom, with offset and array passed in the other order.
            for (i in offset until len) {
                x[i] += 1
                if (x[i] != 0) return 0
            }
            return 1
        }

        @JvmStatic
        fun offsetRectBetweenViews(from: View?, to: View?, rect: RectF): RectF {
            // A null view counts as being at (0, 0). Moving from a view at (100, 50) to one at
            // (40, 10) offsets the rect by (60, 40). The passed rect is not modified.
            val result = RectF(rect)
            val fromLocation = IntArray(2)
            from?.getLocationOnScreen(fromLocation)
            val toLocation = IntArray(2)
            to?.getLocationOnScreen(toLocation)
            result.offset((fromLocation[0] - toLocation[0]).toFloat(), (fromLocation[1] - toLocation[1]).toFloat())
            return result
        }

        @JvmStatic
        @Throws(DocumentException::class, IOException::class)
        fun stampPdf(src: String, dest: String, watermarkSetting: WatermarkSettings) {
            // The two branches are independent checks. Settings of neither type write nothing at
            // all.
            if (watermarkSetting is WatermarkImageSettings) {
                val reader = PdfReader(FileInputStream(src))
                val output = FileOutputStream(dest)
                try {
                    val stamper = PdfStamper(reader, output)
                    val watermark: Image = addBorder(stamper.writer, watermarkSetting.image, watermarkSetting.margin)
                    for (pageNumber in 1..reader.numberOfPages) {
                        // Page numbers in PdfReader start at 1. The watermark goes on the
                        // over-content, so it sits above the existing page content.
                        tileWatermark(reader.getPageSize(pageNumber), stamper.getOverContent(pageNumber), watermark, watermarkSetting)
                    }
                    // The stamper is closed before the reader, and the media scan runs only after
                    // both are closed, so the scanned file is complete.
                    stamper.close()
                } finally {
                    output.close()
                    reader.close()
                }
                MediaScannerConnection.scanFile(App.instance, arrayOf(dest), null, null)
            }
            if (watermarkSetting is SearchState) {
                val reader = PdfReader(FileInputStream(src))
                val output = FileOutputStream(dest)
                try {
                    val stamper = PdfStamper(reader, output)
                    val writer = stamper.writer
                    val watermark: Image = makeTextWatermark(
                        writer, watermarkSetting.font, watermarkSetting.color, watermarkSetting.fontSize, watermarkSetting.spacing, watermarkSetting.margin, watermarkSetting
                    )
                    for (pageNumber in 1..reader.numberOfPages) {
                        tileWatermark(reader.getPageSize(pageNumber), stamper.getOverContent(pageNumber), watermark, watermarkSetting)
                    }
                    stamper.close()
                } finally {
                    output.close()
                    reader.close()
                }
                MediaScannerConnection.scanFile(App.instance, arrayOf(dest), null, null)
            }
        }

        @JvmStatic
        @Throws(DocumentException::class)
        fun addBorder(
            writer: PdfWriter,
            image: Image,
            margin: Float
        ): Image {
            // With no positive margin, the result is a copy of the image positioned at the origin,
            // and the passed image keeps its position.
            if (margin <= 0) {
                val img = Image.getInstance(image)
                img.setAbsolutePosition(0f, 0f)
                return img
            } else {
                val width = image.width
                val height = image.height

                // Example: a 100x50 image with margin 10 gives a 120x70 template with the image
                // placed at (10, 10). The image's own absolute position is changed by this.
                val template = PdfTemplate.createTemplate(writer, width + 2 * margin, height + 2 * margin)
                image.setAbsolutePosition(margin, margin)
                template.addImage(image)
                val img = Image.getInstance(template)
                img.setAbsolutePosition(0f, 0f)
                return img
            }
        }

        @Throws(DocumentException::class, IOException::class)
        private fun makeTextWatermark(
            writer: PdfWriter,
            font: BaseFont,
            color: BaseColor,
            fontSize: Float,
            spacing: Float,
            margin: Float,
            watermarkSetting: SearchState
        ): Image {
            val text = watermarkSetting.text
            val drawImage = watermarkSetting.drawImage
            val tint = watermarkSetting.tint
            var image = watermarkSetting.image
            // Empty or null text throws before anything is drawn.
            if (TextUtils.isEmpty(text)) {
                throw DocumentException("Cannot create watermark with empty text")
            }

            if (image != null && tint) {
                var bmp: Bitmap? = null
                // The original bytes are tried first and the raw bytes second. If neither decodes,
                // bmp stays null and the image is used untinted.
                try {
                    val originalData: ByteArray = image.originalData
                    bmp = BitmapFactory.decodeByteArray(originalData, 0, originalData.size)
                } catch (e: Exception) {
                    try {
                        val rawData: ByteArray = image.rawData
                        bmp = BitmapFactory.decodeByteArray(rawData, 0, rawData.size)
                    } catch (e: Exception) {
                        bmp = null
                    }
                }
                if (bmp != null) {
                    val tintedBmp = Bitmap.createBitmap(bmp.width, bmp.height, bmp.config!!)
                    val canvas = Canvas(tintedBmp)
                    val paint = Paint()
                    // SRC_ATOP paints the colour only where the bitmap already has pixels, so the
                    // shape and transparency of the image are kept.
                    paint.colorFilter = PorterDuffColorFilter(color.rgb, PorterDuff.Mode.SRC_ATOP)
                    canvas.drawBitmap(bmp, 0f, 0f, paint)
                    bmp.recycle()
                    val baos = ByteArrayOutputStream()
                    tintedBmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    tintedBmp.recycle()
                    image = Image.getInstance(baos.toByteArray())
                    image.setAbsolutePosition(0f, 0f)
                }
            }

            val imageWidth = if (image != null) 128f else 0f
            val imageMargin = 16f
            val imageTextMargin = 24f

            val textWidth = font.getWidthPoint(text, fontSize)
            val textHeight = font.getAscentPoint(text, fontSize) - font.getDescentPoint(text, fontSize)
            // Tile size example: with an image, a 200 wide and 30 high text gives 128 + 24 + 200 +
            // 32 = 384 by max(128, 30) + 32 = 160. Without an image the 24 gap is still counted,
            // giving 256 by 62.
            val tileWidth = imageWidth + imageTextMargin + textWidth + imageMargin * 2
            val tileHeight = maxOf(imageWidth, textHeight) + imageMargin * 2

            val tile = PdfTemplate.createTemplate(writer, tileWidth, tileHeight)

            val imageOffsetY = (tileHeight - imageWidth) / 2
            val textOffsetX = imageMargin + imageWidth + imageTextMargin
            val textOffsetY = (tileHeight - textHeight) / 2

            // A faded copy shifted by the spacing acts as a shadow
            if (spacing > 0) {
                val gstate = PdfGState()
                gstate.setFillOpacity(watermarkSetting.opacity * 0.25f)

                // The shadow copy sits 0.75 * spacing to the right and spacing lower, because PDF
                // y grows upward. It is drawn at a quarter of the opacity.
                val spaceOffset = 0.75f * spacing
                val spaceOffsetInv = -spacing

                if (drawImage && image != null) {
                    tile.saveState()
                    tile.setGState(gstate)

                    image.scaleAbsolute(imageWidth, imageWidth)
                    image.setAbsolutePosition(imageMargin + spaceOffset, imageOffsetY + spaceOffsetInv)
                    tile.addImage(image)

                    tile.restoreState()
                }

                tile.saveState()
                tile.beginText()
                tile.setFontAndSize(font, fontSize)
                tile.setColorFill(color)
                tile.setGState(gstate)

                tile.showTextAligned(Element.ALIGN_LEFT, text, textOffsetX + spaceOffset, textOffsetY + spaceOffsetInv, 0f)

                tile.endText()
                tile.restoreState()
            }

            if (image != null) {
                image.scaleAbsolute(imageWidth, imageWidth)
                image.setAbsolutePosition(imageMargin, imageOffsetY)
                tile.addImage(image)
            }

            tile.beginText()
            tile.setFontAndSize(font, fontSize)
            tile.setColorFill(color)

            tile.showTextAligned(Element.ALIGN_LEFT, text, textOffsetX, textOffsetY, 0f)

            tile.endText()

            // The finished tile goes through addBorder, so a positive margin enlarges every tile
            // by 2 * margin in each direction.
            val tileWithMargin = addBorder(writer, Image.getInstance(tile), margin)
            return tileWithMargin
        }

        @JvmStatic
        @Throws(DocumentException::class)
        fun tileWatermark(
            pageSize: Rectangle, over: PdfContentByte, image: Image, watermarkSetting: WatermarkSettings
        ) {
            val pageWidth = pageSize.getWidth()
            val pageHeight = pageSize.getHeight()
            val copies = watermarkSetting.copies
            val div = 1f / (copies - 1)
            val opacity = watermarkSetting.opacity
            val mode = watermarkSetting.mode
            val width = image.width
            val height = image.height
            // Each tile is scaled to fit 1/(copies - 1) of the page in both directions. For
            // example, copies 5 on a 600x800 page with a 384x160 tile gives div 0.25 and scale
            // min(150/384, 200/160) ≈ 0.39, so the tile becomes about 150x62.5.
            val scale = minOf(div * pageWidth / width, div * pageHeight / height)
            // The scale is taken from the unscaled width and height, so calling this again for
            // every page with the same image does not compound the scaling.
            image.scaleAbsolute(width * scale, height * scale)
            val textWidth = image.scaledWidth
            val textHeight = image.scaledHeight
            val offsetWidth = textWidth / 2
            val offsetHeight = textHeight / 2
            val dx = offsetWidth
            val dy = offsetHeight
            // The grid starts half a tile before the page edge and runs half a tile past it, so
            // partial tiles also cover the borders.
            var x0 = -dx
            val x0max = pageWidth + dx
            val y0max = pageHeight + dy
            // Mode 2 skips the other half of the checkerboard
            val xyStart = if (mode == 2) 1f else 0f
            // Mode 0 draws without rotation. Mode 1 rotates by the negative page diagonal angle
            // and every other mode by the positive one. A 600x800 page gives atan2(800, 600) ≈
            // 0.927 rad.
            val hypo = (if (mode == 0) 0f else atan2(pageHeight, pageWidth)) * (if (mode == 1) -1 else 1)
            var i = 0f
            while (x0 < x0max) {
                var j = 0f
                var y0 = -dy
                while (y0 < y0max) {
                    // Modes other than 2 draw the cells where i + j is odd, which leaves every
                    // other cell empty.
                    if (((i + j) % 2) != xyStart) {
                        // Each tile gets its own graphics state, and saveState/restoreState keep
                        // the transform and opacity from carrying over to the next tile.
                        val gstate = PdfGState()
                        gstate.setFillOpacity(opacity)
                        val affine = AffineTransform()
                        // The rotation is about the tile's centre, (x0 + dx, y0 + dy), and the
                        // translation then places the tile's corner at (x0, y0).
                        affine.rotate(hypo.toDouble(), (x0 + dx).toDouble(), (y0 + dy).toDouble())
                        affine.translate(x0.toDouble(), y0.toDouble())
                        over.saveState()
                        over.setGState(gstate)
                        over.transform(affine)
                        over.addImage(image)
                        over.restoreState()
                    }
                    y0 += textHeight
                    j++
                }
                x0 += textWidth
                i++
            }
        }

        @JvmStatic
        @Throws(DocumentException::class, IOException::class)
        fun copyFirstPage(src: String?, dest: String?) {
            val reader = PdfReader(FileInputStream(src))
            val document = Document()
            val copy = PdfCopy(document, FileOutputStream(dest))

            // PdfCopy needs the document open before a page is imported. Only page 1 is copied.
            document.open()
            val importedPage = copy.getImportedPage(reader, 1)
            copy.addPage(importedPage)
            // The document is closed before the reader, so the copy is finished while the source
            // is still open.
            document.close()
            reader.close()
        }

        @JvmStatic
        fun parseIgniteVersion(json: JSONObject): VersionInfo {
            // Without a "data" object the result is an empty version and false.
            var version = ""
            var isAvailable = false

            try {
                if (json.has("data")) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        version = data.optString("igniteVersion", "")

                        if (data.has("features")) {
                            val features = data.optJSONArray("features")
                            if (features != null) {
                                // Any feature whose type equals GET_PROPERTY, ignoring case, makes
                                // isAvailable true. The scan runs from the last feature and stops
                                // at the first match.
                                for (i in features.length() - 1 downTo 0) {
                                    val feature = features.optJSONObject(i)
                                    if (feature.has("type") && "GET_PROPERTY".equals(feature.optString("type", ""), true)) {
                                        isAvailable = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.warn("IgniteVersionParser: exception on parse: %s", e.message)
            }

            return VersionInfo(isAvailable, version, 1)
        }

        @JvmStatic
        fun wrapFailure(exception: Throwable): Any {
            return Failure(exception)
        }

        @JvmStatic
        fun throwIfFailure(result: Any?) {
            if (result is Failure) {
                throw result.exception
            }
        }

        @JvmStatic
        fun getAppSignatureHash(ctx: Context): String {
            try {
                val signatures = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures
                val StringBuilder = StringBuilder()
                val messageDigest = MessageDigest.getInstance("SHA1")
                // MessageDigest.digest() resets the digest, so each signature is hashed on its
                // own. The results are joined with ':' and the trailing ':' is removed.
                for (signature in signatures!!) {
                    messageDigest.update(signature.toByteArray())
                    StringBuilder.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))
                    StringBuilder.append(":")
                }
                if (!StringBuilder.isEmpty()) {
                    StringBuilder.setLength(StringBuilder.length - 1)
                }
                return StringBuilder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }
        }

        @JvmStatic
        fun handleUnhandledKey(view: View, event: KeyEvent): Boolean {
            // On API 28 and above nothing is done here and the result is always false. Below it,
            // a key code with a captured view consumes the event (androidx's per-view manager).
            return KeyEventDispatcher.dispatchBeforeHierarchy(view, event)
        }

        @JvmStatic
        fun dispatchKeyEventCompat(
            component: KeyEventDispatcher.Component?,
            decor: View?, window: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            // A null component means the event is never handled here. On API 28 and above the
            // component dispatches; below it the action bar's menu key, a dialog's key listener and
            // the unhandled-key listeners come first (androidx's KeyEventDispatcher).
            if (component == null) {
                return false
            }
            return KeyEventDispatcher.dispatchKeyEvent(component, decor, window, event)
        }

        @JvmStatic
        fun boundingRect(points: List<Point?>): Rect {
            // Every point must be non-null. An empty list gives an inverted rect with left
            // Int.MAX_VALUE and right Int.MIN_VALUE.
            var minX = Int.MAX_VALUE
            var maxX = Int.MIN_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (p in points) {
                minX = min(minX, p!!.x)
                maxX = max(maxX, p.x)
                minY = min(minY, p.y)
                maxY = max(maxY, p.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readZipEntry(file: ZipFile, entryName: String?): ByteArray? {
            // A missing entry returns null rather than throwing. use closes the entry stream even
            // when reading fails.
            val entry = file.getEntry(entryName) ?: return null
            file.getInputStream(entry).use { inputStream ->
                val data = ByteArray(4096)
                val buffer = ByteArrayOutputStream()
                var bytesRead: Int
                while (inputStream.read(data, 0, data.size).also { bytesRead = it } != -1) {
                    buffer.write(data, 0, bytesRead)
                }
                return buffer.toByteArray()
            }
        }

        @JvmStatic
        fun computeRotatedCorners(boundingBox: zzf): MutableList<Point> {
            val corners: Array<Point> = Array(4) { Point() }
            // The angle is read in degrees. Every coordinate is truncated toward zero by toInt.
            val sine = sin(Math.toRadians(boundingBox.zze.toDouble()))
            val cos = cos(Math.toRadians(boundingBox.zze.toDouble()))
            corners[0] = Point(boundingBox.zza, boundingBox.zzb)
            corners[1] =
                Point(
                    (boundingBox.zza + cos * boundingBox.zzc).toInt(),
                    (boundingBox.zzb + sine * boundingBox.zzc).toInt()
                )
            corners[2] =
                Point(
                    (corners[1].x - sine * boundingBox.zzd).toInt(),
                    (corners[1].y + cos * boundingBox.zzd).toInt()
                )
            // The fourth corner completes the parallelogram as corner0 + corner2 - corner1. With
            // zza 10, zzb 20, zzc 100, zzd 50 and angle 0, the corners are (10,20), (110,20),
            // (110,70) and (10,70).
            corners[3] = Point(corners[0].x + corners[2].x - corners[1].x, corners[0].y + corners[2].y - corners[1].y)
            // The list is fixed-size: set works, but add and remove throw.
            return Arrays.asList(*corners)
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun createLayoutPlain(curves: CurveSource, context: LottieComposition): AnimatableIntegerValue {
            return AnimatableIntegerValue(
                KeyframesParser.parse(curves, context, 1f, IntegerParser.INSTANCE, false)
            )
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun createLayoutScaled(lines: LineSource, context: LottieComposition, flag: Boolean): AnimatableFloatValue {
            return AnimatableValueParser.parseFloat(lines, context, flag)
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun createLayoutAltA(curves: CurveSource, context: LottieComposition): AnimatableColorValue {
            return AnimatableColorValue(
                KeyframesParser.parse(curves, context, 1f, ColorParser.INSTANCE, false)
            )
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun createLayoutRotated(
            curves: CurveSource,
            context: LottieComposition
        ): AnimatableShapeValue {
            return AnimatableShapeValue(
                KeyframesParser.parse(
                    curves,
                    context,
                    Utils.dpScale(), ShapeDataParser.INSTANCE, true
                )
            )
        }

        /**
         * Parses the pairs and, where the two stop lists of a pair differ in length,
         * gives both the sorted union of their positions.
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun createLayoutWithStops(
            curves: CurveSource,
            context: LottieComposition, axis: Int
        ): AnimatableGradientColorValue {
            val stopsParser = GradientColorParser(axis)
            val aLayoutPair = KeyframesParser.parse(
                curves,
                context,
                1f,
                stopsParser,
                false
            )
            var i = 0
            while (i < aLayoutPair.size) {
                var p = aLayoutPair[i] as Keyframe<GradientColor>
                val b2 = p.startValue
                val c = p.endValue
                if (b2 != null && c != null) {
                    val startPositions = b2.positions
                    val endPositions = c.positions
                    // Only pairs whose two lists differ in length are merged. For example, [0,
                    // 0.5, 1] and [0, 1] both become [0, 0.5, 1]. Pairs of equal length, or with a
                    // null side, stay as parsed.
                    if (startPositions.size != endPositions.size) {
                        val total = startPositions.size + endPositions.size
                        val stops = FloatArray(total)
                        System.arraycopy(startPositions, 0, stops, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, stops, startPositions.size, endPositions.size)

                        Arrays.sort(stops)
                        var p1 = Float.NaN
                        var j2 = 0
                        // Sorting puts equal positions next to each other, so comparing with the
                        // previous kept value removes duplicates. NaN as the start value never
                        // equals a stop, so the first stop is always kept.
                        for (k in 0 until total) {
                            val stop = stops[k]
                            if (stop != p1) {
                                stops[j2] = stop
                                j2++
                                p1 = stops[k]
                            }
                        }
                        val final = Arrays.copyOfRange(stops, 0, j2)
                        p = p.copyWith(
                            b2.copyWithPositions(final),
                            c.copyWithPositions(final)
                        )
                    }
                }
                aLayoutPair[i] = p
                i++
            }
            return AnimatableGradientColorValue(
                aLayoutPair
            )
        }

        @JvmStatic
        fun toZeroBasedByte(value: Int): Byte {
            return when (value) {
                // Maps 1..5 to 0..4. Any other value throws.
                1 -> 0
                2 -> 1
                3 -> 2
                4 -> 3
                5 -> 4
                else -> throw NullPointerException()
            }
        }

        /** Concatenates each affine transform onto the canvas, with its translation multiplied by scale. */
        @JvmStatic
        fun applyTransforms(canvas: Canvas, transforms: ArrayList<*>, scale: Float) {
            val size = transforms.size
            var i = 0
            while (i < size) {
                val transform = transforms[i]
                i++
                val source = (transform as AffineMatrix).values
                val values = FloatArray(9)
                values[0] = source[0]
                values[1] = source[1]
                // Android's Matrix is row-major 3x3, and indices 2 and 5 hold the x and y
                // translation. Scale 2 turns a translation of (5, 3) into (10, 6). Scaling and
                // rotation entries are left as they are.
                values[2] = source[2] * scale
                values[3] = source[3]
                values[4] = source[4]
                values[5] = source[5] * scale
                values[6] = 0f
                values[7] = 0f
                values[8] = 1f
                val matrix = Matrix()
                matrix.setValues(values)
                // Each concat applies before the canvas's current matrix, so later transforms in
                // the list act inside the space of the earlier ones. Every element must be an
                // AffineMatrix.
                canvas.concat(matrix)
            }
        }

        /** Reads an HWP parameter set: its id, item count, two unused bytes, then each item. */
        @JvmStatic
        fun readParameterSet(set: ParameterSet, reader: EncryptedStream) {
            set.id = reader.readUnsignedShort()
            val count = reader.readShort()
            reader.readFully(ByteArray(2))
            for (i in 0 until count) {
                val item = ParameterItem()
                set.items.add(item)
                item.id = reader.readUnsignedShort()
                item.type = reader.readUnsignedShort()
                readParameterItem(item, reader)
            }
        }

        /** Reads the value of an item by its type: a string, a number of 1, 2 or 4 bytes, a set, an array or a binary data id. */
        @JvmStatic
        fun readParameterItem(item: ParameterItem, reader: EncryptedStream) {
            item.value = when (item.type) {
                1 -> reader.readBinary()
                2 -> reader.readByte()
                3 -> reader.readShort()
                4, 5 -> reader.readInt()
                6 -> reader.readByteAsShort()
                7 -> reader.readUnsignedShort()
                8, 9 -> reader.readLong()
                0x8000 -> ParameterSet(0).also { readParameterSet(it, reader) }
                0x8001 -> {
                    val count = reader.readShort()
                    reader.readUnsignedShort()
                    val sets = ArrayList<ParameterSet>()
                    for (i in 0 until count) {
                        val set = ParameterSet(0)
                        readParameterSet(set, reader)
                        sets.add(set)
                    }
                    sets
                }
                0x8002 -> reader.readUnsignedShort()
                else -> null
            }
        }

        @JvmStatic
        fun readRecord(holder: RecordHolder, reader: FieldReader) {
            val record = holder.record
            reader.readHeader()
            reader.readFloat()
            reader.readFloat()
            reader.readFloat()
            reader.readFloat()
            reader.readFloat()
        }

        // The lock is on the companion object, so concurrent calls cannot race between the exists
        // check and mkdirs. mkdirs also creates missing parents.
        @JvmStatic
        @Synchronized
        @Throws(IOException::class)
        fun ensureDirectory(file: File) {
            if (file.exists()) {
                if (!file.isDirectory) {
                    throw IOException("$file exists, but is not a directory")
                }
            } else if (!file.mkdirs()) {
                throw IOException("Can not create directory $file")
            }
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    // When a cause exists, a failure in close is attached to it as suppressed, so
                    // the original throwable stays the primary one. Without a cause, a failure in
                    // close propagates.
                    cause.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun deleteRecursive(file: File, deleteRoot: Boolean): Boolean {
            // listFiles returns null for a plain file, so only directories recurse. Failures on
            // children are ignored, and the result reflects only the root's deletion.
            val children = file.listFiles()
            if (children != null) {
                for (i in children.indices) {
                    deleteRecursive(children[i], true)
                }
            }
            // With deleteRoot false, only the contents are removed and the result is always true.
            return !deleteRoot || file.delete()
        }

        @JvmStatic
        fun createEmojiFontConfig(context: Context): FontRequestEmojiCompatConfig? {
            // Only providers belonging to a system app are accepted, and the first one found is
            // used. If there is none, the result is null (androidx's default emoji font config).
            return DefaultEmojiCompatConfig.create(context)
        }

        @JvmStatic
        fun getAnonymousAppDeviceGuid(context: Context): String {
            // A value stored earlier is preferred; a new one ("XZ" and a random UUID) is generated
            // and stored only when none is set (the Facebook SDK's app events store).
            return AppEventsLogger.getAnonymousAppDeviceGUID(context)
        }

        @JvmStatic
        fun toPercent(value: Float, min: Float, max: Float): Int {
            // Example: min 10, max 20 and value 15 give 50. The result is not clamped, so values
            // outside the range give a percent below 0 or above 100.
            return Math.round((value - min) / (max - min) * 100f)
        }

        @JvmStatic
        fun fromPercent(min: Float, max: Float, percent: Int): Float {
            // The percent is clamped to 0..100 before being turned into a fraction.
            return min + (max - min) * (percent.coerceIn(0, 100) / 100f)
        }
    }
}
