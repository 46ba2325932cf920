package app.pdf.home;

import functional.Callback2;
import settings.SearchState;

/**
 * Writes a float into one SearchState field picked by kind: 0 size, 1 opacity, 2 rotation, any
 * other value spacing.
 */
public final class FloatSetter implements Callback2 {
    public final int kind;
    public final SearchState settings;

    public FloatSetter(SearchState searchState, int i) {
        this.kind = i;
        this.settings = searchState;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // The value must be a Float; null fails when unboxed.
        float floatValue = ((Float) obj).floatValue();
        switch (i) {
            case 0:
                this.settings.size = floatValue;
                return;
            case 1:
                this.settings.opacity = floatValue;
                return;
            case 2:
                this.settings.rotation = floatValue;
                return;
            default:
                this.settings.spacing = floatValue;
                return;
        }
    }
}
