package cloud.alvotor;

import android.widget.EditText;

import java.util.function.Function;

import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;

/**
 * Optional mapper; kind selects the step: 0 an EditText's text, 1 text to String, 4 a document's page layout, 5 and 7
 * the layout's width and height, 6 a number to int, 12 a String trimmed.
 */
public final class EditTextAccessor implements Function {
    public final int kind;

    public EditTextAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0:
                return ((EditText) object).getText();
            case 1:
                return object.toString();
            case 4:
                return ((TextMeasureCache) object).getLayout();
            case 5:
                return ((PageBounds) object).width;
            case 6:
                return ((Number) object).intValue();
            case 7:
                return ((PageBounds) object).height;
            default:
                return ((String) object).trim();
        }
    }
}
