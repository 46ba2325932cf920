/*
 * Replaces a run of text with a drawable of width by height pixels, aligned against the line by
 * code 1, 2 or 3. getSize returns the width and, when font metrics are supplied, rewrites them so
 * the line has room for the picture. draw computes the picture's top from the baseline using the
 * same alignment code. A null drawable, or a BitmapDrawable whose bitmap is null or recycled, is
 * replaced by a rectangle drawn with StrokePaints.strokePaint.
 */
package app.text;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import app.drawing.StrokePaints;

public final class PictureSpan extends ReplacementSpan {
   public final int width;
   public final int height;
   public final int alignment;
   public final Drawable drawable;

   public PictureSpan(Bitmap bitmap, int width, int height) {
      // Defaults to alignment 2; a null bitmap gives a null drawable, which draw renders as the
      // placeholder rectangle.
      this(width, height, 2, bitmap != null ? new BitmapDrawable((Resources)null, bitmap) : null);
   }

   public PictureSpan(int width, int height, int alignment, Drawable drawable) {
      this.width = width;
      this.height = height;
      this.alignment = alignment;
      this.drawable = drawable;
   }

   @Override
   public final String toString() {
      return new StringBuilder("PictureSpan{w=").append(this.width).append(", h=").append(this.height)
            .append(", align=").append(this.alignment).append('}').toString();
   }

   @Override
   public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      if (fm != null) {
         Paint.FontMetricsInt origin = paint.getFontMetricsInt();
         switch(this.alignment) {
         // The picture sits wholly above the baseline, and the line gets no descent.
         case 1:
            fm.ascent = -this.height;
            fm.descent = 0;
            fm.top = -this.height;
            fm.bottom = 0;
            break;
         // The font's descent and bottom are kept, and top takes whichever is taller, the picture
         // or the font.
         case 2:
            fm.ascent = -this.height;
            fm.descent = origin.descent;
            fm.top = Math.min(-this.height, origin.top);
            fm.bottom = origin.bottom;
            break;
         case 3:
            // The picture is centred on the font box. With ascent -20, descent 5 and height 45,
            // half is 10, giving ascent -30 and descent 15. A picture shorter than the font gives
            // a negative half, which shrinks the metrics.
            int origFontHeight = origin.descent - origin.ascent;
            int half = (int)((float)(this.height - origFontHeight) / 2.0F);
            fm.ascent = origin.ascent - half;
            fm.descent = origin.descent + half;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
         }
      }

      return this.width;
   }

   @Override
   public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Paint.FontMetricsInt origin = paint.getFontMetricsInt();
      float transY = (float)y;
      // With ascent -20, descent 5, y 100 and height 45, case 3 gives -7.5 + 100 - 22.5 = 70,
      // which centres the picture on the font box's midpoint.
      switch(this.alignment) {
      case 1:
      default:
         transY = (float)y + (float)origin.descent - (float)this.height;
         break;
      case 2:
         transY = (float)y - (float)this.height;
         break;
      case 3:
         transY = (float)origin.ascent + (float)origin.descent;
         transY /= 2.0F;
         transY += (float)y - (float)this.height / 2.0F;
      }

      RectF dst = new RectF(x, transY, x + (float)this.width, transY + (float)this.height);
      // The box is shrunk by one pixel on each side, so both the placeholder and the clip are 2
      // pixels smaller than the reserved space.
      dst.inset(1.0F, 1.0F);
      if (this.drawable != null) {
         label88: {
            if (this.drawable instanceof BitmapDrawable) {
               Bitmap legacyBitmap = ((BitmapDrawable)this.drawable).getBitmap();
               if (legacyBitmap == null || legacyBitmap.isRecycled()) {
                  canvas.drawRect(dst, StrokePaints.strokePaint);
                  break label88;
               }
            }

            canvas.save();
            // The drawable is still laid out at full width by height from (x, transY), so this
            // clip trims a one-pixel border from it.
            canvas.clipRect(dst);
            canvas.translate(x, transY);
            this.drawable.setBounds(0, 0, this.width, this.height);
            this.drawable.draw(canvas);
            canvas.restore();
         }
      } else {
         canvas.drawRect(dst, StrokePaints.strokePaint);
      }

   }
}
