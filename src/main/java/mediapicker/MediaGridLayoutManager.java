package mediapicker;

import androidx.recyclerview.widget.GridLayoutManager;

/** The media grid's vertical layout of spanCount columns. */
public final class MediaGridLayoutManager extends GridLayoutManager {

    public MediaGridLayoutManager(int spanCount) {
        // GridLayoutManager keeps no reference to the context
        super(null, spanCount);
    }
}
