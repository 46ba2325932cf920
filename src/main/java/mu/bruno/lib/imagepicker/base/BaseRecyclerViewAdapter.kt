/*
 * Places headerCount header rows ahead of a list of items and maps adapter positions to list
 * indices by subtracting that count. Subclasses supply view holders through getViewHolder, while
 * onCreateViewHolder attaches the click listener and onBindViewHolder binds only item rows.
 * replaceAll swaps the whole list, either animated through a DiffUtil result or with a full
 * refresh. The view type integer is the ViewType ordinal, decoded again when holders are created.
 */
package mu.bruno.lib.imagepicker.base

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import mu.bruno.lib.imagepicker.adapter.MediaAdapter

internal abstract class BaseRecyclerViewAdapter<D, VH : BaseViewHolder<out ViewDataBinding, D>>(
  private var headerCount: Int = 0
) : RecyclerView.Adapter<VH>() {
  private val itemList: MutableList<D> = mutableListOf()
  var onItemClickListener: OnItemClickListener<D>? = null

  /**
   * Positions 0 until headerCount are headers; with headerCount 2, position 2 is the first item.
   */
  private fun getViewType(position: Int): ViewType {
    if (position < headerCount) {
      return ViewType.HEADER
    }
    return ViewType.ITEM
  }

  private fun getItemPosition(position: Int): Int {
    return position - headerCount
  }

  open fun replaceAll(items: List<D>, animate: Boolean = false) {
    val diffResult = DiffUtil.calculateDiff(
      BaseDiffUtilCallback(itemList, items)
    )
    itemList.clear()
    itemList.addAll(items)

    // Without animate every row is redrawn and the computed diff goes unused.
    if (animate) {
      diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    } else {
      notifyDataSetChanged()
    }

  }

  fun getItems(): List<D> {
    return itemList
  }

  open fun getItem(position: Int): D {
    return itemList[getItemPosition(position)]
  }

  /**
   * Reverse of getItem: list index 2 with headerCount 1 gives adapter position 3, and a missing
   * item returns -1 unchanged.
   */
  fun getItemPosition(item: D): Int {
    val indexOf = itemList.indexOf(item)
    if (indexOf < 0) return indexOf
    return indexOf + headerCount
  }

  abstract fun getViewHolder(parent: ViewGroup, viewType: ViewType): VH

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    val viewHolder = getViewHolder(parent, ViewType.getViewType(viewType))

    // The listener is read once per holder, so setting onItemClickListener after holders exist
    // leaves those holders without it.
    val onItemClickListenerVal = onItemClickListener
    if (onItemClickListenerVal != null) {
      viewHolder.itemView.setOnClickListener {
        dispatchClick(viewHolder, this, onItemClickListenerVal, it)
      }
    }

    return viewHolder
  }

  interface OnItemClickListener<D> {
    fun onItemClick(item: D, position: Int, adapterPosition: Int)

    fun onHeaderClick() {

    }
  }

  override fun onBindViewHolder(holder: VH, position: Int) {
    val type = getViewType(position)
    when (type) {
      ViewType.HEADER -> {
        // DO NOTHING
      }
      ViewType.ITEM -> {
        val data = getItem(position)
        holder.bind(data)
      }
    }
  }

  override fun onViewRecycled(holder: VH) {
    holder.recycled()
    super.onViewRecycled(holder)
  }

  override fun getItemCount(): Int {
    return itemList.size + headerCount
  }

  override fun getItemViewType(position: Int): Int {
    return getViewType(position).ordinal
  }

  public fun getRealSizeItem() :Int {
    return itemList.size
  }

  enum class ViewType {
    HEADER,
    ITEM;

    companion object {
      /**
       * Decodes the ordinal returned by getItemViewType; an index outside the enum throws.
       */
      fun getViewType(index: Int): ViewType {
        return values()[index]
      }
    }
  }

  companion object {
    fun <D> dispatchClick(
      holder: BaseViewHolder<*, D>,
      adapter: BaseRecyclerViewAdapter<D, *>,
      listener: OnItemClickListener<D>,
      view: View
    ) {
      // Item clicks are not dispatched for MediaAdapter, but header clicks are, for any adapter.
      if (holder.adapterPosition >= adapter.headerCount && adapter !is MediaAdapter) {
        listener.onItemClick(
          item = adapter.getItem(holder.adapterPosition),
          position = adapter.getItemPosition(holder.adapterPosition),
          adapterPosition = holder.adapterPosition
        )
      }else if(holder.adapterPosition < adapter.headerCount) {
        listener.onHeaderClick()
      }
    }
  }
}
