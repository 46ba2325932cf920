/*
 * Forwards a cancellation signal to the native PDF engine for the job whose handle is held in the
 * shared AtomicLong.
 */
package app.convert;

import android.os.CancellationSignal;

import com.sysafen.ezteditor.core.engine.VdNative;

import java.util.concurrent.atomic.AtomicLong;

public final class PdfCancelListener implements CancellationSignal.OnCancelListener {
   public final AtomicLong handle;

   public PdfCancelListener(AtomicLong handle) {
      this.handle = handle;
   }

   public final void onCancel() {
      long nativeHandle = this.handle.get();
      // A zero handle is skipped, so a cancel that arrives before the handle is set does nothing.
      if (nativeHandle != 0L) {
         VdNative.INSTANCE.pdfCancel(nativeHandle);
      }

   }
}
