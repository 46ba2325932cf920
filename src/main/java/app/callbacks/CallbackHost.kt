/*
 * Adapts one wrapped target to many unrelated callbacks: permission results, ad events and bid
 * tokens, an Rx single, a Retrofit template request, insets changes, a sheet cancel and a
 * Crashlytics settings continuation. Each override casts target to the one type its callback
 * needs, so an instance serves only the callbacks matching its target and any other call throws.
 * The secondary constructors only choose the target, and state beyond it lives in the sheet view's
 * tag and the shared templateData.
 */
package app.callbacks

import reactive.SourceAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.sheet.CancelListener
import bytes.TypedBytes
import com.bytedance.sdk.openadsdk.api.init.PAGBidCallback
import com.bytedance.sdk.openadsdk.api.init.PAGBidError
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.apis.template.TemplateData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import components.InstanceSource
import crash.AnnotationStore
import crash.DocumentHolder
import io.reactivex.rxjava3.core.SingleEmitter
import eventlog.DefaultEventLogger
import events.EventReceiver
import functions.Consumer2
import holders.ValueHolder
import poifs.ZeroedDataBlock
import pangle.AppOpenMediationAd
import com.gun0912.tedpermission.TedPermissionResult
import io.reactivex.rxjava3.core.SingleOnSubscribe as EmitterSource
import permission.RequestToken
import java.util.concurrent.atomic.AtomicReference
import permission.TedPermissionBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.pdf.editor.DocumentCallbacks
import app.comment.CommentController
import settings.CrashSettings
import sheets.InsetsCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.rxjava3.core.Observable
import holders.ValueHolder as StateHolder
import cache.templateData

