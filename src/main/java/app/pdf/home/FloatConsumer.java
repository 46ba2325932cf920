package app.pdf.home;

import app.callback.ValueListener;
import watermark.WatermarkImageSettings;

/**
 * Selector 0 sets the margin; any other value sets the opacity. The value must be a non-null
 * Float.
 */
public final class FloatConsumer implements ValueListener {

    public final int selector;

    public final WatermarkImageSettings target;

    public FloatConsumer(WatermarkImageSettings target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        float floatValue = (Float) value;
        switch (this.selector) {
            case 0: {
                this.target.margin = floatValue;
                break;
            }
            default: {
                this.target.opacity = floatValue;
            }
        }
    }
}
