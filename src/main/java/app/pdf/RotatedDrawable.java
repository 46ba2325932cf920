/*
 * Wraps a drawable so it draws turned by 0, 90, 180 or 270 degrees, sized so its unturned width
 * becomes src pixels. The computed size is reported as the intrinsic size, with width and height
 * swapped for the quarter turns.
 */
package app.pdf;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public final class RotatedDrawable extends DrawableWrapper {

    public final float scaleX;
    public final float scaleY;
    public final float rotation;
    public final float pivotX;
    public final float pivotY;
    public final int width;
    public final int height;

    public RotatedDrawable(int src, int i, int i2, Drawable drawable) {
        super(drawable);
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Intrinsic 100×200 with src 50 gives 0.5, so the size is 50×100 when i is 1 and 100×50
        // otherwise.
        float f3 = src / width;
        if (i == 1) {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            this.rotation = i2 == 1 ? 180.0f : 0f;
            this.width = (int) (width * f3);
            this.height = (int) (height * f3);
        } else {
            // For a quarter turn the canvas is also stretched about the centre: in a 100×50 box,
            // content turned 90 degrees spans 50×100, and scaleX 2 with scaleY 0.5 brings it back
            // to 100×50.
            this.scaleX = height / width;
            this.scaleY = 1.0f / this.scaleX;
            this.rotation = i2 == 1 ? 270f : 90f;
            this.width = (int) (height * f3);
            this.height = (int) (width * f3);
        }
        pivotX = this.width * 0.5f;
        pivotY = this.height * 0.5f;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        canvas.rotate(rotation, pivotX, pivotY);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
