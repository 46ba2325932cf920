/*
 * Applies an image clip crop to a block, saves its page and, on success, reads the block's new
 * bounds back from the engine. The outcome, those bounds (null on failure) and the engine's last
 * error are posted to the host executor as DeferredGeometryTask kind 2.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import app.shape.ShapeSpec;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class ReloadPageRunnable implements Runnable {
   public final PageBlocks engine;
   public final TextBlock block;
   public final ShapeSpec matrix;
   public final RectF bounds;
   public final int pageIndex;
   public final RectF newBounds;
   public final SelectionActions host;

   public ReloadPageRunnable(SelectionActions host, PageBlocks engine, TextBlock block, ShapeSpec matrix, RectF bounds, int pageIndex, RectF newBounds) {
      this.host = host;
      this.engine = engine;
      this.block = block;
      this.matrix = matrix;
      this.bounds = bounds;
      this.pageIndex = pageIndex;
      this.newBounds = newBounds;
   }

   @Override
   public final void run() {
      PageBlocks blocks = this.engine;
      PdfEditorEngine pdfEngine = (PdfEditorEngine)blocks;
      TextBlock target = this.block;
      boolean ok;
      // && short-circuits, so the page is saved only when the crop edit succeeded, and ok needs
      // both calls to return true.
      if(pdfEngine.setImageClipCrop(target, this.matrix) && pdfEngine.savePageContent(target.pageIndex)) {
         ok = true;
      } else {
         ok = false;
      }

      RectF updatedBounds;
      if(ok) {
         updatedBounds = SelectionActions.findBlockBounds(blocks, target.pageIndex, target.blockIndex);
      } else {
         updatedBounds = null;
      }

      String error = pdfEngine.getLastError();
      this.host.executor.post(new DeferredGeometryTask(2, this, updatedBounds, error, ok));
   }
}
