/*
 * Runs on the host executor after RotateImageRunnable and, only on success, brings the block's
 * bounds, matrix and shape in line with the rotated image, then redraws. Its clockwise field holds
 * the success flag, not a direction; the log takes the direction from the host. The area passed to
 * invalidateArea starts as a square around the old bounds, and RectUtils.unionInto is applied to
 * it with the new bounds when the engine supplied them.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.pdf.editor.PdfTextActions;
import app.shape.ShapeSpec;
import app.state.RectUtils;
import util.MessageUtil;
import geometry.MatrixUtils;
import blockmodel.TextBlock;

public final class RotateResultRunnable implements Runnable {
   public final RotateImageRunnable host;
   public final boolean clockwise;
   public final RectF rotatedBounds;
   public final String errorText;
   public final ShapeSpec imageBlock;

   public RotateResultRunnable(RotateImageRunnable host, boolean clockwise, RectF rotatedBounds, String errorText, ShapeSpec imageBlock) {
      this.host = host;
      this.clockwise = clockwise;
      this.rotatedBounds = rotatedBounds;
      this.errorText = errorText;
      this.imageBlock = imageBlock;
   }

   @Override
   public final void run() {
      StringBuilder message = (new StringBuilder("rotateSelectedImage done ok=")).append(this.clockwise).append(" clockwise=").append(this.host.clockwise).append(" ");
      TextBlock block = this.host.block;
      message = message.append(PdfTextActions.describeBlock(block)).append(" rotated=");
      RectF rotated = this.rotatedBounds;
      MessageUtil.appendAndLog(message.append(rotated).append(" error="), this.errorText);
      if(this.clockwise) {
         RectF previous = this.host.bounds;
         RectF dirtyRect;
         if(previous.isEmpty()) {
            dirtyRect = null;
         } else {
            // square around the old bounds, so the area covered before rotation is redrawn
            float centerX = previous.centerX();
            float centerY = previous.centerY();
            // Example: old bounds (10, 20, 50, 40) are 40 wide and 20 high, so half is 20 around
            // the centre (30, 30), giving (10, 10, 50, 50).
            float half = 0.5F * Math.max(previous.width(), previous.height());
            dirtyRect = new RectF(centerX - half, centerY - half, centerX + half, centerY + half);
         }

         // Bounds read from the engine are preferred; when they are null, the host matrix's
         // transformed bounds stand in.
         RectF target = rotated != null ? rotated : MatrixUtils.transformedBounds(this.host.matrix);

         block.bounds.set(target);
         ShapeSpec shape = this.imageBlock;
         Matrix matrix;
         // The shape matrix is used only when the re-read shape is enabled; otherwise a copy of the
         // host matrix is used.
         if(shape != null && shape.enabled) {
            matrix = new Matrix(shape.matrix);
         } else {
            matrix = new Matrix(this.host.matrix);
         }

         block.matrix = matrix;
         ShapeSpec patch = this.imageBlock;
         if(patch != null && patch.enabled) {
            block.shape = patch;
         }

         // Only engine-read bounds go into the dirty area and to the describer; fallback bounds
         // from the matrix do not.
         if(rotated != null) {
            RectUtils.unionInto(dirtyRect, rotated);
            this.host.engineHost.describer.updateBounds(this.host.pageIndex, block.pageIndex, 2, rotated);
         }

         // The invalidation runs while the describer is stopped, then one render is requested.
         this.host.engineHost.describer.stop();
         this.host.engineHost.transformer.invalidateArea(dirtyRect);
         this.host.engineHost.describer.start();
         this.host.engineHost.executor.runIdleCallback();
      }

   }
}
