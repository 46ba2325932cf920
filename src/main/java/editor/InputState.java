/*
 * Keeps the selection and composing range last reported to the input method, so that flush calls
 * InputMethodManager.updateSelection only when a value differs from it or nothing has been sent
 * yet. Callers set the four current fields and then call flush, or call sendUpdate to send
 * regardless; SpanTextWatcher uses batchDepth and pendingFlush to hold the update back until its
 * outermost batch ends.
 */
package editor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.listeners.MultiListener;
import app.pdf.editor.ReadingLayoutHost;

public final class InputState {
    /**
     * sendUpdate casts listener.owner to ReadingLayoutHost and passes it to the input method as
     * the view, so the owner must be that type.
     */
    public final MultiListener listener;

    /**
     * Current values, with -1 meaning none; the last* fields hold what was last sent.
     */
    public int selectionStart = -1;
    public int selectionEnd = -1;
    public int lastSelectionStart;
    public int lastSelectionEnd;

    public int composingStart = -1;
    public int composingEnd = -1;
    public int lastComposingStart;
    public int lastComposingEnd;

    /**
     * Stays false until the first sendUpdate, which forces the first flush to send.
     */
    public boolean sent;

    public InputState(MultiListener listener) {
        this.listener = listener;
    }

    /**
     * While above zero, SpanTextWatcher.updateInputState sets pendingFlush instead of flushing,
     * and endBatch flushes once the depth returns to zero.
     */
    public int batchDepth;
    public boolean pendingFlush;

    /** Sends the selection to the input method unless it matches the last one sent. */
    public final void flush() {
        if (!sent || lastSelectionStart != selectionStart ||
                lastSelectionEnd != selectionEnd ||
                lastComposingStart != composingStart ||
                lastComposingEnd != composingEnd) {
            sendUpdate();
        }
    }

    public final void sendUpdate() {
        // The values are recorded before the call, so they count as sent even when no
        // InputMethodManager is available.
        sent = true;
        lastSelectionStart = selectionStart;
        lastSelectionEnd = selectionEnd;
        lastComposingStart = composingStart;
        lastComposingEnd = composingEnd;
        ReadingLayoutHost v = (ReadingLayoutHost) listener.owner;
        Context ctx = v.getContext();
        InputMethodManager imm =
                (InputMethodManager) ctx.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.updateSelection(v, selectionStart, selectionEnd,
                    composingStart, composingEnd);
        }
    }
}
