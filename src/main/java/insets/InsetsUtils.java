package insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

/**
 * Keeps a view clear of the system bars. type is a WindowInsetsCompat.Type mask: 1 the status bar,
 * 2 the navigation bar. The bar sizes are added to the view's own padding or margins as they were
 * when the call was made, so repeated inset passes do not add up.
 */
public final class InsetsUtils {
    private InsetsUtils() {
    }

    public static void applyInsetsAsPadding(View view, int type) {
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(type);
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyInsetsAsMargin(int type, View view) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams start = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int left = start.leftMargin;
        final int top = start.topMargin;
        final int right = start.rightMargin;
        final int bottom = start.bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(type);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            v.setLayoutParams(params);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
