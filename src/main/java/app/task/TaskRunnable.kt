/*
 * Runs one of several unrelated tasks, chosen by an integer kind. The constructor stores an
 * untyped target and a kind, and run casts the target to the type that kind expects before acting
 * on it. Several kinds repost this same instance through a handler or view, so one object drives a
 * repeating countdown, auto-scroll or page-advance loop until its stop condition fails. Kind 7
 * reads editor state under the controller's lock before it finishes a wait callback, and some
 * kinds do nothing at all. If a target's type does not match its kind, the cast throws
 * ClassCastException, and any kind below 0 or above 27 goes to the CropController branch.
 */
package app.task

import android.opengl.GLES20
import android.os.Handler
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.view.TextEditorTask
import androidx.drawerlayout.widget.DrawerLayout

import com.briteto.pdfreader.pdfviewer.imagepicker.DragSelectRecyclerView
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.facebook.appevents.ViewerHelpers
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lxj.xpopup.impl.LoadingPopupView

import app.state.OpenAdLoadCallback
import app.pipeline.TaskPipeline
import app.tasks.PipelineTask
import app.state.TaggedHandler

import pdf.editor.ui.WaitOutcome
import pdf.editor.ui.TimedCallback
import pdf.editor.ui.NeighborPatchApplier
import pdf.editor.ui.BlockSyncTask
import pdf.editor.ui.SelectionRefreshTask
import pdf.editor.ui.TimedEditorTask
import pdf.editor.ui.EditorController
import pdf.editor.ui.TextEditController

import blockmodel.TextBlock

import app.callbacks4.BillingClientImpl
import app.callbacks4.MultiCallback

import app.hint.HintPanel

import app.pdf.home.CropFragment

import app.listeners.MultiListener
import app.crop.CropController
import app.promo.LimitTimeDialog
import app.comment.CommentController
import app.pdf.editor.DocumentCallbacks
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer

