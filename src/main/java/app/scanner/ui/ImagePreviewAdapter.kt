package app.scanner.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.ListAdapter
import app.crop.CropInfo
import com.ixronia.doc.scanner.view.PerspectiveImageView
import ui.binding.MultiLayoutBinding

/**
 * The scanned pages' previews, one [ImagePreviewHolder] each: the page image with its crop and
 * filter, and a progress bar while it loads. When [dateFormat] is set, pages show unmodified.
 */
class ImagePreviewAdapter : ListAdapter<CropInfo, ImagePreviewHolder>(ItemDiffCallback()) {
    @JvmField
    var dateFormat: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewHolder {
        val root = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val image = PerspectiveImageView(parent.context, null)
        root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val progress = ProgressBar(parent.context)
        root.addView(progress, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return ImagePreviewHolder(this, MultiLayoutBinding(root, image, progress, 0))
    }

    override fun onBindViewHolder(holder: ImagePreviewHolder, position: Int) {
        holder.bindImage(getItem(position))
    }
}