// Each callback casts the wrapped target to the type it was created for.
class CallbackHost(
    @JvmField val target: Any?
) : PAGBidCallback, Consumer2, PAGAppOpenAdInteractionListener, EmitterSource<Any>, Callback<TemplateData>, InstanceSource, EventReceiver, OnApplyWindowInsetsListener, SuccessContinuation<Any?, Void?>, CancelListener {

    /**
     * With no argument the target is a new empty StateHolder, the holder type that get() reads.
     */
    constructor() : this(StateHolder())

    constructor(i: Int, bs: ByteArray?) : this(TypedBytes(i, bs))

    /**
     * The shallow clone stops later changes to the caller's array, but not to its blocks, from
     * reaching the target.
     */
    constructor(items: Array<ZeroedDataBlock>) : this(items.clone() as Any)

    /**
     * The string is dropped, and only the holder becomes the target that then() reads.
     */
    constructor(holder: DocumentHolder?, s: String?) : this(holder)

    /**
     * On subscription, starts the permission request in target with a RequestToken holding the
     * emitter. A wrong target or a failure while setting or starting goes to emitter.onError, so
     * the Single fails instead of throwing.
     */
    override fun subscribe(emitter: SingleEmitter<Any>) {
        val listener = RequestToken(AtomicReference<Any>(emitter), 1)
        try {
            val request = target as TedPermissionBuilder
            request.listener = listener
            request.start()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /**
     * Only a granted result acts: it logs image_2_pdf and opens ImageToPDFActivity from the
     * AllToolsActivity target, and a denial does nothing.
     */
    override fun accept(o: Any?) {
        val tedPermissionResult = o as TedPermissionResult
        if (tedPermissionResult.isGranted) {
            val activity: Context = target as AllToolsActivity
            App.logEvent("image_2_pdf")
            val intent = Intent(activity.applicationContext, ImageToPDFActivity::class.java)
            intent.putExtra("ActivityAction", "FileSearch")
            activity.startActivity(intent)
        }
    }

    /**
     * Each call wraps the Observable held in the ValueHolder target in a new SourceAdapter, and
     * any other value type makes the cast throw.
     */
    override fun get(): Any {
        val source = (target as ValueHolder).value as Observable<*>
        return SourceAdapter(source, 0)
    }

    /**
     * Every bundle, null included, is logged on the DefaultEventLogger target with the fixed
     * strings clx and _ae.
     */
    override fun onEvent(bundle: Bundle?) {
        (target as DefaultEventLogger).logEvent("clx", "_ae", bundle)
    }

    /**
     * On each insets pass the sheet's InsetsCallback is replaced: the old one, read from the sheet
     * view's tag, leaves the behavior, and a new one built from the current insets is stored,
     * attached to the window and added. Removing first keeps at most one such callback registered,
     * and the insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = target as BottomSheetDialog
        val oldCallback = dialog.insetsCallback
        if (oldCallback != null) {
            dialog.behavior.removeBottomSheetCallback(oldCallback)
        }
        val newCallback = InsetsCallback(dialog.sheetView, insets)
        // Stored before registering, so the next pass finds and removes this exact instance.
        dialog.insetsCallback = newCallback
        newCallback.attach(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        val callback = dialog.insetsCallback
        val callbacks = behavior
        // addBottomSheetCallback keeps the callback from being added twice if it is already registered.
        if (callback != null) {
            callbacks.addBottomSheetCallback(callback)
        }
        return insets
    }

    /**
     * Ad events go to the AppOpenMediationAd target's callback, and with no callback set they are
     * dropped.
     */
    override fun onAdClicked() {
        val callback = (target as AppOpenMediationAd).adCallback
        callback?.reportAdClicked()
    }

    override fun onAdDismissed() {
        val callback = (target as AppOpenMediationAd).adCallback
        callback?.onAdClosed()
    }

    override fun onAdShowed() {
        val ad = target as AppOpenMediationAd
        val callback = ad.adCallback
        if (callback != null) {
            callback.onAdOpened()
            ad.adCallback!!.reportAdImpression()
        }
    }

    override fun onBiddingTokenCollected(s: String) {
        (target as SignalCallbacks).onSuccess(s)
    }

    /**
     * The bid error becomes an AdError with the same code and message under the domain
     * com.pangle.ads.
     */
    override fun onBiddingTokenFailed(e: PAGBidError) {
        (target as SignalCallbacks).onFailure(AdError(e.code, e.message, "com.pangle.ads"))
    }

    /**
     * Returns the host to view mode when one is set, then always removes the hint and clears the
     * active tool.
     */
    override fun onCancel() {
        val session = target as CommentController
        val listener = session.host
        if (listener != null) {
            (listener as DocumentCallbacks).showViewMode()
        }
        session.removeHint()
        session.clearActiveTool()
    }

    /**
     * Any failure reaches the target function as null, and the Throwable is not passed on.
     */
    override fun onFailure(call: Call<TemplateData>, t: Throwable) {
        (target as (Any?) -> Unit).invoke(null)
    }

    /**
     * The body replaces the shared templateData before the target function gets it. Retrofit gives
     * a null body for non-2xx responses, so HTTP errors also arrive as null and clear
     * templateData.
     */
    override fun onResponse(call: Call<TemplateData>, response: Response<TemplateData>) {
        templateData = response.body()
        Log.e("onBindViewHolder1", "onResponse: " + templateData.toString())
        (target as (Any?) -> Unit).invoke(templateData)
    }

    /**
     * Null settings log a warning and return an already-finished task that sends nothing.
     * Otherwise the returned task finishes once both the store's pending work and report sending
     * finish, and it fails if either fails.
     */
    override fun then(o: Any?): Task<Void?> {
        val settings = o as CrashSettings?
        val store = (target as DocumentHolder).store
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        return Tasks.whenAll(
            AnnotationStore.startPendingWork(store),
            store.reportManager.sendReports(null, store.worker.executor)
        )
    }
}

/** The dialog's sheet view, the one its behavior moves. */
private val BottomSheetDialog.sheetView: View
    get() = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!

/** The insets callback last registered for this dialog, kept in its sheet view's tags. */
private var BottomSheetDialog.insetsCallback: InsetsCallback?
    get() = sheetView.getTag(com.google.android.material.R.id.design_bottom_sheet) as InsetsCallback?
    set(value) = sheetView.setTag(com.google.android.material.R.id.design_bottom_sheet, value)
