package fastscroll;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ScrollCallbackListener;

import com.google.android.material.datepicker.DrawCallbackDecoration;

/** The list a FastScroller is attached to, with the decoration and listeners it registered there. */
public final class ScrollerAttachment {
    public final RecyclerView recyclerView;
    public DrawCallbackDecoration decoration;
    public ScrollCallbackListener scrollListener;
    public ScrollerTouchListener touchListener;

    public ScrollerAttachment(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
