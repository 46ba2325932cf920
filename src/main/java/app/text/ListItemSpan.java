/*
 * Draws a fixed prefix string at its own text size in the leading margin of the paragraph it
 * covers. Every line of that paragraph is indented by leadingOffset plus margin pixels.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class ListItemSpan implements LeadingMarginSpan {
   public final String text;
   public final float textSize;
   public float margin;
   public float leadingOffset;

   public ListItemSpan(String text, float textSize, float margin) {
      this.text = text;
      this.textSize = textSize;
      this.margin = margin;
   }

   @Override
   public final int getLeadingMargin(boolean first) {
      // The first flag is ignored, so every line gets the same indent; the sum is truncated, so
      // 4.5 + 20.7 gives 25.
      return (int)((float)0 + leadingOffset + margin);
   }

   @Override
   public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
      // The prefix is drawn only on a first line that begins exactly where this span starts, so it
      // appears once per paragraph.
      if (!first || !(text instanceof Spanned) || ((Spanned)text).getSpanStart(this) != start) {
         return;
      }

      int saveCount = canvas.save();

      try {
         String prefix = this.text;
         float originalTextSize = paint.getTextSize();

         try {
            float prefixX = (float)x + (float)0 + leadingOffset;
            // For right-to-left lines (dir -1), the prefix is shifted right by margin minus its
            // measured width, which aligns its right edge with the end of the margin.
            if (dir <= 0) {
               prefixX += margin - paint.measureText(prefix);
            }

            paint.setTextSize(textSize);
            canvas.drawText(prefix, prefixX, (float)baseline, paint);
         } finally {
            // The paint is shared with the line's own text, so its size is restored even if
            // drawing throws.
            paint.setTextSize(originalTextSize);
         }
      } finally {
         canvas.restoreToCount(saveCount);
      }

   }

   @Override
   public final String toString() {
      return "ListItemSpan{text=" + this.text + ", textSize=" + this.textSize + ", margin=" + this.margin + "}";
   }
}
