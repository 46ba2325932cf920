/*
 * Holds four untyped fields whose meaning depends on the constructor and the method used. An
 * instance can wrap a disk cache edit, track per-slot changes, apply drag selections, push cursor
 * anchor info to the input method, or run tasks one at a time. Each method casts the fields to
 * what its role needs, so using a method from another role throws ClassCastException. In the task
 * role, the queue drains only through runNext, so each finished task has to lead to a runNext
 * call.
 */
package app.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.InputMethodManager;

import app.annotation.AnnotationHistory;

import com.bumptech.glide.disklrucache.DiskLruCache;
import app.listener.MultiTaskRunnable;
import app.pdf.editor.ReadingLayoutHost;
import app.tasks4.TaskRunnable;

import database.QueuedTask;

import app.gallery.MediaGridAdapter;

import pdf.editor.ui.EditState;
import pdf.editor.ui.TextBoundsController;
import pdf.editor.ui.TextSelection;

import dragselect.SelectionMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class CursorAnchorController {

    public Object source;
    public Object target;
    public Object state;
    public boolean monitoring;

    /**
     * RectF.isEmpty compares with >=, and any comparison with NaN is false, so a NaN edge passes
     * isEmpty; the separate checks catch it.
     */
    public static boolean isValidRect(RectF rectF) {
        if (rectF.isEmpty()) {
            return false;
        }
        if (Float.isNaN(rectF.left) || Float.isNaN(rectF.top) || Float.isNaN(rectF.right) || Float.isNaN(rectF.bottom)) {
            return false;
        }
        return true;
    }

    /**
     * In the disk cache role, target is the cache and source the editor of one entry.
     */
    public CursorAnchorController(DiskLruCache cachedFileEntry, DiskLruCache.Editor format) {
        this.target = cachedFileEntry;
        this.source = format;
        // The written flags of the entry's values are kept by the cache's own editor.
        this.state = null;
    }

    /** Ends the edit and publishes it, as the cache's completeEdit with true does. */
    public void commit() throws IOException {
        ((DiskLruCache.Editor) this.source).commit();
    }

    public File getFile() throws IOException {
        synchronized ((DiskLruCache) this.target) {
            DiskLruCache.Editor entry = (DiskLruCache.Editor) this.source;
            // Only the editor currently attached to the entry may get its file (the dirty file of
            // value 0, its folder made); any other caller gets IllegalStateException.
            return entry.getFile(0);
        }
    }

    /**
     * A count above zero marks a slot present. Comparing with the flags in state gives 1 for newly
     * present, 2 for newly absent and 0 for unchanged. Prior flags {false, true} and counts {5, 0}
     * give {1, 2}, and the flags become {true, false}.
     */
    public int[] computeChanges() {
        synchronized (this) {
            if (this.monitoring) {
                int i = 0;
                for (long readBytes : (long[]) this.source) {
                    boolean hasChar = readBytes > 0;
                    if (hasChar != ((boolean[]) this.state)[i]) {
                        ((int[]) this.target)[i] = hasChar ? 1 : 2;
                    } else {
                        ((int[]) this.target)[i] = 0;
                    }
                    ((boolean[]) this.state)[i] = hasChar;
                    i++;
                }

                // Clearing the flag makes the next call return null until monitoring is set again;
                // the clone keeps callers from writing into target.
                this.monitoring = false;
                return ((int[]) this.target).clone();
            } else {
                return null;
            }
        }
    }

    public void applySelection(int start, int end, boolean selected) {
        MediaGridAdapter handler = (MediaGridAdapter) this.state;
        switch ((SelectionMode) this.source) {
            case Simple:
                handler.selectRange(start, end, selected, false);
                return;
            case ToggleAndUndo:
                // Each item gets selected XOR its own isSelectable value, so with selected true an
                // item where isSelectable is true is passed false.
                for (; start <= end; start++) {
                    handler.selectRange(start, start, selected != handler.isSelectable(start), false);
                }
                break;
            case FirstItemDependent:
                // Here monitoring supplies the value: with selected true the range gets its
                // inverse, otherwise monitoring itself.
                handler.selectRange(start, end, selected ? !monitoring : monitoring, false);
                return;
            case FirstItemDependentToggleAndUndo:
                for (; start <= end; start++) {
                    handler.selectRange(start, start, selected ? !monitoring : handler.isSelectable(start), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The value 1 in changeMask asks for an immediate push and the value 2 turns monitoring on.
     * Mask 2 sets monitoring and pushes, and mask 0 clears it and returns true without pushing.
     */
    public boolean updateCursorIfNeeded(int changeMask) {
        EditState state = (EditState) this.state;
        if (!state.dirty || !state.active) {
            this.monitoring = false;
            return false;
        }
        this.monitoring = (changeMask & 2) != 0;
        if ((changeMask & 1) != 0 || monitoring) {
            return updateCursorAnchor();
        }
        return true;
    }

    /**
     * Returns true only when an input method manager was found and took the update without
     * throwing.
     */
    public boolean updateCursorAnchor() {
        EditState state = (EditState) this.state;
        if (!state.dirty || !state.active) {
            return false;
        }
        CursorAnchorInfo.Builder builder = new CursorAnchorInfo.Builder();
        EditState debugData = state;
        SpannableStringBuilder editable = debugData.textBuffer;
        TextSelection selectionAndSpeaking = debugData.textState;
        int textLen = editable.length();
        int visibleStart = 0;
        int visibleEnd = 0;
        if (selectionAndSpeaking.hasSelection()) {
            // Both ends are clamped to the buffer; with no selection the range collapses to the
            // cursor, so cursor 15 in a 10-character buffer gives 10..10.
            visibleStart = visibleEnd = clamp(selectionAndSpeaking.getStart(), 0, textLen);
            visibleEnd = clamp(selectionAndSpeaking.getEnd(), 0, textLen);
        } else {
            visibleEnd = visibleStart = clamp(state.cursorIndex, 0, textLen);
        }

        builder.setSelectionRange(visibleStart, visibleEnd);

        EditState composingInfo = state;
        if (composingInfo.hasComposingRegion()) {
            visibleEnd = clamp(composingInfo.composeStart, 0, textLen);
            // Clamping the end to at least the start keeps subSequence from getting a reversed
            // range: with length 10, composeStart 12 and composeEnd 4, the region becomes 10..10
            // and the composing text is empty.
            visibleStart = clamp(composingInfo.composeEnd, visibleEnd, textLen);
            builder.setComposingText(visibleEnd, editable.subSequence(visibleEnd, visibleStart));
        }

        TextBoundsController bounds = (TextBoundsController) this.target;

        RectF viewRect = new RectF();

        // The control rectangle, mapped into view coordinates, is tried first; if it is missing or
        // invalid, the bounds of the character at the cursor are used instead.
        if (state.ctrlRectValid) {
            viewRect.set(bounds.toViewRect(state.ctrlRect));
        }

        if (!isValidRect(viewRect)) {
            viewRect.set(bounds.getCharRect(clamp(state.cursorIndex, 0, editable.length())));
        }

        isValidRect(viewRect);

        // The marker is omitted when neither rectangle is usable; its baseline is the vertical
        // midpoint, so top 10 and bottom 30 give 20.
        if (isValidRect(viewRect)) {
            float left = viewRect.left;
            float top = viewRect.top;
            float bottom = viewRect.bottom;
            builder.setInsertionMarkerLocation(left, top, (top + bottom) * 0.5f, bottom, CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION);
        }

        builder.setMatrix(new Matrix());

        CursorAnchorInfo cursorAnchor = builder.build();
        try {
            if (cursorAnchor != null) {
                View host = (ReadingLayoutHost) this.source;
                InputMethodManager manager = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.updateCursorAnchorInfo(host, cursorAnchor);
                    com.facebook.appevents.ViewerHelpers.log("cursorAnchor update caret=" + state.cursorIndex + " compose=" + state.composeStart + ".." + state.composeEnd + " monitor=" + monitoring);
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            com.facebook.appevents.ViewerHelpers.log("cursorAnchor update failed: " + e);
            return false;
        }
    }

    /**
     * Expects min <= max; clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Here monitoring acts as a posted flag: while it is set, further calls post nothing, so this
     * method queues at most one update for the next frame.
     */
    public void scheduleUpdate() {
        if (monitoring) {
            return;
        }

        monitoring = true;

        ReadingLayoutHost host = (ReadingLayoutHost) this.source;
        host.postOnAnimation((MultiTaskRunnable) this.target);
    }

    /**
     * A task that arrives while another is in flight waits in the queue with its executor.
     * Otherwise this call claims the flag and runs the task outside the lock.
     */
    public void execute(Runnable task, Executor executor) {
        synchronized (this.source) {
            if (monitoring) {
                ((ArrayDeque) this.target).add(new QueuedTask(task, executor));
                return;
            } else {
                this.monitoring = true;
            }
        }

        executeNow(task, executor);
    }

    public void runNext() {
        QueuedTask NextTask;
        synchronized (this.source) {
            if (((ArrayDeque) this.target).isEmpty()) {
                monitoring = false;
                return;
            }
            NextTask = (QueuedTask) ((ArrayDeque) this.target).remove();
        }

        executeNow(NextTask.runnable, NextTask.executor);
    }

    public void executeNow(Runnable task, Executor executor) {
        try {
            var wrappedTask = new TaskRunnable(this, task, 6);

            executor.execute(wrappedTask);
        } catch (RejectedExecutionException e) {
            runNext();
        }
    }

    /**
     * Sets up the task role: source is the lock and target is the queue of waiting tasks.
     */
    public CursorAnchorController() {
        source = new Object();
        target = new ArrayDeque<>();
        state = new AtomicReference<>();
    }

    public CursorAnchorController(AnnotationHistory annotationHistory, boolean monitoring) {
        this.target = annotationHistory;
        this.state = new AtomicReference<>(null);
        this.monitoring = monitoring;
        // The store gets 8192 when monitoring is true and 1024 otherwise, and starts unmarked.
        BoundedStore store = new BoundedStore(monitoring ? 8192 : 1024);
        this.source = new AtomicMarkableReference<>(store, false);
    }

    public CursorAnchorController(int i) {
    }
}
