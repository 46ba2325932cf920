/*
 * Styles text with a Typeface carried by a DispatchHolder. The holder's second element is the
 * family name given to TypefaceSpan, and its first element is the Typeface set on the paint. Bold
 * and italic are public fields set after construction, simulated with fake bold and a horizontal
 * skew.
 */
package com.ixronia.office.renderer.internal.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import app.dispatch.DispatchHolder;
import app.layout.LayoutFactory;

public final class FontFamilySpan extends TypefaceSpan {
    public final DispatchHolder info;
    public boolean bold;
    public boolean italic;

    public FontFamilySpan(DispatchHolder info) {
        super((String) info.second);
        this.info = info;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{FontFamilySpan ");
        sb.append((String) info.second);
        sb.append(" bold: ");
        sb.append(bold);
        sb.append(" italic: ");
        return LayoutFactory.appendAndBuild(sb, "}", italic);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setAntiAlias(true);
        // Draw and measure apply identical settings, so the measured width matches the drawn text.
        ds.setTypeface((Typeface) info.first);
        // A false flag leaves the paint as it is rather than clearing fake bold or skew.
        if (bold) {
            ds.setFakeBoldText(true);
        }
        if (italic) {
            ds.setTextSkewX(-0.25f);
        }
    }

    @Override
    public final void updateMeasureState(TextPaint ds) {
        ds.setAntiAlias(true);
        ds.setTypeface((Typeface) info.first);
        if (bold) {
            ds.setFakeBoldText(true);
        }
        if (italic) {
            ds.setTextSkewX(-0.25f);
        }
    }
}
