/*
 * Width query the space spans call on earlier spans of their line.
 */
package text.span;

import android.graphics.Paint;

public interface SpanMeasurer
{
    int measure(
        Paint paint, CharSequence text,
        int start,
        int end,
        Paint.FontMetricsInt fm);
}
