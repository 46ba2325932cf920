/*
 * Inserts an image file into a page on a worker thread and reports the result on the render queue.
 * The file's bytes first pass through ActivityUtils.sanitize and are written back to the file when
 * a different array comes back. Then, under the engine lock, the placement matrix becomes a
 * rectangle and an insertImage page edit is applied. A successful edit is saved with
 * savePageContent, the file is deleted whatever the outcome, and the outcome with the engine's
 * last error goes to an ActionRunnable with code 11.
 */
package pdf.editor.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.dispatch.TaskDispatcher;
import app.privacy.ActivityUtils;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.facebook.appevents.ViewerHelpers;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class InsertImageRunnable implements Runnable {
   public final String path;
   public final PageBlocks engine;
   public final int page;
   public final Matrix matrix;
   public final int flags;
   public final RectF boundsA;
   public final RectF boundsB;
   public final BlockRenderer host;

   public InsertImageRunnable(BlockRenderer host, String path, PageBlocks engine, int page, Matrix matrix, int flags, RectF boundsA, RectF boundsB) {
      this.host = host;
      this.path = path;
      this.engine = engine;
      this.page = page;
      this.matrix = matrix;
      this.flags = flags;
      this.boundsA = boundsA;
      this.boundsB = boundsB;
   }

   @Override
   public final void run() {
      String imagePath = this.path;

      // Rewrite the image file in place when the processed bytes differ from the original.
      try {
         File file = new File(imagePath);
         if(file.isFile()) {
            // Initial capacity is the file length with a floor of 64 bytes; the stream grows past
            // it when needed.
            ByteArrayOutputStream output = new ByteArrayOutputStream((int)Math.max(64L, file.length()));
            FileInputStream input = new FileInputStream(file);
            try {
               byte[] buffer = new byte[16384];
               while(true) {
                  int read = input.read(buffer);
                  if(read <= 0) {
                     break;
                  }

                  output.write(buffer, 0, read);
               }
            } finally {
               input.close();
            }

            byte[] original = output.toByteArray();
            byte[] processed = ActivityUtils.sanitize(original);
            // Reference comparison: the file is rewritten only when sanitize returned a new array
            // object, whatever its contents.
            if(processed != original) {
               FileOutputStream fileOutput = new FileOutputStream(file);
               try {
                  fileOutput.write(processed);
               } finally {
                  fileOutput.close();
               }
            }
         }
      } catch (Throwable ignored) {
      }

      // Reached even when the sanitize step threw, because its catch ignores every Throwable and
      // leaves the file as it was.
      PageBlocks blocks = this.engine;
      int targetPage = this.page;
      imagePath = this.path;
      Matrix placement = this.matrix;
      PdfEditorEngine pdfEngine = (PdfEditorEngine)blocks;
      boolean ok;
      if(imagePath != null && imagePath.length() != 0) {
         float[] values = new float[9];
         placement.getValues(values);
         float left = values[2];
         float top = values[5];
         // Only the translate and scale entries of the matrix are read. Example: translate (100,
         // 200) with scale (50, 80) gives [100, 200, 150, 280].
         float[] rect = new float[]{left, top, values[0] + left, values[4] + top};
         int[] blockIndex = new int[]{-1};
         Object lock = pdfEngine.lock;
         synchronized(lock) {
            EzPdfEditorPage editorPage = pdfEngine.getPage(targetPage);
            if(editorPage != null) {
               int count = editorPage.getBlockCount();
               for(int i = 0; i < count; ++i) {
                  int[] info = editorPage.getBlockMeta(i);
                  // The page cache opens the page, once and before the insert, if any block's
                  // metadata has at least 15 entries, 1 as its first entry and a negative 14th
                  // entry.
                  if(info != null && info.length >= 15 && info[0] == 1 && info[13] < 0) {
                     pdfEngine.pageCache.openPage(targetPage);
                     break;
                  }
               }
            }

            // blockIndex starts at -1 and is read here only for the log.
            ok = pdfEngine.applyPageEdit(targetPage, "insertImage", new TaskDispatcher(1, blockIndex, imagePath, rect));
            StringBuilder message = (new StringBuilder("EzPdfEditorEngine.insertImage ok=")).append(ok).append(" page=").append(targetPage).append(" block=").append(blockIndex[0]).append(" bounds=[").append(rect[0]).append(",").append(rect[1]).append(",").append(rect[2]).append(",").append(rect[3]).append("] path=").append(imagePath).append(" error=").append(pdfEngine.lastError);
            ViewerHelpers.log(message.toString());
         }
      } else {
         pdfEngine.setLastError("insertImage no path");
         ok = false;
      }

      if(ok) {
         blocks = this.engine;
         int savedPage = this.page;
         ((PdfEditorEngine)blocks).savePageContent(savedPage);
      }

      try {
         (new File(this.path)).delete();
      } catch (Throwable ignored) {
      }

      String error = ((PdfEditorEngine)this.engine).getLastError();
      this.host.renderQueue.post(new ActionRunnable(this, ok, error, 11));
   }
}
