/*
 * Loads a CropInfo's image into the row's PerspectiveImageView through Glide, clearing the old
 * picture and showing the ProgressBar first. Unless config.dateFormat is true, it crops to the
 * stored corners and then applies the chosen filter; with dateFormat true the raw image loads. The
 * bitmap goes to a PreviewTarget built with this holder and the image.
 */
package app.scanner.ui

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.crop.CropInfo
import filter.FilterType
import transform.CropTransformation
import transform.GpuFilterTransformation
import com.bumptech.glide.Glide
import com.ixronia.doc.scanner.view.PerspectiveImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import android.graphics.Bitmap
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import ui.binding.MultiLayoutBinding

class ImagePreviewHolder(
    @JvmField val config: ImagePreviewAdapter,
    @JvmField val binding: MultiLayoutBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindImage(image: CropInfo) {
        val pdfImageView = binding.first as PerspectiveImageView
        pdfImageView.setImageDrawable(null)
        (binding.second as ProgressBar).visibility = View.VISIBLE

        val ctx = pdfImageView.context
        var r = Glide.with(ctx).asBitmap().load(image.uri)
        val transforms = ArrayList<BitmapTransformation>()

        if (!config.dateFormat) {
            val points = image.corners
            if (points != null) {
                transforms.add(CropTransformation(points, image.width, image.height))
            }
        }

        if (!config.dateFormat) {
            val filter = image.filterType
            // Added after the crop, so Glide filters the already-cropped bitmap; NONE adds
            // nothing.
            if (filter != FilterType.NONE) {
                transforms.add(GpuFilterTransformation(filter, pdfImageView.context))
            }
        }

        // Apply collected transformations if any
        if (transforms.isNotEmpty()) {
            // DATA caching keeps the source bytes on disk, not the transformed result, so changed
            // corners or filters are recomputed from the cached source.
            r = r
                .transform(*transforms.toTypedArray())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
        }

        r.into(PreviewTarget(this, image) as Target<Bitmap>)
    }
}
