package app.pageedit

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.crop.CropInfo
import com.bumptech.glide.Glide

/** The crop screen's strip of page thumbnails; selecting one (tap or pager swipe) calls [onSelect]. */
class CropPageAdapter(private val onSelect: (Int) -> Unit) : RecyclerView.Adapter<CropPageAdapter.Holder>() {
    var pages: List<CropInfo> = emptyList()
    private var selected = 0

    class Holder(val view: ImageView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        return Holder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 8 }
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.view).load(pages[position].uri).into(holder.view)
        holder.view.alpha = if (position == selected) 1f else 0.5f
        holder.view.setOnClickListener { setSelectedPosition(holder.bindingAdapterPosition) }
    }

    fun setSelectedPosition(position: Int) {
        if (position < 0) return
        val previous = selected
        selected = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
        onSelect(position)
    }
}
