package insetviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.listeners.MultiListener;

/**
 * A layout that keeps its content clear of the system bars: MultiListener copies the bars' left,
 * top and right insets into it and calls {@link #applyInsets()}. The bottom padding is left as set.
 */
public class FontDirs extends FrameLayout {
    public int leftInset;
    public int topInset;
    public int rightInset;

    public FontDirs(Context context) {
        this(context, null);
    }

    public FontDirs(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, new MultiListener(this));
    }

    /** Pads the content by the last insets received. */
    public void applyInsets() {
        setPadding(leftInset, topInset, rightInset, getPaddingBottom());
    }
}
