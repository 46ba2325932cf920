/*
 * Runnable that packs three unrelated jobs behind one kind field, with five Object fields whose
 * meaning depends on the constructor used. Kind 0 streams a PDF from the print adapter's Uri into
 * the printer's file descriptor, honouring the cancellation signal, and closes the streams in
 * finally. Kind 1 runs a Callable against a shared ML Kit resource. It prepares the resource on
 * first use, checks the cancellation token around the work, and completes a TaskCompletionSource
 * with the result or the error. Kind 2 replaces text in a block through the editor engine, saves
 * the page if that works, and posts the outcome to the renderer's view.
 */
package app.print;

import android.content.Context;
import android.graphics.RectF;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.ActionRunnable;
import pdf.editor.ui.BlockRenderer;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.mlkit.common.MlKitException;

import database.SharedStatement;

import blockmodel.TextBlock;
import blockmodel.TextStyle;

import navigation.PageBlocks;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PdfWriteTask implements Runnable {
   // Selects the job: 0 copies a document to the printer, 1 runs a model task, 2 applies a text edit.
   public final int kind;
   /**
    * Holds the file descriptor (kind 0), the shared resource (1) or the page blocks (2).
    */
   public final Object target;
   /**
    * Holds the cancellation signal (0), the cancellation token (1) or the text block (2).
    */
   public final Object signal;
   /**
    * Holds the write callback (0), the token source (1) or the replacement text (2).
    */
   public final Object callback;
   /**
    * Holds the app context (0), the Callable (1) or the text style (2).
    */
   public final Object context;
   /**
    * Holds the print adapter (0), the completion source (1) or the renderer (2).
    */
   public final Object owner;

   public PdfWriteTask(SharedStatement resource, CancellationToken token, CancellationTokenSource tokenSource, Callable callable, TaskCompletionSource completionSource) {
      this.kind = 1;
      this.target = resource;
      this.signal = token;
      this.callback = tokenSource;
      this.context = callable;
      this.owner = completionSource;
   }

   public PdfWriteTask(PdfPrintAdapter adapter, ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeCallback, Context appContext) {
      this.kind = 0;
      this.owner = adapter;
      this.target = descriptor;
      this.signal = cancellationSignal;
      this.callback = writeCallback;
      this.context = appContext;
   }

   public PdfWriteTask(BlockRenderer renderer, PageBlocks blocks, TextBlock block, RectF rect, String text, TextStyle style) {
      this.kind = 2;
      this.owner = renderer;
      this.target = blocks;
      this.signal = block;
      this.callback = text;
      this.context = style;
   }

   public final void run() {
      switch (this.kind) {
      case 0: {
         CancellationSignal cancellationSignal = (CancellationSignal) this.signal;
         PrintDocumentAdapter.WriteResultCallback writeCallback = (PrintDocumentAdapter.WriteResultCallback) this.callback;
         InputStream input = null;
         OutputStream output = null;
         try {
            // Reading through the content resolver lets any content Uri the adapter holds be
            // printed, not only file paths.
            input = ((Context) this.context).getContentResolver().openInputStream(((PdfPrintAdapter) this.owner).uri);
            output = new FileOutputStream(((ParcelFileDescriptor) this.target).getFileDescriptor());
            byte[] buffer = new byte[16384];

            while (true) {
               int read = input.read(buffer);
               // read returns -1 at end of stream. Cancellation is checked after each read and
               // before the write, so a cancel stops the copy without writing the chunk just read.
               if (read < 0 || cancellationSignal.isCanceled()) {
                  break;
               }

               output.write(buffer, 0, read);
            }

            // Checked again so that a cancel reports cancelled rather than finished, even when the
            // whole file was already copied.
            if (cancellationSignal.isCanceled()) {
               writeCallback.onWriteCancelled();
            } else {
               // Reports all pages because the whole document is copied, whatever ranges were
               // requested.
               writeCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
         } catch (Exception error) {
            // Any failure, including a failed open, reports its message to the print framework and
            // is then logged.
            writeCallback.onWriteFailed(error.getMessage());
            Log.e(PdfWriteTask.class.getSimpleName(), "Exception printing PDF", error);
         } finally {
            // Each stream is closed only if it was opened. A close error is only logged and does
            // not change the result already reported.
            try {
               if (input != null) {
                  input.close();
               }
               if (output != null) {
                  output.close();
               }
            } catch (IOException error) {
               Log.e(PdfWriteTask.class.getSimpleName(), "Exception cleaning up from printing PDF", error);
            }
         }

         return;
      }
      case 1: {
         SharedStatement resource = (SharedStatement) this.target;
         CancellationToken token = (CancellationToken) this.signal;
         CancellationTokenSource tokenSource = (CancellationTokenSource) this.callback;
         Callable callable = (Callable) this.context;
         TaskCompletionSource completionSource = (TaskCompletionSource) this.owner;
         AtomicBoolean loaded = (AtomicBoolean) resource.getFlag();
         // If cancellation was requested before the task starts, the source is cancelled and
         // neither prepare() nor the Callable runs.
         if (token.isCancellationRequested()) {
            tokenSource.cancel();
         } else {
            try {
               Object result;
               try {
                  // The resource is loaded once and shared by later tasks. If prepare() throws, the flag
                  // stays false and the next task tries again.
                  if (!loaded.get()) {
                     resource.prepare();
                     loaded.set(true);
                  }

                  // Checked again after prepare(), which may take a while, so a cancel during
                  // loading skips the Callable.
                  if (token.isCancellationRequested()) {
                     tokenSource.cancel();
                     return;
                  }

                  result = callable.call();
               } catch (RuntimeException error) {
                  // Runtime errors from prepare() or the Callable are wrapped as an MlKitException
                  // with code 13. Checked exceptions reach the outer catch without wrapping.
                  throw new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, error);
               }

               // A cancel that arrives while the Callable runs wins, and its result is dropped.
               if (token.isCancellationRequested()) {
                  tokenSource.cancel();
               } else {
                  completionSource.setResult(result);
               }
            } catch (Exception error) {
               // Cancellation also wins over a failure. The completion source therefore gets a
               // result, an exception, or nothing when the task is cancelled.
               if (token.isCancellationRequested()) {
                  tokenSource.cancel();
               } else {
                  completionSource.setException(error);
               }
            }
         }

         return;
      }
      default: {
         PageBlocks blocks = (PageBlocks) this.target;
         TextBlock block = (TextBlock) this.signal;
         String text = (String) this.callback;
         TextStyle style = (TextStyle) this.context;
         // The blocks object must be a PdfEditorEngine, or this cast throws ClassCastException.
         PdfEditorEngine engine = (PdfEditorEngine) blocks;
         boolean edited = engine.replaceText(block, text, style);
         // Only a successful edit is saved.
         if (edited) {
            engine.savePageContent(block.pageIndex);
         }

         // The engine's last error is read whether or not the edit worked. It is posted with the
         // result flag through the view, so handling happens on the UI thread while the edit
         // itself ran on this task's thread.
         String message = engine.getLastError();
         ((BlockRenderer) this.owner).view.post(new ActionRunnable(this, edited, message, 9));
      }
      }
   }
}
