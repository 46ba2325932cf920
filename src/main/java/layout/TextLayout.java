package layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text box sizing of the page views' free-text annotations.
 */
public final class TextLayout {
    private TextLayout() {
    }

    /** Lines the text wraps into at this size and width (at least one). */
    public static int lineCount(String text, float textSize, float width) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        String value = text == null ? "" : text;
        StaticLayout layout = StaticLayout.Builder.obtain(value, 0, value.length(), paint, Math.max(1, (int) width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return Math.max(1, layout.getLineCount());
    }

    /** Moves rect inside the page (0, 0, size.x, size.y); a rect larger than the page keeps its left or top edge at 0. */
    public static void clampInto(RectF rect, PointF size) {
        if (rect == null || size == null) {
            return;
        }
        rect.offset(rect.right > size.x ? size.x - rect.right : 0.0F, rect.bottom > size.y ? size.y - rect.bottom : 0.0F);
        rect.offset(rect.left < 0.0F ? -rect.left : 0.0F, rect.top < 0.0F ? -rect.top : 0.0F);
    }
}
