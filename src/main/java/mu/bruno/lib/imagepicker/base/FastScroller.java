package mu.bruno.lib.imagepicker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;

/** The picker's scroll handle view (layout_ted_image_picker_content): shows or hides its handle and bubble. */
public class FastScroller extends FrameLayout {
    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Unit onHandleVisibilityChanged(FastScroller scroller, Boolean visible) {
        scroller.setVisibility(visible ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }

    public static Unit onBubbleVisibilityChanged(FastScroller scroller, Boolean visible) {
        scroller.setAlpha(visible ? 1f : 0.5f);
        return Unit.INSTANCE;
    }

    /** A failed load of the picker's media is logged. */
    public static Unit logLoadError(Throwable error) {
        error.printStackTrace();
        return Unit.INSTANCE;
    }
}
