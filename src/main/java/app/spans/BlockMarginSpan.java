/*
 * Leading-margin span that paints, in a faint tint of the text color, either a vertical bar inside
 * the indent (mode 0) or a horizontal rule across the line (any other mode). The Paint and Rect
 * come from static OptionsViewer fields that other spans also use, so every draw first copies the
 * layout's paint over the shared one.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import app.markdown.SpanConfig;
import app.state.CollectionUtils;
import app.util.ImageUtils;

public final class BlockMarginSpan implements LeadingMarginSpan {

    public final Paint paint;
    public final Rect rect;
    public final int mode; // 0 = indented block fill, otherwise a horizontal rule
    public final SpanConfig config;

    public BlockMarginSpan(final SpanConfig config, final int mode) {
        this.paint = OptionsViewer.PAINT;
        this.rect = OptionsViewer.RECT;
        this.mode = mode;
        this.config = config;
    }

    @Override
    public void drawLeadingMargin(final Canvas c, final Paint p, final int x, int dir,
                                  final int top, final int baseline, final int bottom,
                                  final CharSequence text, final int start, final int end,
                                  final boolean first, final Layout layout) {
        if (this.mode == 0) {
            int width = this.config.width;
            // A zero width falls back to a quarter of the indent, rounded: an indent of 40 gives
            // 10.
            if (width == 0) width = (int) (this.config.indent * 0.25f + 0.5f);
            // The bar starts one width away from x and is one width wide; for x 0, dir 1 and width
            // 10 it spans 10 to 20, and the min/max below keep left below right when dir is -1.
            final int ax = x + dir * width;
            final int bx = ax + dir * width;
            final Paint tmp = this.paint;
            tmp.set(p);
            this.config.getClass();
            tmp.setColor(ImageUtils.withAlpha(tmp.getColor(), 25));
            tmp.setStyle(Paint.Style.FILL);
            final int left = Math.min(ax, bx);
            final int right = Math.max(ax, bx);
            this.rect.set(left, top, right, bottom);

            c.drawRect(this.rect, tmp);
        } else {
            final int lineY = CollectionUtils.subtractDivideAdd(bottom, top, 2, top);
            final Paint tmp = this.paint;
            tmp.set(p);
            this.config.getClass();
            tmp.setColor(ImageUtils.withAlpha(tmp.getColor(), 25));
            tmp.setStyle(Paint.Style.FILL);
            final int strokeWidth = this.config.borderWidth;
            // A negative borderWidth keeps the stroke width copied from p.
            if (strokeWidth >= 0) tmp.setStrokeWidth(strokeWidth);
            // Rounds the stroke width, then rounds half of it: a stroke of 3 gives 3, then 2, so
            // the rule is 4 pixels tall, centred on lineY.
            final int halfThickness = (int) (((int) (tmp.getStrokeWidth() + 0.5f)) / 2f + 0.5f);
            // The rule runs from x to the canvas edge in the text direction.
            final int left, right;
            if (dir > 0) {
                left = x;
                right = c.getWidth();
            } else {
                left = x - c.getWidth();
                right = x;
            }
            final int lineTop = lineY - halfThickness;
            final int lineBottom = lineY + halfThickness;
            this.rect.set(left, lineTop, right, lineBottom);
            c.drawRect(this.rect, tmp);
        }
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        if (this.mode == 0) {
            return this.config.indent;
        } else {
            return 0; // Line spans itself, no text margin
        }
    }
}
