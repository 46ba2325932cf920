/*
 * Each call to applyNeighborPatch decides which other blocks around the edited area need patching
 * and submits them, with the editing block, as one BitmapRenderTask to the edit controller.
 * patchedIds remembers which block indices were already handed off for the current edited block,
 * and lastPage and lastIndex identify that block. patchActive records that the editing block
 * itself was handed off. Once patchPending is set, later calls return before scanning until it is
 * false again.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashSet;

import app.model.DelegateHolder;
import app.pdf.editor.ReadingLayoutHost;
import app.state.CollectionUtils;
import com.facebook.appevents.ViewerHelpers;
import blockmodel.TextBlock;
import navigation.PageBlocks;

/**
 * Patches neighbor blocks that overlap the block being edited, at most eight
 * per edited block, and hands the work to the edit controller.
 */
public final class NeighborPatchApplier {

    /**
     * Cap on patched ids per edited block, counting both those already patched and those queued in
     * the current call.
     */
    private static final int MAX_PATCHES = 8;

    public final ReadingLayoutHost view;
    public final DelegateHolder engineProvider;
    public final EditState editorState;
    public final TextEditController scheduler;

    /**
     * Holds boxed block indices already submitted for the current edited block.
     */
    public final HashSet patchedIds = new HashSet();
    /**
     * lastPage holds the edited block's blockIndex and lastIndex holds its pageIndex, as assigned
     * below; -1 means no block.
     */
    public int lastPage = -1;
    public int lastIndex = -1;
    public boolean patchPending;
    public boolean patchActive;

    public NeighborPatchApplier(ReadingLayoutHost view,
                                    DelegateHolder engineProvider,
                                    EditState editorState,
                                    TextEditController scheduler) {
        this.view = view;
        this.engineProvider = engineProvider;
        this.editorState = editorState;
        this.scheduler = scheduler;
    }

    /**
     * A text block qualifies only with non-empty text, and an image block only when objectNum is
     * negative. No other block is ever patched.
     */
    public static boolean isPatchable(TextBlock block) {
        if (block.isText()) {
            return block.text != null && block.text.length() > 0;
        }
        return block.isImage() && block.objectNum < 0;
    }

    /** Overlap check uses activeRect when it is not empty, else dirtyRect. */
    public final void applyNeighborPatch() {
        EditState s = editorState;
        TextBlock editing = s.selectedBlock;
        RectF dirty = s.dirtyRect;
        ArrayList blocks = s.dataList;
        RectF active = s.activeRect;

        boolean overlayVisible = s.overlayActive
                && s.toolId != 8 && !active.isEmpty();
        boolean editorReady = editing != null && !dirty.isEmpty();
        // Work is needed when an overlay rectangle is shown or when a selected block has a
        // non-empty dirty area.
        boolean needPatch = overlayVisible || editorReady;

        HashSet patched = patchedIds;
        // Without any need, all patch state resets. With a need but no selection, the state is
        // kept and the call just returns.
        if (!needPatch || editing == null) {
            if (!needPatch) {
                patched.clear();
                patchActive = false;
                lastPage = -1;
                lastIndex = -1;
            }
            return;
        }
        int editingBlock = editing.blockIndex;
        int editingPage = editing.pageIndex;

        // Multiple blocks: reset the patch state and skip.
        if (s.isMultiSelect()) {
            patched.clear();
            patchActive = false;
            lastPage = -1;
            lastIndex = -1;
            return;
        }
        // A different edited block starts a fresh tally, so its neighbors can be patched again and
        // the editing block is patched once more.
        if (editingBlock != lastPage || editingPage != lastIndex) {
            patched.clear();
            patchActive = false;
            lastPage = editingBlock;
            lastIndex = editingPage;
        }

        if (patchPending) return;

        PageBlocks patcher = engineProvider.getDirectEditor();
        if (patcher == null) return;

        // Find the editing block's position in the block list.
        int editingIndex = -1;
        // editingIndex stays -1 when the block is not in the list, which turns off the order-based
        // rule below.
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock ed = (TextBlock) blocks.get(i);
            if (ed != null && ed.blockIndex == editingBlock && ed.pageIndex == editingPage) {
                editingIndex = i;
                break;
            }
        }

        RectF overlap = !active.isEmpty() ? active : dirty;
        ArrayList toPatch = new ArrayList();
        int foundCount = 0;
        for (int i = 0; i < blocks.size(); i++) {
            TextBlock b = (TextBlock) blocks.get(i);
            if (b == null) continue;
            RectF blockRect = b.bounds;
            int blockId = b.blockIndex;
            if (!isPatchable(b) || b == editing) continue;
            // Skips the editing block by identity and any other entry with the same block and page
            // indices.
            if (blockId == editingBlock && b.pageIndex == editingPage) continue;
            boolean inOverlap = RectF.intersects(blockRect, overlap);
            // Blocks listed after the editing block also count when they intersect it.
            boolean affected = (editingIndex >= 0 && i > editingIndex
                    && RectF.intersects(blockRect, editing.bounds))
                    || inOverlap;
            // foundCount includes blocks past the cap. With 6 already patched and 4 new overlaps,
            // 2 are queued, foundCount is 4 and the cap message is logged.
            if (affected && !patched.contains(blockId)) {
                foundCount++;
                if (patched.size() + toPatch.size() >= MAX_PATCHES) continue;
                toPatch.add(b);
            }
        }
        // The editing block itself is patched once per edited block.
        boolean patchEditing = !patchActive && isPatchable(editing);
        // When there is nothing to do, the call returns before any state changes and patchPending
        // stays false.
        if (toPatch.isEmpty() && !patchEditing) return;

        // Indices are recorded when the task is submitted, not when it completes.
        for (int i = 0; i < toPatch.size(); i++) patched.add(((TextBlock) toPatch.get(i)).blockIndex);
        patchActive = true;

        if (foundCount > toPatch.size()) {
            ViewerHelpers.log(CollectionUtils.buildMessage(foundCount, "originNeighborPatch cap hit: ", " overlapped, ")
                    .append(toPatch.size()).append(" patched").toString());
        }
        patchPending = true;

        // Text block rects are padded at the bottom.
        final ArrayList toPatchFinal = toPatch;
        final PageBlocks patcherFinal = patcher;
        ArrayList xforms = new ArrayList();
        for (int i = 0; i < toPatch.size(); i++) {
            RectF r = new RectF(((TextBlock) toPatch.get(i)).bounds);
            // For example, a bottom of 100 becomes 103. A copy is padded, so the block's own
            // bounds stay unchanged.
            if (((TextBlock) toPatch.get(i)).isText()) r.bottom += 3.0F;
            xforms.add(r);
        }
        final boolean doEditing = patchEditing;
        final TextBlock editingFinal = editing;

        // The editing block's region follows the same rectangle choice as the overlap test, copied
        // and padded the same way for text.
        final RectF nbRegion = new RectF(active.isEmpty() ? dirty : active);
        if (editing.isText()) nbRegion.bottom += 3.0F;

        scheduler.submit(new BitmapRenderTask(
                this, toPatchFinal, patcherFinal, xforms, doEditing, editingFinal, nbRegion), true);
    }

}
