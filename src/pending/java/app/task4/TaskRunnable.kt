package app.task4

import android.opengl.GLES20
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.OverScroller

import androidx.appcompat.widget.Toolbar
import androidx.core.view.l1_2
import androidx.drawerlayout.widget.DrawerLayout

import com.adjust.sdk.scheduler.TimerCycle
import com.adjust.sdk.scheduler.TimerOnce
import com.briteto.pdfreader.pdfviewer.imagepicker.DragSelectRecyclerView
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.facebook.appevents.i_2
import com.google.android.gms.internal.play_billing.zzjd
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import java.util.Date

import app.state.OpenAdLoadCallback
import app.launch.SessionLauncher
import app.state.TaggedHandler

import pdf.editor.ui.WaitOutcome
import pdf.editor.ui.TimedCallback
import pdf.editor.ui.NeighborPatchApplier
import pdf.editor.ui.BlockSyncTask
import pdf.editor.ui.SelectionRefreshTask
import pdf.editor.ui.EditorTask2
import pdf.editor.ui.EditorController
import pdf.editor.ui.TextEditController

import blockmodel.TextBlock

import app.callbacks4.AsyncBillingTask
import app.callbacks4.BillingClientImpl
import app.callbacks4.MultiCallback

import app.callbacks2.DispatchCallback

import app.widget.HoverListView

import app.config.ConfigRefreshClient
import app.installations.InstallationsClient

import app.hint.HintPanel

import app.transition.DefaultTransition
import app.transition.TransitionGroup
import app.transition.TransitionStarter

import app.effect.AlphaProvider
import app.effect.CombinedVisibility
import app.effect.ZoomProvider

import app.pdf.home.CropFragment

import app.listeners2.MultiListener
import app.crop.CropController
import app.promo.LimitTimeDialog
import app.comment.CommentController
import app.host.DismissibleHost
import app.ads4.ContinuationAdapter
import app.pdf.editor.ImageFilterRenderer
import app.dragscroll.DragScrollHelper
import app.anim.PopupAnimationTask
import app.popup.SlidePopupView
import app.autoscroll.ListAutoScroller
import app.sheet.SettleTracker
import app.loading.LoadingPanel
import app.loading.LoadingStyle
import app.viewutil.ViewHelper
import app.rx.CompleteTask

