/*
 * Runnable that does one step on a target object, picked by an integer action fixed in the
 * constructor. run() casts the target to the type that action expects and works on it. The steps
 * cover ad loading and refresh, text and view effects, closing a stream and activities, an Rx file
 * scan, sheet dismissals and resizing a spinner popup. Any action not matched from 0 to 28 falls
 * to the spinner branch. A target of the wrong type for its action makes run() throw a
 * ClassCastException.
 */
package ads.fallback

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.CancellationSignal
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import analysis.probe.CreativeFilter
import app.banner.BannerAdManager
import app.comment.AnnotationTool
import app.comment.CommentController
import app.comment.CommentSheet
import app.gallery.MediaViewHolder
import app.home.TemplateDialog
import app.ads.EditorSupplier
import app.ads.OfficeNativeAdProvider
import app.pdf.PageIndicator
import app.picker.databinding.ItemMediaBinding
import app.sheet.ChromeSheet
import app.sheet.DismissReason
import app.sheet.SheetDialogLayout
import app.state.TaggedHandler
import cloud.alvotor.FileOptionsHolder
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import com.briteto.PDFViewEditorActivity
import com.briteto.pdfreader.pdfviewer.notification.handleNewFile.HandleNewFileService
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.material.sidesheet.SideSheetBehavior
import media.MediaBinder
import media.ThumbnailCallback
import fenvetra.NativeAdManager
import filescan.ScanCallable
import policy.BufferPolicy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import search.SearchFragment
import app.dispatch2.MiscUtils
import androidx.appcompat.widget.ListPopupWindow
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.utils.Utils
import java.io.ByteArrayInputStream
import java.util.Objects

