/*
 * Renders one bitmap per text block at scale 2, cropping block i to rects entry i, plus one more
 * bitmap for extraBlock when includeExtra is set. It then posts the list and the optional extra
 * through the owner's scheduler inside a RefreshRunnable. Rendering runs on whatever thread
 * executes run; delivery happens wherever the scheduler runs posted work.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import pdf.editor.engine.PdfEditorEngine;
import database.RefreshRunnable;
import navigation.PageBlocks;

public final class BitmapRenderTask implements Runnable {
    public final NeighborPatchApplier owner;
    public final java.util.ArrayList<blockmodel.TextBlock> blocks;
    public final PageBlocks renderer;
    public final java.util.ArrayList<RectF> rects;
    public final boolean includeExtra;
    public final blockmodel.TextBlock extraBlock;

    public final RectF extraBounds;

    public BitmapRenderTask(NeighborPatchApplier owner, java.util.ArrayList<blockmodel.TextBlock> blocks, PageBlocks renderer, java.util.ArrayList<RectF> rects, boolean includeExtra, blockmodel.TextBlock extraBlock, RectF extraBounds) {
        this.owner = owner;
        this.blocks = blocks;
        this.renderer = renderer;
        this.rects = rects;
        this.includeExtra = includeExtra;
        this.extraBlock = extraBlock;
        this.extraBounds = extraBounds;
    }

    @Override
    public final void run() {
        java.util.ArrayList<Bitmap> patches = new java.util.ArrayList<>();
        for (int i = 0; i < this.blocks.size(); i++) {
            blockmodel.TextBlock block = this.blocks.get(i);
            RectF crop = this.rects.get(i);
            // The renderer must be a PdfEditorEngine at runtime, or this cast throws
            // ClassCastException; rects must hold at least as many entries as blocks.
            Bitmap patch = ((PdfEditorEngine)this.renderer).renderBlock(block, crop, 2.0F);
            patches.add(patch);
        }
        Bitmap extra = null;
        if (this.includeExtra)
            extra = ((PdfEditorEngine)this.renderer).renderBlock(this.extraBlock, this.extraBounds, 2.0F);
        this.owner.scheduler.post(new RefreshRunnable(8, this, patches, extra, false));
    }
}
