package app.pageedit

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.crop.CropInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.ixronia.doc.scanner.view.PerspectiveImageView

/** The crop pager's pages: each page's image in a [PerspectiveImageView] with its crop mask. */
class CropPagerAdapter : RecyclerView.Adapter<CropPagerAdapter.Holder>() {
    var pages: List<CropInfo> = emptyList()
    /** Corners that a "payload_corners" update puts on the page's mask. */
    var cropCorners: IntArray? = null

    class Holder(val view: PerspectiveImageView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        PerspectiveImageView(parent.context, null).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = pages[position]
        val view = holder.view
        view.rotationAngle = page.rotation.toFloat()
        view.setFlipX(page.flipX)
        Glide.with(view).load(page.uri).into(object : CustomViewTarget<PerspectiveImageView, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.setImageDrawable(resource)
                showCorners(view, page.corners)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {
                view.setImageDrawable(null)
            }
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: List<Any>) {
        if (payloads.contains("payload_corners")) showCorners(holder.view, cropCorners)
        else onBindViewHolder(holder, position)
    }

    private fun showCorners(view: PerspectiveImageView, corners: IntArray?) {
        if (corners != null) view.setCornersArray(corners) else view.resetCorners()
        view.setMaskVisible(corners != null)
    }

    fun findPageView(recyclerView: RecyclerView, index: Int): PerspectiveImageView? =
        (recyclerView.findViewHolderForAdapterPosition(index) as? Holder)?.view
}
