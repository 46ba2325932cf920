package tasks

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.l1_2

import app.annotation3.AnnotationHistory
import app.dispatch.PersistedQueue
import app.dispatch.ServiceIntentRequest
import app.holder2.PolyHolder
import app.internal.AnchorStore
import app.internal.AnchorValues
import app.internal.CursorAnchorController
import app.listener.ClearTextDelegate
import app.listener.DropdownMenuDelegate
import app.pending.PendingAction
import app.steps.StepHost
import app.tasks3.KeyboardHostActivity

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.facebook.appevents.o_2
import com.facebook.internal.t_2
import com.facebook.internal.u_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.evtavo.office.wp.control.Word
import belvera.CrashShield

import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import jobs.CancellableJob

/**
 * Runnable that performs one of several posted actions on [target], chosen by [kind].
 */
class TaskRunner(val target: Any?, val kind: Int) : Runnable {
    /**
     * Each kind casts target to one fixed type, so a kind paired with the wrong target throws
     * ClassCastException when run rather than when posted.
     */
    override fun run() {
        when (kind) {
            0 -> (target as CarouselLayoutManager).requestLayout()
            1 -> (target as ClearTextDelegate).animateIcon(true)
            2 -> {
                val delegate = target as DropdownMenuDelegate
                // The popup state is read once so the icon and the stored flag always agree.
                val cur = delegate.autoCompleteView.isPopupShowing
                delegate.updateIconState(cur)
                delegate.popupWasShowing = cur
            }
            3 -> (target as TextInputLayout).d.requestLayout()
            4 -> {
                val controller = target as CursorAnchorController
                (controller.state as AtomicReference<Any?>).set(null)
                var snapshot: MutableMap<*, *>? = null
                synchronized(controller) {
                    // The mark gates the copy, and it is reset to false with the same reference,
                    // so a second run before it is marked again writes nothing.
                    if ((controller.source as AtomicMarkableReference<Any?>).isMarked) {
                        val tracker = (controller.source as AtomicMarkableReference<Any?>).reference as AnchorValues
                        synchronized(tracker) {
                            // The copy is taken under the tracker's own lock and wrapped
                            // read-only, so later changes to tracker.values don't affect what is
                            // written.
                            snapshot = Collections.unmodifiableMap(HashMap(tracker.values))
                        }
                        val source = controller.source as AtomicMarkableReference<Any?>
                        source.set(source.reference as AnchorValues, false)
                    }
                }
                // Null when the source was unmarked; the write happens outside both locks.
                snapshot?.let {
                    var history = controller.target as AnnotationHistory
                    (history.host as AnchorStore).writeValues(history.listeners as String, it, controller.monitoring)
                }
            }
            5 -> {
                val queue = target as PersistedQueue
                // Serializing under the deque's lock keeps the string consistent with one state of
                // the queue.
                synchronized(queue.extra) {
                    val prefs = queue.primary as SharedPreferences
                    val editor = prefs.edit()
                    val key = queue.secondary as String
                    val sb = StringBuilder()
                    // Each item is followed by the separator, so items "a","b" with separator ","
                    // give "a,b,"; an empty queue stores an empty string.
                    for (item in queue.extra as ArrayDeque<String>) {
                        sb.append(item)
                        sb.append(queue.tertiary as String)
                    }
                    // commit() writes synchronously while the lock is still held, so two runs
                    // can't interleave their writes.
                    editor.putString(key, sb.toString()).commit()
                }
            }
            6 -> {
                var request = target as ServiceIntentRequest
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.action + " finishing.")
                request.completion.trySetResult(null)
            }
            7 -> AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity)
            8 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            9 -> MaxFullscreenAdImpl.m(target as MaxFullscreenAdImpl)
            10 -> MaxFullscreenAdImpl.b.d(target as MaxFullscreenAdImpl.b)
            11 -> com.applovin.impl.sdk.b.a(target as com.applovin.impl.sdk.b)
            12 -> com.applovin.impl.sdk.f_2.a(target as com.applovin.impl.sdk.f_2)
            13 -> com.applovin.impl.sdk.network.b.d(target as com.applovin.impl.sdk.network.b)
            14 -> MaxNativeAdView.c(target as MaxNativeAdView)
            15 -> MaxAdPlacer.c(target as MaxAdPlacer)
            16 -> AITranslateActivity.n(target as AITranslateActivity)
            17 -> {
                var f = target as com.facebook.g_2
                f.a()
            }
            18 -> {
                var reason = target as o_2
                // Calls are skipped once CrashShield has recorded a crash for h_2; any new
                // throwable is reported there instead of propagating out of run().
                if (!CrashShield.isCrashed(com.facebook.appevents.h_2::class.java)) {
                    try {
                        com.facebook.appevents.h_2.d(reason)
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(com.facebook.appevents.h_2::class.java, e)
                    }
                }
            }
            19 -> com.facebook.internal.n.g(target as com.facebook.internal.n)
            20 -> {
                var r = target as t_2
                r.a.e(u_2.b(r.b))
            }
            21 -> {
                var p = target as com.google.android.material.timepicker.e_2
                p.m()
            }
            22 -> com.vungle.ads.internal.o_2.b(target as com.vungle.ads.internal.o_2)
            23 -> com.vungle.ads.internal.load.c_2.a(target as com.vungle.ads.internal.load.c_2)
            24 -> Word.a(target as Word)
            25 -> PendingAction.execute(target as PendingAction)
            26 -> StepHost.PendingStep.resume(target as StepHost.PendingStep)
            27 -> {
                // target may be null for this kind; the safe call makes that a no-op.
                var r = target as CancellableJob?
                r?.cancel(null)
            }
            28 -> {
                var activity = target as KeyboardHostActivity
                // Only acts when the activity manages the keyboard; with no focused view,
                // getFallbackFocusView supplies the window token.
                if (activity.isKeyboardManaged()) {
                    var view: View? = activity.window.currentFocus
                    if (view == null) view = activity.getFallbackFocusView()
                    // A null InputMethodManager skips the hide.
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(view!!.windowToken, 0)
                }
            }
            else -> {
                // Every kind outside 0..28 ends up here.
                var mAdapter = (target as PolyHolder).data as l1_2
                if (mAdapter.G() > 0) {
                    mAdapter.U(-1, 1)
                }
            }
        }
    }
}
