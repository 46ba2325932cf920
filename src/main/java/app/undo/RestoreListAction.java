package app.undo;

import blockmodel.TextBlock;
import pdf.editor.ui.BlockListener;
import pdf.editor.ui.SelectionActions;

/**
 * Outcome of a queued setBlockList edit: when the engine refuses it, the block gets back the list
 * type it had before and the page is redrawn.
 */
public final class RestoreListAction implements BlockListener {
    public final SelectionActions actions;
    public final TextBlock block;
    public final int previousListType;

    public RestoreListAction(SelectionActions actions, TextBlock block, int previousListType) {
        this.actions = actions;
        this.block = block;
        this.previousListType = previousListType;
    }

    @Override
    public void onBlockUpdated(TextBlock updated, String error, boolean success) {
        if (success) return;
        block.listType = previousListType;
        actions.view.invalidate();
    }
}
