/*
 * Writes a Float from a slider into one field of a page-number state chosen by kind. Kind 0 sets
 * font size, 1 sets alpha, 2 sets the horizontal margin, and any other kind sets the vertical
 * margin.
 */
package app.pdf.callbacks;

import app.callback.ValueListener;
import app.pagenumber.PageNumberState;

public final class FloatSettingConsumer implements ValueListener {
    public final int kind;
    public final PageNumberState settings;

    public FloatSettingConsumer(PageNumberState pageNumberState, int kind) {
        this.kind = kind;
        this.settings = pageNumberState;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Float argument throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        float floatValue = ((Float) obj).floatValue();
        switch (this.kind) {
            case 0:
                this.settings.fontSize = floatValue;
                return;
            case 1:
                this.settings.alpha = floatValue;
                return;
            case 2:
                this.settings.marginX = floatValue;
                return;
            default:
                this.settings.marginY = floatValue;
                return;
        }
    }
}
