/*
 * A replacement span that fills the gap between the text before and after it on its line, so that
 * the line reaches lineWidth, and draws a dashed line across that gap. getSize finds the line
 * around the span and subtracts the measured text on both sides and the widths of earlier
 * SpanMeasurer spans. It stores the result in cachedWidth, which measure and draw then reuse.
 */
package text.span;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

public final class BetweenSpaceSpan extends ReplacementSpan implements SpanMeasurer
{
    public final float lineWidth;
    public final boolean visible;
    public Integer cachedWidth;

    public BetweenSpaceSpan(float lineWidth)
    {
        this.lineWidth = lineWidth;
        visible = true;
    }

    @Override
    public int measure(
        Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        Integer cached = cachedWidth;
        if (null != cached)
        {
            return cached;
        }

        // getSize fills the cache, so every later call returns the first result at once.
        return getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(
        Canvas canvas, CharSequence text, int start, int end,
        float x, int top, int baseline, int bottom, Paint paint)
    {
        if (!visible)
        {
            return;
        }

        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);

        final PathEffect pathEffect = paint.getPathEffect();
        // Dash and gap are each lineWidth / 180, so a lineWidth of 360 gives 2-unit dashes with
        // 2-unit gaps.
        final float r = (1 / 180f);
        //noinspection SuspiciousNameCombination
        paint.setPathEffect(new DashPathEffect(new float[]{r * lineWidth, r * lineWidth}, 0));
        final float y = baseline;
        float wd = x;
        Integer cached = cachedWidth;

        // Without a cached width the line has zero length.
        if (null != cached)
        {
            wd += cached;
        }

        canvas.drawLine(x, y, wd, y, paint);
        // Style and path effect go back to their saved values so the caller's Paint is unchanged
        // for later drawing.
        paint.setStyle(style);
        paint.setPathEffect(pathEffect);
    }

    @Override
    public int getSize(
        Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm)
    {
        Integer cached = cachedWidth;
        if (null != cached)
        {
            return cached;
        }

        int lineStart = 0;

        // Scans back to the previous newline; lineStart is the index after it, or 0 on the first
        // line.
        for (int j = start - 1; j >= 0; j--)
        {
            char ch = text.charAt(j);
            if ('\n' == ch)
            {
                lineStart = j + 1;
                break;
            }
        }

        int lineEnd = text.length();

        // Scans forward to the next newline; lineEnd is that index, or the text length on the last
        // line.
        for (int j = end; j < text.length(); j++)
        {
            char ch = text.charAt(j);
            if ('\n' == ch)
            {
                lineEnd = j;
                break;
            }
        }

        final float beforeTextBefore = paint.measureText(text, lineStart, start);
        final float afterTextBefore = paint.measureText(text, end, lineEnd);
        float wd = beforeTextBefore;

        if (text instanceof Spanned)
        {
            Spanned sp = (Spanned)text;
            // getSpans can return spans that only touch the range, including this span itself at
            // start, hence the identity check.
            SpanMeasurer[] spans = sp.getSpans(lineStart, start, SpanMeasurer.class);

            for (SpanMeasurer span : spans)
            {
                if (span == this)
                {
                    continue;
                }

                if (span instanceof SpaceBlockerSpan)
                {
                    continue;
                }

                // Another BetweenSpaceSpan earlier on the line makes this one zero wide, so only
                // the first one on a line takes the gap.
                if (span instanceof BetweenSpaceSpan)
                {
                    cachedWidth = 0;
                    return 0;
                }

                wd += span.measure(paint, text, sp.getSpanStart(span), sp.getSpanEnd(span), fm);
            }
        }

        // Not clamped and truncated toward zero: lineWidth 300 with 120 before and 80 after gives
        // 100, while 240 before gives -20.
        int paramWidth = (int)(lineWidth - wd - afterTextBefore);
        cachedWidth = paramWidth;
        return paramWidth;
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("BetweenSpaceSpan").append('{');
        builder.append("lineWidth=").append(lineWidth);
        builder.append('}');
        return builder.toString();
    }
}
