package tasks

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView

import androidx.fragment.app.FragmentManager

import app.annotation.AnnotationHistory
import app.holder.PolyHolder
import app.internal.BoundedStore
import app.internal.CursorAnchorController
import app.internal.MetadataStore

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.evtavo.office.wp.control.Word

import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job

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
            1 -> (target as TextInputLayout).setEndIconVisible(true)
            2 -> {
                val layout = target as TextInputLayout
                // The popup state is read once so the end icon follows one state.
                val cur = (layout.editText as AutoCompleteTextView).isPopupShowing
                layout.setEndIconActivated(cur)
            }
            3 -> (target as TextInputLayout).requestLayout()
            4 -> {
                val controller = target as CursorAnchorController
                (controller.state as AtomicReference<Any?>).set(null)
                var snapshot: MutableMap<*, *>? = null
                synchronized(controller) {
                    // The mark gates the copy, and it is reset to false with the same reference,
                    // so a second run before it is marked again writes nothing.
                    if ((controller.source as AtomicMarkableReference<Any?>).isMarked) {
                        val tracker = (controller.source as AtomicMarkableReference<Any?>).reference as BoundedStore
                        synchronized(tracker) {
                            // The copy is taken under the tracker's own lock and wrapped
                            // read-only, so later changes to tracker.values don't affect what is
                            // written.
                            snapshot = Collections.unmodifiableMap(HashMap(tracker.values))
                        }
                        val source = controller.source as AtomicMarkableReference<Any?>
                        source.set(source.reference as BoundedStore, false)
                    }
                }
                // Null when the source was unmarked; the write happens outside both locks.
                snapshot?.let {
                    var history = controller.target as AnnotationHistory
                    (history.geometryPresenter as MetadataStore).writeValues(history.annoManager as String, it, controller.monitoring)
                }
            }
            // Firebase Messaging's own queue persistence: its stand-in keeps no queue, so nothing is written.
            5 -> Unit
            6 -> {
                var completion = target as TaskCompletionSource<Void?>
                Log.w("FirebaseMessaging", "Service took too long to process intent: finishing.")
                completion.trySetResult(null)
            }
            // Kinds 7-24 were ad, analytics, widget and engine SDKs' own bookkeeping, and 16, 25
            // and 26 called members that no class holds: each keeps its cast where its type exists.
            7 -> target as AppLovinFullscreenActivity
            8, 9, 10, 11, 12, 13, 17, 18, 19, 20, 22, 23 -> Unit
            14 -> target as MaxNativeAdView
            15 -> target as MaxAdPlacer
            16 -> target as AITranslateActivity
            21 -> target as MaterialTimePicker
            24 -> target as Word
            25, 26 -> Unit
            27 -> {
                // target may be null for this kind; the safe call makes that a no-op.
                var r = target as Job?
                r?.cancel(null)
            }
            28 -> {
                var activity = target as Activity
                // With no focused view, the window's decor view supplies the window token.
                var view: View? = activity.window.currentFocus
                if (view == null) view = activity.window.decorView
                // A null InputMethodManager skips the hide.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(view!!.windowToken, 0)
            }
            else -> {
                // Every kind outside 0..28 ends up here: it pops the whole back stack.
                var fragmentManager = (target as PolyHolder).data as FragmentManager
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
    }
}
