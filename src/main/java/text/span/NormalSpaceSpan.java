/*
 * A span that draws nothing and is as wide as the distance from the preceding text on its line to
 * lineWidth, acting like a stop at that position. getSize measures the line's text up to start
 * plus the widths of earlier SpanMeasurer spans, clamps the remainder at zero and caches it, and
 * measure reuses that cache. The class is not final: SpaceBlockerSpan extends it.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

public class NormalSpaceSpan extends ReplacementSpan implements SpanMeasurer
{
    public final float lineWidth;
    public Integer cachedWidth;

    public NormalSpaceSpan(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    @Override
    public final int measure(
        Paint paint,
        CharSequence text,
        int start,
        int end,
        Paint.FontMetricsInt fm)
    {
        Integer cached = cachedWidth;
        if (null != cached)
        {
            return cached;
        }

        return getSize(paint, text, start, end, fm);
    }

    /**
     * Draws nothing; the span only reserves width.
     */
    @Override
    public final void draw(
        Canvas canvas, CharSequence text, int start, int end, float x,
        int top, int baseline, int bottom, Paint paint)
    {
    }

    @Override
    public final int getSize(
        Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm)
    {
        Integer cached = cachedWidth;
        if (null != cached)
        {
            return cached;
        }

        int lineStart = 0;

        // Finds where the span's line starts, 0 when no newline precedes it; unlike
        // BetweenSpaceSpan, text after end is not measured.
        for (int j = start - 1; j >= 0; j--)
        {
            char ch = text.charAt(j);
            if ('\n' == ch)
            {
                lineStart = j + 1;
                break;
            }
        }

        float wd = paint.measureText(text, lineStart, start);

        if (text instanceof Spanned)
        {
            Spanned sp = (Spanned)text;
            SpanMeasurer[] spans = sp.getSpans(lineStart, start, SpanMeasurer.class);

            for (SpanMeasurer span : spans)
            {
                if (span == this)
                {
                    continue;
                }

                // A BetweenSpaceSpan or SpaceBlockerSpan earlier on the line makes this span zero
                // wide.
                if (span instanceof BetweenSpaceSpan)
                {
                    cachedWidth = 0;
                    return 0;
                }

                if (span instanceof SpaceBlockerSpan)
                {
                    cachedWidth = 0;
                    return 0;
                }

                wd += span.measure(paint, text, sp.getSpanStart(span), sp.getSpanEnd(span), fm);
            }
        }

        // Clamped at zero: lineWidth 200 with 150 before gives 50, while 230 before gives 0.
        int width = Math.max(0, (int)(lineWidth - wd));
        cachedWidth = width;
        return width;
    }

    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("NormalSpaceSpan").append('{');
        builder.append("position=").append(lineWidth);
        builder.append('}');
        return builder.toString();
    }
}
