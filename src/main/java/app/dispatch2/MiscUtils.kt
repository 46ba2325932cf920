/*
 * A set of unrelated static helpers, each exposed to Java through @JvmStatic in the companion of
 * an abstract class. They cover file creation and copying, 12-word integer multiply and square,
 * theme, density and screen lookups, assembly of WorkManager's Room database, ad-session state
 * checks and ad user settings, plus small parsing, decoding and argument checks. No helper keeps
 * state between calls, and nothing here calls process. Where helpers depend on each other, the
 * chain is short: copyRawResource goes through copyStreamToFile and closeQuietly,
 * checkSessionStarted ends with checkSessionNotFinished, and fromNibbleValue inverts toNibbleValue
 * by searching.
 */
package app.dispatch2

import adsession.AdItem
import adsession.ImpressionSource
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.view.FileListUtils
import insets.InsetsUtils
import androidx.work.impl.WorkDatabase
import app.core.CommonUtils
import app.filelist.PdfFileItem
import app.print.PrintFiles
import app.util.ValueHelper
import pdf.editor.ui.ResultCallback
import app.state.CollectionUtils
import org.bouncycastle.math.raw.Nat192
import com.fyber.inneractive.sdk.R
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveUserConfig
import com.google.android.gms.common.Feature
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.work.Configuration
import androidx.work.impl.*
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.constraints.trackers.Trackers
import features.ModuleFeatures
import com.sysafen.ezteditor.feature.sheets.IndexedNames
import bitfield.BitFlags
import androidx.work.Data
import ml.text.TextRecognizerConfig
import org.json.JSONException
import app.util.FieldMath
import render.latex.LayoutMetrics
import app.crypto.stream.EncryptedStream
import hwpx.context.StyleState
import symbols.ParseException
import app.pdf.PageTracker
import textstyle.TextStyle
import textstyle.TextStyleBuilder
import java.util.concurrent.Executor
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.StringWriter
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Date
import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/**
 * Abstract base whose only member, process, takes WorkManager Data and a ResultCallback; the
 * companion helpers below read no instance state, so they work without a subclass.
 */
abstract class MiscUtils {
    abstract fun process(data: Data, callback: ResultCallback): Any?

