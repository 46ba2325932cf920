/*
 * Inserts a text block into a page on a worker thread and posts the outcome to the host's render
 * queue as an ActionRunnable with code 10. Text that is empty after trimming is refused with an
 * engine error. Otherwise, under the engine lock, the style's font family is loaded, an insertText
 * page edit is applied and its details are logged. A successful edit is then saved with
 * savePageContent.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import com.facebook.appevents.ViewerHelpers;
import blockmodel.TextStyle;
import navigation.PageBlocks;
import pdf.editor.engine.PageTask;
import pdf.editor.engine.PdfEditorEngine;

public final class InsertTextRunnable implements Runnable {
   public final PageBlocks engine;
   public final int page;
   public final RectF bounds;
   public final String text;
   public final TextStyle style;
   public final int flags;
   public final BlockRenderer host;

   public InsertTextRunnable(BlockRenderer host, PageBlocks engine, int page, RectF bounds, String text, TextStyle style, int flags) {
      this.host = host;
      this.engine = engine;
      this.page = page;
      this.bounds = bounds;
      this.text = text;
      this.style = style;
      this.flags = flags;
   }

   @Override
   public final void run() {
      PageBlocks blocks = this.engine;
      int targetPage = this.page;
      RectF area = this.bounds;
      String content = this.text;
      TextStyle textStyle = this.style;
      PdfEditorEngine pdfEngine = (PdfEditorEngine)blocks;
      boolean ok;
      // Whitespace-only text counts as empty: "   " trims to length 0 and is rejected.
      if(content.trim().length() != 0) {
         float[] rect = new float[]{area.left, area.top, area.right, area.bottom};
         int[] blockIndex = new int[]{-1};
         Object lock = pdfEngine.lock;
         synchronized(lock) {
            // The font is loaded inside the same hold of the lock as the edit, so no other call
            // synchronized on that lock can run between the two.
            pdfEngine.loadFamilyFont(textStyle.fontIndex);
            ok = pdfEngine.applyPageEdit(targetPage, "insertText", new PageTask(0, blockIndex, rect, content, textStyle));
            StringBuilder message = (new StringBuilder("EzPdfEditorEngine.insertText ok=")).append(ok).append(" page=").append(targetPage).append(" block=").append(blockIndex[0]).append(" bounds=");
            String shortBounds = area.toShortString();
            message = message.append(shortBounds).append(" size=");
            float value = textStyle.size;
            message = message.append(value).append(" lineHeight=");
            value = textStyle.lineHeight;
            message = message.append(value).append(" family=").append(textStyle.fontIndex).append(" textLen=");
            int length = content.length();
            ViewerHelpers.log(message.append(length).append(" error=").append(pdfEngine.lastError).toString());
         }
      } else {
         pdfEngine.setLastError("insertText empty text");
         ok = false;
      }

      if(ok) {
         blocks = this.engine;
         int savedPage = this.page;
         ((PdfEditorEngine)blocks).savePageContent(savedPage);
      }

      // Read after the save step, so the posted error is whatever the engine holds at the end.
      String error = ((PdfEditorEngine)this.engine).getLastError();
      this.host.renderQueue.post(new ActionRunnable(this, ok, error, 10));
   }
}