/** Runs one of several posted tasks on [target], chosen by [action]. */
class AdTaskRunner(
    val target: Any,
    val action: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The action is read on every run, so one instance can be posted again and again, as
        // NativeAdHolder does with its refreshTask.
        when (action) {
            0 -> {
                val h = target as NativeAdHolder
                // A refresh reloads only while the holder is not destroyed, is resumed and its
                // activity is neither finishing nor destroyed; otherwise no new refresh is
                // scheduled and the loop stops.
                if (!h.destroyed && h.resumed && !h.activity.isFinishing && !h.activity.isDestroyed) {
                    h.loadAd()
                    // Scheduling this same runnable again makes branch 0 a repeating 35_000 ms
                    // loop; loadAd itself returns early while an ad is loading, waiting for focus,
                    // shown or attached.
                    h.scheduleRefresh(35_000L)
                }
            }
            1 -> {
                val tv = target as TextView
                // The gradient spans x = 0 to the view's current width, so it lines up with the
                // text only once the view has been laid out; CLAMP repeats the edge colours past
                // those ends.
                val gradient = LinearGradient(
                    0f, 0f, tv.width.toFloat(), 0f,
                    intArrayOf(Color.parseColor("#FEFBA1"), Color.parseColor("#FF7614")),
                    null,
                    Shader.TileMode.CLAMP
                )
                // Setting a shader on the paint does not redraw the view by itself, hence the
                // invalidate.
                tv.paint.shader = gradient
                tv.invalidate()
            }
            2 -> {
                val a = target as V5PurchaseActivity
                // Fades the view to full opacity over 1500 ms; a ViewPropertyAnimator starts on
                // its own on the next frame, so no start() call is needed.
                a.binding.fadeInView.animate().alpha(1.0f).setDuration(1500)
            }
            3 -> {
                val binding = (target as MediaViewHolder).binding as ItemMediaBinding
                MediaViewHolder.setTaskAfterLoad(binding.ivScale, null)
                binding.ivScale.visibility = View.VISIBLE
            }
            4 -> {
                CreativeFilter.mode
            }
            5 -> {
                Utils.closeQuietly(target as ByteArrayInputStream)
            }
            6 -> {
                // The drawable brings its layers to the animator's progress itself; its public API
                // does that on the next draw.
                val t = target as LottieDrawable
                t.invalidateSelf()
            }
            7 -> {
                // A LottieTask hands its result to its listeners itself once it is set; the
                // public API leaves nothing for the app to do here.
                val t = target as LottieTask<*>
                synchronized(t) {}
            }
            // Builds an RxJava chain: ScanCallable runs on the io scheduler, and the first
            // BufferPolicy predicate may drop the result, turning the Single into an empty Maybe.
            // A kept result is mapped by the second BufferPolicy and delivered on the main thread.
            8 -> {
                val svc = target as HandleNewFileService
                val task = ScanCallable(svc, 0)
                val source = Single.fromCallable(task)
                val firstFunction = BufferPolicy(8)
                val mapped = source.filter(firstFunction)
                val single = mapped
                val secondFunction = BufferPolicy(8)
                val singleMapped = single.map(secondFunction)
                val scheduler: Scheduler = Schedulers.io()
                Objects.requireNonNull(scheduler, "scheduler is null")
                val subscribedOn = singleMapped.subscribeOn(scheduler)
                val observeScheduler: Scheduler = AndroidSchedulers.mainThread()
                // subscribe() with no consumers discards the value, and an error is routed to the
                // RxJavaPlugins error handler.
                subscribedOn.observeOn(observeScheduler).subscribe()
            }
            9 -> {
                // The behaviour settles its sheet itself; through its public API the state is set
                // again, which settles it.
                val behavior = target as SideSheetBehavior<*>
                behavior.state = behavior.state
            }
            10 -> {
                val activity = target as EztOfficeActivity
                val reader = activity.getReaderBannerAds()
                // runOnUiThread runs the block at once on the main thread and posts it otherwise.
                // onFinished is set before notifyIfReady, so if that call fires the callback, it
                // already points to showNativeCard.
                reader.activity.runOnUiThread { reader.onFinished = { activity.collapsibleAds?.showNativeCard() }; reader.notifyIfReady() }
            }
            11 -> {
                val mgr = target as NativeAdManager
                // Ads are released only when shouldShowAds() is false; otherwise this branch does
                // nothing.
                if (!mgr.shouldShowAds()) {
                    mgr.releaseAll()
                }
            }
            12 -> {
                val frag = target as SearchFragment
                // An exception from filling the adapter or loading the ad is printed and dropped,
                // so it stays inside this run and does not reach the thread's looper.
                try {
                    frag.adapter.setItems(frag.results)
                    frag.loadAdIfNeeded()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Each run loads with a freshly built default AdRequest.
            13 -> {
                (target as AdLoader).loadAd(AdRequest.Builder().build())
            }
            // A CancellationSignal that is already cancelled returns from cancel() at once, so
            // running this twice has no further effect.
            14 -> {
                (target as CancellationSignal).cancel()
            }
            15 -> {
                val ind = target as PageIndicator
                // The shown flag keeps the fade from restarting on an indicator that is already
                // hiding. It is cleared first so that a later show can set it again.
                if (ind.shown) {
                    ind.shown = false
                    // Cancelling the current animation stops a running fade-in from fighting this
                    // 200 ms fade-out.
                    ind.animate().cancel()
                    ind.animate().alpha(0f).setDuration(200).start()
                }
            }
            16 -> {
                val ui = target as SheetDialogLayout
                ui.dismiss(DismissReason.CANCEL)
            }
            // Unlike branch 16, the ChromeSheet is dismissed through its panel, also with CANCEL.
            17 -> {
                val d = target as ChromeSheet
                d.panel.dismiss(DismissReason.CANCEL)
            }
            18 -> {
                val act = target as PDFViewEditorActivity
                // Reading the lazy's value creates the banner provider here if it does not exist
                // yet.
                val mgr = act.bannerAdProviderLazy.value as BannerAdManager
                val r = EditorSupplier(act, 2)
                // Same order as branch 10: the callback, here the EditorSupplier, is set before
                // notifyIfReady.
                mgr.activity.runOnUiThread { mgr.onFinished = { r.invoke() }; mgr.notifyIfReady() }
            }
            19 -> {
                val p = target as OfficeNativeAdProvider
                // Loaded ads are destroyed only when the static ad-free check holds.
                if (OfficeNativeAdProvider.isAdFree()) {
                    p.destroyLoadedAds()
                }
            }
            20 -> {
                val pick = (target as FileOptionsHolder).host as DocumentPickActivity
                pick.queryFiles(false)
            }
            // Actions 21 to 23 only finish their activity.
            21 -> {
                (target as ManagePageActivity).finish()
            }
            22 -> {
                (target as MergePdfActivity).finish()
            }
            23 -> {
                (target as PagePickActivity).finish()
            }
            24 -> {
                val dialog = target as TemplateDialog
                val adapter = dialog.templateAdapter
                // Replaces the adapter's items with the dialog's current list.
                adapter.replaceItems(dialog.templateItems)
            }
            25 -> {
                val b = target as MediaBinder

                val pathRaw = b.requestKey
                // requestKey is set to null whether or not the key was released, so a second run
                // finds null and cannot release the same key again.
                if (pathRaw != null) {
                    // A fetch still in flight has taken no count for its key yet.
                    if (b.pendingCallback == null) MediaBinder.releaseKey(pathRaw)
                    b.requestKey = null
                }
                val callback: ThumbnailCallback? = b.loadListener
                // Clears the crop bitmap on the listener, if there is one.
                callback?.setCropBitmap(null)
            }
            26 -> {
                // The scan of an activity's text views for suggested events is the Facebook SDK's
                // own bookkeeping, with no public API; the app relies on none of it.
                val ref = target as java.lang.ref.WeakReference<*>
                ref.get() as Activity?
            }
            27 -> {
                val sheet = target as CommentSheet
                val input = sheet.owner as EditText
                // The IME is shown only for a view that has focus, so focus is requested before
                // showSoftInput.
                input.requestFocus()
                val ims = sheet.context.getSystemService("input_method") as InputMethodManager?
                if (ims != null) {
                    // A flags value of 0 asks for neither SHOW_IMPLICIT nor SHOW_FORCED.
                    ims.showSoftInput(input, 0)
                }
            }
            28 -> {
                val owner = (target as CommentSheet).owner
                val host = owner as TaggedHandler?
                if (host != null) {
                    val controller = host.secondary as CommentController
                    // Nothing happens without a primary gesture. With no current request the popup
                    // opens; otherwise the frame is updated to that request. In both cases the
                    // toolbar switches to the comments tool.
                    if (controller.primaryGesture != null) {
                        val request = controller.currentRequest
                        if (request == null) {
                            controller.showPopup()
                            controller.toolbar?.setActiveTool(AnnotationTool.COMMENTS)
                        } else {
                            controller.updateFrame(request)
                            controller.toolbar?.setActiveTool(AnnotationTool.COMMENTS)
                        }
                    }
                }
            }
            else -> {
                // This cast is outside the try, so an unmatched action whose target is not a
                // spinner throws here.
                val spinner = target as AppCompatSpinner
                try {
                    val f = AppCompatSpinner::class.java
                    // The popup is read through the private field "mPopup". If the field is missing,
                    // inaccessible or of another type, the exception is dropped and the height
                    // stays as it was.
                    val field = f.getDeclaredField("mPopup")
                    field.isAccessible = true

                    val popup = field.get(spinner) as ListPopupWindow?
                    if (popup != null) {
                        // The height check follows ListPopupWindow's rule: a height may be zero or
                        // more, MATCH_PARENT (-1) or WRAP_CONTENT (-2). The exception it throws is
                        // swallowed below, leaving the height unchanged; a normal 196 dp value
                        // passes.
                        val height = MiscUtils.dpToPixels(196.toFloat())
                        if (height < 0 && -2 != height && -1 != height) {
                            throw IllegalArgumentException("Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.")
                        }
                        popup.height = height
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

}