    companion object {
        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun createPdfFile(title: String): File {
            // The title is sanitized before it becomes a file name, and the folder under the
            // public Documents directory is created when absent. The file itself comes from
            // PrintFiles.createFile with the PDF MIME type and a .pdf suffix.
            val safe = PrintFiles.sanitizeName(title)
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Ezt_PDFReader")
            if (!dir.exists()) dir.mkdirs()
            return PrintFiles.createFile(dir, "application/pdf", "$safe.pdf")
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun createPictureFile(title: String): File {
            // Same steps as createPdfFile, but under the public Pictures directory, with an
            // image/jpeg MIME type and a .jpg suffix.
            val safe = PrintFiles.sanitizeName(title)
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ezt_PDFReader")
            if (!dir.exists()) dir.mkdirs()
            return PrintFiles.createFile(dir, "image/jpeg", "$safe.jpg")
        }

        /** Returns null if the file can't be opened or mapped.  */
        @JvmStatic
        fun mapUri(context: Context, uri: Uri): MappedByteBuffer? {
            // The mapping is READ_ONLY over the whole file size. A FileChannel mapping stays valid
            // after use closes the channel, the stream and the descriptor. Any IOException,
            // including FileNotFoundException from the resolver, ends in null.
            return try {
                context.contentResolver.openFileDescriptor(uri, "r", null).use { fd ->
                    if (fd == null) return null
                    FileInputStream(fd.fileDescriptor).use { fis ->
                        val ch = fis.channel
                        return ch.map(FileChannel.MapMode.READ_ONLY, 0, ch.size())
                    }
                }
            } catch (e: java.io.IOException) {
                null
            }
        }
        @JvmStatic
        fun closeQuietly(closeable: java.io.Closeable?) {
            // A null argument is a no-op, and only an IOException from close is swallowed; a
            // RuntimeException still propagates.
            try {
                if (closeable != null) {
                    closeable.close()
                }
            } catch (e: java.io.IOException) {
            }
        }
        @JvmStatic
        fun copyRawResource(toFile: File, res: android.content.res.Resources, resourceId: Int): Boolean {
            // Resources.NotFoundException from openRawResource propagates. The raw stream is
            // closed in finally whether the copy succeeds or not, and the result is
            // copyStreamToFile's true or false.
            var `is`: java.io.InputStream? = null
            try {
                `is` = res.openRawResource(resourceId)
                return copyStreamToFile(`is`, toFile)
            } finally {
                closeQuietly(`is`)
            }
        }
        @JvmStatic
        fun copyStreamToFile(`is`: java.io.InputStream, toFile: File): Boolean {
            // Disk writes are allowed on this thread for the copy, and the saved policy is
            // restored in the outer finally, including on the false return. The input stream is
            // never closed here; the caller owns it.
            val savedPolicy = android.os.StrictMode.allowThreadDiskWrites()
            try {
                var os: java.io.FileOutputStream? = null
                try {
                    os = java.io.FileOutputStream(toFile)
                    // Copies in 1024-byte chunks until read returns -1. An IOException is logged
                    // and returns false, and it can leave a partly written file behind.
                    val buffer = ByteArray(1024)
                    var len: Int
                    while ((`is`.read(buffer).also { len = it }) != -1) {
                        os.write(buffer, 0, len)
                    }
                } catch (e: java.io.IOException) {
                    Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                    return false
                } finally {
                    closeQuietly(os)
                }
                return true
            } finally {
                android.os.StrictMode.setThreadPolicy(savedPolicy)
            }
        }
        @JvmStatic
        fun createFontTempFile(context: Context?): File? {
            // context must be non-null, or !! throws.
            val cacheDir = context!!.cacheDir
            if (cacheDir == null) {
                return null
            }
            // The prefix carries the process and thread ids, and up to 100 indexed names are
            // tried. createNewFile returns false for a name that already exists, so the first free
            // index wins. The result is null after 100 misses or when there is no cache directory.
            val prefix = ".font" + android.os.Process.myPid() + "-" +
                    android.os.Process.myTid() + "-"
            for (i in 0..99) {
                val file = File(cacheDir, IndexedNames.nameWithIndex(i, prefix))
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: java.io.IOException) {
                    // failed to create file, try next
                }
            }
            return null
        }
        @JvmStatic
        fun stackTraceToString(ex: Exception): String {
            // printStackTrace writes the full trace, with causes and suppressed exceptions, into
            // the StringWriter, so the whole report comes back as one string.
            val sw = StringWriter()
            val pw = java.io.PrintWriter(sw)
            ex.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }
        @JvmStatic
        @Throws(JSONException::class)
        fun optStringOrNull(key: String?, json: org.json.JSONObject?): String? {
            // json must be non-null. A missing key yields null, while a present key goes through
            // getString, which can throw JSONException.
            return if (json!!.has(key)) json.getString(key) else null
        }
        /** Runs the HE parser over the input and wraps the result in dollar signs.  */
        @JvmStatic
        fun parseHeExpression(input: String?): String {
            // outputString starts as parser.data, so a parse that throws, or a loop that never
            // runs, still returns that value between the two dollar signs.
            val output = StringBuilder("\$")
            val parser = PageTracker(input)
            var outputString = parser.data as String
            val logTag = "HEParser"
            try {
                // Passes repeat while position stops short of the last character of target. At the
                // start of any pass where position is above -1, a '{' is prepended, and the parse
                // restarts from -1.
                while (parser.position < (parser.target as String).length - 1) {
                    if (parser.position > -1) {
                        Log.w(logTag, "Expected EOF, appending { to the left")
                        parser.target = "{" + (parser.target as String)
                    }
                    parser.position = -1
                    outputString = parser.parseMatrix("eqalign").toString()
                }
            } catch (e: ParseException) {
                // A ParseException ends the loop. The last finished outputString, or parser.data
                // if no pass finished, is still returned.
                Log.e(logTag, "A ParserException occurred", e)
            }
            Log.d(logTag, "Result: $outputString")
            return output.append(outputString).append('$').toString()
        }

        /** Returns true for letters, digits, underscores and apostrophes.  */
        @JvmStatic
        fun isWordChar(c: Char): Boolean {
            return Character.isLetterOrDigit(c) || c == '_' || c == '\''
        }
        /** Multiplies the upper halves into out[12..24], then folds the cross terms.  */
        @JvmStatic
        fun multiplyModP(a: IntArray, b: IntArray, out: IntArray) {
            // Karatsuba over 12-word little-endian operands. Nat192.mul puts aL·bL into
            // out[0..11], and the code below writes aH·bH into out[12..23] by schoolbook rows. The
            // middle term aH·bL + aL·bH is then formed as L + H − (aH−aL)(bH−bL), which needs only
            // one more 6×6 product.
            Nat192.mul(a, b, out)
            // b0..b5 and a6 come from the upper six words of each operand, widened to unsigned by
            // the mask.
            val b0 = b[6].toLong() and 4294967295L
            val b1 = b[7].toLong() and 4294967295L
            val b2 = b[8].toLong() and 4294967295L
            val b3 = b[9].toLong() and 4294967295L
            val b4 = b[10].toLong() and 4294967295L
            val b5 = b[11].toLong() and 4294967295L
            val a6 = a[6].toLong() and 4294967295L
            // First row: a6 times each upper word of b, with the high 32 bits of acc carried into
            // the next column. For example, a6 = b0 = 0xFFFFFFFF gives acc = 0xFFFFFFFE00000001,
            // so out[12] = 1 and 0xFFFFFFFE carries.
            var acc: Long = a6 * b0
            out[12] = acc.toInt()
            acc = a6 * b1 + (acc ushr 32)
            out[13] = acc.toInt()
            acc = a6 * b2 + (acc ushr 32)
            out[14] = acc.toInt()
            acc = a6 * b3 + (acc ushr 32)
            out[15] = acc.toInt()
            acc = a6 * b4 + (acc ushr 32)
            out[16] = acc.toInt()
            acc = a6 * b5 + (acc ushr 32)
            out[17] = acc.toInt()
            out[18] = (acc ushr 32).toInt()
            var outIdx = 12
            var i = 1
            // Rows for a7..a11 add ai·bj, the word already in that column and the carry. Since
            // (2^32−1)^2 + 2(2^32−1) = 2^64−1, acc always fits as an unsigned 64-bit value, which
            // is why ushr is used rather than a signed shift.
            while (i < 6) {
                val ai = a[6 + i].toLong() and 4294967295L
                acc = ai * b0 + (out[outIdx + 1].toLong() and 4294967295L)
                out[outIdx + 1] = acc.toInt()
                acc = ai * b1 + (out[outIdx + 2].toLong() and 4294967295L) + (acc ushr 32)
                out[outIdx + 2] = acc.toInt()
                acc = ai * b2 + (out[outIdx + 3].toLong() and 4294967295L) + (acc ushr 32)
                out[outIdx + 3] = acc.toInt()
                acc = ai * b3 + (out[outIdx + 4].toLong() and 4294967295L) + (acc ushr 32)
                out[outIdx + 4] = acc.toInt()
                acc = ai * b4 + (out[outIdx + 5].toLong() and 4294967295L) + (acc ushr 32)
                out[outIdx + 5] = acc.toInt()
                acc = ai * b5 + (out[outIdx + 6].toLong() and 4294967295L) + (acc ushr 32)
                out[outIdx + 6] = acc.toInt()
                out[outIdx + 7] = (acc ushr 32).toInt()
                i++
                outIdx++
            }
            // out[6..11] and out[12..17] are each replaced by their sum, then the low quarter
            // out[0..5] and the top quarter out[18..23] are added in. This leaves L + H in the
            // middle region, and foldSum collects every carry those additions return.
            val reduceSum = Nat192.addToEachOther(out, 6, out, 12)
            val foldSum = Nat192.addTo(out, 18, out, 12,
                Nat192.addTo(out, 0, out, 6, 0) + reduceSum) + reduceSum
            val p1 = IntArray(6)
            val q1 = IntArray(6)
            // p1 and q1 receive |aH−aL| and |bH−bL|. Each diff result records which half was
            // larger, so when they differ, (aH−aL)(bH−bL) is negative.
            val signsDiffer = Nat192.diff(a, 6, a, 0, p1, 0) != Nat192.diff(b, 6, b, 0, q1, 0)
            val p1q1 = IntArray(12)
            Nat192.mul(p1, q1, p1q1)
            // Whether the 12-word p1q1 product is added into out at offset 12 or subtracted
            // depends on whether the two Nat192.diff results differ.
            val diffTerm: Int = if (signsDiffer) {
                // Because the middle term is L + H minus that product, a negative product turns
                // into an addition of |p1·q1| and a positive one into a subtraction.
                CommonUtils.addAtOffset(12, 6, p1q1, out)
            } else {
                CommonUtils.subtractAtOffset(12, 6, p1q1, out)
            }
            // The fold carries and the add-or-subtract result are merged into one signed word.
            // That word goes to addSmallAt starting at word 18, so it moves up through the top of
            // the 24-word result.
            CommonUtils.addSmallAt(24, foldSum + diffTerm, 18, out)
        }
        /** Squares the upper half into out[12..24], then folds the cross term.  */
        @JvmStatic
        fun squareModP(a: IntArray, out: IntArray) {
            // Same Karatsuba layout as multiplyModP. Nat192.square fills out[0..11] with aL², and
            // the upper square is built inline with a halved-squares method, which adds each cross
            // product once and doubles it by a final one-bit shift.
            Nat192.square(a, out)
            val a0 = a[6].toLong() and 4294967295L
            var a1: Long
            var sq: Long
            var carry = 0
            var outIdx = 23
            var larger = 5
            // The loop runs for a11 down to a7 (larger 5..1) and writes each square shifted right
            // by one bit into out[23] down to out[14]. The bit lost from each square moves to the
            // top of the next lower word through carry shl 31.
            do {
                a1 = a[larger + 6].toLong() and 4294967295L
                sq = a1 * a1
                out[outIdx--] = (carry shl 31) or (sq ushr 33).toInt()
                out[outIdx--] = (sq ushr 1).toInt()
                carry = sq.toInt()
            } while (--larger > 0)
            // Next comes a6's square. The cross products ai·aj for j < i are then added on top,
            // and each word is rebuilt as (word shl 1) or the previous word's top bit. This
            // doubles the cross terms and restores the halved squares.
            sq = a0 * a0
            out[12] = sq.toInt()
            a1 = a[7].toLong() and 4294967295L
            val out14 = out[14].toLong() and 4294967295L
            val acc1 = a1 * a0 + (((carry shl 31).toLong() and 4294967295L) or (sq ushr 33))
            val w13 = acc1.toInt()
            out[13] = (w13 shl 1) or ((sq ushr 32).toInt() and 1)
            val a2 = a[8].toLong() and 4294967295L
            val out15 = out[15].toLong() and 4294967295L
            val out16 = out[16].toLong() and 4294967295L
            val acc2 = a2 * a0 + (out14 + (acc1 ushr 32))
            val w14 = acc2.toInt()
            out[14] = (w14 shl 1) or (w13 ushr 31)
            val m21 = a2 * a1 + (acc2 ushr 32) + out15
            val sum16 = out16 + (m21 ushr 32)
            val a3 = a[9].toLong() and 4294967295L
            val sum17 = (out[17].toLong() and 4294967295L) + (sum16 ushr 32)
            val out18 = out[18]
            val acc3 = a3 * a0 + (m21 and 4294967295L)
            val w15 = acc3.toInt()
            out[15] = (w14 ushr 31) or (w15 shl 1)
            val m31 = a3 * a1 + (acc3 ushr 32) + (sum16 and 4294967295L)
            val m32 = a3 * a2 + (m31 ushr 32) + (sum17 and 4294967295L)
            val sum18 = (out18.toLong() and 4294967295L) + (sum17 ushr 32) + (m32 ushr 32)
            val a4 = a[10].toLong() and 4294967295L
            val sum19 = (out[19].toLong() and 4294967295L) + (sum18 ushr 32)
            val sum20 = (out[20].toLong() and 4294967295L) + (sum19 ushr 32)
            val acc4 = a4 * a0 + (m31 and 4294967295L)
            val w16 = acc4.toInt()
            out[16] = (w16 shl 1) or (w15 ushr 31)
            val m41 = a4 * a1 + (acc4 ushr 32) + (m32 and 4294967295L)
            val m42 = a4 * a2 + (m41 ushr 32) + (sum18 and 4294967295L)
            val m43 = a4 * a3 + (m42 ushr 32) + (sum19 and 4294967295L)
            val sum20b = sum20 + (m43 ushr 32)
            val a5 = a[11].toLong() and 4294967295L
            val sum21 = (out[21].toLong() and 4294967295L) + (sum20b ushr 32)
            val sum22 = (out[22].toLong() and 4294967295L) + (sum21 ushr 32)
            val acc5 = a5 * a0 + (m41 and 4294967295L)
            val w17 = acc5.toInt()
            out[17] = (w16 ushr 31) or (w17 shl 1)
            val m51 = a5 * a1 + (acc5 ushr 32) + (m42 and 4294967295L)
            val m52 = a5 * a2 + (m51 ushr 32) + (m43 and 4294967295L)
            val m53 = a5 * a3 + (m52 ushr 32) + (sum20b and 4294967295L)
            val m54 = a5 * a4 + (m53 ushr 32) + (sum21 and 4294967295L)
            val top = sum22 + (m54 ushr 32)
            val w18 = m51.toInt()
            out[18] = (w17 ushr 31) or (w18 shl 1)
            val w19 = m52.toInt()
            out[19] = (w18 ushr 31) or (w19 shl 1)
            val w20 = m53.toInt()
            out[20] = (w19 ushr 31) or (w20 shl 1)
            val w21 = m54.toInt()
            out[21] = (w20 ushr 31) or (w21 shl 1)
            val w22 = top.toInt()
            out[22] = (w21 ushr 31) or (w22 shl 1)
            // The highest word takes the final carry before its shift, and its low bit receives
            // the top bit of w22.
            out[23] = ((out[23] + (top ushr 32).toInt()) shl 1) or (w22 ushr 31)
            // Folds L and H into the middle exactly as in multiplyModP.
            val reduceSum = Nat192.addToEachOther(out, 6, out, 12)
            val foldSum = Nat192.addTo(out, 18, out, 12,
                Nat192.addTo(out, 0, out, 6, 0) + reduceSum) + reduceSum
            // (aH−aL)² is never negative, so there is no sign choice. Subtracting it from L + H
            // leaves 2·aH·aL as the middle term.
            val reduced = IntArray(6)
            Nat192.diff(a, 6, a, 0, reduced, 0)
            val sq12 = IntArray(12)
            Nat192.square(reduced, sq12)
            // The square of the six-word Nat192.diff result is always subtracted at offset 12, unlike
            // the multiply, which can add it.
            CommonUtils.addSmallAt(24, CommonUtils.subtractAtOffset(12, 6, sq12, out) + foldSum, 18, out)
        }
        @JvmStatic
        fun getThemeColor(attr: Int, context: Context): Int {
            // The TypedArray holds one entry for attr and is released in finally even when
            // resolving the colour throws.
            val ta = context.obtainStyledAttributes(intArrayOf(attr))
            val csl = ta.let { array ->
                try {
                    // A colour resource id is resolved through ContextCompat. Without one, the
                    // attribute's inline colour list is used, and 0 is returned when neither gives
                    // a list.
                    val colorResId = array.getResourceId(0, 0)
                    if (colorResId != 0) {
                        ContextCompat.getColorStateList(context, colorResId)
                    } else {
                        array.getColorStateList(0)
                    }
                } finally {
                    recycleTypedArray(array)
                }
            }
            return csl?.defaultColor ?: 0
        }
        // From API 31, TypedArray implements AutoCloseable, so close releases it; earlier releases
        // use the deprecated recycle.
        private fun recycleTypedArray(array: TypedArray) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                when {
                    array is AutoCloseable -> array.close()
                    array is ExecutorService -> array.shutdownAndAwait()
                    else -> array.recycle()
                }
            } else {
                @Suppress("DEPRECATION") array.recycle()
            }
        }
        // After shutdown, the method waits in one-day slices until termination. The first
        // interrupt triggers shutdownNow and later ones only retry the wait. The thread's
        // interrupt flag is set again before returning, so the caller still sees it.
        private fun ExecutorService.shutdownAndAwait() {
            // CommonPool does not need shutting down so ignore.
            if (this === ForkJoinPool.commonPool()) {
                return
            }
            var terminated = this.isTerminated
            if (!terminated) {
                this.shutdown()
                var interrupted = false
                while (!terminated) {
                    try {
                        terminated = this.awaitTermination(1L, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            this.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }
        @JvmStatic
        fun getRequiredFeatures(options: TextRecognizerConfig): Array<Feature> {
            // An enabled config needs no features. Otherwise the max-result count picks one
            // feature: 7 maps to optionSixToEightFeature, while 0, 1, negatives and anything above
            // 8 fall to defaultFeature.
            return if (options.isEnabled()) {
                ModuleFeatures.noFeatures
            } else when (options.getMaxResults()) {
                2 ->
                    arrayOf(ModuleFeatures.optionTwoFeature)

                3 ->
                    arrayOf(ModuleFeatures.optionThreeFeature)

                4 ->
                    arrayOf(ModuleFeatures.optionFourFeature)

                5 ->
                    arrayOf(ModuleFeatures.optionFiveFeature)

                6, 7, 8 ->
                    arrayOf(ModuleFeatures.optionSixToEightFeature)

                else ->
                    arrayOf(ModuleFeatures.defaultFeature)
            }
        }
        @JvmStatic
        fun dpToPixels(dp: Float): Int {
            // Uses the system density, not a context's. Adding 0.5 before truncating rounds half
            // up for positive values, so 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which
            // becomes 26. Negative results truncate toward zero.
            val density = Resources.getSystem().displayMetrics.density
            val pixels: Float = dp * density
            return (pixels + 0.5f).toInt()
        }
        @JvmStatic
        fun dpToPixelsRounded(dp: Float): Int {
            // Computes exactly what dpToPixels does.
            val density = Resources.getSystem().displayMetrics.density
            val pixels: Float = dp * density
            return (pixels + 0.5f).toInt()
        }
        @JvmStatic
        fun getScreenWidth(ctx: Context?): Int {
            // ctx must be non-null, and -1 means no window manager was returned. getRealSize
            // reports the full display, including areas under system bars.
            val wm = ctx!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                ?: return -1
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            return point.x
        }
        // Builds WorkManager's Room database and wraps it in WorkManagerImpl. Room queries run on
        // the serial executor of a task executor made from config.executor.
        @JvmStatic
        fun createWorkDatabase(context: Context, config: Configuration): WorkManagerImpl {
            val executorService: Executor = config.executor
            val workTaskExecutor = WorkManagerTaskExecutor(executorService)
            val filesDir = context.applicationContext
            val queryExecutor = workTaskExecutor.serialTaskExecutor
            val clock = config.clock
            val isInMemory = context.resources.getBoolean(R.bool.workmanager_test_configuration)
            val builder: RoomDatabase.Builder<WorkDatabase>
            // A true workmanager_test_configuration resource selects an in-memory database that
            // allows main-thread queries. Otherwise the on-disk androidx.work.workdb file opens
            // through the framework SQLite helper.
            if (isInMemory) {
                builder = Room.inMemoryDatabaseBuilder(filesDir, WorkDatabase::class.java)
                builder.allowMainThreadQueries()
            } else {
                builder = Room.databaseBuilder(filesDir, WorkDatabase::class.java, "androidx.work.workdb")
                builder.openHelperFactory(FrameworkSQLiteOpenHelperFactory())
            }
            builder.setQueryExecutor(queryExecutor)
            // work-runtime keeps its cleanup callback and 9-to-10 migration internal to Kotlin, so
            // both are made through their public JVM constructors.
            builder.addCallback(Class.forName("androidx.work.impl.CleanupCallback")
                .getConstructor(androidx.work.Clock::class.java).newInstance(clock) as RoomDatabase.Callback)
            // Migrations are registered in ascending version order, with RescheduleMigration
            // covering the numbered steps.
            builder.addMigrations(Migration_1_2)
            builder.addMigrations(RescheduleMigration(filesDir, 2, 3))
            builder.addMigrations(Migration_3_4)
            builder.addMigrations(Migration_4_5)
            builder.addMigrations(RescheduleMigration(filesDir, 5, 6))
            builder.addMigrations(Migration_6_7)
            builder.addMigrations(Migration_7_8)
            builder.addMigrations(Migration_8_9)
            // Class.forName and newInstance fail at runtime with a reflective exception if the
            // named class or its Context constructor cannot be found.
            builder.addMigrations(Class.forName("androidx.work.impl.WorkMigration9To10")
                .getConstructor(Context::class.java).newInstance(filesDir) as androidx.room.migration.Migration)
            builder.addMigrations(RescheduleMigration(filesDir, 10, 11))
            builder.addMigrations(Migration_11_12)
            builder.addMigrations(Migration_12_13)
            builder.addMigrations(Migration_15_16)
            builder.addMigrations(Migration_16_17)
            builder.addMigrations(RescheduleMigration(filesDir, 21, 22))
            // A database whose stored version is newer than the code is dropped and recreated
            // instead of failing to open.
            builder.fallbackToDestructiveMigrationOnDowngrade()
            val workDatabase = builder.build()
            // Trackers and Processor share the same task executor and database, and all of them go
            // into WorkManagerImpl.
            val preferencesManager = Trackers(context.applicationContext, workTaskExecutor)
            val processor = Processor(
                context.applicationContext, config, workTaskExecutor,
                workDatabase
            )
            // The default schedulers are made from the same parts.
            return WorkManagerImpl(
                context.applicationContext, config, workTaskExecutor, workDatabase, preferencesManager,
                processor
            )
        }
        @JvmStatic
        fun readInto(state: StyleState, stream: EncryptedStream) {
            // props.target must be a BitFlags, or the cast throws ClassCastException.
            val props = state.props
            // Reads are positional: the first value goes to the target, the next two are skipped,
            // and the paragraphs are read only after the rest of the record is skipped.
            stream.readHeader()
            (props.target as BitFlags).bits = stream.readLong()
            stream.readLong()
            stream.readLong()
            stream.skipRemaining()
            FieldMath.parseParagraphs(state.log, stream)
        }
        @JvmStatic
        fun decodeXorBase64(data: String, key: String): String {
            // Both inputs are standard Base64, and invalid text makes Base64.decode throw
            // IllegalArgumentException.
            val strData = Base64.decode(data, Base64.DEFAULT)
            val strKey = Base64.decode(key, Base64.DEFAULT)

            // The key repeats over the data: byte i is XORed with key byte i mod the key length,
            // so data 41 42 43 with key 01 02 gives 40 40 42 (hex). Empty data yields an empty
            // string, while an empty key with non-empty data reads strKey[0] and throws.
            var k = 0
            val maxkey = strKey.size
            val maxData = strData.size
            for (i in 0 until maxData) {
                if (k >= maxkey) k = 0
                strData[i] = (strData[i].toInt() xor strKey[k].toInt()).toByte()
                k++
            }
            // The bytes are decoded as UTF-8, and malformed sequences become replacement
            // characters.
            return String(strData, StandardCharsets.UTF_8)
        }
        @JvmStatic
        fun createFileInfo(file: File): PdfFileItem {
            // The page count is always 0, and the size is passed twice: once formatted by
            // FileListUtils and once raw. A missing file reports 0 for both lastModified and
            // length.
            val name = file.getName()
            val time = file.lastModified()
            val dt = Date(time)
            val page = 0L
            val sizeText = FileListUtils.formatSize(file.length())
            val length = file.length()
            val type = file.extension
            val loc = file.getAbsolutePath()
            return PdfFileItem(name, dt, page, sizeText, length, type, loc)
        }
        @JvmStatic
        fun createTempFile(dir: String, name: String): File {
            // A regular file at dir is deleted so a directory can be created in its place. The
            // returned File is only a path under dir, built by ValueHelper.concat2 from name and
            // ".temp", and nothing is created on disk.
            val file = File(dir)
            if (file.isFile) file.delete()
            if (!file.exists()) file.mkdirs()
            return File(file, ValueHelper.concat2(name, ".temp"))
        }
        @JvmStatic
        fun unmodifiableEnumMap(enumMap: EnumMap<*, *>): Map<*, *> {
            // The wrapper rejects writes but reads through, so later changes to enumMap still show
            // in it.
            return java.util.Collections.unmodifiableMap(enumMap as Map<*, *>)
        }
        @JvmStatic
        fun verifyImpressionAllowed(adSession: AdItem) {
            val adSessionConfiguration = adSession.configuration
            // Throws unless the session's configuration names NATIVE as the impression source.
            if (ImpressionSource.NATIVE != adSessionConfiguration.impressionSource) {
                throw java.lang.IllegalStateException("Impression event is not expected from the Native AdSession")
            }
        }
        @JvmStatic
        fun checkSessionNotFinished(adSession: AdItem) {
            if (adSession.isFinished) {
                throw java.lang.IllegalStateException("AdSession is finished")
            }
        }
        // A session that was never started fails with the not-started message first; only a
        // started session is then checked for being finished.
        @JvmStatic
        fun checkSessionStarted(adSession: AdItem) {
            if (!adSession.isStarted) {
                throw java.lang.IllegalStateException("AdSession is not started")
            }
            checkSessionNotFinished(adSession)
        }
        @JvmStatic
        fun createTextStyle(name: String?, x: Float): TextStyle? {
            // Any exception from building the style is turned into null.
            return try {
                val builder = TextStyleBuilder(name, 0)
                builder.value = x
                TextStyle(builder)
            } catch (e: Exception) {
                null
            }
        }
        // Returns the first value from LayoutMetrics.values(16) whose nibble encoding equals
        // value; value 4 matches 5 if 5 is among them. With no match the result is 1, which is
        // also the value that encodes to 0.
        @JvmStatic
        fun fromNibbleValue(value: Byte): Int {
            for (i in LayoutMetrics.values(16)) {
                if (toNibbleValue(i) == value) {
                    return i
                }
            }
            return 1
        }

        // Encodes 1..16 as bytes 0..15 by subtracting one, and any other value throws
        // NullPointerException.
        @JvmStatic
        fun toNibbleValue(value: Int): Byte {
            return when (value) {
                in 1..16 -> (value - 1).toByte()
                else -> throw NullPointerException()
            }
        }
        // Both this and setViewFlag delegate to InsetsUtils, this one as margin and setViewFlag as
        // padding, and the two take their arguments in opposite order.
        @JvmStatic
        fun setViewFlagReversed(value: Int, view: View) {
            InsetsUtils.applyInsetsAsMargin(value, view)
        }

        @JvmStatic
        fun setViewFlag(view: View, value: Int) {
            InsetsUtils.applyInsetsAsPadding(view, value)
        }
        @JvmStatic
        fun addSuppressedCompat(primary: Throwable, secondary: Throwable) {
            // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
            // the same instance is skipped.
            if (primary === secondary) {
                return
            }
            // Below API 19, the method is looked up by reflection and the call is skipped when it
            // is not found; from 19 on, it is called directly.
            val sdk: Int? = Build.VERSION.SDK_INT
            if (sdk != null && sdk < 19) {
                val m = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
                if (m != null) {
                    m.invoke(primary, secondary)
                }
            } else {
                primary.addSuppressed(secondary)
            }
        }
        @JvmStatic
        fun createFileInDir(dir: String, name: String): File {
            // Same directory preparation as createTempFile, but name is used unchanged.
            val file = File(dir)
            if (file.isFile) file.delete()
            if (!file.exists()) file.mkdirs()
            return File(file, name)
        }
        @JvmStatic
        fun requireNotNull(target: Any?, message: String?) {
            // Throws IllegalArgumentException, not NullPointerException, carrying the given
            // message.
            if (target == null) throw IllegalArgumentException(message)
        }
        @JvmStatic
        fun checkNotEmpty(target: String?, message: String?) {
            // Both null and the empty string fail; a whitespace-only string passes.
            if (TextUtils.isEmpty(target)) throw IllegalArgumentException(message)
        }
        @JvmStatic
        fun applyUserConfig(config: Bundle?) {
            // A null bundle changes nothing. Otherwise user params are always set, with an age
            // only when the bundle has an age key, and video muting changes only when muteVideo is
            // present.
            if (null != config) {
                val userConfig = InneractiveUserConfig()
                if (config.containsKey("age")) {
                    userConfig.setAge(config.getInt("age", 0))
                }
                InneractiveAdManager.setUserParams(userConfig)
                when {
                    config.containsKey("muteVideo") -> {
                        InneractiveAdManager.setMuteVideo(config.getBoolean("muteVideo", false))
                    }
                }
            }
        }
        @JvmStatic
        fun appendPlaceholders(numArgs: Int, appender: StringBuilder) {
            // A count of zero or less appends nothing. Otherwise numArgs "?" tokens, three for a
            // count of 3, are handed to CollectionUtils.joinToString with "," as the separator.
            if (numArgs <= 0) {
                return
            }
            val tokens: MutableList<String> = ArrayList(numArgs)
            for (i in 0 until numArgs) {
                tokens.add("?")
            }
            appender.append(CollectionUtils.joinToString(tokens, ",", null, null, null, 62))
        }
    }
}
