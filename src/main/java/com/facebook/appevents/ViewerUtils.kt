/*
 * Gathers unrelated static helpers into one object. getCachedFileForUri copies a URI's content
 * into the cache. It names the copy from getDisplayName and getFileExtension and does the copy
 * through copyUriToFile and copyStream; openEbookFile picks a viewer by file extension, and
 * isDefaultOfficeAppSet probes the .docx handler with a template copied by copyAssetToCache. A
 * family of functions does unsigned arithmetic on 224-bit numbers stored as seven 32-bit limbs,
 * least significant first, with 14-limb results for products. drawTextFrame derives an alignment
 * and insets and passes them to drawTextBody, and buildPathFromData runs parsePathData, which
 * relies on copyOfFloats and newPathNode, before building a Path. The rest wrap serialization
 * descriptor builders, WorkManager cancellation, event persistence and small checks; no mutable
 * state is shared between calls.
 */
package com.facebook.appevents

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap

import androidx.fragment.app.FragmentActivity
import androidx.core.graphics.PathParser
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl

import app.actions.BaseActivity
import matrix.MatrixUtils as BitUtils
import app.annotation.PageBlock as ParagraphView
import app.layout.FlowNode as TextParagraphView
import model.copy.Settings as BodyProperties
import app.annotation.PageBlock as ShapeDrawer
import app.annotation.PageBlock as SlideShapeDrawer
import doc.model.StateList as TextBody
import doc.model.DocumentState
import androidx.core.util.Pair as ObjectPair

import com.briteto.ebook.EbookViewerActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.EbookIntermediateActivity
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.FacebookException
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.common.util.concurrent.NamedThreadFactory

import org.melrodex.ui.viewer.EbookViewActivity

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.math.BigInteger

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

