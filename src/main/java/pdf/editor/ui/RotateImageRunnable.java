/*
 * Rotates an image block, in the direction the clockwise flag gives, on a worker thread, then
 * gathers what the UI needs: the block's new bounds and, when the block's shape is enabled, its
 * image frame read back from the page. Only blocks whose isImage is true are rotated. After a
 * successful rotate the page is saved, and a RotateResultRunnable carrying the outcome, bounds,
 * last error and frame is posted to the host executor.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.dispatch.RotateImageOp;
import app.shape.ShapeSpec;
import util.MessageUtil;
import com.briteto.pdf.edit.EzPdfEditorPage;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

public final class RotateImageRunnable implements Runnable {
   public final PageBlocks engine;
   public final TextBlock block;
   public final boolean clockwise;
   public final RectF bounds;
   public final Matrix matrix;
   public final int pageIndex;
   public final SelectionActions engineHost;

   public RotateImageRunnable(SelectionActions engineHost, PageBlocks engine, TextBlock block, boolean clockwise, RectF bounds, Matrix matrix, int pageIndex) {
      this.engineHost = engineHost;
      this.engine = engine;
      this.block = block;
      this.clockwise = clockwise;
      this.bounds = bounds;
      this.matrix = matrix;
      this.pageIndex = pageIndex;
   }

   @Override
   public final void run() {
      PageBlocks blocks = this.engine;
      TextBlock target = this.block;
      boolean rotateClockwise = this.clockwise;
      PdfEditorEngine pdfEngine = (PdfEditorEngine)blocks;
      RectF newBounds = null;
      ShapeSpec shape = null;
      boolean ok;
      if(target != null && target.isImage()) {
         ok = pdfEngine.applyBlockEdit(target, "rotateImage", new RotateImageOp(target, rotateClockwise));
         MessageUtil.appendAndLog(new StringBuilder("EzPdfEditorEngine.rotateImage ok=").append(ok).append(" block=").append(target.blockIndex).append(" page=").append(target.pageIndex).append(" clockwise=").append(rotateClockwise).append(" error="), pdfEngine.lastError);
      } else {
         pdfEngine.setLastError("rotateImage invalid image block");
         ok = false;
      }

      if(ok) {
         blocks = this.engine;
         target = this.block;
         newBounds = SelectionActions.findBlockBounds(blocks, target.pageIndex, target.blockIndex);
      }

      if(ok) {
         target = this.block;
         ShapeSpec current = target.shape;
         // The frame is re-read only when the block already has an enabled shape; otherwise shape
         // stays null and RotateResultRunnable falls back to the host matrix.
         if(current != null && current.enabled) {
            PdfEditorEngine lockedEngine = (PdfEditorEngine)this.engine;
            synchronized(lockedEngine.lock) {
               // Checked again under the lock: a block that is no longer an image, or a page that
               // can't be fetched, yields an empty ShapeSpec rather than null.
               if(!target.isImage()) {
                  shape = ShapeSpec.empty();
               } else {
                  EzPdfEditorPage page = lockedEngine.getPage(target.pageIndex);
                  if(page == null) {
                     shape = ShapeSpec.empty();
                  } else {
                     shape = PdfEditorEngine.readImageFrame(target.blockIndex, page);
                  }
               }
            }
         }
      }

      if(ok) {
         blocks = this.engine;
         int page = this.block.pageIndex;
         ((PdfEditorEngine)blocks).savePageContent(page);
      }

      String error = ((PdfEditorEngine)this.engine).getLastError();
      // The second argument is the success flag; RotateResultRunnable stores it in its field named
      // clockwise.
      this.engineHost.executor.post(new RotateResultRunnable(this, ok, newBounds, error, shape));
   }
}
