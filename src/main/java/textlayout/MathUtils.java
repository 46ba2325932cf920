package textlayout;

import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import pdf.editor.ui.BoundsHolder;

/** Line lookups over laid-out text lines (each line holds chars from page up to block). */
public final class MathUtils {
    private MathUtils() {
    }

    /** Index of the last line starting at or before index; 0 when index precedes every line. */
    public static int lineIndexOf(int index, List<?> lines) {
        int found = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (((BoundsHolder) lines.get(i)).page > index) {
                break;
            }
            found = i;
        }
        return found;
    }

    /** Caret rect of index: zero width at the caret's x on its line, the line's height. */
    public static RectF computeCharRect(List<?> lines, Paint paint, String text, int index) {
        if (lines.isEmpty()) {
            return new RectF();
        }
        BoundsHolder line = (BoundsHolder) lines.get(lineIndexOf(index, lines));
        int start = Math.max(0, Math.min(line.page, text.length()));
        int end = Math.max(start, Math.min(Math.min(index, line.block), text.length()));
        float x = line.left + paint.measureText(text, start, end);
        return new RectF(x, line.top, x, line.bottom);
    }
}
