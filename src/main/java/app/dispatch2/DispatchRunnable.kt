/*
 * A single Runnable chooses one of many unrelated actions by its integer kind. It casts target,
 * payload and extra to the types that kind expects, so a value of the wrong type makes the cast
 * throw ClassCastException. All input comes from the constructor, and run reads nothing else.
 * Kinds cover export setup, dialog and price updates, rewarded-ad timeout, emoji metadata loading,
 * chat record storage, bitmap caching and thumbnail fetch or cancel. Some kinds do nothing.
 */
package app.dispatch2

import analysis.probe.CreativeFilter
import analysis.probe.EventType
import analysis.probe.Verdict
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.CancellationSignal
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.widget.Toast
import app.ads.RewardedAds
import app.ads.RewardedCallback
import app.alltools.ScanResultHandler
import app.core.CommonUtils
import app.delegate.TypedDelegate
import app.dispatch.DispatchHolder
import app.pdf.editor.ActionRunnable
import app.pdf.editor.ExportImagesTask
import app.pdf.editor.CancelSignal
import app.export.ExportRequest
import app.pdf.BitmapLruCache
import app.pdf.PageLoader
import app.privacy.ActivityUtils
import app.promo.LimitTimeDialog
import app.promo.PromoDialog
import app.ui.flow.UiActionConsumer
import app.util.CompatUtils
import billing.BillingLauncher
import billing.ProductType
import capture.PendingCapture
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.Data
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.google.android.gms.common.util.BiConsumer
import com.ixronia.doc.scanner.view.DocumentCameraView
import com.ixronia.mediapicker.model.Media
import database.RefreshRunnable
import app.databinding.AdsBottomSheetBinding
import app.databinding.LimitedPromoDialogBinding
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import sorting.InitTimeoutTask
import androidx.room.Room
import media.MediaBinder

