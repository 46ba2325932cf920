package touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.scanner.ui.ImageFilterAdapter
import java.util.Collections

/**
 * Drag reordering of the picked images (ImageToPDFActivity): the drag is started from a row's
 * move handle (TouchListener), and each step swaps the two images in the adapter's list, which is
 * the activity's image list itself. Rows are not swiped.
 */
class ItemTouchCallback : ItemTouchHelper.Callback() {
    var adapter: ImageFilterAdapter? = null

    override fun isLongPressDragEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = adapter ?: return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        Collections.swap(adapter.items as MutableList<*>, from, to)
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
