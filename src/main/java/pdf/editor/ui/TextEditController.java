/*
 * Runs PDF text edits one at a time on a single background thread, with lock guarding closed,
 * editVersion and the activeTasks set. submit wraps work in an ActionRunnable and counts it in
 * pending. post sends an action to the view's queue inside a GuardedRunnable, and schedule queues
 * a TimedEditorTask carrying the editVersion current when it was queued. Accepted submits and
 * posts bump editVersion, and all three turn work away while closed is true. The queue methods
 * fetch the host's direct editor, return quietly without one, and submit a task built from their
 * arguments.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import app.model.DelegateHolder;
import app.pdf.editor.ReadingLayoutHost;
import app.state.TaggedDispatcher;
import navigation.PageBlocks;
import tasks.ControllerTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/** Coordinates PDF text work on one serial background worker. */
public final class TextEditController {
    public final ReadingLayoutHost view;
    public final DelegateHolder host;
    public final EditState state;
    public final TaggedDispatcher renderer;
    /**
     * There is one thread, so tasks run in the order they were accepted.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Object lock = new Object();
    public final HashSet<TimedCallback> activeTasks = new HashSet<>();
    public final ArrayList queued = new ArrayList<>();

    public final AtomicInteger pending = new AtomicInteger();

    public ActionRunner idleCallback;
    public volatile ActionRunner completionCallback;
    public String failureReason;
    public ActionRunner failureCallback;
    public boolean closed;
    /**
     * Incremented on every accepted submit and post. schedule hands the value current at
     * scheduling time to TimedEditorTask.
     */
    public long editVersion;
    public int queuedCount;

    public boolean scheduled, updating;
    public int lastPosition = -1;
    public final ControllerTask timeoutTask = new ControllerTask(this, 0);

    public TextEditController(ReadingLayoutHost view, DelegateHolder host, EditState state, TaggedDispatcher renderer) {
        this.view = view;
        this.host = host;
        this.state = state;
        this.renderer = renderer;
    }

    /**
     * Logs every failure, but keeps only the first reason, and only that first call runs
     * failureCallback until failureReason is cleared. A null or empty reason for action "save" is
     * logged as "save refused and gave no reason".
     */
    public static void reportFailure(TextEditController note, String action, String reason) {
        String detail = reason == null || reason.length() == 0 ? action + " refused and gave no reason" : reason;
        com.facebook.appevents.ViewerHelpers.log("nativeText "
                + action + " FAILED, edit not materialised: " + detail);

        if (note.failureReason == null) {
            note.failureReason = detail;

            ActionRunner callback = note.failureCallback;
            if (callback != null) {
                    callback.run();
            }
        }
    }

    public static String describeBlock(blockmodel.TextBlock block) {
        if (block == null) {
            return "block=none";
        }
        return "block=" + block.type + "#" + block.blockIndex + " page=" + block.pageIndex + " bounds=" + block.bounds.toShortString();
    }

    /**
     * Stops lifecycle, reloads everything, restarts it and then runs the idle callback; with a
     * null lifecycle, the reload runs without the stop and start.
     */
    public final void finishEdit(Startable lifecycle) {
        if (lifecycle != null) lifecycle.stop();
        renderer.reloadAll();
        if (lifecycle != null) lifecycle.start();
        runIdleCallback();
    }

    public final void reset() {
        lastPosition = -1;
        scheduled = false;
        // Drops any timeout still waiting in the view's queue.
        view.removeCallbacks(timeoutTask);
    }

    public final boolean schedule(TimedCallback timed) {
        synchronized (lock) {
            // Refuses a callback that has already finished.
            if (closed || timed.done.get()) return false;
            long version = editVersion;
            try {
                worker.execute(new TimedEditorTask(this, timed, version, 0));
            } catch (RejectedExecutionException rejected) {
                return false;
            }
            return true;
        }
    }

    public final boolean submit(Runnable work, boolean invalidateVersion) {
        synchronized (lock) {
            if (closed) return false;
            // pending is raised before execute and lowered again on rejection, so a refused submit
            // leaves it unchanged; the version moves only once execute has accepted the task.
            pending.incrementAndGet();
            try {
                worker.execute(new ActionRunnable(6, this, work, invalidateVersion));
                editVersion++;
                return true;
            } catch (RejectedExecutionException rejected) {
                pending.decrementAndGet();
                return false;
            }
        }
    }

    public final void runIdleCallback() {
        ActionRunner callback = idleCallback;
        if (callback != null) callback.run();
    }

    public final void post(Runnable action) {
        synchronized (lock) {
            if (closed) return;
            editVersion++;
        }
        // Posted outside the lock; only the version bump is guarded.
        view.post(new GuardedRunnable(this, action, 1));
    }

    public final void queueRectTask(int page, RectF rect, PdfCallbackAdapter callback) {
        PageBlocks editor = host.getDirectEditor();
        if (editor == null || page < 0) return;
        new RectF(rect);
        submit(new PageTask(this, editor, page, callback), true);
    }

    public final void queueBlockTask(blockmodel.TextBlock block, PdfCallbackAdapter callback) {
        if (block == null) return;
        PageBlocks editor = host.getDirectEditor();
        if (editor == null) return;
        // Cancels any pending timeout before the block task is queued.
        reset();
        submit(new androidx.core.view.TextEditorTask(3, this, editor, block, callback), true);
    }

    public final void queueNativeText(String reason, blockmodel.TextBlock block, PageMatcher request, int page, EditorHost action, BlockListener option, boolean flag) {
        PageBlocks editor = host.getDirectEditor();
        if (editor == null || block == null) return;
        // Counts every call that gets this far, even when submit then refuses the task.
        queuedCount++;
        // Snapshot the edit state before queueing.
        final int session = state.selectionAnchor;
        final blockmodel.TextBlock activeBlock = state.selectedBlock;
        final boolean active = state.selectionActive;
        // A copy, so later changes to block.bounds do not reach the queued task.
        final RectF desired = new RectF(block.bounds);
        com.facebook.appevents.ViewerHelpers.log("nativeText "
                + reason + " queue "
                + describeBlock(block) + " caret=" + page + " textLen="
                + state.textBuffer.length());

        submit(new DocumentTask(this, request, editor, reason, block, activeBlock,
                        session, active, option, action, page, flag, desired), true);
    }
}
