/*
 * Inflates the row layout into the parent without attaching it and binds it with data binding,
 * leaving bind and recycled to subclasses.
 */
package mu.bruno.lib.imagepicker.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseViewHolder<B : ViewDataBinding, D>(parent: ViewGroup, @LayoutRes layoutResId: Int) :
  RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
      .inflate(layoutResId, parent, false)
  ) {

  val context: Context
  val binding: B

  init {
    context = itemView.context
    // Throws if the layout has no data binding; the cast to B is unchecked.
    binding = DataBindingUtil.bind<ViewDataBinding>(itemView)!! as B
  }

  abstract fun bind(data: D)
  open fun recycled() {}
}
