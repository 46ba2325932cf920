package app.ui;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets a fling of the RecyclerView it is made for come to rest with one item centred (ViewFactory kind 1). */
public final class RecyclerHelper extends LinearSnapHelper {
    public RecyclerHelper(RecyclerView view) {
        attachToRecyclerView(view);
    }
}
