/*
 * Checks again before acting on a deferred edit start: run begins editing at the stored point only
 * if no commit is pending, the draft is dirty and the draft still has this exact block selected.
 */
package pdf.editor.ui;

import blockmodel.TextBlock;

/** Starts editing at the stored point if the block is still the selected one. */
public final class SelectionRefreshTask implements Runnable {
    public final EditorController host;
    public final TextBlock block;
    public final float originX;
    public final float originY;

    public SelectionRefreshTask(EditorController host, TextBlock block,
                                float originX, float originY) {
        this.host = host;
        this.block = block;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final void run() {
        // The block comparison is by identity, so a different block object with equal content
        // still cancels the edit.
        if (host.commitPending || !host.draft.dirty
                || host.draft.selectedBlock != block) return;
        host.beginEditAt(originX, originY);
    }
}
