/*
 * Adapts ItemTouchHelper so that row reorders and swipes are reported as adapter positions through
 * an IntCallback. The row being moved is also covered with the given Paint. onSelectedChanged
 * records the start of a drag or swipe in the dragging and swiping flags, and clearView resets
 * them when the gesture ends. getMovementFlags decides per row whether it may move, and onMove
 * allows drops only onto rows of the same view type.
 */
package app.pdf.callbacks

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.callback.IntCallback
import app.holder.FrameViewHolder

class SwipeDragCallback(
    val mode: Int,
    val paint: Paint
) : ItemTouchHelper.Callback() {

    /**
     * This helper wraps the callback; none of these overrides run until it is attached to a
     * RecyclerView.
     */
    val touchHelper = ItemTouchHelper(this)

    var recyclerView: RecyclerView? = null
    var actionListener: IntCallback? = null
    /**
     * Set when a gesture starts and reset in clearView; they are not reset on the idle state.
     */
    var swiping = false
    var dragging = false

    var longPressDragEnabled = true
    var swipeEnabled = true

    override fun isLongPressDragEnabled() = longPressDragEnabled
    override fun isItemViewSwipeEnabled() = swipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // FrameViewHolder rows get no movement flags, so they can never be dragged or swiped.
        return if (viewHolder is FrameViewHolder) {
            makeMovementFlags(0, 0)
        } else {
            makeMovementFlags(swipeFlags, 0)
        }
    }

    /**
     * Starts at zero, so other rows cannot move either until a caller sets it.
     */
    var swipeFlags = 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A row can only be dropped on a row of the same view type; otherwise ItemTouchHelper does
        // not call onMoved.
        return viewHolder.itemViewType == target.itemViewType
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // Positions are checked after super, and a row whose binding position is gone is not
        // reported.
        val from = viewHolder.getBindingAdapterPosition()
        val to = target.getBindingAdapterPosition()
        // For example, dragging the row at 2 over the one at 3 reports onRange with 2 and 3.
        if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION) {
            (actionListener as IntCallback?)?.onRange(from, to)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swipes on a row whose binding position is no longer valid are dropped without a
        // callback.
        val pos = viewHolder.getBindingAdapterPosition()
        if (pos != RecyclerView.NO_POSITION) {
            (actionListener as IntCallback?)?.onValue(pos)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val pos = viewHolder.getBindingAdapterPosition()
        // Both flags are cleared here because ItemTouchHelper always calls clearView when the
        // interaction ends.
        if (swiping) swiping = false
        if (dragging) dragging = false
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        when (actionState) {
            // The flag is set before super, so it is already true during any work super triggers.
            ItemTouchHelper.ACTION_STATE_DRAG -> dragging = true
            ItemTouchHelper.ACTION_STATE_SWIPE -> swiping = true
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    // Paints an overlay over the item while it is actively being moved.
    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        when (mode) {
            0 -> {
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                if (isCurrentlyActive) {
                    // The save and restore pair keeps the translation from leaking into later
                    // drawing on the shared canvas.
                    c.save()
                    // The item bounds are in the RecyclerView's layout coordinates. Shifting by dX
                    // and dY puts the rectangle over the row where it is drawn mid-gesture.
                    c.translate(dX, dY)
                    c.drawRect(
                        viewHolder.itemView.left.toFloat(),
                        viewHolder.itemView.top.toFloat(),
                        viewHolder.itemView.right.toFloat(),
                        viewHolder.itemView.bottom.toFloat(),
                        paint
                    )
                    c.restore()
                }
            }
            else -> {
                // Paints the same overlay as mode 0, but only while the user's finger is still
                // moving the row.
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                if (isCurrentlyActive) {
                    c.save()
                    c.translate(dX, dY)
                    c.drawRect(
                        viewHolder.itemView.left.toFloat(),
                        viewHolder.itemView.top.toFloat(),
                        viewHolder.itemView.right.toFloat(),
                        viewHolder.itemView.bottom.toFloat(),
                        paint
                    )
                    c.restore()
                }
            }
        }
    }
}
