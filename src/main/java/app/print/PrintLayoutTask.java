package app.print;

import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

/**
 * Layout step of PdfPrintAdapter: the document is a PDF of unknown page count, and the layout
 * counts as changed when the attributes differ from the previous ones.
 */
public final class PrintLayoutTask implements Runnable {
   public PrintAttributes oldAttributes;
   public PrintAttributes newAttributes;
   public CancellationSignal cancellationSignal;
   public PrintDocumentAdapter.LayoutResultCallback layoutCallback;

   @Override
   public final void run() {
      if (cancellationSignal.isCanceled()) {
         layoutCallback.onLayoutCancelled();
         return;
      }
      PrintDocumentInfo info = new PrintDocumentInfo.Builder("document.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build();
      layoutCallback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
   }
}
