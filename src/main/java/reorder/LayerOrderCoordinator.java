package reorder;

import java.util.ArrayList;

import app.pdf.editor.PdfTextActions;
import blockmodel.TextBlock;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.EditState;

/**
 * Holds what a layer drag-and-drop reorder works with (the edit state, the document, the layer
 * mover, the text queue) and the busy flag of the reorder in flight.
 */
public final class LayerOrderCoordinator {
    public Object textActions;
    public Object textEditController;
    public Object layerMover;
    public Object documentController;
    public Object delegateHolder;
    public Object editState;
    public Object layoutHost;
    public Object refreshTask;
    public boolean busy;

    /** The loaded block of the page with the given block index, or null. */
    public final TextBlock findBlock(int pageIndex, int blockIndex) {
        ArrayList blocks = ((EditState) editState).dataList;
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock block = (TextBlock) blocks.get(i);
            if (block != null && block.pageIndex == pageIndex && block.blockIndex == blockIndex) {
                return block;
            }
        }
        return null;
    }

    /** Reloads the page's blocks so the layer list shows the order the engine holds. */
    public final void resync() {
        ((EditState) editState).needsLoad = true;
        ((PdfTextActions) textActions).start();
    }

    public static String describeEngine(PdfEditorEngine engine) {
        return engine == null ? "engine=none" : "engine closed=" + engine.closed + " lastError=" + engine.getLastError();
    }
}