/**
 * One Runnable type for many jobs, chosen by kind. target must be the type that kind's branch
 * casts to, or run() throws ClassCastException. Any kind above 27 falls to the CropController
 * branch.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    /**
     * The exception is discarded. This always builds a kind-4 task.
     */
    constructor(target: MultiListener, error: Exception) : this(target, 4)

    override fun run() {

        when(kind){

            0 -> {
                val bc = target as BannerAdEntry
                val drawerLayout: DrawerLayout = bc.drawerLayout
                val v = bc.dragHelper
                val g = bc.gravity

                val l: Int
                val v2: View?
                if (g == 3) {
                    v2 = drawerLayout.e(3)
                    // The peek position leaves edgeSize pixels of the drawer on screen. For
                    // example, width 300 and edgeSize 20 give left -280.
                    l = (if (v2 != null) -v2.width else 0) + v.edgeSize
                } else {
                    v2 = drawerLayout.e(5)
                    // On the other side, the drawer's left edge sits edgeSize pixels inside the
                    // layout's right edge.
                    l = drawerLayout.width - v.edgeSize
                }
                // Peek only when that makes the drawer more visible and the drawer is unlocked
                if (v2 != null && (g == 3 && v2.left < l || g != 3 && v2.left > l)
                    && drawerLayout.g(v2) == 0) {
                    val lp = v2.layoutParams as TemplateFileHelper
                    val x2 = v2.top
                    v.smoothSlideViewTo(v2, l, x2)
                    lp.isPeeking = true
                    drawerLayout.invalidate()
                    val v3 = drawerLayout.e(if (g == 3) 5 else 3)
                    if (v3 != null) {
                        drawerLayout.b(v3, true)
                    }
                    if (!drawerLayout.r) {
                        val now = SystemClock.uptimeMillis()
                        // Action 3 is a cancel event. It is recycled once every child has received
                        // it.
                        val cancelEvent = MotionEvent.obtain(now, now, 3, 0f, 0f, 0)
                        for (i in 0 until drawerLayout.childCount) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent)
                        }
                        cancelEvent.recycle()
                        drawerLayout.r = true
                    }
                }
            }
            1 -> {
                var me = target as LimitTimeDialog
                me.updateCountdown()
                if (me.dialog != null && me.dialog!!.isShowing()) {
                    // Reschedules itself every second while the dialog is showing. The countdown
                    // stops once the dialog is null or dismissed.
                    me.binding.root.postDelayed(/* runnable = */ this, /* delayMillis = */
                        1000
                    )
                }
            }
            2 -> {
                val cc = target as SessionLauncher
                val sg = cc.sessionHolder.session
                val changedJob = OpenAdLoadCallback(cc.sessionHolder)
                changedJob.session = sg
                // The job always joins the queue. It starts at once only when nothing is current;
                // otherwise it waits its turn.
                sg.pending.add(changedJob)
                if (sg.current == null) {
                    sg.startNext()
                }
            }
            3 -> {
                var ep = target as CircularProgressBar
                if (ep.indeterminateMode) {

                    if (ep.b_4 != null) {
                        ep.b_4!!.postDelayed(
                            hwpx.model3.A,
                            1500L
                        )
                    }

                    // The direction and the target end (0 or progressMax) are chosen by the same
                    // check, so each sweep heads to the matching end.
                    CircularProgressBar.a(
                        ep,
                        if (CircularProgressBar.e(ep.y)) CircularProgressBar.b.TO_LEFT
                        else CircularProgressBar.b.TO_RIGHT
                    )
                    if (CircularProgressBar.e(ep.y)) {
                        CircularProgressBar.h(ep, 0f, 12)
                    } else {
                        CircularProgressBar.h(ep, ep.progressMax, 12)
                    }
                }
            }
            4 -> {
                val mc = target as MultiListener
                val cf = mc.owner as CropFragment
                if (cf.getContext() != null && cf.isRemoving() == false) {
                    val listener = cf.listener
                    if (listener != null) {
                        android.support.v4.media.session.a_2.s()
                        listener.host.getController().setEnabled(false)
                        listener.onResult.accept(null)
                    }
                }

            }
            5 -> {
                val nl: ImageFilterRenderer = target as ImageFilterRenderer
                // glDeleteTextures needs a current GL context on this thread.
                GLES20.glDeleteTextures(1, intArrayOf(nl.textureId), 0)
                // -1 marks that this renderer no longer holds a texture.
                nl.textureId = -1
            }
            6 -> {
                val ci: l1_2 = target as l1_2
                val controller: TextEditController = ci.e as TextEditController
                val blockToWrite: TextBlock = ci.c as TextBlock
                // This branch only logs. Nothing is written for this block.
                val logs = StringBuilder("nativeText save skipped, no edits ")
                logs.append(TextEditController.describeBlock(blockToWrite))
                i_2.p(logs.toString())
            }
            7 -> {
                val dhb = target as EditorTask2
                val vm: TextEditController = dhb.target as TextEditController
                val idle: TimedCallback = (dhb.payload as TimedCallback)
                val mySeq = dhb.time
                // Does nothing if the callback is already completed, for example by the kind-8
                // timeout.
                if (!idle.done.get()) {
                    vm.drainPending()
                    var nativeReleased = false
                    var superseded = false
                    // Both fields are read under one lock so the release flag and the sequence
                    // check are consistent.
                    synchronized(vm.lock) {
                        nativeReleased = vm.closed
                        // A newer edit has bumped editSequence since this task was made, so this
                        // wait is stale.
                        if (mySeq != vm.editVersion) {
                            superseded = true
                        }
                    }
                    // Release wins over pending edits. Once native state is released there is
                    // nothing to drain.
                    if (nativeReleased) {
                        idle.finish(WaitOutcome.RELEASED)
                    } else if (!superseded && vm.pending.get() > 0) {
                        // A failed drain wait is reported the same as a release.
                        if (!vm.schedule(idle)) {
                            idle.finish(WaitOutcome.RELEASED)
                        }
                    } else {
                        idle.finish(WaitOutcome.DRAINED)
                    }
                }
            }
            8 -> {
                (target as TimedCallback).finish(WaitOutcome.TIMED_OUT)
            }
            9 -> {
                (target as NeighborPatchApplier).applyNeighborPatch()
            }
            10 -> {
                val ab: BlockSyncTask = target as BlockSyncTask
                val run1: EditorController = ab.view
                val pageCtx: TextBlock = ab.block
                val widget: Float = ab.scale
                val value: Float = ab.zoom
                // The refresh is posted to host rather than run here, so it happens on a later
                // pass of the host's queue.
                run1.view.post(SelectionRefreshTask(run1, pageCtx, widget, value))
            }
            11 -> {
                val me = target as TaggedHandler
                // An exception from the listener is logged, not rethrown.
                kotlin.runCatching {
                    (me.secondary as BillingClientImpl).stateListener?.onBillingServiceDisconnected();
                }.onFailure { t ->
                    android.util.Log.w("BillingClient", "Exception calling onBillingServiceDisconnected.", t)
                }
            }
            12 -> {
                val cancelled = target as AsyncBillingTask
                val client = cancelled.client
                // The state changes before the failure is reported. The same timeoutResult is then
                // both reported and delivered.
                client.updateState(0)
                val timeoutResult = MultiCallback.timeoutResult
                client.reportFailure(cancelled.operation, zzjd.EXECUTE_ASYNC_TIMEOUT, timeoutResult)
                cancelled.deliverResult(timeoutResult)
            }
            13 -> {
                val dragSelectRecyclerView = target as DragSelectRecyclerView
                val runnable: Runnable = this

                dragSelectRecyclerView.autoScrollHandler?.let {
                    if (dragSelectRecyclerView.scrollingUp) {
                        // Moves up by scrollStep and repeats every 25 ms. The loop ends when
                        // neither flag is set or the handler is gone.
                        dragSelectRecyclerView.scrollBy(0, -dragSelectRecyclerView.scrollStep)
                        dragSelectRecyclerView.autoScrollHandler!!.postDelayed(runnable, 25L)
                    } else if (dragSelectRecyclerView.scrollingDown) {
                        dragSelectRecyclerView.scrollBy(0, dragSelectRecyclerView.scrollStep)
                        dragSelectRecyclerView.autoScrollHandler!!.postDelayed(runnable, 25L)
                    }
                }
            }
            14 -> {
                var me = target as HoverListView
                me.pendingHover = null;
                me.drawableStateChanged();
            }
            15 -> {
                (target as Toolbar).showOverflowMenu()
            }
            16 -> {
                val task = target as TimerCycle
                task.logger.verbose(
                    "%s fired",
                    task.name
                )
                task.command.run()
            }
            17 -> {
                val task = target as TimerOnce
                task.logger.verbose(
                    "%s fired",
                    task.name
                )
                // If the command throws, waitingTask stays set.
                task.command.run()
                task.waitingTask = null
            }
            18 -> {
                val client = target as ConfigRefreshClient
                val scheduledExecutorService = client.executor

                if (client.canFetch()) {
                    val backoff = client.metadata.getBackoffInfo()
                    val nowMillis = client.clock.currentTimeMillis()

                    // While inside the backoff window, retry later instead of fetching.
                    if (Date(nowMillis).before(backoff.backoffEndTime)) {
                        client.scheduleRetry()
                    } else {
                        val installations = client.installations as InstallationsClient
                        val idTask = installations.getId()
                        val tokenTask = installations.getToken()

                        // whenAllComplete finishes even if the id or token task fails. The
                        // continuation sees each task's outcome.
                        val fetchTask = Tasks.whenAllComplete(idTask, tokenTask)
                            .continueWithTask(scheduledExecutorService, ContinuationAdapter(1, client, idTask, tokenTask))

                        Tasks.whenAllComplete(fetchTask)
                            .continueWith(
                                scheduledExecutorService,
                                DispatchCallback(
                                    client,
                                    fetchTask,
                                    28
                                )
                            )
                    }
                }
            }
            19 -> {
                val start = target as V5PurchaseActivity
                // Only the page advance is skipped while paused. The task keeps rescheduling
                // itself.
                if (!start.isPaused) {
                    start.currentPage = start.binding.viewPager.getCurrentItem() + 1;
                    start.binding.viewPager.setCurrentItem(start.currentPage, true);
                }

                val handler: Handler = start.handler

                handler.postDelayed(this, start.autoScrollDelay);
            }
            20 -> {
                var me = target as DragScrollHelper
                val scroller: OverScroller? = me.scroller
                if (scroller != null) {
                    val more: Boolean = scroller.computeScrollOffset()
                    if (more) {
                        val vec = me.scrollSpeed
                        // Speed is clamped to ±maxScrollSpeed. For example, with a max of 20, a
                        // speed of 50 gives 20 and -50 gives -20.
                        val newX: Int = if (vec > 0) Math.min(vec, me.maxScrollSpeed) else Math.max(vec, -me.maxScrollSpeed)
                        me.recyclerView.scrollBy(0, newX)

                        // Float.MIN_VALUE marks an unknown touch position
                        if (me.lastX != Float.MIN_VALUE && me.lastY != Float.MIN_VALUE) {
                            me.updateSelection(me.recyclerView, me.lastX, me.lastY)
                        }
                        // Keeps going every animation frame until the scroller reports no more
                        // offset.
                        me.recyclerView.postOnAnimation(me.scrollRunnable)
                    }
                }
            }
            21 -> {
                ((target as PopupAnimationTask).popup as SlidePopupView).popupContentView.animate()
                    .translationY(0.0F)
                    .setInterpolator(LinearInterpolator())
                    .setDuration(100L)
                    .start();
            }
            22 -> {
                (target as HintPanel).update();
            }
            23 -> {
                val task = target as ListAutoScroller
                val d = task.targetView
                val overScroller = task.scroller
                if (task.animating) {
                    if (task.needsReset) {
                        task.needsReset = false
                        val ex = AnimationUtils.currentAnimationTimeMillis()
                        overScroller.startTime = ex
                        // A stopTime of -1 means no stop has been requested yet.
                        overScroller.stopTime = -1L
                        overScroller.deltaTime = ex
                        overScroller.stopValue = 0.5f
                    }
                    // Stops once the ramp-down after a requested stop has run out, or when
                    // shouldAnimate() says no.
                    if (overScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > overScroller.stopTime + overScroller.rampDownDuration || !task.shouldAnimate()) {
                        task.animating = false
                    } else {
                        if (task.needsCancel) {
                            task.needsCancel = false
                            val eventTime = SystemClock.uptimeMillis()
                            val cancelEvent: MotionEvent =
                                MotionEvent.obtain(eventTime, eventTime, 3, 0f, 0f, 0)
                            // Sent once per reset through needsCancel.
                            d.onTouchEvent(cancelEvent)
                            cancelEvent.recycle()
                        }
                        // deltaTime is 0 only if start values were never set.
                        if (overScroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                        val elapsedTime = overScroller.getValueAt(currentTime)
                        val cxc2 = overScroller
                        val elapsedTime2: Long = currentTime - cxc2.deltaTime
                        cxc2.deltaTime = currentTime

                        // The factor 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                        // example, 16 ms elapsed, v=0.5 and a velocity of 2 give a 32-pixel
                        // scroll.
                        val scroll =
                            (elapsedTime2 * (elapsedTime * 4.0f + -4.0f * elapsedTime * elapsedTime) * overScroller.targetVelocityY).toInt()
                        task.listView.scrollListBy(scroll)
                        d.postOnAnimation(this)
                    }
                }
            }
            24 -> {
                val c = target as SettleTracker
                // Cleared first so a later settle request can post this tracker again.
                c.posted = false

                val earlier = (c.behavior as BottomSheetBehavior<*>).M

                if (earlier != null && earlier.continueSettling(true)) {
                    c.settleTo(c.targetState)
                } else {
                    val ee = c.behavior as BottomSheetBehavior<*>
                    if (ee.L == 2) ee.M(c.targetState)
                }
            }
            25 -> {
                val tv = target as LoadingPanel;
                // The transition begins before any visibility change below, so those changes are
                // the ones animated.
                if (!tv.skipAnimation) {
                    val set = TransitionGroup()
                    set.setDuration(tv.animationDuration)
                    val change = AlphaProvider()
                    change.threshold = 0.3f

                    val fade = ZoomProvider()
                    fade.growing = false
                    set.addTransition(CombinedVisibility(change, fade))
                    set.addTransition(DefaultTransition())
                    TransitionStarter.begin(tv.container, set)
                }
                // A null or empty title hides titleView.
                if (tv.title != null && tv.title!!.length > 0) {
                    ViewHelper.setVisible(tv.titleView, true)
                    tv.titleView?.text = tv.title
                } else {
                    ViewHelper.setVisible(tv.titleView, false)
                }

                // Exactly one of iconView and progressView is visible. Spinner shows the progress
                // view.
                if (tv.style == LoadingStyle.Spinner) {
                    ViewHelper.setVisible(tv.iconView, false)
                    ViewHelper.setVisible(tv.progressView, true)
                } else {
                    ViewHelper.setVisible(tv.iconView, true)
                    ViewHelper.setVisible(tv.progressView, false)
                }
            }
            26 -> {
                val runnableHolder = target as CompleteTask
                try {
                    runnableHolder.downstream.onComplete()
                } finally {
                    // The worker is disposed even if onComplete throws.
                    runnableHolder.worker.dispose()
                }
            }
            27 -> {
                val kx = target as MultiCallback
                (kx.target as CommentController).detach()
                val host = (kx.target as CommentController).host
                // host may be null. Only the dismiss is skipped then; clear() still runs.
                if (host != null) {
                    (host as DismissibleHost).dismiss()
                }
                (kx.target as CommentController).clear()
            }
            else -> {
                (target as CropController).updateViewSize()
            }
        }
    }


}
