/*
 * Leading-margin span that draws a text label in the margin of its paragraph's first line,
 * right-aligned to the indent, and widens the margin when the label is wider than the indent.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import app.markdown.SpanConfig;

public final class LabelSpan implements LeadingMarginSpan {

    public final Paint paint;
    public final SpanConfig config;
    public final String text;
    /**
     * Label width recorded by the last draw when it exceeds the indent, otherwise 0;
     * getLeadingMargin reads it.
     */
    public int width;

    public LabelSpan(final SpanConfig config, final String text) {
        this.paint = OptionsViewer.PAINT;
        this.config = config;
        this.text = text;
    }

    @Override
    public void drawLeadingMargin(final Canvas c, final Paint p, final int x, final int dir,
                                  final int top, final int baseline, final int bottom,
                                  final CharSequence text, final int start, final int end,
                                  final boolean first, final Layout layout) {
        // Draws only on the first line of the paragraph where this span begins, so the label
        // appears once.
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        final Paint tmp = this.paint;
        tmp.set(p);

        this.config.getClass();
        tmp.setColor(tmp.getColor());
        if (this.config.strokeWidth != 0) tmp.setStrokeWidth(this.config.strokeWidth);

        final String label = this.text;
        final int textW = (int) (tmp.measureText(label) + 0.5f);
        final int indent = this.config.indent;
        final int anchorX;
        if (textW > indent) {
            this.width = textW;
            anchorX = textW;
        } else {
            this.width = 0;
            anchorX = indent;
        }
        // For dir 1, x 0, an indent of 40 and a label 12 wide, drawX is 28, so the label ends at
        // 40; for dir -1 the label ends at x.
        final int drawX = dir > 0 ? x + dir * anchorX - textW : x + anchorX - textW + dir * anchorX;
        c.drawText(label, drawX, baseline, tmp);
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        return Math.max(this.width, this.config.indent);
    }
}
