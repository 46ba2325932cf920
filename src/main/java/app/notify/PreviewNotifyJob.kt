/*
 * Builds preview images for documents and applies them. notifyPreview renders a file for a
 * worker's notification and posts it on the main thread. generatePreview renders a page or slide
 * of an office document, caches it as a thumbnail and loads it into an ImageView on the main
 * thread. Rendering runs on whatever dispatcher calls these suspend functions; only the final view
 * or notification work switches to Dispatchers.Main.
 */
package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import android.widget.RemoteViews
import app.editor.renderFromUri
import app.editor.loadBitmapInto
import app.cache.BitmapCache
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.notifi.ScreenOnNotificationWorker
import com.evtavo.office.macro.Application
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreviewNotifyJob {

    suspend fun notifyPreview(
        worker: ScreenOnNotificationWorker,
        file: File,
        manager: NotificationManager,
        notificationId: Int,
        notification: Notification,
        contentViewSmall: RemoteViews,
        contentViewSmall2: RemoteViews,
    ) {
        val bitmap = renderFromUri(worker.context, Uri.fromFile(file))
        withContext(Dispatchers.Main) {
            // contentViewSmall and contentViewSmall2 should be the views already set on
            // notification, since only notification is posted after the bitmaps are applied to
            // them.
            launchNotification(bitmap, manager, notificationId, notification, contentViewSmall, contentViewSmall2)
        }
    }

    /**
     * Shows the rendered first page in both layouts' image views, when there is one, and posts
     * the notification; without a bitmap the launcher icon set by the caller stays.
     */
    fun launchNotification(
        bitmap: Bitmap?,
        manager: NotificationManager,
        notificationId: Int,
        notification: Notification,
        contentViewSmall: RemoteViews,
        contentViewSmall2: RemoteViews,
    ) {
        if (bitmap != null) {
            contentViewSmall.setImageViewBitmap(R.id.small_image, bitmap)
            contentViewSmall2.setImageViewBitmap(R.id.large_image, bitmap)
        }
        manager.notify(notificationId, notification)
    }

    suspend fun generatePreview(
        application: Application,
        path: String,
        pageNumber: Int,
        app: App?,
        file: File,
        holder: ViewHolder,
        view: ImageView,
    ) {
        val document = File(path)
        var bitmap: Bitmap? = null
        if (document.exists()) {
            try {
                // Extension matching is case-sensitive. A missing file, an unlisted extension or a
                // spreadsheet leaves bitmap null, which is still passed to the cache and the view
                // below.
                when (document.extension) {
                    "docx", "doc" -> {
                        bitmap = application.getPageToImage(pageNumber)
                    }

                    "ppt", "pptx" -> {
                        bitmap = application.getSlideToImage(pageNumber)
                    }

                    // spreadsheets get no preview
                    "xls", "xlsx" -> {
                    }
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        // app must be non-null, since !! throws otherwise. The cache key is file.absolutePath
        // while the document read is path, so the two may name different files.
        BitmapCache.saveThumbnail(bitmap, app!!, file.absolutePath, 20, false)
        withContext(Dispatchers.Main) {
            loadBitmapInto(app, bitmap, view)
        }
    }

}
