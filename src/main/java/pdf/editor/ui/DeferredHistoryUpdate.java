/*
 * Applies a background undo/redo probe result to the page edit controller: canUndo goes to
 * autoSavePending, canRedo goes to manualSavePending, then runAfterEdit runs.
 */
package pdf.editor.ui;

public final class DeferredHistoryUpdate implements Runnable {
    public final PageOperationTask task;
    public final boolean canUndo;
    public final boolean canRedo;

    public DeferredHistoryUpdate(PageOperationTask task, boolean canUndo, boolean canRedo) {
        this.task = task;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
    }

    @Override
    public final void run() {
        // Apply only while not busy and the probed page still matches the anchor page.
        PageOperationTask task = this.task;
        PageEditController owner = task.owner;
        if (owner.busy) return;
        // A result for any page other than the current anchor is dropped, so a late probe cannot
        // overwrite flags for a newer page.
        if (task.pageIndex != owner.state.anchorIndex) return;
        owner.autoSavePending = canUndo;
        owner.manualSavePending = canRedo;
        owner.runAfterEdit();
    }
}
