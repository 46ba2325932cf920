/*
 * Loads a document on a background thread and renders its pages to bitmaps, with subclasses
 * supplying decoding, layout, page count and drawing. openFile cancels any earlier load through
 * reset, then starts a thread running load, which publishes the laid-out document and a state code
 * under the object's lock. renderPage and renderScaledPage are also synchronized and check
 * isPageValid first, so they return null unless the state is 2 or 3 and the index is below
 * getPageCount. Page width and height are read from the current document, or are -1 when there is
 * none.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.util.Optional;

import app.bitmap.TextMeasureCache;

import cloud.alvotor.EditTextAccessor;

public abstract class PageRenderer {
   public final Context context;
   /**
    * Starts at 0 before any load. It is volatile so that writes from the render thread are seen by
    * isPageValid without locking.
    */
   public volatile int state = 0;
   public volatile TextMeasureCache document;
   public Thread renderThread;

public abstract Object decode(Object source);

public abstract TextMeasureCache openPage(int pageIndex, Object source);

public abstract int getPageCount();

public abstract void drawPage(Canvas canvas, int pageIndex);

public abstract void setDocument(TextMeasureCache document);

public abstract void release();

public PageRenderer(Context context) {
   this.context = context;
}

public final synchronized void reset() {
   if (this.renderThread != null) {
      this.renderThread.interrupt();
      this.renderThread = null;
   }

   if (this.document != null) {
      if (this.document.widthCache != null) {
         this.document.widthCache.evictAll();
      }

      if (this.document.bitmapCache != null) {
         this.document.bitmapCache.evictAll();
      }

      this.document = null;
   }

}

public final synchronized void openFile(File path) {
   this.reset();
   // The lambda captures path; reset has already interrupted any previous thread, so only this
   // thread can publish.
   this.renderThread = new Thread(() -> this.load(path));
   this.renderThread.start();
}

/**
 * Runs on the render thread: state 1 while the file is decoded, 2 while its pages are laid out to
 * the screen width (pages already laid out can be drawn), 3 when all are ready, 4 when loading
 * fails. A reset interrupts the thread, which then leaves state and document alone.
 */
public final void load(File path) {
   try {
      this.state = 1;
      Object source = this.decode(path);
      // Decoding runs outside the lock, so reset and the renders are not blocked while it runs.
      if (Thread.currentThread().isInterrupted()) {
         return;
      }
      // The display width in pixels is passed as openPage's first argument.
      TextMeasureCache layout = this.openPage(this.context.getResources().getDisplayMetrics().widthPixels, source);
      // Checking and publishing under the same lock as reset means a reset either interrupts
      // first, so nothing is published, or runs afterwards and clears what was published.
      synchronized (this) {
         if (Thread.currentThread().isInterrupted()) {
            return;
         }
         this.document = layout;
         this.state = 2;
      }
      // Runs outside the lock, so synchronized calls such as renderPage are not blocked meanwhile.
      this.setDocument(layout);
      synchronized (this) {
         if (!Thread.currentThread().isInterrupted()) {
            this.state = 3;
         }
      }
   } catch (Exception e) {
      synchronized (this) {
         if (!Thread.currentThread().isInterrupted()) {
            this.state = 4;
         }
      }
   }
}

public final void checkCancelled(int pageIndex) {
   // The interrupt flag is read but not acted upon.
   Thread.currentThread().isInterrupted();
}

public final boolean isPageValid(int pageIndex) {
   return pageIndex >= 0 && pageIndex < this.getPageCount() && (this.state == 2 || this.state == 3);
}

public final synchronized Bitmap renderPage(int pageIndex) {
   if (!this.isPageValid(pageIndex)) {
      return null;
   } else {
      int width = this.getPageWidth();
      int height = this.getPageHeight();
      Bitmap bitmap = Bitmap.createBitmap(width, height, this.document.config);
      this.drawPage(new Canvas(bitmap), pageIndex);
      return bitmap;
   }
}

public final synchronized Bitmap renderScaledPage(int pageIndex, int targetWidth) {
   if (!this.isPageValid(pageIndex)) {
      return null;
   } else {
      int pageWidth = this.getPageWidth();
      int pageHeight = this.getPageHeight();
      // Example: pageWidth 1080 and targetWidth 540 give scale 0.5, so a 1080×1920 page becomes a
      // 540×960 bitmap drawn through a canvas scaled about its origin.
      float scale = (float)targetWidth / (float)pageWidth;
      Bitmap bitmap = Bitmap.createBitmap(Math.round(pageWidth * scale), Math.round(pageHeight * scale), this.document.config);
      Canvas canvas = new Canvas(bitmap);
      int saveCount = canvas.save();

      try {
         canvas.scale(scale, scale, 0.0F, 0.0F);
         this.drawPage(canvas, pageIndex);
      } finally {
         canvas.restoreToCount(saveCount);
      }

      return bitmap;
   }
}

public final int getPageWidth() {
   // Optional.map yields empty when a mapper returns null, so a missing document or any null step
   // gives -1. getPageHeight differs only in its middle step.
   return (Integer)Optional.ofNullable(this.document).map(new EditTextAccessor(4)).map(new EditTextAccessor(5))
         .map(new EditTextAccessor(6)).orElse(-1);
}

public final int getPageHeight() {
   return (Integer)Optional.ofNullable(this.document).map(new EditTextAccessor(4)).map(new EditTextAccessor(7))
         .map(new EditTextAccessor(6)).orElse(-1);
}
}
