/*
 * Adds vertical gaps between list rows: each row except the first gets topSpacing above it, and
 * only the last row gets bottomSpacing below it.
 */
package app.layers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int topSpacing;
    public final int bottomSpacing;

    public SpacingDecoration(int topSpacing, int bottomSpacing) {
        // Negative spacing is clamped to 0.
        this.topSpacing = Math.max(0, topSpacing);
        this.bottomSpacing = Math.max(0, bottomSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null
                ? parent.getAdapter().getItemCount()
                : 0;

        // A view with no adapter position, or an empty adapter, gets no offsets.
        if (position == RecyclerView.NO_POSITION || count == 0) {
            return;
        }

        // Example: with 3 rows, row 0 gets no top gap, row 1 gets only a top gap, and row 2 gets
        // both.
        outRect.top = position == 0 ? 0 : topSpacing;
        outRect.bottom = position == count - 1 ? bottomSpacing : 0;
    }
}
