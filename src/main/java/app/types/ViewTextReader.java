package app.types;

import android.view.View;
import android.widget.TextView;

/**
 * The text and hint that a view shows, as an event path matches them; empty for a view that
 * shows none.
 */
public final class ViewTextReader {
    private ViewTextReader() {
    }

    public static String text(View view) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        return text == null ? "" : text.toString();
    }

    public static String hint(View view) {
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        return hint == null ? "" : hint.toString();
    }
}
