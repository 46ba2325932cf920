package templatelist

import androidx.recyclerview.widget.RecyclerView
import ui.binding.MultiLayoutBinding

/** Row of HomeListAdapter's template list (view type 1): first is the thumbnail, second the name. */
class TemplateViewHolder(@JvmField val binding: MultiLayoutBinding) : RecyclerView.ViewHolder(binding.root)
