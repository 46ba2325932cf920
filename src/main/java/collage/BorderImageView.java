/*
 * Image view for collage cells that prepares a red, anti-aliased stroke paint 8 px wide; its
 * onDraw draws only what AppCompatImageView draws.
 */
package collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

public final class BorderImageView extends AppCompatImageView {

    public final Paint paint;

    public BorderImageView(Context context, int flags) {
        // The super call passes no attribute set and default style 0.
        super(context, null, 0);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(8.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
