/*
 * Applies the result of an undo or redo to the editor once UndoRedoWorkTask posts it to the
 * controller's queue. If the session is kept and the edit offset is unchanged, it resyncs the live
 * buffer with the block's new text and style. Otherwise it clears selection state and stops and
 * restarts the text actions around clearing the editor selection. Both paths end by invalidating
 * the view and running the callbacks.
 */
package pdf.editor.ui;

import android.text.SpannableStringBuilder;

import app.model.DelegateHolder;
import androidx.recyclerview.widget.EditorTextStep;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.ReadingLayoutHost;
import util.MessageUtil;
import com.facebook.appevents.ViewerHelpers;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import navigation.PageBlocks;

public final class UndoRedoApplyTask implements Runnable {
    public final UndoRedoWorkTask workTask;
    public final boolean isUndo;
    public final String errorMessage;
    public final String newText;
    public final int caretOffset;
    public final TextStyle restoredState;

    public UndoRedoApplyTask(
            UndoRedoWorkTask workTask,
            boolean isUndo,
            String errorMessage,
            String newText,
            int caretOffset,
            TextStyle restoredState) {
        this.workTask = workTask;
        this.isUndo = isUndo;
        this.errorMessage = errorMessage;
        this.newText = newText;
        this.caretOffset = caretOffset;
        this.restoredState = restoredState;
    }

    @Override
    public void run() {
        UndoRedoWorkTask work = workTask;
        // The isUndo field holds the success flag that UndoRedoWorkTask passes in that slot, not
        // the direction of the step.
        boolean ok = isUndo;
        PageEditController editor = work.host;
        EditState state = editor.state;
        int requestedEditOffset = work.startOffset;
        StringBuilder message = new StringBuilder("undoRedo isUndo=")
                .append(work.isUndo).append(" ok=").append(ok)
                .append(" keepSession=").append(work.keepSession)
                .append(" page=").append(work.pageIndex)
                .append(" error=");
        MessageUtil.appendAndLog(message, errorMessage);
        // A failure is only logged; no editor state is touched.
        if (!ok) {
            return;
        }
        // state.editOffset must still equal the offset stored in the work task. A different value
        // means another edit began, so the live buffer is not overwritten.
        if (work.keepSession && requestedEditOffset == state.editOffset) {
            PageBlocks index = work.engine;
            TextBlock blocks = work.block;
            int adapter = work.endOffset;
            int startOffset = work.caretOffset;
            String text = work.newText;
            EditorController controller;
            controller = editor.docView;
            int blockIndex = blocks.blockIndex;
            String newText = this.newText;
            String newTextDesc = ViewerHelpers.describe(newText);
            SpannableStringBuilder oldText = state.textBuffer;
            String caret = ViewerHelpers.describe(oldText);
            ViewerHelpers.log("resyncAfterUndo blockIndex="
                    + blockIndex + " newText=" + newTextDesc + " oldText=" + caret);
            // The in-place update is used only when the buffer still equals the work task's
            // newText and no IME composing region is active; otherwise the block text is reloaded
            // whole.
            if (text == null
                    || !text.contentEquals(oldText)
                    || state.hasComposingRegion()) {
                controller.loadBlockText(blocks);
            } else {
                int caretPosition = this.caretOffset;
                int length;
                if (newText != null) {
                    length = newText.length();
                } else {
                    length = 0;
                }
                // A non-empty range from endOffset to caretOffset is replaced silently, with both
                // ends clamped to the new length; with length 5, offsets 2 and 7 give 2 to 5.
                if (adapter >= 0 && startOffset >= 0 && adapter != startOffset) {
                    int start = Math.max(0, Math.min(adapter, length));
                    int end = Math.max(0, Math.min(startOffset, length));
                    controller.textSpanWatcher.runSilently(
                            new EditorTextStep(controller, start, end, newText, 2));
                } else {
                    // Otherwise the caret is clamped, so 8 becomes 5 with length 5, and a negative
                    // value places it at the end.
                    if (caretPosition >= 0) {
                        caretPosition = Math.min(caretPosition, length);
                    } else {
                        caretPosition = length;
                    }
                    controller.applyText(caretPosition, newText);
                }
            }
            controller.refreshBlockGeometry(index, blocks, -1);
            TextStyle style = restoredState;
            if (style != null) {
                blocks.style = style;
            }
            editor.host.clearEditorSelection();
            editor.view.invalidate();
            editor.runCallbacks();
            return;
        }
        PdfTextActions actions = editor.actions;
        DelegateHolder delegate = editor.host;
        // Selection and interaction are cleared only when no newer edit has started.
        if (requestedEditOffset == state.editOffset) {
            state.clearSelection();
            state.clearInteraction();
        }
        actions.stop();
        int page = work.pageIndex;
        // A negative page or the current page clears the selection through the delegate; another
        // page clears it on the delegate's ReadingLayoutHost target.
        if (page < 0 || page == delegate.getCurrentPage()) {
            delegate.clearEditorSelection();
        } else {
            ((ReadingLayoutHost) delegate.target).clearSelection();
        }
        actions.start();
        editor.view.invalidate();
        editor.runCallbacks();
    }
}