/**
 * The target is held as Any, and run casts it for each kind, so the caller must pair each kind
 * with the right target type.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    /**
     * Selects kind 4, whose branch expects a MultiListener whose owner is a CropFragment.
     */
    constructor(target: MultiListener, error: Exception) : this(target, 4)

    override fun run() {

        when(kind){

            // DrawerLayout peeks its own drawer.
            0 -> target as DrawerLayout
            1 -> {
                // Ticks the countdown once per second. After each update it reposts itself 1000 ms
                // later on the binding's root view, but only while the dialog exists and is
                // showing, so after a dismissal one last tick runs and then the loop stops.
                var me = target as LimitTimeDialog
                me.updateCountdown()
                if (me.dialog != null && me.dialog!!.isShowing()) {
                    me.binding.root.postDelayed(/* runnable = */ this, /* delayMillis = */
                        1000
                    )
                }
            }
            2 -> {
                // Adds a new PipelineTask to the owner's queue. scheduleNext is called only when
                // no task is active, so a queue that is already running is not started a second
                // time.
                val cc = target as TaskPipeline
                val sg = cc.owner.queue
                val changedJob = PipelineTask(cc.owner)
                changedJob.queue = sg
                sg.pending.add(changedJob)
                if (sg.active == null) {
                    sg.scheduleNext()
                }
            }
            // CircularProgressBar runs its own indeterminate sweep.
            3 -> target as CircularProgressBar
            4 -> {
                val mc = target as MultiListener
                val cf = mc.owner as CropFragment
                // Clears loading only while the fragment has a context, is not being removed and
                // still has a helper. In that case it dismisses the loading dialog, sets the host
                // activity's loading flag to false and passes null to the helper's callback.
                if (cf.getContext() != null && cf.isRemoving() == false) {
                    val listener = cf.helper
                    if (listener != null) {
                        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
                        listener.fragment.getHostActivity().setLoading(false)
                        listener.callback.accept(null)
                    }
                }

            }
            5 -> {
                val nl: GPUImageRenderer = target as GPUImageRenderer
                // The renderer deletes its texture on its GL thread and marks that it no longer
                // holds one.
                nl.deleteImage()
            }
            6 -> {
                val ci: TextEditorTask = target as TextEditorTask
                val controller: TextEditController = ci.caller as TextEditController
                val blockToWrite: TextBlock = ci.second as TextBlock
                // This kind only logs, describing the block through
                // TextEditController.describeBlock, and nothing is saved.
                val logs = StringBuilder("nativeText save skipped, no edits ")
                logs.append(TextEditController.describeBlock(blockToWrite))
                ViewerHelpers.log(logs.toString())
            }
            7 -> {
                val dhb = target as TimedEditorTask
                val vm: TextEditController = dhb.target as TextEditController
                val idle: TimedCallback = (dhb.payload as TimedCallback)
                val mySeq = dhb.time
                // Once the callback is done, this wait step does nothing. Otherwise it runs a
                // quiescence pass and then reads the controller's state.
                if (!idle.done.get()) {
                    pdf.editor.ui.QuiescenceTask(vm, 0).run()
                    var nativeReleased = false
                    var superseded = false
                    // closed and editVersion are read together under vm.lock, so both values come
                    // from the same moment.
                    synchronized(vm.lock) {
                        nativeReleased = vm.closed
                        if (mySeq != vm.editVersion) {
                            superseded = true
                        }
                    }
                    // The outcomes are checked in order. If native state is closed, the result is
                    // RELEASED. If work is still pending, the same callback is rescheduled, and a
                    // refused schedule also gives RELEASED. In every other case the result is
                    // DRAINED.
                    if (nativeReleased) {
                        idle.finish(WaitOutcome.RELEASED)
                    } else if (vm.pending.get() > 0) {
                        if (!vm.schedule(idle)) {
                            idle.finish(WaitOutcome.RELEASED)
                        }
                    } else {
                        idle.finish(WaitOutcome.DRAINED)
                    }
                }
            }
            // The timeout path for the same kind of TimedCallback: it finishes the wait as
            // TIMED_OUT.
            8 -> {
                (target as TimedCallback).finish(WaitOutcome.TIMED_OUT)
            }
            9 -> {
                (target as NeighborPatchApplier).applyNeighborPatch()
            }
            10 -> {
                // Copies the block, scale and zoom out of the task and posts a
                // SelectionRefreshTask to the editor's view, so the refresh runs later on the
                // view's message queue rather than inside this call.
                val ab: BlockSyncTask = target as BlockSyncTask
                val run1: EditorController = ab.view
                val pageCtx: TextBlock = ab.block
                val widget: Float = ab.scale
                val value: Float = ab.zoom
                run1.view.post(SelectionRefreshTask(run1, pageCtx, widget, value))
            }
            11 -> {
                val me = target as TaggedHandler
                // Any exception thrown by the listener is caught and logged as a warning, so it
                // does not escape run. A null listener means no call is made.
                kotlin.runCatching {
                    (me.secondary as BillingClientImpl).stateListener?.onBillingServiceDisconnected();
                }.onFailure { t ->
                    android.util.Log.w("BillingClient", "Exception calling onBillingServiceDisconnected.", t)
                }
            }
            // The billing library times out its own async calls; with no store nothing is pending.
            12 -> Unit
            13 -> {
                val dragSelectRecyclerView = target as DragSelectRecyclerView
                val runnable: Runnable = this

                // While the handler is non-null, each run scrolls by scrollStep pixels, upward
                // with a negative dy or downward with a positive one, and reposts itself after 25
                // ms, which is about 40 steps a second. If neither flag is set, it stops
                // reposting.
                dragSelectRecyclerView.autoScrollHandler?.let {
                    if (dragSelectRecyclerView.scrollingUp) {
                        dragSelectRecyclerView.scrollBy(0, -dragSelectRecyclerView.scrollStep)
                        dragSelectRecyclerView.autoScrollHandler!!.postDelayed(runnable, 25L)
                    } else if (dragSelectRecyclerView.scrollingDown) {
                        dragSelectRecyclerView.scrollBy(0, dragSelectRecyclerView.scrollStep)
                        dragSelectRecyclerView.autoScrollHandler!!.postDelayed(runnable, 25L)
                    }
                }
            }
            // AppCompat's drop-down list resolves its own hover.
            14 -> Unit
            15 -> {
                (target as Toolbar).showOverflowMenu()
            }
            // Kinds 16 and 17 were Adjust's own timers.
            16, 17 -> Unit
            18 -> {
                // Remote Config schedules its own fetches; this asks for one through its public API.
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
            }
            19 -> {
                val start = target as V5PurchaseActivity
                // Advances the pager by one page with a smooth scroll unless the activity is
                // paused. currentPage comes from the pager's current item, so item 2 gives page 3.
                if (!start.isPaused) {
                    start.currentPage = start.binding.viewPager.getCurrentItem() + 1;
                    start.binding.viewPager.setCurrentItem(start.currentPage, true);
                }

                val handler: Handler = start.handler

                // The repost happens whether or not the activity is paused, so pausing skips page
                // advances without ending the loop.
                handler.postDelayed(this, start.autoScrollDelay);
            }
            // Kinds 20 and 21 were the drag-select list's and the popup library's own animations.
            20, 21 -> Unit
            // Calls update once and does not repost, so any repetition has to come from elsewhere.
            22 -> {
                (target as HintPanel).update();
            }
            // Kinds 23-25 were AutoScrollHelper's, BottomSheetBehavior's and the loading popup's own
            // animation steps.
            23, 24 -> Unit
            25 -> target as LoadingPopupView
            // RxJava completes and disposes its own scheduled work.
            26 -> Unit
            27 -> {
                val kx = target as MultiCallback
                // The stamp is placed: the placement hint goes, the viewer returns to view mode
                // and the toolbar to no active tool.
                (kx.target as CommentController).removeHint()
                // The controller is cast again for each call. removeHint runs before the host
                // check, so the hint is removed even when host is null.
                val host = (kx.target as CommentController).host
                // host may be null. Only the mode switch is skipped then; the toolbar is still
                // cleared.
                if (host != null) {
                    (host as DocumentCallbacks).showViewMode()
                }
                (kx.target as CommentController).clearActiveTool()
            }
            else -> {
                (target as CropController).updateViewSize()
            }
        }
    }


}
