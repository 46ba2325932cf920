/*
 * Adapts one mutable owner to several callbacks: a task-completion latch, a camera permission
 * result, interstitial ad events, a swipe-dismiss action, a context source, insets handling and a
 * Crashlytics settings continuation, plus two RSA size helpers. Each method casts owner to the
 * single type it needs, so an instance serves only the callbacks matching its owner and others
 * throw. The int constructor picks the owner by kind, while the empty one leaves it null until it
 * is assigned.
 */
package app.listeners

import app.chat.adapter.ActionClickListener
import adapters.ContextComponent
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.briteto.ebook.EditorEngineHost
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import actions.ViewAction
import components.InstanceSource
import containers.ArrayContainer
import crash.DocumentHolder
import crash.AnnotationStore
import functions.Consumer2
import holders.ValueHolder
import insetviews.FontDirs
import java.util.concurrent.CountDownLatch
import java.security.interfaces.RSAKey
import pangle.InterstitialMediationAd
import com.gun0912.tedpermission.TedPermissionResult
import settings.CrashSettings
import holders.ValueHolder as MemoryStore

// Each callback casts the wrapped owner to the type it was created for.
class MultiListener(
    @JvmField var owner: Any?
) : OnCompleteListener<Any?>, Consumer2, PAGInterstitialAdInteractionListener, ViewAction, InstanceSource, OnApplyWindowInsetsListener, SuccessContinuation<Any?, Void?> {

    /**
     * Kind 9 gives MemoryStore and 11 gives ActionClickListener; any other value, including 0,
     * gives ArrayContainer(10).
     */
    constructor(kind: Int) : this(
        when (kind) {
            9 -> MemoryStore()
            11 -> ActionClickListener()
            else -> ArrayContainer(10)
        }
    )

    /**
     * owner starts null and is a var, and every callback throws until it is set.
     */
    constructor() : this(null)

    /**
     * Rounds the modulus bit length up to whole bytes: 2048 bits gives (2048+7)/8 = 256, and 2047
     * bits also gives 256.
     */
    fun byteLength(): Int {
        return ((owner as RSAKey).modulus.bitLength() + 7) / 8
    }

    /**
     * One byte under the modulus length, so 255 for a 2048-bit key. A value of that many bytes has
     * fewer bits than the modulus and is always below it.
     */
    fun maxDataLength(): Int {
        return ((owner as RSAKey).modulus.bitLength() + 7) / 8 - 1
    }

    /**
     * A granted result opens ScannerActivity. On denial, when the system will no longer show a
     * CAMERA rationale, so the user will not be asked again, a non-cancelable dialog offers App
     * Info; otherwise nothing is shown.
     */
    override fun accept(o: Any?) {
        val tedPermissionResult = o as TedPermissionResult
        val activity = owner as AllToolsActivity
        if (tedPermissionResult.isGranted) {
            activity.startActivity(Intent(activity, ScannerActivity::class.java))
            return
        }
        // Failures while checking or building the dialog are only printed and never reach the
        // caller.
        try {
            if (tedPermissionResult.deniedPermissions.contains("android.permission.CAMERA")
                && !activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")
            ) {
                AlertDialog.Builder(activity).setTitle(activity.getString(R.string.permission_required))
                    .setMessage(activity.getString(R.string.this_feature_needs_camera_access_please_grant_camera_permission_in_app_info))
                    .setCancelable(false).setPositiveButton("Open App Info", EditorEngineHost(activity, 5))
                    .setNegativeButton("Cancel", null).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun get(): Any {
        val context = (owner as ValueHolder).value as Context
        return ContextComponent(context)
    }

    /**
     * Copies only the left, top and right system-bar insets onto the FontDirs owner before
     * reapplying. The bottom inset is ignored, and the insets pass on unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val target = owner as FontDirs
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        target.leftInset = bars.left
        target.topInset = bars.top
        target.rightInset = bars.right
        target.applyInsets()
        return insets
    }

    /**
     * Returns false and leaves the view alone when the behavior refuses to dismiss it. Otherwise
     * it dismisses the view and returns true, even with no listener.
     */
    override fun perform(view: View): Boolean {
        val behavior = owner as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == 1
            // Read by reflection, so renaming that field throws here. With 0 as start-to-end and 1
            // as end-to-start, in LTR 0 moves the view right and 1 moves it left, and RTL flips
            // both. Any other value, such as 2, moves right.
            val direction = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(behavior)
            // Slide the view fully out towards the swipe direction before dismissing it.
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.listener
            listener?.onDismiss(view)
            return true
        }
        return false
    }

    /**
     * Forwards to the InterstitialMediationAd owner's callback, or drops the event when no
     * callback is set.
     */
    override fun onAdClicked() {
        val callback = (owner as InterstitialMediationAd).adCallback
        callback?.reportAdClicked()
    }

    override fun onAdDismissed() {
        val callback = (owner as InterstitialMediationAd).adCallback
        callback?.onAdClosed()
    }

    /**
     * Showing is reported as an open, then an impression.
     */
    override fun onAdShowed() {
        val ad = owner as InterstitialMediationAd
        val callback = ad.adCallback
        if (callback != null) {
            callback.onAdOpened()
            ad.adCallback!!.reportAdImpression()
        }
    }

    /**
     * Counts down once whether the task succeeded, failed or was cancelled, so a thread waiting on
     * the latch always resumes.
     */
    override fun onComplete(task: Task<Any?>) {
        (owner as CountDownLatch).countDown()
    }

    /**
     * With settings, starts pending work, sends cached reports and completes reportsSent, then
     * returns a finished task without waiting on either. With null settings, reportsSent is left
     * untouched.
     */
    override fun then(o: Any?): Task<Void?> {
        val settings = o as CrashSettings?
        val holder = owner as DocumentHolder
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val store = holder.store as AnnotationStore
        AnnotationStore.startPendingWork(store)
        store.reportManager.sendReports(null, store.worker.executor)
        store.reportsSent.trySetResult(null)
        return Tasks.forResult(null)
    }
}
