/*
 * Metric-affecting span that slants text with a -0.25 skew for mode 0 and fakes bold for every
 * other mode.
 */
package app.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class EmphasisSpan extends MetricAffectingSpan {

    public final int mode; // 0=italic, otherwise bold

    public EmphasisSpan(final int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        switch (this.mode) {
            case 0:
                tp.setTextSkewX(-0.25f);
                break;
            default:
                tp.setFakeBoldText(true);
                break;
        }
    }

    @Override
    public void updateMeasureState(final TextPaint tp) {
        // Applies the same change while measuring, so the measured widths match the drawn glyphs.
        switch (this.mode) {
            case 0:
                tp.setTextSkewX(-0.25f);
                break;
            default:
                tp.setFakeBoldText(true);
                break;
        }
    }
}
