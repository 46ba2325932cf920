/*
 * Stores and reads AI chat messages for a PDF, keyed by a Base64 string built from the file's
 * path, last-modified time and size, so a changed file no longer matches its old messages. It also
 * keeps two usage counters in the "v4_ai_remains" preferences, which gate requests unless the user
 * is premium. It can run OCR over a PDF's pages and build a new PDF from the recognized text.
 * Every key-based method returns early (empty string, null, false or nothing) when the file does
 * not exist.
 */
package com.briteto.pdfreader.pdfviewer.v4.utils

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.lifecycle.LiveData
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import java.io.File
import java.nio.charset.StandardCharsets

object AIUtils {

    /** Uploads of a PDF to the AI service that answered, in this process; 0 until the first. */
    @JvmField
    var isPdfRequest = 0

    /** True while the editor sends the file for the summary screen. */
    @JvmField
    var forSummarize = false

    /** True while the editor sends the file for the key-takeaways screen. */
    @JvmField
    var forKeyTake = false

    /**
     * The summary that the upload stored for the file at path (its first answer), or "" when the
     * file is gone or none is stored yet.
     */
    fun getSummarizedTextEndly(path: String, context: Context): String {
        val file = File(path)
        if (!file.exists()) {
            return ""
        }
        // Example key: "/sdcard/a.pdf" modified at 1000 ms with 2048 bytes gives
        // "/sdcard/a.pdf-1000-2048"; Base64.DEFAULT also wraps lines and adds a trailing newline,
        // and all four methods encode it identically, so their keys match.
        val key = file.path + "-" + file.lastModified() + "-" + file.length()
        val b64 = Base64.encodeToString(key.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        // getMessage runs before the raw query on V4AppDatabase.instance; its return value is not
        // used here.
        V4AppDatabase.getMessage(context)
        // ORDER BY `_time` is ascending, so LIMIT 1 picks the oldest type-1 row; a NULL column or
        // no row gives "", and use closes the cursor.
        return V4AppDatabase.instance.query(
            "SELECT `_message` FROM `v4_messages` WHERE `_file_hash` = ? AND `_type` = 1 ORDER BY `_time` LIMIT 1",
            arrayOf(b64)
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) ?: "" else "" }
    }


    /**
     * Each call inserts a new row rather than updating one, so repeated calls leave several
     * messages under the same key.
     */
    fun putFile(context: Context, file: File, response: ChatResult) {
        if (!file.exists()) {
            return
        }

        // Messages are keyed by the file's path, modification time and size
        val key = file.path + "-" + file.lastModified() + "-" + file.length()
        val b64 = Base64.encodeToString(key.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)

        // Calling toString() on a null anywhere in the chain yields the text "null", and that text
        // is what gets stored.
        val content = response.data?.value?.content?.content.toString()
        val sourceId = response.data?.value?.sourceId.toString()
        val v4File = V4AIMessage(
            b64,
            1,
            content,
            sourceId,
            System.currentTimeMillis()
        )
        V4AppDatabase.getMessage(context).insert(v4File)
    }


    /**
     * Returns null for a missing file; otherwise the database's LiveData for this file's key.
     */
    fun getMessages(context: Context, file: File): LiveData<List<V4AIMessage>>? {
        if (!file.exists()) {
            return null
        }

        val key = file.path + "-" + file.lastModified() + "-" + file.length()
        val b64 = Base64.encodeToString(key.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        return V4AppDatabase.getMessage(context).getAllMessages(b64)

    }


    /**
     * True only when at least one message row has this file's current key.
     */
    fun isExist(context: Context, file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val key = file.path + "-" + file.lastModified() + "-" + file.length()
        val b64 = Base64.encodeToString(key.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        return V4AppDatabase.getMessage(context).getCount(b64) > 0
    }

    /**
     * Premium users pass even when the counter is 0 or below; with the default of 3, three
     * decrements block a non-premium user.
     */
    fun canRequest(context: Context) =
        getRequestRemain(context) > 0 || Prefs(context).isPremium


    /**
     * Defaults to 1 when nothing has been stored yet.
     */
    fun getPutFileRemain(context: Context): Int {
        return context.getSharedPreferences("v4_ai_remains", Context.MODE_PRIVATE)
            .getInt("key_put_file_remains", 1)
    }

    /**
     * -1 means "decrement by one", so -1 itself can never be stored as an explicit value; there is
     * no lower bound, and from 0 the stored value becomes -1.
     */
    fun setPutFileRemain(context: Context, remain: Int = -1) {
        val pref = context.getSharedPreferences("v4_ai_remains", Context.MODE_PRIVATE)
        val remains = pref.getInt("key_put_file_remains", 1)
        if (remain != -1) {
            pref.edit().putInt("key_put_file_remains", remain).apply()
        } else {
            pref.edit().putInt("key_put_file_remains", remains - 1).apply()
        }
    }


    /**
     * Defaults to 3 when nothing has been stored yet.
     */
    fun getRequestRemain(context: Context): Int {
        return context.getSharedPreferences("v4_ai_remains", Context.MODE_PRIVATE)
            .getInt("key_remains", 3)
    }

    /**
     * Same rule as setPutFileRemain: the default -1 decrements the stored count (fresh value 3
     * becomes 2), and any other value replaces it.
     */
    fun setRequestRemain(context: Context, remain: Int = -1) {
        val pref = context.getSharedPreferences("v4_ai_remains", Context.MODE_PRIVATE)
        val remains = pref.getInt("key_remains", 3)
        if (remain != -1) {
            pref.edit().putInt("key_remains", remain).apply()
        } else {
            pref.edit().putInt("key_remains", remains - 1).apply()
        }
    }


    /**
     * With need false, or when OCR finds no text, or when textToPDF returns null, the original
     * file is returned unchanged.
     */
    fun extractTextIfNeed(context: Context, srcPath: String, need: Boolean): File {
        if (!need) {
            return File(srcPath)
        }
        val tmp = FileUtils.pdfToBitmap(context, File(srcPath))
        val builder = StringBuilder()
        tmp.forEach {
            val text = TextRecognizerUtil.recognizeText(context, it, 21)
            Log.e("OCR23", "extractTextIfNeed: $text")
            if (!text.isNullOrBlank()) {
                // Page texts are appended with no separator between them.
                builder.append(text)
            }
            // The bitmap is recycled right after OCR, so the list cannot be used again; clear
            // drops the references.
            it.recycle()
        }
        tmp.clear()
        if (builder.isBlank()) {
            return File(srcPath)
        } else {
            val text = builder.toString()
            val file = FileUtils.textToPDF(context, text)
            if (file != null) {
                return file
            } else {
                return File(srcPath)
            }
        }

    }
}
