/*
 * Creates output folders under the public Downloads directory and renders single PDF pages to
 * bitmaps. Both folder helpers create the "All PDF Reader" folder and a FolderType subfolder when
 * missing. renderThumbnail opens the file through PdfFileStream and PdfCore while holding a shared
 * lock, sizes the output from the page size and an optional requested size, and returns null on
 * any failure.
 */
package app.editor

import android.graphics.Bitmap
import android.os.Environment
import android.util.Size

import com.briteto.pdf.PdfCore

import app.privacy.ActivityUtils


import pdf.files.FolderType


import java.io.File

import kotlin.math.max
import kotlin.math.min

/**
 * Shared monitor that serialises renderThumbnail calls, so only one PdfCore open and draw runs at
 * a time.
 */
val LOCK = Any()
fun getConvertedFolderPath(): String {
    val folderName = FolderType.CONVERTED.folderName
    val downloadsDir =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All PDF Reader")
    if (!downloadsDir.exists()) {
        downloadsDir.mkdirs()
    }
    val finalDir = File(downloadsDir, folderName)
    if (!finalDir.exists()) {
        finalDir.mkdirs()
    }
    return finalDir.absolutePath
}

fun createUniqueFile(fileName: String, directory: FolderType): File {
    val folderName = directory.folderName
    val downloadsDir =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All PDF Reader")
    if (!downloadsDir.exists()) {
        downloadsDir.mkdirs()
    }
    val finalDir = File(downloadsDir, folderName)
    if (!finalDir.exists()) {
        finalDir.mkdirs()
    }

    var file = File(finalDir, fileName)
    // The base name comes from the original file, so counters don't pile up: report.pdf becomes
    // report (1).pdf, then report (2).pdf.
    val baseName: String = file.nameWithoutExtension
    if (file.exists()) {
        var counter = 1
        while (file.exists()) {
            val newName = baseName + " (" + counter + ")." + file.extension
            file = File(finalDir, newName)
            counter++
        }
    }
    return file
}

fun renderThumbnail(filePath: String?, pageIndex: Int, requestedSize: Size?): Bitmap? {
    val file = if (filePath != null && !filePath.isBlank()) File(filePath) else null
    // Null, blank, missing, non-regular or empty paths return null before the lock is taken.
    if (file == null || !file.isFile || file.length() <= 0) return null

    synchronized(LOCK) {
        val stream = PdfFileStream(file)
        var core: PdfCore? = null
        try {
            core = PdfCore.openStream(stream, file.length())
        } catch (ignored: Throwable) {
        }
        // If the core could not be opened, the stream is closed here before null is returned.
        if (core == null) {
            stream.close()
        }
        if (core == null) return null
        return try {
            if (core.needsPassword() || pageIndex < 0 || pageIndex >= core.getPageCount()) return null

            // Page sizes are floored at 1 so the divisions below can't divide by zero.
            val origW: Float = max(core.getPageWidth(pageIndex).toDouble(), 1.0).toFloat()
            val origH: Float = max(core.getPageHeight(pageIndex).toDouble(), 1.0).toFloat()
            val targetW: Int =
                if (requestedSize != null && requestedSize.getWidth() > 0) requestedSize.getWidth() else 480
            val scale = targetW / origW
            // The scale is the smallest of the width fit, the height fit (only for a positive
            // requested height) and the caps that hold each side to 2048 px; a 612x792 page with a
            // 480x640 request gives 0.784, so about 480x621.
            val cappedScale: Float =
                min(
                    min(
                        (if (requestedSize != null && requestedSize.getHeight() > 0) min(
                            scale.toDouble(),
                            (requestedSize.getHeight() / origH).toDouble()
                        ) else scale.toDouble()),
                        (2048f / origW).toDouble()
                    ),
                    (2048f / origH).toDouble()
                ).toFloat()
            val outWidth: Int = ActivityUtils.round(origW * cappedScale).coerceAtLeast(1)
            val outHeight: Int = ActivityUtils.round(origH * cappedScale).coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
            // The bitmap is returned only when drawing reports success; otherwise it is recycled
            // so its pixel buffer is released.
            if (core.drawPageRect(pageIndex, bitmap, outWidth, outHeight, 0, 0, false, 0)) {
                bitmap
            } else {
                bitmap.recycle()
                null
            }
        } catch (ignored: Throwable) {
            null
        } finally {
            // This runs after every successful open, including the early returns for a password or
            // an out-of-range page.
            core.close()
        }
    }
}
