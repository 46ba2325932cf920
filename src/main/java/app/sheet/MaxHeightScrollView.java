/*
 * Caps the ScrollView's height at a dp value, converted once to pixels with the display density.
 */
package app.sheet;

import android.content.Context;
import android.widget.ScrollView;

/** ScrollView that caps its height with a fixed dp limit. */
public final class MaxHeightScrollView extends ScrollView {
    public final int maxHeight;

    public MaxHeightScrollView(Context context, float maxDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 200dp at density 2.5 gives 500px.
        maxHeight = Math.round(maxDp * density);
        setVerticalScrollBarEnabled(false);
        setFillViewport(false);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A parent size, when given, also caps the height. An exact size still becomes only an
        // upper bound, so the view can stay shorter than its content limit allows.
        int height = mode == MeasureSpec.UNSPECIFIED
                ? maxHeight
                : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
