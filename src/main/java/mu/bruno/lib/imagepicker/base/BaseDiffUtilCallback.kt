/*
 * Compares two lists for DiffUtil by element equals().
 */
package mu.bruno.lib.imagepicker.base

import androidx.recyclerview.widget.DiffUtil

internal class BaseDiffUtilCallback<D>(
  private val oldList: List<D>,
  private val newList: List<D>
) : DiffUtil.Callback() {
  override fun areContentsTheSame(oldIndex: Int, newIndex: Int): Boolean {
    return oldList[oldIndex] == newList[newIndex]
  }

  /**
   * Identity uses equals() too, so an element whose data changed is reported as removed and
   * inserted, never as changed.
   */
  override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
    return oldList[oldIndex] == newList[newIndex]
  }

  override fun getNewListSize(): Int {
    return newList.size
  }

  override fun getOldListSize(): Int {
    return oldList.size
  }
}
