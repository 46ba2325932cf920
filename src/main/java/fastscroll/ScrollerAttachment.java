package fastscroll;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ScrollCallbackListener;

import com.google.android.material.datepicker.j_2;

/** The list a FastScroller is attached to, with the decoration and listeners it registered there. */
public final class ScrollerAttachment {
    public final RecyclerView recyclerView;
    public j_2 decoration;
    public ScrollCallbackListener scrollListener;
    public ScrollerTouchListener touchListener;

    public ScrollerAttachment(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
