/*
 * Leading-margin span that draws a list marker (a filled dot, a hollow dot or a filled square)
 * centred in the indent of the first line where the span starts. It draws with the Paint and rects
 * shared through OptionsViewer.
 */
package app.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import app.markdown.SpanConfig;

public final class MarkerSpan implements LeadingMarginSpan {

    public final Paint paint;
    public final RectF rectF;
    public final Rect rect;
    public final int style; // 0=filled dot, 1=hollow dot, otherwise square
    public final SpanConfig config;

    public MarkerSpan(final SpanConfig config, final int style) {
        this.paint = OptionsViewer.PAINT;
        this.rectF = OptionsViewer.RECT_F;
        this.rect = OptionsViewer.RECT;
        this.config = config;
        this.style = style;
    }

    @Override
    public void drawLeadingMargin(final Canvas c, final Paint p, final int x, final int dir,
                                  final int top, final int baseline, final int bottom,
                                  final CharSequence text, final int start, final int end,
                                  final boolean first, final Layout layout) {
        // Skips every line except the first line at which this span begins, so one marker is drawn
        // per item.
        if (!first || !(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        final Paint tmp = this.paint;
        tmp.set(p);

        this.config.getClass();
        final int indent = this.config.indent;
        tmp.setColor(tmp.getColor());
        if (this.config.strokeWidth != 0) tmp.setStrokeWidth(this.config.strokeWidth);
        final int save = c.save();
        try {
            final int lineHeight = (int) ((tmp.descent() - tmp.ascent()) + 0.5f);
            // The marker is half the smaller of the indent and the line height, centred in the
            // margin; the margin lies left of x when dir is negative.
            final int markerSize = Math.min(indent, lineHeight) / 2;
            final int markerX = (dir > 0 ? x : x - indent) + ((indent - markerSize) / 2);
            final int markerRight = markerX + markerSize;
            // Ascent is negative, so this centres the marker between ascent and descent. With
            // ascent -30, descent 8 and an indent of 40, markerSize is 19 and centerY is baseline
            // - 10, so the marker spans baseline - 19 to baseline and x + 10 to x + 29.
            final int centerY = baseline + (int) ((tmp.descent() + tmp.ascent()) / 2f + 0.5f);
            final int markerTop = centerY - markerSize / 2;
            final int markerBottom = markerTop + markerSize;

            if (this.style == 0 || this.style == 1) {
                this.rectF.set(markerX, markerTop, markerRight, markerBottom);
                tmp.setStyle(this.style == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
                c.drawOval(this.rectF, tmp);
            } else {
                this.rect.set(markerX, markerTop, markerRight, markerBottom);
                tmp.setStyle(Paint.Style.FILL);
                c.drawRect(this.rect, tmp);
            }
        } finally {
            // Restores the canvas state even if a draw call throws.
            c.restoreToCount(save);
        }
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        return this.config.indent;
    }
}
