/*
 * Print adapter that hands an existing PDF at a content Uri to the Android print framework. Layout
 * and write requests run on one executor with a single thread, so they run in arrival order away
 * from the calling thread. The write copies the document's bytes through PdfWriteTask, and
 * onFinish shuts the executor down when the print job ends.
 */
package app.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
   public final Context context;
   public final Uri uri;
   /**
    * A single thread means a write never overlaps the layout queued before it.
    */
   public final ExecutorService executor = Executors.newFixedThreadPool(1);

   public PdfPrintAdapter(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
   }

   public final void onFinish() {
      // shutdown lets queued tasks finish but rejects new submissions, so this adapter cannot
      // serve another print job afterwards.
      this.executor.shutdown();
      super.onFinish();
   }

   public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback layoutCallback, Bundle extras) {
      // The layout task gets the attributes, the cancellation signal and the callback, but not the
      // context or the Uri.
      PrintLayoutTask layoutTask = new PrintLayoutTask();
      layoutTask.oldAttributes = oldAttributes;
      layoutTask.newAttributes = newAttributes;
      layoutTask.cancellationSignal = cancellationSignal;
      layoutTask.layoutCallback = layoutCallback;
      this.executor.submit(layoutTask);
   }

   public final void onWrite(PageRange[] ranges, ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeCallback) {
      // The adapter itself is passed so that the task can read its uri when it opens the source.
      PdfWriteTask writeTask = new PdfWriteTask(this, descriptor, cancellationSignal, writeCallback, this.context);
      this.executor.submit(writeTask);
   }
}
