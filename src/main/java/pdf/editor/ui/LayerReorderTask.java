/*
 * Runs a layer move on the engine, then a page save, and reduces every path to one
 * LayerReorderOutcome. That outcome is posted to the coordinator's TextEditController. Exceptions
 * from the move, the save and the recovery move are logged and folded into the outcome instead of
 * being rethrown.
 */
package pdf.editor.ui;

import adjust.DispatchRunnable;
import com.facebook.appevents.ViewerHelpers;
import blockmodel.TextBlock;
import navigation.MoveResult;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import reorder.LayerOrderCoordinator;

/*
 * Moves a block to another layer index and saves the page. When the save fails the block is
 * moved back to its previous index.
 */
public final class LayerReorderTask implements Runnable {
    public final LayerOrderCoordinator callback;
    public final int spare;
    public final int fromIndex;
    public final int toIndex;
    public final PageBlocks engine;
    public final TextBlock block;
    public final int fallbackIndex;

    /**
     * Arguments are stored by position: end is fromIndex, start is toIndex, grouping is
     * fallbackIndex and fallback is spare.
     */
    public LayerReorderTask(
            LayerOrderCoordinator callback,
            PageBlocks fillClearedRegion,
            TextBlock mode,
            int end,
            int start,
            int grouping,
            int fallback) {
        this.callback = callback;
        this.engine = fillClearedRegion;
        block = mode;
        fromIndex = end;
        toIndex = start;
        fallbackIndex = grouping;
        spare = fallback;
    }

    @Override
    public void run() {
        PageBlocks index = engine;
        TextBlock blocks = block;
        int adapter = fromIndex;
        int startOffset = toIndex;
        int font = fallbackIndex;
        LayerOrderCoordinator outer = callback;

        LayerReorderOutcome status;
        PdfEditorEngine engine = null;
        MoveResult key;
        // A throw from the cast or the move leaves key null. That maps to NATIVE_STATE_UNCERTAIN,
        // because nothing tells whether the move took effect.
        try {
            engine = (PdfEditorEngine) index;
            key = engine.moveBlockToIndex(blocks, startOffset);
        } catch (Throwable index_) {
            ViewerHelpers.log(
                    "layer reorder move threw; native state uncertain: "
                            + index_.getClass().getSimpleName() + ": "
                            + index_.getMessage());
            key = null;
        }
        if (key == null || key == MoveResult.STATE_UNCERTAIN) {
            status = LayerReorderOutcome.NATIVE_STATE_UNCERTAIN;
        } else if (key == MoveResult.TARGET_NOT_REACHED) {
            ViewerHelpers.log("layer reorder move rejected: "
                    + LayerOrderCoordinator.describeEngine(engine));
            status = LayerReorderOutcome.FAILED_RESTORED;
        } else if (key == MoveResult.ALREADY_AT_TARGET) {
            status = LayerReorderOutcome.TARGET_ALREADY_REACHED;
        } else {
            boolean value;
            try {
                // fromIndex is the value passed to savePageContent as the page to save.
                value = engine.savePageContent(adapter);
            } catch (Throwable error) {
                ViewerHelpers.log("layer reorder save threw: "
                        + error.getClass().getSimpleName() + ": " + error.getMessage());
                value = false;
            }
            if (value) {
                status = LayerReorderOutcome.SUCCESS;
            } else {
                // The save failed, so move the block back to where it was.
                MoveResult cache;
                try {
                    // The recovery move targets fallbackIndex. Only a result whose targetReached()
                    // is true counts as restored; a null or throwing result leaves the state
                    // uncertain.
                    cache = engine.moveBlockToIndex(blocks, font);
                    if (cache == null || !cache.targetReached()) {
                        ViewerHelpers.log("layer reorder recovery result=" + cache + ": "
                                + LayerOrderCoordinator.describeEngine(engine));
                    }
                } catch (Throwable error) {
                    ViewerHelpers.log("layer reorder recovery threw: "
                            + error.getClass().getSimpleName() + ": " + error.getMessage());
                    cache = null;
                }
                if (cache != null && cache.targetReached()) {
                    status = LayerReorderOutcome.FAILED_RESTORED;
                } else {
                    ViewerHelpers.log("layer reorder recovery failed; native state uncertain");
                    status = LayerReorderOutcome.NATIVE_STATE_UNCERTAIN;
                }
            }
        }
        // The outcome is posted through the coordinator's TextEditController.
        TextEditController task = (TextEditController) outer.textEditController;
        // Every branch above sets status, so this single post covers the success, rejection, no-op
        // and uncertain cases.
        task.post(new DispatchRunnable(this, status, 7));
    }
}
