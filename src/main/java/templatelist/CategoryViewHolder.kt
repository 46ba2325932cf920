package templatelist

import androidx.recyclerview.widget.RecyclerView
import bindings.ItemTemplatesCategoryBinding

/** Row of HomeListAdapter's category list (mode 2). */
class CategoryViewHolder(@JvmField val binding: ItemTemplatesCategoryBinding) : RecyclerView.ViewHolder(binding.root)
