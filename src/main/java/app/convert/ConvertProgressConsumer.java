/*
 * Converts a 0 to 100 percent from one step into a slice of the worker's overall progress and
 * reports it with a fixed status text.
 */
package app.convert;

import com.briteto.pdfreader.pdfviewer.convert.task.ConvertWorker;

import java.util.function.Consumer;

public final class ConvertProgressConsumer implements Consumer<Integer> {
   public final ConvertWorker worker;
   public final int baseProgress;
   public final int scale;

   public ConvertProgressConsumer(ConvertWorker worker, int baseProgress, int scale) {
      this.worker = worker;
      this.baseProgress = baseProgress;
      this.scale = scale;
   }

   public final void accept(Integer value) {
      ConvertWorker target = this.worker;
      Integer percent = value;
      // getClass() on a null worker throws NullPointerException before any progress is reported.
      target.getClass();
      float fraction = (float)percent.intValue();
      // Example: baseProgress 20, scale 50 and value 40 give 20 + (int)(50 * 0.4) = 40; the int
      // cast drops any fraction.
      int step = (int)((float)this.scale * (fraction / 100.0F));
      target.updateProgress(this.baseProgress + step, "Converting file");
   }
}
