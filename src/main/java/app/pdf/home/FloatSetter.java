/*
 * Lets one listener class serve several seek bars by writing each bar's float value into the
 * SearchState field picked by kind.
 */
package app.pdf.home;

import app.callback.ValueListener;
import watermark.SearchState;

/**
 * Writes a float into one SearchState field picked by kind: 0 spacing, 1 opacity, 2 margin, any
 * other value fontSize.
 */
public final class FloatSetter implements ValueListener {
    public final int kind;
    public final SearchState settings;

    public FloatSetter(SearchState searchState, int kind) {
        // kind is fixed at construction, so each instance always writes the same field.
        this.kind = kind;
        this.settings = searchState;
    }

    @Override
    public final void accept(Object obj) {
        // The value must be a boxed Float: any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        float floatValue = ((Float) obj).floatValue();
        switch (this.kind) {
            case 0:
                this.settings.spacing = floatValue;
                return;
            case 1:
                this.settings.opacity = floatValue;
                return;
            case 2:
                this.settings.margin = floatValue;
                return;
            default:
                this.settings.fontSize = floatValue;
                return;
        }
    }
}
