/*
 * Runs only while the editor's draft is both dirty and active; otherwise it returns without
 * touching focus or the keyboard. It moves focus to the editor view, taking it from whichever
 * other view held it. Then, when the input method service exists, it restarts input unless a
 * composing span is open, copies the buffer's selection and the draft's composing range into the
 * controller's InputState and flushes it, updates the cursor anchor, and asks for the soft
 * keyboard. Both the focus step and the keyboard step log their outcome, and the caret bounds are
 * refreshed last.
 */
package pdf.editor.ui;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import com.facebook.appevents.ViewerHelpers;
import editor.InputState;

/**
    Takes input focus for the editor view, refreshes the input method's
    selection state and shows the soft keyboard.
 */
public final class EnsureFocusRunnable implements Runnable {

    public final EditorController editor;
    /**
     * When true, the keyboard is requested with SHOW_FORCED (2), otherwise with SHOW_IMPLICIT (1),
     * and a failed request is retried through toggleSoftInputFromWindow.
     */
    public final boolean hostView;
    /**
     * Only written to the log here.
     */
    public final long delayMillis;

    public EnsureFocusRunnable(EditorController editor, boolean hostView, long delayMillis) {
        this.editor = editor;
        this.hostView = hostView;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        exec();
    }

    private void exec() {
        final EditorController controller = this.editor;
        final View view = controller.view;

        final EditState state = controller.draft;

        if (state.dirty && state.active) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            View rootView = view.getRootView();
            View oldFocus = null;

            if (rootView != null) {
                oldFocus = rootView.findFocus();
            }

            // Focus is cleared only when another view holds it; clearing the editor view itself
            // would drop the focus about to be requested.
            if (oldFocus != null && oldFocus != view) {
                oldFocus.clearFocus();
            }

            boolean touchFocus = view.requestFocusFromTouch();
            boolean focus = view.requestFocus();

            StringBuilder sb1 = new StringBuilder("ensureHostInputFocus touch=").append(touchFocus);
            sb1.append(" focus=").append(focus).append(" hasFocus=").append(view.hasFocus());
            sb1.append(" oldFocus=");

            String oldFocusName = oldFocus == null ? "null" : oldFocus.getClass().getSimpleName();
            sb1.append(oldFocusName);

            ViewerHelpers.log(sb1.toString());

            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");

            if (imm != null) {
                imm.viewClicked(view);

                // restartInput runs only when the watcher's editable has no composing span, which
                // getComposingSpanStart reports as a negative start.
                int composingStart = BaseInputConnection.getComposingSpanStart(controller.textSpanWatcher.editable);

                if (composingStart < 0) {
                    imm.restartInput(view);
                }

                InputState inputState = controller.inputState;

                Editable text = state.textBuffer;

                // Selection.getSelectionStart returns -1 when the buffer has no selection;
                // Math.max turns that into 0, so InputState never gets a negative index.
                int selectionStart = Math.max(0, Selection.getSelectionStart(text));
                int selectionEnd = Math.max(0, Selection.getSelectionEnd(text));

                inputState.selectionStart = selectionStart;
                inputState.selectionEnd = selectionEnd;
                inputState.composingStart = state.composeStart;
                inputState.composingEnd = state.composeEnd;

                inputState.flush();

                controller.caretController.updateCursorAnchor();

                int forcedFlag = 2;
                int implicitFlag = 1;
                int showFlags;
                if (hostView) {
                    showFlags = forcedFlag;
                } else {
                    showFlags = implicitFlag;
                }
                boolean shown = imm.showSoftInput(view, showFlags);

                StringBuilder sb2 = new StringBuilder("showKeyboard delay=").append(delayMillis);
                sb2.append(" force=").append(hostView).append(" shown=").append(shown);
                sb2.append(" hasFocus=").append(view.hasFocus()).append(" windowToken=");

                boolean hasWindowToken = view.getWindowToken() != null;
                sb2.append(hasWindowToken);

                String s2 = sb2.toString();
                ViewerHelpers.log(s2);

                // Fallback in forced mode only: when showSoftInput returned false, the keyboard is
                // toggled from the window token with the same flags.
                if (!shown && hostView) {
                    IBinder token = view.getWindowToken();
                    imm.toggleSoftInputFromWindow(token, showFlags, 0);
                }

                controller.updateCaretBounds();
            }
        }
    }
}
