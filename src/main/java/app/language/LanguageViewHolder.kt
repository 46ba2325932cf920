package app.language

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemNativeBannerBinding

/** A row of [LanguageAdapter]: the item_language views held by its binding. */
class LanguageViewHolder(val binding: ItemNativeBannerBinding) : RecyclerView.ViewHolder(binding.rootView)
