/*
 * Shows code text in the monospace typeface at 0.87 of the current size, so 16 px becomes 13.92
 * px, with a background tint taken from the text color. Measuring applies only the typeface and
 * size, since the background does not change metrics.
 */
package app.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import app.markdown.SpanConfig;
import app.util.ImageUtils;

public final class MonospaceSpan extends MetricAffectingSpan {

    public final SpanConfig config;

    public MonospaceSpan(final SpanConfig config) {
        this.config = config;
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        this.config.getClass();
        tp.setTypeface(Typeface.MONOSPACE);
        tp.setTextSize(tp.getTextSize() * 0.87f);
        this.config.getClass();
        tp.bgColor = ImageUtils.withAlpha(tp.getColor(), 25);
    }

    @Override
    public void updateMeasureState(final TextPaint tp) {
        this.config.getClass();
        tp.setTypeface(Typeface.MONOSPACE);
        tp.setTextSize(tp.getTextSize() * 0.87f);
    }
}
