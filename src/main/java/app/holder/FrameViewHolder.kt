package app.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

/**
 * Holder that wraps the given view in a frame layout filling its parent.
 */
class FrameViewHolder private constructor(val frame: FrameLayout) :
    RecyclerView.ViewHolder(frame), app.adapter.FrameAware {

    /**
     * The frame takes the parent's context and fills the parent in both directions, so the
     * holder's root is always a FrameLayout.
     */
    constructor(parent: ViewGroup, view: View?) : this(FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Put the wrapped view into the frame before the holder is created.
        app.layout.ViewUtils.addChild(this, view)
    })

    companion object {
        // View type identifier for this holder.
        const val TYPE = 0
    }
}
