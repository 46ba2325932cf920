/*
 * Replaces the picture of an image block with new bytes on a worker thread. The bytes go through
 * ActivityUtils.sanitize first, and a null or empty result is refused with an engine error.
 * Otherwise a replaceImage page edit runs under the engine lock; on success the page is saved and
 * the block's bounds are read again. The outcome goes to the host executor as DeferredGeometryTask
 * kind 1.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import app.privacy.ActivityUtils;
import com.facebook.appevents.ViewerHelpers;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PageEditAction;
import pdf.editor.engine.PdfEditorEngine;

public final class ReplaceImageRunnable implements Runnable {
   public final byte[] imageBytes;
   public final PageBlocks engine;
   public final TextBlock block;
   public final int pageIndex;
   public final SelectionActions host;
   public final RectF bounds;

   public ReplaceImageRunnable(SelectionActions host, byte[] imageBytes, PageBlocks engine, TextBlock block, int pageIndex, RectF bounds) {
      this.host = host;
      this.imageBytes = imageBytes;
      this.engine = engine;
      this.block = block;
      this.pageIndex = pageIndex;
      this.bounds = bounds;
   }

   @Override
   public final void run() {
      byte[] bytes = ActivityUtils.sanitize(this.imageBytes);
      PageBlocks blocks = this.engine;
      TextBlock target = this.block;
      // The page comes from the block itself, not from the pageIndex field.
      int page = target.pageIndex;
      int index = target.blockIndex;
      PdfEditorEngine pdfEngine = (PdfEditorEngine)blocks;
      boolean ok;
      if(bytes != null && bytes.length != 0) {
         Object lock = pdfEngine.lock;
         synchronized(lock) {
            ok = pdfEngine.applyPageEdit(page, "replaceImage", new PageEditAction(index, bytes, 0));
            StringBuilder message = (new StringBuilder("EzPdfEditorEngine.replaceImage ok=")).append(ok).append(" block=").append(index).append(" page=").append(page).append(" bytes=");
            int length = bytes.length;
            ViewerHelpers.log(message.append(length).append(" error=").append(pdfEngine.lastError).toString());
         }
      } else {
         pdfEngine.setLastError("replaceImage no image bytes");
         ok = false;
      }

      if(ok) {
         blocks = this.engine;
         int blockPage = this.block.pageIndex;
         ((PdfEditorEngine)blocks).savePageContent(blockPage);
      }

      RectF newBounds;
      if(ok) {
         blocks = this.engine;
         target = this.block;
         // New bounds are looked up only after a successful edit; on failure null is posted
         // instead.
         newBounds = SelectionActions.findBlockBounds(blocks, target.pageIndex, target.blockIndex);
      } else {
         newBounds = null;
      }

      String error = ((PdfEditorEngine)this.engine).getLastError();
      this.host.executor.post(new DeferredGeometryTask(1, this, newBounds, error, ok));
   }
}
