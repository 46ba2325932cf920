package mu.bruno.lib.imagepicker.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import mu.bruno.lib.R
import mu.bruno.lib.databinding.ItemGalleryMediaBinding
import mu.bruno.lib.imagepicker.base.BaseRecyclerViewAdapter
import mu.bruno.lib.imagepicker.base.BaseViewHolder
import mu.bruno.lib.imagepicker.builder.type.SelectType
import mu.bruno.lib.imagepicker.model.Media
import mu.bruno.lib.imagepicker.zoom.TedImageZoomActivity

/** The picker's grid: a tap picks a single image, or toggles it in the selection of a multi pick. */
internal class MediaAdapter(private val selectType: SelectType) :
  BaseRecyclerViewAdapter<Media, MediaAdapter.ImageViewHolder>() {
  val selectedUriList: MutableList<Uri> = mutableListOf()
  var onMediaSelected: ((Uri) -> Unit)? = null

  override fun getViewHolder(parent: ViewGroup, viewType: ViewType): ImageViewHolder = ImageViewHolder(parent, this)

  internal class ImageViewHolder(parent: ViewGroup, adapter: MediaAdapter) :
    BaseViewHolder<ItemGalleryMediaBinding, Media>(parent, R.layout.item_gallery_media) {
    private val adapter = adapter

    init {
      itemView.setOnClickListener(MediaClickListener(adapter, this, 0))
      itemView.setOnLongClickListener(MediaLongClickListener(adapter, this, 0))
    }

    override fun bind(data: Media) {
      binding.setMedia(data)
      binding.setSelectType(adapter.selectType)
      binding.setIsSelected(adapter.selectedUriList.contains(data.uri))
      binding.setSelectedNumber(adapter.selectedUriList.indexOf(data.uri) + 1)
      binding.executePendingBindings()
    }

    companion object {
      @JvmStatic
      fun onImageClick(adapter: MediaAdapter, holder: ImageViewHolder, view: View) {
        val position = holder.adapterPosition
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
        val uri = adapter.getItem(position).uri
        if (adapter.selectType == SelectType.SINGLE) {
          adapter.onMediaSelected?.invoke(uri)
        } else {
          if (!adapter.selectedUriList.remove(uri)) adapter.selectedUriList.add(uri)
          adapter.notifyDataSetChanged()
        }
      }

      @JvmStatic
      fun onZoomClick(adapter: MediaAdapter, holder: ImageViewHolder, view: View) {
        val position = holder.adapterPosition
        if (position == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
        view.context.startActivity(TedImageZoomActivity.getIntent(view.context, adapter.getItem(position).uri))
      }

      /** A long press shows the image zoomed, as the zoom button does; the press is consumed. */
      @JvmStatic
      fun onImageLongClick(adapter: MediaAdapter, holder: ImageViewHolder, view: View): Boolean {
        onZoomClick(adapter, holder, view)
        return true
      }
    }
  }
}
