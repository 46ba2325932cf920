/*
 * One shared anti-aliased black stroke Paint of width 1, configured once in a static block.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;

public abstract class StrokePaints{

    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static{
        strokePaint.setColor(Color.BLACK);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
    }
}
