/*
 * Sets the spacing around RecyclerView items in one of four modes. HORIZONTAL spaces items along a
 * LinearLayoutManager and can centre them across it, COOFR_STYLE spaces a three-column grid
 * evenly, ALL_AROUND pads every item equally, and any other mode adds spacing only below the last
 * item. The constructor used chooses the mode.
 */
package app.pages

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

class SpacingItemDecoration : RecyclerView.ItemDecoration {
    companion object {
        const val ALL_AROUND: Int = 0
        const val COOFR_STYLE: Int = 1
        const val HORIZONTAL: Int = 2
    }

    val mode: Int
    var spacing = 0

    /**
     * Spacing stays 0 here, so every grid offset is zero until spacing is assigned.
     */
    constructor() : super() {
        this.mode = COOFR_STYLE
    }

    constructor(spacing: Int) : super() {
        this.mode = ALL_AROUND
        // Only this constructor clamps negative values to 0; the two-argument one keeps spacing as
        // given.
        this.spacing = max(0, spacing)
    }

    constructor(spacing: Int, mode: Int) : super() {
        this.mode = mode
        this.spacing = spacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            HORIZONTAL -> {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = state.itemCount
                // A negative height (MATCH_PARENT or WRAP_CONTENT) gets no centering. Otherwise half the
                // spare height centers the item, e.g. parent 100 and item 60 give 20.
                val v: Int = if (view.layoutParams.height < 0) {
                    0
                } else {
                    (parent.height - view.layoutParams.height) / 2
                }
                val lm = parent.layoutManager
                // With any other layout manager this mode leaves outRect untouched.
                if (lm is LinearLayoutManager) {
                    val linearLayoutManager: LinearLayoutManager = lm
                    // Both neighbours add spacing, so adjacent items end up 2 × spacing apart,
                    // with no gap at either end. A single item in a vertical list gets v as its
                    // top offset.
                    if (linearLayoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL) {
                        outRect.left = 0
                        outRect.top = if (itemCount == 1) v else (if (position == 0) 0 else spacing)
                        outRect.right = 0
                        outRect.bottom = if (position == itemCount - 1) 0 else spacing
                    } else {
                        outRect.left = if (position == 0) 0 else spacing
                        outRect.top = v
                        outRect.right = if (position == itemCount - 1) 0 else spacing
                        outRect.bottom = 0
                    }
                }
            }

            COOFR_STYLE -> {
                val itemPosition = parent.getChildAdapterPosition(view)
                // Left and right offsets always sum to 4/3 of spacing, and the gaps come out even,
                // e.g. spacing 30 gives left/right 30/10, 20/20 and 10/30 for columns 0 to 2, so
                // both inner gaps and both outer edges are 30.
                val column = itemPosition % 3

                outRect.left = spacing - column * spacing / 3
                outRect.right = (column + 1) * spacing / 3

                // Only the first row, positions 0 to 2, gets a top edge; lower rows are spaced by
                // the bottom offset of the row above.
                if (itemPosition < 3) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            }

            ALL_AROUND -> {
                val pos = parent.getChildAdapterPosition(view)
                // A view that has no adapter position gets no offset.
                if (pos != RecyclerView.NO_POSITION) {
                    outRect.set(spacing, spacing, spacing, spacing)
                }
            }

            else -> {
                val lastItem = parent.getChildAdapterPosition(view)
                val adapter = parent.getAdapter()
                // Assumes the RecyclerView already has an adapter.
                if (lastItem == adapter!!.getItemCount() - 1) {
                    outRect.bottom = spacing
                }
            }
        }
    }
}
