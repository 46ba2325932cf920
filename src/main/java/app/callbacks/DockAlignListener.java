/*
 * Click handler for the rich-text dock that writes one integer into a text style, with mode
 * choosing the field. Mode 0 sets the alignment of the selected block, mode 1 sets the color of
 * the current style, and any other mode sets the font index. Each branch reaches the editor
 * through the dock's listener, cast to DockPresenter. A branch does nothing when that listener is
 * null or when there is no block or style to change.
 */
package app.callbacks;

import android.view.View;

import app.editor.EditController;
import blockmodel.TextBlock;
import blockmodel.TextStyle;

import com.syromex.pdf.editor.ui.features.text.RteDock;

import database.RefreshRunnable;

import pdf.editor.ui.BlockOperation;
import pdf.editor.ui.EditState;
import pdf.editor.ui.SelectionActions;

public final class DockAlignListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, so the same value field is read as an alignment, a color or a
     * font index.
     */
    public final int mode;
    public final RteDock dock;
    public final int value;

    public DockAlignListener(RteDock dock, int value, int mode) {
        this.mode = mode;
        this.dock = dock;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        DockListener dockListener;
        switch (mode) {
            case 0:
                DockListener dockListener2 = dock.listener;
                if (dockListener2 != null) {
                    DockPresenter dockPresenter = (DockPresenter) dockListener2;
                    SelectionActions selectionActions = dockPresenter.editor.session.pointer;
                    EditState editState = selectionActions.state;
                    TextBlock textBlock = editState.selectedBlock;
                    // Only an editable selected block is changed; without one the click has no
                    // effect.
                    if (textBlock != null && textBlock.isEditable()) {
                        TextStyle textStyle = textBlock.style;
                        int i = value;
                        // The local style is replaced only when it exists. The native
                        // setBlockAlignment command below is queued either way, carrying the value
                        // in a BlockOperation of kind 0 and the state's current revision.
                        if (textStyle != null) {
                            textBlock.style = new TextStyle(textStyle.fontIndex, textStyle.size, textStyle.lineHeight, textStyle.color, i, textStyle.bold, textStyle.italic, textStyle.underline, textStyle.strikethrough);
                        }
                        int i2 = editState.revision;
                        selectionActions.executor.queueNativeText("setBlockAlignment", textBlock, new BlockOperation(textBlock, i, 0), i2, selectionActions.host, null, true);
                        // The view is redrawn and the history recorder, cast to RefreshRunnable,
                        // is run only after the command has been queued.
                        selectionActions.view.invalidate();
                        ((RefreshRunnable) selectionActions.historyRecorder).run();
                    }
                }
                return;
            case 1:
                dockListener = dock.listener;
                if (dockListener != null) {
                    EditController editController = ((DockPresenter) dockListener).editor;
                    TextStyle currentStyle = editController.getCurrentStyle();
                    if (currentStyle != null) {
                        // The style is rebuilt with value in the color position and every other
                        // field copied. It goes through applyStyle rather than touching a block
                        // directly.
                        editController.applyStyle(new TextStyle(currentStyle.fontIndex, currentStyle.size, currentStyle.lineHeight, value, currentStyle.alignment, currentStyle.bold, currentStyle.italic, currentStyle.underline, currentStyle.strikethrough));
                    }
                }
                return;
            default:
                dockListener = dock.listener;
                if (dockListener != null) {
                    EditController editController2 = ((DockPresenter) dockListener).editor;
                    TextStyle currentStyle2 = editController2.getCurrentStyle();
                    if (currentStyle2 != null) {
                        // Same rebuild as mode 1, but value is placed in the first argument, the
                        // font index.
                        editController2.applyStyle(new TextStyle(value, currentStyle2.size, currentStyle2.lineHeight, currentStyle2.color, currentStyle2.alignment, currentStyle2.bold, currentStyle2.italic, currentStyle2.underline, currentStyle2.strikethrough));
                    }
                }
                return;
        }
    }
}
