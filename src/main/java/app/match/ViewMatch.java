package app.match;

import android.view.View;

/**
 * A view found by an event path, with its key: the indexes of the views on its way from the root,
 * joined by dots.
 */
public final class ViewMatch {
    public final View view;
    public final String mapKey;

    public ViewMatch(View view, String mapKey) {
        this.view = view;
        this.mapKey = mapKey;
    }
}
