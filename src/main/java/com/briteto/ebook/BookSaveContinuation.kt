package com.briteto.ebook

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Environment
import android.widget.RemoteViews
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

/** Converts a book file into the "Book" folder, then hands the saved path to the callback on the main thread. */
suspend fun saveBookFile(
    activity: MuPdfBaseActivity,
    file: File,
    converter: EpubConverter,
    callback: ConversionCallback,
    scope: CoroutineScope,
) {
    // Falls back to the public Downloads directory only when filesDir yields null. Converted books
    // go in its "Book" subfolder.
    val downloadDir = activity.filesDir
        ?: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val targetDir = File(downloadDir, "Book")
    if (!targetDir.exists()) targetDir.mkdirs()

    // Any exception from the conversion becomes a null path, and that null is still passed to the
    // callback.
    val savedPath: String? = try {
        // String.hashCode is deterministic, so the same file name always gives the same temp name.
        // The value can be negative, which gives a leading minus sign.
        val tempName = ("~temp_" + file.name).hashCode().toString()
        EpubConverter.convertToEpubFile(file.path, targetDir.path, tempName).target as String?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    // If the scope is no longer active or the converter is cancelled, the result is dropped and
    // the callback is never called.
    if (scope.isActive && !converter.stopped) {
        withContext(Dispatchers.Main) { PdfCoroutine().deliverPath(callback, savedPath) }
    }
}

/** Loads a book file on the IO dispatcher and reports the result, or the failure, on the main thread. */
suspend fun loadBookFile(
    loader: JobViewModel,
    activity: MuPdfBaseActivity,
    file: File,
    callback: ConversionCallback,
    scope: CoroutineScope,
) {
    try {
        val path = withContext(Dispatchers.IO) { djvuToPdf(activity, file, callback) } as String?
        if (scope.isActive) {
            withContext(Dispatchers.Main) { PdfCoroutine().deliverPath(callback, path) }
        }
    } catch (e: CancellationException) {
        withContext(Dispatchers.Main + NonCancellable, SuspendCallback(callback, null, 0) as suspend CoroutineScope.() -> Any?)
    } catch (e: Exception) {
        withContext(Dispatchers.Main, SuspendCallback(callback, null, 1) as suspend CoroutineScope.() -> Any?)
    }
}

/** Any entry in [entries] makes this throw; an empty list returns [input]. */
suspend fun collectEntries(
    entries: List<*>,
    results: ArrayList<*>,
    input: Any?,
): Any? {
    val iterator = entries.iterator()
    while (iterator.hasNext()) {
        // Only the first element is ever examined. A non-null one throws ClassCastException and a
        // null one throws NullPointerException.
        if (iterator.next() != null) {
            throw ClassCastException()
        }
        throw NullPointerException()
    }
    return input
}

/** Shows the recent-file notification, applying the optional bitmap to both views. */
fun showBookNotification(
    bitmap: Bitmap?,
    manager: NotificationManager,
    id: Int,
    notification: Notification,
    views: RemoteViews,
    views1: RemoteViews,
) {
    // Without a bitmap, both views keep their current images, and the notification is posted
    // either way.
    if (bitmap != null) {
        views.setImageViewBitmap(R.id.small_image, bitmap)
        views1.setImageViewBitmap(R.id.large_image, bitmap)
    }
    App.logEvent("show_noti_recentfile")
    manager.notify(id, notification)
}
