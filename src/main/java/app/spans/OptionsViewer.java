package app.spans;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawing objects shared by the leading-margin spans; each span resets them before it draws.
 */
public final class OptionsViewer {

    public static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Rect RECT = new Rect();
    public static final RectF RECT_F = new RectF();

    private OptionsViewer() {
    }
}
