/*
 * Computes per-cell insets from the child's adapter position, adding top spacing only to the first
 * row.
 */
package imagepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Even spacing for a three-column grid
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % 3;
        // Integer division gives columns 0, 1 and 2 left insets of 35, 24 and 12 and right insets
        // of 11, 23 and 35.
        outRect.left = 35 - (column * 35) / 3;
        outRect.right = (column + 1) * 35 / 3;
        if (position < 3) {
            outRect.top = 35;
        }

        outRect.bottom = 35;
    }
}