class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
) : Runnable {

    override fun run() {
        // The else branch catches every kind outside 0 to 19, including negative ones, and casts
        // their values as Context, Media and UiActionConsumer for a thumbnail fetch.
        when (kind) {
            // Kinds 0 and 1 held WorkManager's own scheduling bookkeeping (its internals); WorkManager
            // does that itself, so they are public no-ops.
            0 -> Unit
            1 -> Unit
            2 -> {
                val b1 = target as DocumentActivity
                val c1 = payload as String
                val d1 = extra as String
                b1.drainEditor(RefreshRunnable(1, b1, c1, d1, false), null)
            }
            3 -> {
                val b1 = target as DocumentActivity
                val c1 = payload as Uri
                val d1 = extra as ExportRequest
                val engine = b1.document ?: return
                val ticket = b1.beginWrite()
                // A zero ticket stops the export before any activity state changes. A nonzero
                // ticket goes to the task, and finishWrite is called here only when execute
                // throws.
                if (ticket == 0L) return
                // Both flags are reset before the progress dialog appears, so a cancel from an
                // earlier export cannot carry into this one.
                b1.exportCancelled = false
                b1.renderCancelSignal = CancelSignal()
                b1.showProgress(
                    R.string.chrome_more_export_images_title,
                    R.string.chrome_more_export_images_preparing,
                    true,
                    ActionRunnable(b1, 1),
                )
                val task = ExportImagesTask(b1, d1, engine, c1, ticket)
                try {
                    task.execute()
                } catch (ex: RuntimeException) {
                    b1.finishWrite(ticket)
                    Toast.makeText(
                        b1,
                        b1.getString(R.string.chrome_more_export_images_failed, b1.describeError(ex)),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
            4 -> {
                val b1 = target as Dialog
                val c1 = payload as String
                val d1 = extra as PDFSummarizeActivity
                // The dialog is dismissed and the error logged in every case.
                b1.dismiss()
                Log.e("Server", "onError: $c1")
                // summaryJob is cleared in both branches, and the user sees a toast only when
                // summaryRequested is false.
                if (!d1.summaryRequested) {
                    Toast.makeText(d1, "Error! $c1", Toast.LENGTH_SHORT).show()
                    d1.summaryJob = null
                } else {
                    d1.summaryJob = null
                }
            }
            5 -> {
                val b1 = target as PromoDialog
                val c1 = payload as AdsBottomSheetBinding
                val d1 = extra as String
                // Identity check: the text is written only if the dialog still holds this same
                // binding, so a result that arrives after the binding changed is dropped.
                // requestLayout then invalidate remeasure and redraw the new text before the
                // button is enabled.
                if (b1.binding === c1) {
                    val t = c1.tvDesc2
                    t.text = b1.context.getString(R.string.only_n_per_month, d1)
                    t.requestLayout()
                    t.invalidate()
                    c1.btnGetAdFree.isEnabled = true
                }
            }
            6 -> {
                val b1 = target as LimitTimeDialog
                val c1 = payload as LimitedPromoDialogBinding
                val d1 = extra as String
                // Same binding identity check as kind 5, writing the price into tvPrice instead.
                if (b1.binding === c1) {
                    val t = c1.tvPrice
                    t.text = b1.context.getString(R.string.only_n_per_month, d1)
                    t.requestLayout()
                    t.invalidate()
                    c1.btnGetAdFree.isEnabled = true
                }
            }
            7 -> {
                val b1 = target as AtomicBoolean
                val c1 = payload as Dialog
                val d1 = extra as RewardedCallback
                // Give up on the pending load unless it already finished
                if (b1.compareAndSet(false, true)) {
                    Log.w("m8.l0", "Rewarded ad load timed out after 10000 ms")
                    RewardedAds.dismissDialog(c1)
                    RewardedAds.rewardedAd = null
                    RewardedAds.loading = false
                    RewardedAds.showing = false
                    d1.onAdNotAvailable()
                }
            }
            8 -> {
                val b1 = target as TypedDelegate
                val c1 = payload as EmojiCompat.MetadataRepoLoaderCallback
                val d1 = extra as ThreadPoolExecutor
                try {
                    // A missing config is turned into an exception, so the catch below reports it
                    // through onFailed and shuts the pool down.
                    val cfg = CommonUtils.createEmojiFontConfig(b1.target as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The executor is set before load() starts, so the loader uses it from its
                    // first step. emoji2 keeps the config's loader protected, so it is read
                    // through its getter; the pool is shut down once the load ends either way.
                    cfg.setLoadingExecutor(d1)
                    // getDeclaredMethod finds only a method declared on Config itself. A lookup or
                    // invoke failure lands in the catch.
                    val loader = EmojiCompat.Config::class.java.getDeclaredMethod("getMetadataRepoLoader")
                        .apply { isAccessible = true }.invoke(cfg) as EmojiCompat.MetadataRepoLoader
                    // Whichever result arrives, the pool is shut down after the caller's callback
                    // runs, even if that callback throws.
                    loader.load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                        override fun onLoaded(metadataRepo: MetadataRepo) {
                            try { c1.onLoaded(metadataRepo) } finally { d1.shutdown() }
                        }
                        override fun onFailed(throwable: Throwable?) {
                            try { c1.onFailed(throwable) } finally { d1.shutdown() }
                        }
                    })
                } catch (t: Throwable) {
                    // This covers failures before or inside the load call. If shutdown was already
                    // called, calling it again on a ThreadPoolExecutor has no effect.
                    c1.onFailed(t)
                    d1.shutdown()
                }
            }
            9 -> {
                (target as DocumentCameraView).capture(payload as PendingCapture, extra as ScanResultHandler)
            }
            // The consumer receives the capture's result first. The optional Runnable runs only
            // after accept returns and is skipped when null.
            10 -> {
                val b1 = target as PendingCapture
                val c1 = payload as Consumer<Any?>
                val d1 = extra as Runnable?
                c1.accept(b1.result)
                d1?.run()
            }
            // A null extra makes the cast to Any throw before the consumer is called.
            11 -> {
                (target as BiConsumer<String, Any>).accept((payload as String), extra as Any)
            }
            // A null ChatResult only schedules InitTimeoutTask(21). A non-null one always lowers
            // the remaining count and schedules InitTimeoutTask(20), but stores a message only if
            // the file still exists.
            12 -> {
                val b1 = target as ChatResult?
                val c1 = payload as AllToolsActivity
                val d1 = extra as File
                if (b1 != null) {
                    if (d1.exists()) {
                        // Example: path /a/b.pdf, lastModified 1000 and length 42 give
                        // "/a/b.pdf-1000-42". Base64 flag 0 is DEFAULT, which wraps long output
                        // and ends it with a newline.
                        val desc = "${d1.path}-${d1.lastModified()}-${d1.length()}".toByteArray(StandardCharsets.UTF_8)
                        val desc2 = Base64.encodeToString(desc, 0)
                        val hello = c1.getString(R.string.can_i_help_you)
                        val data: Data? = b1.data
                        // When data is null, the id is null and toString yields the text "null".
                        val sign = (data?.id).toString()
                        val chatMessage = V4AIMessage(desc2, 1, hello, sign, System.currentTimeMillis())
                        // The database is built here only when nothing has set the instance yet.
                        // allowMainThreadQueries keeps Room from throwing if this insert runs on
                        // the main thread.
                        if (V4AppDatabase.instance == null) {
                            val builder = Room.databaseBuilder(c1, V4AppDatabase::class.java, "signature_db")
                            builder.allowMainThreadQueries()
                            V4AppDatabase.instance = builder.build() as V4AppDatabase
                        }
                        V4AppDatabase.instance!!.dao.insert(chatMessage)
                    }
                    val prefs = c1.getSharedPreferences("v4_ai_remains", 0)
                    // The default is 1 when the key is absent, so the first success stores 0. A
                    // stored 3 becomes 2, and apply writes asynchronously.
                    val remains = prefs.getInt("key_put_file_remains", 1) - 1
                    prefs.edit().putInt("key_put_file_remains", remains).apply()
                    App.logEvent("put_file_success")
                    // runOnUiThread runs the task at once if already on the UI thread, and
                    // otherwise posts it.
                    c1.runOnUiThread(InitTimeoutTask(20))
                }
                if (b1 == null) {
                    c1.runOnUiThread(InitTimeoutTask(21))
                }
            }
            // Kinds 13 to 15 held the Facebook SDK's own purchase auto-logging queries (its internals);
            // the SDK does that itself and the app never relies on them, so they are public no-ops.
            13 -> Unit
            14 -> Unit
            15 -> Unit
            16 -> {
                val b1 = target as Verdict
                val c1 = payload as String
                val d1 = extra as (Verdict) -> Unit
                try {
                    // The shadow hook is nullable and is called only for a BLOCK action or a
                    // shadowWouldBlock verdict.
                    if (b1.action == EventType.BLOCK || b1.shadowWouldBlock) {
                        CreativeFilter.shadowWouldBlock?.invoke(c1, b1)
                    }
                } catch (_: Throwable) {
                }
                // Each step has its own try, so a throwing hook cannot prevent the verdict
                // callback. Failures of either step are discarded.
                try {
                    d1.invoke(b1)
                } catch (_: Throwable) {
                }
            }
            17 -> {
                val b1 = target as PageLoader
                val c1 = payload as String?
                val d1 = extra as Bitmap?
                val b2 = b1.cache
                // A null bitmap leaves the loader and cache untouched.
                if (d1 != null) {
                    // The bitmap is cached under its key, and merge with Integer::sum counts uses:
                    // an absent key becomes 1, and an existing 1 becomes 2.
                    if (c1 != null) {
                        (b2.target as BitmapLruCache).put(c1, d1)
                        (b2.cache as HashMap<String, Int>).merge(c1, 1, Integer::sum)
                    }
                    // TextUtils.equals treats two nulls as equal. If the loader has moved to
                    // another key, decrementCount is called for this key and the bitmap is not
                    // shown.
                    if (!TextUtils.equals(c1, b1.cacheKey)) {
                        b2.decrementCount(c1)
                        return
                    }
                    b1.bitmap = d1
                    b1.listener?.setCropBitmap(d1)
                }
            }
            18 -> {
                val b1 = target as CancellationSignal?
                val c1 = payload as Context
                val d1 = extra as Media
                // A given signal is cancelled and nothing else runs. Without one, the legacy
                // request is cancelled by id and bucketId, which must match the ids the else
                // branch passes to getThumbnail.
                if (b1 != null) {
                    b1.cancel()
                    return
                }
                val cr = c1.contentResolver
                if (d1.isVideo()) {
                    MediaStore.Video.Thumbnails.cancelThumbnailRequest(cr, d1.id.toLong(), d1.bucketId.toLong())
                } else {
                    MediaStore.Images.Thumbnails.cancelThumbnailRequest(cr, d1.id.toLong(), d1.bucketId.toLong())
                }
            }
            19 -> {
                val b1 = target as MediaBinder
                val c1 = payload as String?
                val d1 = extra as Bitmap?
                if (d1 != null) {
                    // Same counting as kind 17, but on MediaBinder's shared cache and map.
                    if (c1 != null) {
                        MediaBinder.cache.put(c1, d1)
                        MediaBinder.sharedBitmaps.merge(c1, 1, Integer::sum)
                    }
                    // A stale key calls releaseKey. A matching key goes to the listener, and
                    // unlike kind 17 no bitmap field is stored.
                    if (!TextUtils.equals(c1, b1.requestKey)) {
                        MediaBinder.releaseKey(c1)
                    } else {
                        b1.loadListener?.setCropBitmap(d1)
                    }
                }
            }
            else -> {
                val b1 = target as Context
                val c1 = payload as Media
                val d1 = extra as UiActionConsumer
                val bmp = AtomicReference<Bitmap?>()
                // Any Exception becomes a null result, and getThumbnail itself may return null.
                // The finally block hands the consumer exactly one value, even when an Error
                // propagates.
                try {
                    val cr = b1.contentResolver
                    val result = if (c1.isVideo()) {
                        // Kind 1 is MINI_KIND. The bucket id is passed so that a matching
                        // cancelThumbnailRequest can target this request.
                        MediaStore.Video.Thumbnails.getThumbnail(cr, c1.id.toLong(), c1.bucketId.toLong(), 1, null)
                    } else {
                        MediaStore.Images.Thumbnails.getThumbnail(cr, c1.id.toLong(), c1.bucketId.toLong(), 1, null)
                    }
                    bmp.set(result)
                } catch (_: Exception) {
                    bmp.set(null)
                } finally {
                    d1.accept(bmp.get())
                }
            }
        }
    }
}