import org.bouncycastle.util.Pack
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ViewerUtils {
    /**
     * Used only as the log tag in logDebug.
     */
    private const val TAG = "DirectPdfEditor"

    /** Reads the ebook color mode from SharedPreferences, defaulting to LIGHT. */
    @JvmStatic
    fun readColorMode(activity: EbookViewerActivity): String {
        // The preferences file is opened in private mode, and the Elvis fallback covers the
        // nullable return type, so callers always receive a non-null mode string.
        val prefs = activity.getSharedPreferences("mode_config_pdf_viewer", Context.MODE_PRIVATE)
        return prefs.getString("color_mode", "LIGHT") ?: "LIGHT"
    }


    /**
     * Uses the application context when one exists, so the returned preferences do not hold on to
     * an activity; it falls back to the given context when applicationContext is null. Mode 0 is
     * private mode.
     */
    @JvmStatic
    fun getMessagingPrefs(context: Context): SharedPreferences {
        return (context.applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", 0)
    }


    /**
     * Checks whether a default app handles .docx files. The check only runs while the default-app
     * dialog is enabled and the stored office counter is even; otherwise true is returned.
     */
    @JvmStatic
    fun isDefaultOfficeAppSet(activity: BaseActivity<*, *>): Boolean {
        if (com.bumptech.glide.c_2.v(activity, "show_default_dialog") != "no") {
            if (activity.getSharedPreferences("pref_app", 0).getInt("show_default_time_office", 1) % 2 == 0) {
                try {
                    // If the asset copy fails, templatePath is null, File(null) throws, and the
                    // catch below turns that into false.
                    val templatePath = copyAssetToCache(activity, "template.docx")
                    val intent = Intent(Intent.ACTION_VIEW)
                    val file = File(templatePath)
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    // The intent carries the .docx MIME type, and MATCH_DEFAULT_ONLY limits
                    // resolution to activities that accept the default category.
                    intent.setDataAndType(
                        Uri.fromFile(File(templatePath)),
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    val info = activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (info != null) {
                        val activityInfo = info.activityInfo
                        if (activityInfo != null) {
                            val packageName = activityInfo.packageName
                            // True when the resolved activity reports a non-blank package name.
                            return !(packageName == null || packageName.isBlank())
                        }
                    }
                    return TextUtils.equals(activity.packageName, null)
                } catch (e: Throwable) {
                    return false
                }
            }
        }
        // Reached when the preference read above is "no" or the stored counter is odd; the default
        // of 1 makes a missing counter odd, so a fresh install returns true here.
        return true
    }


    /**
     * Returns a display name for uri. For a content URI it uses the DISPLAY_NAME column of the
     * first row; otherwise, or when that lookup leaves the name empty, it uses the text after the
     * last '/' of the path. A null uri, a null scheme or any caught exception gives an empty
     * string.
     */
    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri?): String {
        if (uri != null) return try {
            if (uri.scheme == null) return ""

            var name: String? = ""
            // Try to get display name from ContentResolver if this is a content URI
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                var cursor: Cursor? = null
                try {
                    // A failing query is printed and leaves cursor null.
                    cursor = context.contentResolver.query(
                        uri, null, null, null, null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // With a null cursor the row read is skipped, and cursor!! in the close throws;
                // the catch at the end prints it, the name stays empty and the path fallback is
                // used.
                try {
                    try {
                        // Only the first row is read.
                        if (cursor != null && cursor.moveToFirst()) {
                            name = cursor
                                .getString((cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
                        }
                    } catch (e: Throwable) {
                        // Closes before rethrowing so a failure in getColumnIndex or getString
                        // still releases the cursor; the rethrown exception is printed by the
                        // catch below.
                        cursor!!.close()
                        throw e
                    }
                    cursor!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Fallback to using the path if we couldn't get the name from the content resolver
            if (name!!.length == 0) {
                var pathName = uri.path.toString()
                val cut = pathName.lastIndexOf('/')
                if (-1 != cut) {
                    // For example, a path of /storage/Books/novel.epub gives novel.epub; a path
                    // with no '/' is used whole.
                    pathName = pathName.substring(cut + 1)
                }
                pathName
            } else {
                name
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        else return ""
    }


    /**
     * Picks an extension for uri. Content URIs try the MIME type first and then the display name
     * suffix; other URIs use the suffix of their path. Returns "bin" when nothing better is found
     * and an empty string when any exception is thrown.
     */
    @JvmStatic
    fun getFileExtension(context: Context, uri: Uri): String {
        return try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // Try to get extension from MIME type first
                val mimeType = context.contentResolver.getType(uri)
                val extensionFromMime = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType)
                
                // A MIME-derived "bin" or "prc" is not accepted, so the display name decides those
                // cases.
                if (extensionFromMime != null && extensionFromMime != "bin" && extensionFromMime != "prc") {
                    return extensionFromMime
                }

                // If MIME type didn't give us a good extension, try to get it from display name
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                // use closes the cursor on the early returns inside the when as well.
                cursor?.use {
                    if (it.moveToFirst()) {
                        // A null display name throws here, and the catch at the end returns an
                        // empty string.
                        val displayName = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        when {
                            displayName.lowercase().endsWith(".mobi") -> return "mobi"
                            displayName.lowercase().endsWith(".azw3") -> return "azw3"
                            displayName.lowercase().endsWith(".azw") -> return "azw"
                            displayName.lowercase().endsWith(".hwpx") -> return "hwpx"
                            displayName.lowercase().endsWith(".fb2") -> return "fb2"
                        }
                    }
                }

                // If we still don't have a good extension, default to bin
                "bin"
            } else {
                val path = uri.path ?: ""
                // The path is wrapped as a file URI so getFileExtensionFromUrl can read the suffix
                // from the URI text.
                val fileExtension = Uri.fromFile(File(path)).toString()
                    .let(MimeTypeMap::getFileExtensionFromUrl)
                
                // The suffix checks run only when MimeTypeMap gave null or "bin"; any other value
                // is returned unchanged.
                if (fileExtension == null || fileExtension == "bin") {
                    when {
                        path.lowercase().endsWith(".fb2") -> "fb2"
                        path.lowercase().endsWith(".hwpx") -> "hwpx"
                        path.lowercase().endsWith(".azw") -> "azw"
                        path.lowercase().endsWith(".azw3") -> "azw3"
                        else -> "bin"
                    }
                } else {
                    fileExtension
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    /**
     * Copies the content at contentUri into the cache directory and returns the copy. The name is
     * the display name's part up to and including its last dot, followed by getFileExtension's
     * result. For example "Novel.MOBI" whose MIME type gives no usable extension becomes
     * cache/Novel.mobi. Returns null when the display name is empty or the target would fall
     * outside cacheDir.
     */
    @JvmStatic
    fun getCachedFileForUri(context: Context, contentUri: Uri): File? {
        // Get file name and extension first
        val displayName = File(getDisplayName(context, contentUri)).name
        // The dot is kept; a name without a dot gives lastIndexOf -1, so substring(0, 0) is empty
        // and the file is named by the extension alone, such as "pdf".
        val fileName = displayName.substring(0, displayName.lastIndexOf('.') + 1)
        val extension = getFileExtension(context, contentUri)
            
        return if (!TextUtils.isEmpty(displayName)) {
            // Create cache file with proper name and extension
            val tmpFile = File(context.cacheDir, fileName + extension)
            // Compares canonical paths, so a name such as ".." that resolves outside the cache
            // directory yields null before anything is written.
            if (tmpFile.canonicalFile.parentFile != context.cacheDir.canonicalFile) {
                return null
            }

            // copyUriToFile prints its own errors and does not throw, so the file is returned
            // whether or not the copy completed.
            copyUriToFile(context, contentUri, tmpFile)

            tmpFile
        } else {
            null
        }
    }

    /**
     * Starts a viewer for filePath and does nothing when the file does not exist. The extensions
     * azw, azw3 and djvu go to EbookIntermediateActivity with title, path and fromHandle extras;
     * every other file goes to EbookViewActivity with a file URI and a guessed MIME type. The
     * extension tests are case-sensitive, so "BOOK.AZW" takes the second branch.
     */
    @JvmStatic
    fun openEbookFile(ctx: Context, filePath: String, fromHandle: Boolean) {
        val src = File(filePath)
        if (!src.exists()) return

        if (src.extension == "azw" || src.extension == "azw3" || src.extension == "djvu") {
            val intent = Intent(ctx, EbookIntermediateActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // djvu gets its own MIME type; azw and azw3 are sent as generic binary data.
            val type = if (src.extension == "djvu") "image/vnd.djvu" else "application/octet-stream"
            intent.putExtra("docTitle", src.name)
            intent.putExtra("filePath", src.absolutePath)
            intent.putExtra("from_handle", fromHandle)
            intent.type = type
            ctx.startActivity(intent)
        } else {
            val intent = Intent(ctx, EbookViewActivity::class.java)

            intent.action = Intent.ACTION_VIEW

            val uri: Uri? = Uri.fromFile(src)

            var type: String? = null
            if (uri != null) {
                if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
                    val cr = ctx.contentResolver
                    type = cr.getType(uri)
                } else {
                    // The MIME type is looked up from the lowercased URL extension.
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    if (fileExtension != null) {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            fileExtension.lowercase(
                                Locale.getDefault()
                            )
                        )
                    }
                }
            }
            // fb2 gets a fixed MIME type when MimeTypeMap does not know the extension.
            if (type == null && src.extension == "fb2") {
                type = "application/x-fictionbook+xml"
            }

            // With a null type the intent carries only the URI.
            intent.setDataAndType(uri, type)
            intent.putExtra("from_handle", fromHandle)
            ctx.startActivity(intent)
        }
    }

    /**
     * Copy content from Uri to a regular file path
     */
    @JvmStatic
    fun copyUriToFile(context: Context, sourceUri: Uri?, destFile: File) {
        try {
            // A null sourceUri throws at !! and is printed by the second catch. A null stream from
            // openInputStream writes nothing and does not create destFile.
            val inputStream = context.contentResolver.openInputStream(sourceUri!!)
            inputStream?.let { stream ->
                val output = FileOutputStream(destFile)
                copyStream(stream, output)
                stream.close()
                output.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies is to os through 4 KB buffered wrappers until end of stream, flushes, and then closes
     * both wrappers, and with them the wrapped streams, in finally. Read and write errors
     * propagate to the caller; errors while closing are only printed.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(`is`: InputStream, os: FileOutputStream) {
        val buffer = ByteArray(4096) // 4 KB
        var `in` = BufferedInputStream(`is`, buffer.size)
        var out = BufferedOutputStream(os, buffer.size)

        try {
            var len = -1
            // also stores the byte count in len before the comparison; read returns -1 at end of
            // stream, which ends the loop.
            while ((`in`.read(buffer, 0, buffer.size).also { len = it }) != -1) {
                out.write(buffer, 0, len)
            }
            out.flush()
        } finally {
            try {
                out.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                `in`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /** Copies an asset into the cache directory and returns the copy's path, or null on failure. */
    @JvmStatic
    fun copyAssetToCache(activity: FragmentActivity, name: String): String? {
        // Any existing file of that name in the cache is overwritten.
        val file = File(activity.cacheDir, name)
        try {
            val input = activity.assets.open(name)
            var output: FileOutputStream? = null
            try {
                output = FileOutputStream(file)
                val buffer = ByteArray(1024)
                while (true) {
                    // read returns -1 at the end of the asset; 0 can only come from an empty
                    // buffer, so the loop ends exactly at end of stream.
                    val read = input.read(buffer)
                    if (read > 0) {
                        output.write(buffer, 0, read)
                        continue
                    }
                    output.close()
                    input.close()
                    return file.absolutePath
                }
            } catch (e: Throwable) {
                output?.close()
                input.close()
                throw e
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /** Copies an asset into the files directory and returns the copy's path, or null on failure. */
    @JvmStatic
    fun copyAssetToFiles(context: App, name: String): String? {
        // Same copy as copyAssetToCache, but into filesDir, which the system does not clear the
        // way it may clear the cache.
        val file = File(context.filesDir, name)
        try {
            val input = context.assets.open(name)
            var output: FileOutputStream? = null
            try {
                output = FileOutputStream(file)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read > 0) {
                        output.write(buffer, 0, read)
                        continue
                    }
                    output.close()
                    input.close()
                    return file.absolutePath
                }
            } catch (e: Throwable) {
                output?.close()
                input.close()
                throw e
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A null message is logged as the text "null".
     */
    @JvmStatic
    fun logDebug(message: String?) {
        Log.d(TAG, message.toString())
    }

    /** Decodes two Base64 strings and XORs the first with the second as a repeating key. */
    @JvmStatic
    fun xorDecodeBase64(data: String, key: String): String {
        // Flag 0 is Base64.DEFAULT for both decodes.
        val bytes = Base64.decode(data, 0)
        val keyBytes = Base64.decode(key, 0)
        val length = bytes.size
        val keyLength = keyBytes.size
        var i = 0
        var k = 0
        // The key repeats over the data: 5 data bytes with a 2-byte key use key indices 0, 1, 0,
        // 1, 0.
        while (i < length) {
            if (k >= keyLength) {
                k = 0
            }
            bytes[i] = (bytes[i].toInt() xor keyBytes[k].toInt()).toByte()
            i++
            k++
        }
        // The XORed bytes are read as UTF-8; malformed sequences become replacement characters
        // rather than throwing.
        return String(bytes, StandardCharsets.UTF_8)
    }

    /**
     * Only ASCII A–Z and a–z count; accented and other Unicode letters give false.
     */
    @JvmStatic
    fun isLetter(c: Char): Boolean {
        return c <= 'Z' && c >= 'A' || c <= 'z' && c >= 'a'
    }

    /** True for tab, line feed, carriage return and space. */
    @JvmStatic
    fun isWhitespace(c: Char): Boolean {
        // The long is a bit mask indexed by character code: bit c is tested by shifting right by
        // c. The c <= ' ' guard keeps the shift between 0 and 32; Kotlin masks Long shift counts
        // to 6 bits, so without it higher codes would wrap onto the mask.
        return c <= ' ' && ((4294977024L shr c.code) and 1L) != 0L
    }

    /**
     * Checks only the first count entries and throws NullPointerException naming the first null
     * index; a count larger than the array throws ArrayIndexOutOfBoundsException.
     */
    @JvmStatic
    fun checkElementsNotNull(count: Int, array: Array<Any?>) {
        for (i in 0 until count) {
            if (array[i] == null) {
                throw NullPointerException("at index $i")
            }
        }
    }

    /**
     * toIndex equal to size passes; only a larger value throws. Negative values are not checked
     * here.
     */
    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    /** Quotes a text with escaped backslashes and line breaks, cut to 32 characters, followed by its length. */
    @JvmStatic
    fun describeText(sequence: CharSequence?): String {
        if (sequence == null) {
            return "null"
        }
        // Escaping happens before the cut, so the 32-character limit counts escape pairs such as
        // \n as two characters.
        val s = sequence.toString().replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")
        val shown = if (s.length > 32) StringBuilder().append(s, 0, 32).append("...").toString() else s
        // The reported length is that of the original sequence: "a\nb" gives "a\\nb" in quotes
        // followed by len=3.
        return "\"" + shown + "\" len=" + sequence.length
    }

    /**
     * Reaches Looper only through reflection, so it returns false where that class or its
     * getMainLooper method is missing instead of failing to link. The static method is invoked
     * with a null receiver; a null main looper or a failed invocation also gives false.
     */
    @JvmStatic
    fun isMainLooperAvailable(): Boolean {
        return try {
            val looperClass = Class.forName("android.os.Looper")
            val getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper")
            val mainLooper = getMainLooperMethod.invoke(null)
            mainLooper != null
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchMethodException) {
            false
        } catch (e: IllegalAccessException) {
            false
        } catch (e: InvocationTargetException) {
            false
        }
    }

    /**
     * With zero core threads, at most one thread and an unbounded queue, tasks run one at a time
     * in submission order. The single thread is created on demand and ends after 30 seconds
     * without work; thread names come from the factory's "firebase-iid-executor" name.
     */
    @JvmStatic
    fun newFirebaseExecutor(): ThreadPoolExecutor {
        val executor = ThreadPoolExecutor(
            0,
            1,
            30L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            NamedThreadFactory("firebase-iid-executor")
        )
        return executor
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createStagingResourceRequest(
        accessToken: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?
    ): GraphRequest {
        val imagePath: String? = imageUri.path

        if (ContentResolver.SCHEME_FILE.equals(imageUri.scheme, ignoreCase = true) && imagePath != null) {
            val file = File(imagePath)
            val resourceWithMimeType =
                GraphRequest.ParcelableResourceWithMimeType(
                    ParcelFileDescriptor.open(
                        file, ParcelFileDescriptor.MODE_READ_ONLY
                    ), "image/png"
                )

            val parameters = Bundle(1)
            parameters.putParcelable("file", resourceWithMimeType)
            return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(imageUri.scheme, ignoreCase = true)) {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
        val resourceWithMimeType = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")

        val parameters = Bundle(1)
        parameters.putParcelable("file", resourceWithMimeType)
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }

    @JvmStatic
    @Synchronized
    fun persistEvents(accessTokenAppId: AccessTokenAppIdPair, appEvents: Any) {
        // Returns at once while the crash shield marks this class as crashing; errors below are
        // handed to the shield instead of being thrown.
        if (CrashShieldHandler.isObjectCrashing(ViewerUtils::class.java)) {
            return
        }
        try {
            // The SDK keeps its session states and event store to itself; onContextStop persists
            // every queued event, these among them.
            AppEventsLogger.onContextStop()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, ViewerUtils::class.java)
        }
    }

    /**
     * Locks and guards like persistEvents.
     */
    @JvmStatic
    @Synchronized
    fun persistEventCollection(eventsToPersist: Any) {
        if (CrashShieldHandler.isObjectCrashing(ViewerUtils::class.java)) {
            return
        }
        try {
            // The collection is the SDK's own; onContextStop persists all of its queued events.
            AppEventsLogger.onContextStop()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, ViewerUtils::class.java)
        }
    }

    /**
     * Projects [point] onto the segment from [start] to [end]. The projection is written to [out],
     * its segment parameter to out[dimension]; returns the squared distance to the projection.
     */
    @JvmStatic
    fun projectOntoSegment(
        start: DoubleArray, end: DoubleArray, point: DoubleArray, out: DoubleArray, dimension: Int
    ): Double {
        // out first holds the segment direction end − start; out must have room for dimension + 1
        // values.
        for (k in 0 until dimension) {
            out[k] = end[k] - start[k]
        }
        var distanceSquared = 0.0
        var lengthSquared = 0.0
        for (k in 0 until dimension) {
            val d = out[k]
            lengthSquared += d * d
        }
        var t: Double
        // A zero-length segment gives t = 0, so the projection is start itself.
        if (lengthSquared != 0.0) {
            var dot = 0.0
            for (k in 0 until dimension) {
                val d = out[k]
                dot = (point[k] - start[k]) * d + dot
            }
            t = dot / lengthSquared
        } else {
            t = 0.0
        }
        // Clamping t to [0, 1] keeps the result on the segment rather than on its infinite line.
        if (t < 0.0) {
            t = 0.0
        } else if (t > 1.0) {
            t = 1.0
        }
        for (k in 0 until dimension) {
            val s = start[k]
            out[k] = out[k] * t + s
        }
        out[dimension] = t
        for (k in 0 until dimension) {
            val d = point[k] - out[k]
            distanceSquared += d * d
        }
        // Example in 2D: start (0,0), end (4,0), point (2,3) gives lengthSquared 16, dot 8, t 0.5,
        // out (2, 0, 0.5), and a return value of 9.
        return distanceSquared
    }

    /**
     * Lays out the paragraphs of [body] inside [bounds] minus [insets] and draws them.
     * [verticalAlignment] is 1 for top, 2 for center and 3 for bottom.
     */
    @JvmStatic
    fun drawTextBody(
        drawer: ShapeDrawer, canvas: Canvas, bounds: RectF, insets: RectF, body: TextBody, verticalAlignment: Int
    ) {
        // The inner box is bounds shrunk by insets on each side.
        val left = bounds.left + insets.left
        val width = bounds.width() - insets.left - insets.right
        val height = bounds.height() - insets.top - insets.bottom
        var totalHeight = 0.0f
        // A zero or negative inner width or height draws nothing.
        if (!(width <= 0.0f) && !(height <= 0.0f)) {
            val views = ArrayList<ParagraphView>()
            // Typed toArray gives an Array<DocumentState>, which the cast relies on.
            val paragraphs = body.items.toArray(DocumentState.EMPTY) as Array<DocumentState>
            var index = 0
            for (paragraph in paragraphs) {
                // Each paragraph is measured at the inner width with autoWidth off, so
                // measuredHeight reflects wrapping at that width. The sum decides the alignment
                // below.
                val view: ParagraphView = TextParagraphView(drawer.page, paragraph, drawer.state.index)
                val box = view.state
                box.autoWidth = false
                box.width = width
                view.ensureLayout()
                views.add(view)
                totalHeight += box.measuredHeight
            }
            val top = bounds.top
            var y = insets.top + top
            val bottom = bounds.bottom - insets.bottom
            // Alignment applies only when all paragraphs fit in the inner height.
            if (totalHeight <= height) {
                // verticalAlignment 1 keeps y at the inner top, 2 centers and 3 aligns to the
                // bottom; any other value returns without drawing anything.
                val ordinal = verticalAlignment - 1
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            return
                        }
                        y = bottom - totalHeight
                    } else {
                        // Example: inner height 100 and text height 40 move y 30 below the inner
                        // top.
                        y = (height - totalHeight) / 2.0f + y
                    }
                }
            } else {
                // Overflowing text is centered on the whole bounds, ignoring insets, so y can
                // start above bounds.top.
                y = (bounds.height() - totalHeight) / 2.0f + top
            }
            val size = views.size
            var lineHeight: Float
            // Each paragraph gets its final position and its measured height before being drawn,
            // and y moves down by that height.
            do {
                if (index >= size) {
                    return
                }
                val view = views[index]
                index++
                val box = view.state
                lineHeight = box.measuredHeight
                box.left = left
                box.top = y
                box.width = width
                box.height = lineHeight
                view.draw2(canvas)
                y += lineHeight
            } while (!(lineHeight + y > bottom))
        }
    }

    @JvmStatic
    fun drawTextFrame(drawer: SlideShapeDrawer, canvas: Canvas, bounds: RectF, frame: ObjectPair<*, *>?) {
        // A null frame draws nothing; otherwise first must be the properties and second the text
        // body, or the casts throw.
        if (frame == null) {
            return
        }
        val scale = drawer.getScale()
        val properties = frame.first as BodyProperties
        val body = frame.second as TextBody
        // anchor is 0, 1 or 2 for the alignments matched below.
        val anchor = BitUtils.extractBits(5, 6, properties.base.value).toInt().toByte()
        // Alignment values: 1 = top, 2 = center, 3 = bottom
        val alignments = intArrayOf(1, 2, 3)
        val length = alignments.size
        var i = 0
        var alignment: Int
        // Maps anchor 0 to alignment 1, anchor 1 to 2 and anchor 2 to 3; an anchor that matches
        // none falls back to 1, top.
        while (true) {
            var ordinal = 1
            if (i >= length) {
                alignment = 1
                break
            }
            alignment = alignments[i]
            if (alignment != 1) {
                if (alignment != 2) {
                    if (alignment != 3) {
                        throw NullPointerException()
                    }
                    ordinal = 2
                }
            } else {
                ordinal = 0
            }
            if (ordinal == anchor.toInt()) {
                break
            }
            i++
        }
        // Insets are built in RectF order left, top, right, bottom from spacing, scale, alignment
        // and offset, each multiplied by the drawer's scale.
        drawTextBody(
            drawer,
            canvas,
            bounds,
            RectF(
                properties.spacing * scale,
                properties.scale * scale,
                properties.alignment * scale,
                properties.offset * scale
            ),
            body,
            alignment
        )
    }

    /**
     * Reads the series count under the dataset's own monitor, then throws IllegalArgumentException
     * when it differs from the renderer's count.
     */
    @JvmStatic
    fun checkSeriesCount(dataset: org.achartengine.model.XYMultipleSeriesDataset, renderer: org.achartengine.renderer.XYMultipleSeriesRenderer) {
        val size = synchronized(dataset) {
            dataset.seriesCount
        }
        if (size != renderer.seriesRendererCount) {
            throw IllegalArgumentException("Dataset and renderer should be not null and should have the same number of series")
        }
    }

    /**
     * Compares two 224-bit values, each stored as seven 32-bit limbs with the least significant
     * first, from the top limb down. Returns true when x >= y as unsigned numbers, including when
     * they are equal.
     */
    @JvmStatic
    fun compareLimbs(x: IntArray, y: IntArray): Boolean {
        var i = 6
        while (i >= 0) {
            // Flipping the sign bit makes signed comparison follow unsigned order: x[6] = -1
            // (0xFFFFFFFF) and y[6] = 1 become 0x7FFFFFFF and 0x80000001, so x is correctly the
            // larger.
            val x_i = x[i] xor Int.Companion.MIN_VALUE
            val y_i = y[i] xor Int.Companion.MIN_VALUE
            if (x_i < y_i) return false
            if (x_i > y_i) break
            --i
        }
        return true
    }

    /**
     * True only for the value 1: limb 0 equals 1 and limbs 1–6 are zero.
     */
    @JvmStatic
    fun isOne(x: IntArray): Boolean {
        if (x[0] != 1) {
            return false
        }
        var i: Int = 1
        while (i < 7) {
            if (x[i] != 0) {
                return false
            }
            ++i
        }
        return true
    }

    /**
     * True when all seven limbs are zero.
     */
    @JvmStatic
    fun isZero(x: IntArray): Boolean {
        var i: Int = 0
        while (i < 7) {
            if (x[i] != 0) {
                return false
            }
            ++i
        }
        return true
    }

    /**
     * Writes the full 448-bit product of two 7-limb values into zz, which needs 14 ints. The first
     * row writes x[0]·y into zz[0..7]; each later row i adds x[i]·y into zz starting at index i.
     */
    @JvmStatic
    fun multiplyLimbs(x: IntArray, y: IntArray, zz: IntArray) {
        // Masking with 0xffffffff reads each limb as unsigned.
        val y_0 = y[0].toLong() and 0xffffffffL
        val y_1 = y[1].toLong() and 0xffffffffL
        val y_2 = y[2].toLong() and 0xffffffffL
        val y_3 = y[3].toLong() and 0xffffffffL
        val y_4 = y[4].toLong() and 0xffffffffL
        val y_5 = y[5].toLong() and 0xffffffffL
        val y_6 = y[6].toLong() and 0xffffffffL

        val x_0 = x[0].toLong() and 0xffffffffL
        // A step adds at most (2^32−1)² plus two 32-bit values, which is exactly 2^64−1, so the
        // unsigned Long never overflows and ushr 32 extracts the carry.
        var c = x_0 * y_0
        zz[0] = c.toInt()
        c = x_0 * y_1 + (c ushr 32)
        zz[1] = c.toInt()
        c = x_0 * y_2 + (c ushr 32)
        zz[2] = c.toInt()
        c = x_0 * y_3 + (c ushr 32)
        zz[3] = c.toInt()
        c = x_0 * y_4 + (c ushr 32)
        zz[4] = c.toInt()
        c = x_0 * y_5 + (c ushr 32)
        zz[5] = c.toInt()
        c = x_0 * y_6 + (c ushr 32)
        zz[6] = c.toInt()
        // The last carry of the row becomes the eighth word.
        zz[7] = (c ushr 32).toInt()

        for (i in 1 until 7) {
            val x_i = x[i].toLong() and 0xffffffffL
            c = x_i * y_0 + (zz[i].toLong() and 0xffffffffL)
            zz[i] = c.toInt()
            c = x_i * y_1 + (zz[i + 1].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 1] = c.toInt()
            c = x_i * y_2 + (zz[i + 2].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 2] = c.toInt()
            c = x_i * y_3 + (zz[i + 3].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 3] = c.toInt()
            c = x_i * y_4 + (zz[i + 4].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 4] = c.toInt()
            c = x_i * y_5 + (zz[i + 5].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 5] = c.toInt()
            c = x_i * y_6 + (zz[i + 6].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 6] = c.toInt()
            zz[i + 7] = (c ushr 32).toInt()
        }
    }

    /**
     * Adds the 448-bit product x·y into the existing 14-limb value in zz and returns the carry out
     * of zz[13], 0 or 1.
     */
    @JvmStatic
    fun multiplyAccumulate(x: IntArray, y: IntArray, zz: IntArray): Int {
        val y_0 = y[0].toLong() and 0xffffffffL
        val y_1 = y[1].toLong() and 0xffffffffL
        val y_2 = y[2].toLong() and 0xffffffffL
        val y_3 = y[3].toLong() and 0xffffffffL
        val y_4 = y[4].toLong() and 0xffffffffL
        val y_5 = y[5].toLong() and 0xffffffffL
        val y_6 = y[6].toLong() and 0xffffffffL
        var zc: Long = 0
        for (i in 0..6) {
            val x_i = x[i].toLong() and 0xffffffffL
            var c = (zz[i].toLong() and 0xffffffffL) + x_i * y_0
            zz[i] = c.toInt()
            c = x_i * y_1 + (zz[i + 1].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 1] = c.toInt()
            c = x_i * y_2 + (zz[i + 2].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 2] = c.toInt()
            c = x_i * y_3 + (zz[i + 3].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 3] = c.toInt()
            c = x_i * y_4 + (zz[i + 4].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 4] = c.toInt()
            c = x_i * y_5 + (zz[i + 5].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 5] = c.toInt()
            c = x_i * y_6 + (zz[i + 6].toLong() and 0xffffffffL) + (c ushr 32)
            zz[i + 6] = c.toInt()
            // zc carries the overflow of each row's top word into the next row's top word at index
            // i + 8.
            c = (c ushr 32) + (zz[i + 7].toLong() and 0xffffffffL) + zc
            zz[i + 7] = c.toInt()
            zc = c ushr 32
        }
        return zc.toInt()
    }

    /**
     * Sets z to x − y modulo 2^224 and returns the borrow: 0, or -1 when y > x.
     */
    @JvmStatic
    fun subtractLimbs(x: IntArray, y: IntArray, z: IntArray): Int {
        var c = x[0].toLong() and 0xffffffffL
        c -= y[0].toLong() and 0xffffffffL
        z[0] = c.toInt()
        // shr is arithmetic, so a negative difference carries -1 into the next limb. Example: x =
        // 0, y = 1 gives z[0] = 0xFFFFFFFF, -1 ripples through every limb and is returned.
        c = (c shr 32) + ((x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL))
        z[1] = c.toInt()
        c = (c shr 32) + ((x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL))
        z[2] = c.toInt()
        c = (c shr 32) + ((x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL))
        z[3] = c.toInt()
        c = (c shr 32) + ((x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL))
        z[4] = c.toInt()
        c = (c shr 32) + ((x[5].toLong() and 0xffffffffL) - (y[5].toLong() and 0xffffffffL))
        z[5] = c.toInt()
        c = (c shr 32) + ((x[6].toLong() and 0xffffffffL) - (y[6].toLong() and 0xffffffffL))
        z[6] = c.toInt()
        return (c shr 32).toInt()
    }

    /**
     * Sets z to x + y modulo 2^224 and returns the carry out, 0 or 1.
     */
    @JvmStatic
    fun addLimbs(x: IntArray, y: IntArray, z: IntArray): Int {
        var c = x[0].toLong() and 0xffffffffL
        c += y[0].toLong() and 0xffffffffL
        z[0] = c.toInt()
        c = (c ushr 32) + ((x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL))
        z[1] = c.toInt()
        c = (c ushr 32) + ((x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL))
        z[2] = c.toInt()
        c = (c ushr 32) + ((x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL))
        z[3] = c.toInt()
        c = (c ushr 32) + ((x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL))
        z[4] = c.toInt()
        c = (c ushr 32) + ((x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL))
        z[5] = c.toInt()
        c = (c ushr 32) + ((x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL))
        z[6] = c.toInt()
        return (c ushr 32).toInt()
    }

    /**
     * Sets z to x + y + z and returns the carry out, from 0 to 2; z is both input and output.
     */
    @JvmStatic
    fun accumulateLimbs(x: IntArray, y: IntArray, z: IntArray): Int {
        var c = x[0].toLong() and 0xffffffffL
        c += y[0].toLong() and 0xffffffffL
        // Three 32-bit values plus a carry of at most 2 stay below 2^34, so the Long cannot
        // overflow.
        c += z[0].toLong() and 0xffffffffL
        z[0] = c.toInt()
        c = (c ushr 32) + ((x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL))
        c += z[1].toLong() and 0xffffffffL
        z[1] = c.toInt()
        c = (c ushr 32) + ((x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL))
        c += z[2].toLong() and 0xffffffffL
        z[2] = c.toInt()
        c = (c ushr 32) + ((x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL))
        c += z[3].toLong() and 0xffffffffL
        z[3] = c.toInt()
        c = (c ushr 32) + ((x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL))
        c += z[4].toLong() and 0xffffffffL
        z[4] = c.toInt()
        c = (c ushr 32) + ((x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL))
        c += z[5].toLong() and 0xffffffffL
        z[5] = c.toInt()
        c = (c ushr 32) + ((x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL))
        c += z[6].toLong() and 0xffffffffL
        z[6] = c.toInt()
        return (c ushr 32).toInt()
    }

    /**
     * Copies only the seven limbs; longer arrays keep their other entries.
     */
    @JvmStatic
    fun copyLimbs(x: IntArray, z: IntArray) {
        z[0] = x[0]
        z[1] = x[1]
        z[2] = x[2]
        z[3] = x[3]
        z[4] = x[4]
        z[5] = x[5]
        z[6] = x[6]
    }

    /**
     * Compares all seven limbs for equality, from the top limb down.
     */
    @JvmStatic
    fun limbsEqual(x: IntArray, y: IntArray): Boolean {
        var i = 6
        while (i >= 0) {
            if (x[i] != y[i]) return false
            --i
        }
        return true
    }

    /**
     * Returns 1 for odd and 0 for even, taken from the lowest bit of limb 0.
     */
    @JvmStatic
    fun isOdd(x: IntArray): Int {
        return x[0] and 1
    }

    /**
     * Rejects negative values and values wider than 224 bits with IllegalArgumentException; toInt
     * keeps the low 32 bits before each shift.
     */
    @JvmStatic
    fun bigIntegerToLimbs(x: BigInteger): IntArray {
        if (x.signum() < 0 || x.bitLength() > 224) {
            throw IllegalArgumentException()
        }
        val z = IntArray(7)
        var xx = x
        for (i in 0 until 7) {
            z[i] = xx.toInt()
            xx = xx.shiftRight(32)
        }
        return z
    }

    /**
     * Packs limb i big-endian at byte offset (6 − i)·4 of a 28-byte buffer, so limb 0 lands in
     * bytes 24–27. Zero limbs are skipped because the new array is already zero, and signum 1
     * makes the result non-negative.
     */
    @JvmStatic
    fun limbsToBigInteger(x: IntArray): BigInteger {
        val buf = ByteArray(28)
        for (i in 0 until 7) {
            val x_i = x[i]
            if (x_i != 0) {
                Pack.intToBigEndian(x_i, buf, (6 - i) shl 2)
            }
        }
        return BigInteger(1, buf)
    }

    /**
     * Writes the 448-bit square of a 7-limb x into the 14-int zz, overwriting all of it.
     */
    @JvmStatic
    fun squareLimbs(x: IntArray, zz: IntArray) {
        val x_0 = x[0].toLong() and 0xffffffffL
        var zz_1 = 0
        // Stores the squares x[6]² down to x[1]² halved, shifted right by one bit, into zz[2..13];
        // zz_1 carries each square's low word so its shifted-out bit reaches the top of the word
        // below.
        run {
            var i = 6
            var j = 14
            do {
                val xVal = x[i].toLong() and 0xffffffffL
                val p = xVal * xVal
                zz[--j] = (zz_1 shl 31) or (p ushr 33).toInt()
                zz[--j] = (p ushr 1).toInt()
                zz_1 = p.toInt()
            } while (--i > 0)
        }
        val p_0 = x_0 * x_0
        zz[0] = p_0.toInt()
        val x_1 = x[1].toLong() and 0xffffffffL
        val zz_2 = zz[2].toLong() and 0xffffffffL
        // Word 1 starts from half of x[0]²'s high part plus the bit of x[1]² shifted down by the
        // halving, and then takes the cross product x[1]·x[0].
        val c_1 = x_1 * x_0 + ((p_0 ushr 33) or ((zz_1 shl 31).toLong() and 0xffffffffL))
        val w_1 = c_1.toInt()
        // Bit 32 of x[0]², lost by the halving, becomes bit 0 of zz[1], while the accumulated
        // column is doubled by the left shift.
        zz[1] = ((p_0 ushr 32).toInt() and 1) or (w_1 shl 1)
        val x_2 = x[2].toLong() and 0xffffffffL
        val zz_3 = zz[3].toLong() and 0xffffffffL
        val zz_4 = zz[4]
        // Each later column adds the cross products x[i]·x[j] for j < i onto the halved squares;
        // the t values propagate carries through the halved squares not yet consumed.
        val c_2 = x_2 * x_0 + (zz_2 + (c_1 ushr 32))
        val w_2 = c_2.toInt()
        zz[2] = (w_2 shl 1) or (w_1 ushr 31)
        val s_21 = x_2 * x_1 + (c_2 ushr 32) + zz_3
        val t_4 = (zz_4.toLong() and 0xffffffffL) + (s_21 ushr 32)
        val x_3 = x[3].toLong() and 0xffffffffL
        val t_5 = (zz[5].toLong() and 0xffffffffL) + (t_4 ushr 32)
        val t_6 = (zz[6].toLong() and 0xffffffffL) + (t_5 ushr 32)
        val c_3 = x_3 * x_0 + (s_21 and 0xffffffffL)
        val w_3 = c_3.toInt()
        zz[3] = (w_2 ushr 31) or (w_3 shl 1)
        val s_31 = x_3 * x_1 + (c_3 ushr 32) + (t_4 and 0xffffffffL)
        val s_32 = x_3 * x_2 + (s_31 ushr 32) + (t_5 and 0xffffffffL)
        val u_6 = t_6 + (s_32 ushr 32)
        val x_4 = x[4].toLong() and 0xffffffffL
        val t_7 = (zz[7].toLong() and 0xffffffffL) + (u_6 ushr 32)
        val t_8 = (zz[8].toLong() and 0xffffffffL) + (t_7 ushr 32)
        val c_4 = x_4 * x_0 + (s_31 and 0xffffffffL)
        val w_4 = c_4.toInt()
        zz[4] = (w_3 ushr 31) or (w_4 shl 1)
        val s_41 = x_4 * x_1 + (c_4 ushr 32) + (s_32 and 0xffffffffL)
        val s_42 = x_4 * x_2 + (s_41 ushr 32) + (u_6 and 0xffffffffL)
        val s_43 = x_4 * x_3 + (s_42 ushr 32) + (t_7 and 0xffffffffL)
        val u_8 = t_8 + (s_43 ushr 32)
        val x_5 = x[5].toLong() and 0xffffffffL
        val t_9 = (zz[9].toLong() and 0xffffffffL) + (u_8 ushr 32)
        val t_10 = (zz[10].toLong() and 0xffffffffL) + (t_9 ushr 32)
        val c_5 = x_5 * x_0 + (s_41 and 0xffffffffL)
        val w_5 = c_5.toInt()
        zz[5] = (w_4 ushr 31) or (w_5 shl 1)
        val s_51 = x_5 * x_1 + (c_5 ushr 32) + (s_42 and 0xffffffffL)
        val s_52 = x_5 * x_2 + (s_51 ushr 32) + (s_43 and 0xffffffffL)
        val s_53 = x_5 * x_3 + (s_52 ushr 32) + (u_8 and 0xffffffffL)
        val s_54 = x_5 * x_4 + (s_53 ushr 32) + (t_9 and 0xffffffffL)
        val u_10 = t_10 + (s_54 ushr 32)
        val x_6 = x[6].toLong() and 0xffffffffL
        val t_11 = (zz[11].toLong() and 0xffffffffL) + (u_10 ushr 32)
        val t_12 = (zz[12].toLong() and 0xffffffffL) + (t_11 ushr 32)
        val c_6 = x_6 * x_0 + (s_51 and 0xffffffffL)
        val w_6 = c_6.toInt()
        zz[6] = (w_5 ushr 31) or (w_6 shl 1)
        val s_61 = x_6 * x_1 + (c_6 ushr 32) + (s_52 and 0xffffffffL)
        val s_62 = x_6 * x_2 + (s_61 ushr 32) + (s_53 and 0xffffffffL)
        val s_63 = x_6 * x_3 + (s_62 ushr 32) + (s_54 and 0xffffffffL)
        val s_64 = x_6 * x_4 + (s_63 ushr 32) + (u_10 and 0xffffffffL)
        val s_65 = x_6 * x_5 + (s_64 ushr 32) + (t_11 and 0xffffffffL)
        val u_12 = t_12 + (s_65 ushr 32)
        val w_7 = s_61.toInt()
        // Shifting every column word left by one, with the top bit of the word below, doubles the
        // sum: the halved squares become full squares and each cross product counts twice.
        zz[7] = (w_7 shl 1) or (w_6 ushr 31)
        val w_8 = s_62.toInt()
        zz[8] = (w_7 ushr 31) or (w_8 shl 1)
        val w_9 = s_63.toInt()
        zz[9] = (w_8 ushr 31) or (w_9 shl 1)
        val w_10 = s_64.toInt()
        zz[10] = (w_9 ushr 31) or (w_10 shl 1)
        val w_11 = s_65.toInt()
        zz[11] = (w_10 ushr 31) or (w_11 shl 1)
        val w_12 = u_12.toInt()
        zz[12] = (w_11 ushr 31) or (w_12 shl 1)
        // The final carry joins the top word before its shift.
        zz[13] = ((zz[13] + (u_12 ushr 32).toInt()) shl 1) or (w_12 ushr 31)
    }

    /**
     * Rejects blank names, then runs builderAction on the builder the library passes in to
     * describe the class's elements.
     */
    @JvmStatic
    fun buildClassSerialDescriptor(
        serialName: String, typeParameters: Array<SerialDescriptor>, builderAction: (ClassSerialDescriptorBuilder) -> Unit
    ): SerialDescriptor {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        return kotlinx.serialization.descriptors.buildClassSerialDescriptor(serialName, *typeParameters) {
            builderAction(this)
        }
    }

    /**
     * Same name check, producing a class descriptor with the given type parameters and no
     * elements.
     */
    @JvmStatic
    fun createDescriptor(serialName: String, typeParameters: Array<SerialDescriptor>): SerialDescriptor {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        return kotlinx.serialization.descriptors.buildClassSerialDescriptor(serialName, *typeParameters)
    }

    /**
     * StructureKind.CLASS is refused through require, which throws IllegalArgumentException; class
     * descriptors go through buildClassSerialDescriptor.
     */
    @JvmStatic
    @OptIn(InternalSerializationApi::class)
    fun buildSerialDescriptor(
        serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>, builderAction: (ClassSerialDescriptorBuilder) -> Unit
    ): SerialDescriptor {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        require(!kind.equals(StructureKind.CLASS)) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        return kotlinx.serialization.descriptors.buildSerialDescriptor(serialName, kind, *typeParameters) {
            builderAction(this)
        }
    }

    /**
     * Same checks as buildSerialDescriptor, without elements.
     */
    @JvmStatic
    @OptIn(InternalSerializationApi::class)
    fun createDescriptorOfKind(serialName: String, kind: SerialKind, typeParameters: Array<SerialDescriptor>): SerialDescriptor {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        require(!kind.equals(StructureKind.CLASS)) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
        return kotlinx.serialization.descriptors.buildSerialDescriptor(serialName, kind, *typeParameters)
    }

    /** Cancels the work with [id] together with its dependents and notifies the schedulers. */
    @JvmStatic
    fun cancelWork(workManagerImpl: WorkManagerImpl, id: String) {
        val workDatabase: WorkDatabase = workManagerImpl.workDatabase
        val workSpecDao = workDatabase.workSpecDao()
        val dependencyDao = workDatabase.dependencyDao()
        // Works as a stack: removeLast takes the most recent id, so dependents are visited depth
        // first.
        val idsToProcess = arrayListOf(id)
        while (idsToProcess.isNotEmpty()) {
            val currentId = idsToProcess.removeLast()
            val state = workSpecDao.getState(currentId)
            // Work that already succeeded or failed keeps its state. Only the other entries are
            // cancelled.
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setCancelledState(currentId)
            }
            // Dependents are followed even when the current work already finished, so work
            // depending on a finished step is still cancelled.
            idsToProcess.addAll(dependencyDao.getDependentWorkIds(currentId))
        }
        // Only the root id goes to the processor and the schedulers; dependents are only marked in
        // the database.
        workManagerImpl.processor.stopAndCancelWork(id, 1)
        for (scheduler in workManagerImpl.schedulers) {
            scheduler.cancel(id)
        }
    }

    /**
     * Returns a new array of newLength holding the leading values of original, padded with zeros:
     * from [1, 2, 3], length 2 gives [1, 2] and length 4 gives [1, 2, 3, 0]. A negative length
     * throws IllegalArgumentException.
     */
    @JvmStatic
    fun copyOfFloats(newLength: Int, original: FloatArray): FloatArray {
        if (newLength < 0) {
            throw IllegalArgumentException()
        }
        val length = original.size
        if (length < 0) {
            throw ArrayIndexOutOfBoundsException()
        }
        val count = Math.min(newLength, length)
        val result = FloatArray(newLength)
        System.arraycopy(original, 0, result, 0, count)
        return result
    }

    /**
     * Deep-copies each node separately, so later changes to the copies' params leave the input
     * nodes untouched.
     */
    @JvmStatic
    fun copyPathNodes(nodesToCopy: Array<PathParser.PathDataNode>): Array<PathParser.PathDataNode> {
        val copiedNodes: Array<PathParser.PathDataNode?> = kotlin.arrayOfNulls<PathParser.PathDataNode?>(nodesToCopy.size)
        for (i in copiedNodes.indices) {
            copiedNodes[i] = PathParser.deepCopyNodes(arrayOf(nodesToCopy[i]))[0]
        }
        @Suppress("UNCHECKED_CAST")
        return copiedNodes as Array<PathParser.PathDataNode>
    }

    /**
     * Splits SVG-style path data at command letters and parses each segment's numbers. For example
     * "M10,20L30,40z" gives M with [10, 20], L with [30, 40] and z with no params. A malformed
     * number throws RuntimeException naming the segment.
     */
    @JvmStatic
    fun parsePathData(pathData: String): Array<PathParser.PathDataNode> {
        var start = 0
        var end = 1
        val list = ArrayList<PathParser.PathDataNode>()
        while (end < pathData.length) {
            // Find the next command letter. 'e' and 'E' are skipped because they may be
            // part of a float in scientific notation.
            while (end < pathData.length) {
                val c = pathData[end]
                // (c − 'Z')·(c − 'A') <= 0 holds exactly when c lies between 'A' and 'Z'; the
                // lowercase test works the same way.
                if ((((c - 'Z') * (c - 'A') <= 0) || ((c - 'z') * (c - 'a') <= 0)) && c != 'e' && c != 'E') {
                    break
                }
                end++
            }
            // Trims characters up to and including space from both ends.
            val s_tmp = pathData.substring(start, end).trim { it <= ' ' }
            if (!s_tmp.isEmpty()) {
                val val_tmp: FloatArray
                // z and Z close the path and take no numbers.
                if (s_tmp[0] != 'z' && s_tmp[0] != 'Z') {
                    try {
                        // Sized to the segment length, an upper bound since every number needs at
                        // least one character; copyOfFloats trims it to count.
                        val results = FloatArray(s_tmp.length)
                        val len = s_tmp.length
                        var count = 0
                        // Starts at 1 to skip the command letter.
                        var startPosition = 1
                        while (startPosition < len) {
                            var isPrevExponent = false
                            var foundDot = false
                            var endOfNumber = false
                            var endWithNegOrDot = false
                            var endPosition = startPosition
                            while (endPosition < s_tmp.length) {
                                val currentChar = s_tmp[endPosition]
                                if (currentChar != ' ') {
                                    if (currentChar != 'E' && currentChar != 'e') {
                                        when (currentChar) {
                                            ',' -> {
                                                isPrevExponent = false
                                                endOfNumber = true
                                            }
                                            '-' -> {
                                                // A '-' that does not follow an exponent starts the next number.
                                                if (endPosition != startPosition && !isPrevExponent) {
                                                    isPrevExponent = false
                                                    endOfNumber = true
                                                    endWithNegOrDot = true
                                                } else {
                                                    isPrevExponent = false
                                                }
                                            }
                                            '.' -> {
                                                // A second '.' starts the next number.
                                                if (!foundDot) {
                                                    isPrevExponent = false
                                                    foundDot = true
                                                } else {
                                                    isPrevExponent = false
                                                    endOfNumber = true
                                                    endWithNegOrDot = true
                                                }
                                            }
                                            else -> isPrevExponent = false
                                        }
                                    } else {
                                        // Marks an exponent so a following '-' stays in the
                                        // number: "1e-3" is read whole.
                                        isPrevExponent = true
                                    }
                                } else {
                                    // A space ends the number.
                                    isPrevExponent = false
                                    endOfNumber = true
                                }
                                if (endOfNumber) {
                                    break
                                }
                                endPosition++
                            }
                            if (startPosition < endPosition) {
                                results[count] = s_tmp.substring(startPosition, endPosition).toFloat()
                                count++
                            }
                            // When the number ended at '-' or '.', that character begins the next
                            // number, so the scan restarts on it instead of after it.
                            if (endWithNegOrDot) {
                                // We found the start of the next float command.
                                startPosition = endPosition
                            } else {
                                startPosition = endPosition + 1
                            }
                        }
                        val_tmp = copyOfFloats(count, results)
                    } catch (e: NumberFormatException) {
                        throw RuntimeException("error in parsing \"$s_tmp\"", e)
                    }
                } else {
                    val_tmp = FloatArray(0)
                }
                list.add(newPathNode(s_tmp[0], val_tmp))
            }
            // The next segment starts at the command letter just found; the scan resumes one
            // character after it.
            start = end
            end++
        }
        // A one-letter final segment such as a trailing "z" leaves the loop without being added,
        // so it is added here.
        if ((end - start) == 1 && start < pathData.length) {
            list.add(newPathNode(pathData.get(start), FloatArray(0)))
        }
        return list.toTypedArray()
    }

    /** A node of [type] with [params]; the node's constructor is the library's own. */
    private fun newPathNode(type: Char, params: FloatArray): PathParser.PathDataNode {
        // Parsing the bare letter yields a node of that type, whose params are then replaced.
        val node = PathParser.createNodesFromPathData(type.toString())[0]
        node.mParams = params
        return node
    }

    /**
     * Parses path data and returns its equivalent [Path] class.
     */
    @JvmStatic
    fun buildPathFromData(pathData: String): Path {
        val path = Path()
        // Parse errors from parsePathData come out unwrapped, naming only the segment.
        val nodes: Array<PathParser.PathDataNode> = parsePathData(pathData)
        try {
            PathParser.PathDataNode.nodesToPath(nodes, path)
        } catch (e: RuntimeException) {
            // Errors while building the Path are rethrown with the whole path data in the message.
            throw RuntimeException("Error in parsing $pathData", e)
        }
        return path
    }
}
