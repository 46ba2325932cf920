/*
 * Shows a horizontal, scrollable row of numbered page thumbnails and reports taps to a host
 * Listener. The host pushes the page count, selected page and render generation through submit.
 * Binding a row asks the Listener to draw that page into a fresh white bitmap, but only while the
 * strip is idle and fewer than four requests are outstanding. Finished bitmaps come back through
 * storeThumbnail, which caches them by page and rebinds the affected rows.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.LruCache
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.ezteditor.core.ui.R

/**
 * Horizontal page-thumbnail strip.
 *
 * Every render carries the strip's generation token so that stale renders cannot replace the
 * thumbnails of a newer document.
 */
internal class DocumentThumbnailStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /**
     * Host callbacks: requestThumbnail must draw into the supplied bitmap and then run complete,
     * and pageAspectRatio is width over height.
     */
    interface Listener {
        fun requestThumbnail(page: Int, bitmap: Bitmap, complete: Runnable)
        fun pageAspectRatio(page: Int): Float
        fun onPageClick(page: Int)
    }

    var listener: Listener? = null

    private val pageAdapter = PageAdapter()
    /**
     * At most 24 bitmaps are kept, keyed by zero-based page index.
     */
    private val thumbnails = LruCache<Int, Bitmap>(24)
    /**
     * Page to generation for requests still in flight; its size caps concurrent requests at four.
     */
    private val pending = LinkedHashMap<Int, Int>()
    private var pageCount = 0
    private var selectedPage = 0
    private var renderGeneration = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = pageAdapter
        setHasFixedSize(true)
        clipToPadding = false
        setPadding(dp(5), dp(3), dp(5), dp(3))
        setBackgroundColor(ContextCompat.getColor(context, R.color.surface))
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Rows bound during a scroll made no requests, so rebinding the visible rows once
                // idle starts their thumbnails.
                if (newState == SCROLL_STATE_IDLE) refreshVisibleItems()
            }
        })
    }

    /**
     * Also called when only the selection moves; the generation must change whenever the rendered
     * content changes, or old bitmaps stay cached.
     */
    fun submit(pageCount: Int, selectedPage: Int, renderGeneration: Int) {
        val normalizedCount = pageCount.coerceAtLeast(0)
        // Clamped into range, for example page 9 of 5 becomes 4; with zero pages the range
        // collapses to 0..0, so the selection is 0.
        val normalizedSelection = selectedPage.coerceIn(0, (normalizedCount - 1).coerceAtLeast(0))
        val countChanged = this.pageCount != normalizedCount
        val renderChanged = this.renderGeneration != renderGeneration
        val previousSelection = this.selectedPage

        this.pageCount = normalizedCount
        this.selectedPage = normalizedSelection
        this.renderGeneration = renderGeneration
        // A new generation drops every cached bitmap and forgets in-flight requests, so
        // storeThumbnail will reject their late results.
        if (renderChanged) {
            thumbnails.evictAll()
            pending.clear()
        }

        if (countChanged || renderChanged) {
            pageAdapter.notifyDataSetChanged()
        } else if (previousSelection != normalizedSelection) {
            if (previousSelection in 0 until this.pageCount) pageAdapter.notifyItemChanged(previousSelection)
            if (this.selectedPage in 0 until this.pageCount) pageAdapter.notifyItemChanged(this.selectedPage)
        }
        // Posted rather than run directly, so that it runs after the pending layout pass.
        if (this.pageCount > 0 && previousSelection != normalizedSelection) post(ViewRunnable(3, this))
    }

    fun clearThumbnails() {
        thumbnails.evictAll()
        pending.clear()
        pageAdapter.notifyDataSetChanged()
    }

    private fun requestIfNeeded(page: Int) {
        // Requests skipped here are retried when bind runs again, such as after the scroll goes
        // idle or a thumbnail arrives.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        if (thumbnails[page] != null || pending.size >= 4) return
        val source = listener ?: return
        // A4 portrait fallback when the page reports no usable aspect ratio.
        val aspect = source.pageAspectRatio(page).takeIf { it.isFinite() && it > 0f } ?: 0.707f
        var width = dp(41).coerceAtLeast(1)
        var height = dp(54).coerceAtLeast(1)
        // Fit the page into the thumbnail box while keeping its aspect ratio.
        if (aspect <= width.toFloat() / height.toFloat()) {
            width = (height * aspect).toInt().coerceAtLeast(1)
        } else {
            height = (width / aspect).toInt().coerceAtLeast(1)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
        }
        val generation = renderGeneration
        // Recorded before calling the host, so the cap counts this request even if the host
        // completes synchronously.
        pending[page] = generation
        val done = ThumbnailRunnable(this, page, generation, bitmap, 1)
        source.requestThumbnail(page, bitmap, done)
    }

    private fun postThumbnail(page: Int, generation: Int, bitmap: Bitmap) {
        post(ThumbnailRunnable(this, page, generation, bitmap, 0))
    }

    private fun refreshVisibleItems() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        // With no visible row the first position is -1, so it falls back to 0.
        val start = manager.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: 0
        val end = manager.findLastVisibleItemPosition().takeIf { it >= start }
            ?.coerceAtMost(pageCount - 1) ?: return
        if (start <= end) pageAdapter.notifyItemRangeChanged(start, end - start + 1)
    }

    private fun revealSelection() {
        val manager = layoutManager as? LinearLayoutManager ?: return
        // Both positions are -1 when no row is fully visible, so the selection is then treated as
        // off-screen and scrolled to.
        val firstComplete = manager.findFirstCompletelyVisibleItemPosition()
        val lastComplete = manager.findLastCompletelyVisibleItemPosition()
        if (selectedPage !in firstComplete..lastComplete) smoothScrollToPosition(selectedPage)
    }

    inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(buildItem(parent.context))

        override fun getItemCount(): Int = pageCount
        override fun onBindViewHolder(holder: PageHolder, position: Int) = holder.bind(position)
    }

    inner class PageHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val image: ImageView = item.findViewWithTag(TAG_IMAGE)
        private val number: TextView = item.findViewWithTag(TAG_NUMBER)

        fun bind(page: Int) {
            // A missing cache entry sets a null bitmap, which leaves only the white image
            // background.
            image.setImageBitmap(thumbnails[page])
            number.text = (page + 1).toString()
            itemView.background = itemBackground(page == selectedPage)
            number.background = numberBackground(page == selectedPage)
            val label = context.getString(com.sysafen.ezteditor.feature.editor.R.string.ed_page_pill, page + 1, pageCount)
            itemView.contentDescription = label
            // The click captures the position at bind time; the rebinds on count and selection
            // changes keep it current.
            itemView.setOnClickListener { listener?.onPageClick(page) }
            // Runs after the view is reset, so a missing thumbnail is requested every time the row
            // is bound.
            requestIfNeeded(page)
        }
    }

    private fun buildItem(context: Context): View {
        // The 45x60 dp cell minus 3 dp of padding per side leaves about 39x54 dp, and FIT_CENTER
        // scales the bitmap into it.
        val width = dp(45)
        val height = dp(60)
        return FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(width, height).apply {
                marginStart = dp(2)
            }
            foregroundGravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
            setPadding(dp(3), dp(3), dp(3), dp(3))
            addView(ImageView(context).apply {
                // PageHolder finds these children by their tags instead of keeping its own view
                // references.
                tag = TAG_IMAGE
                scaleType = ImageView.ScaleType.FIT_CENTER
                setBackgroundColor(Color.WHITE)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(TextView(context).apply {
                tag = TAG_NUMBER
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                textSize = 10f
            }, FrameLayout.LayoutParams(dp(18), dp(18), Gravity.BOTTOM or Gravity.START))
        }
    }

    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun itemBackground(active: Boolean): GradientDrawable =
        GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.surface))
            setStroke(dp(if (active) 2 else 1), ContextCompat.getColor(context, if (active) R.color.wblue else R.color.hairline))
            cornerRadius = dp(3).toFloat()
        }

    private fun numberBackground(active: Boolean): GradientDrawable =
        GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, if (active) R.color.wblue else R.color.muted))
            cornerRadius = dp(2).toFloat()
        }

    companion object {
        private const val TAG_IMAGE = "document-thumbnail-image"
        private const val TAG_NUMBER = "document-thumbnail-number"

        /** Caches a finished render unless a newer generation or a smaller page count made it stale. */
        @JvmStatic
        fun storeThumbnail(strip: DocumentThumbnailStrip, page: Int, generation: Int, bitmap: Bitmap) {
            val pendingGeneration = strip.pending[page]
            // The pending entry is removed only when the generations match, so a result from an
            // old generation leaves a newer request for the same page in place.
            if (pendingGeneration == generation) strip.pending.remove(page)
            // Results from an old generation or for a page beyond the current count are discarded
            // without caching.
            if (generation != strip.renderGeneration || page !in 0 until strip.pageCount) return
            strip.thumbnails.put(page, bitmap)
            strip.pageAdapter.notifyItemChanged(page)
            // Rebinding the visible rows lets the slot freed in pending start the next missing
            // thumbnail.
            strip.refreshVisibleItems()
        }

        @JvmStatic
        fun postThumbnail(strip: DocumentThumbnailStrip, page: Int, generation: Int, bitmap: Bitmap) = strip.postThumbnail(page, generation, bitmap)

        @JvmStatic
        fun revealSelectionLater(strip: DocumentThumbnailStrip) = strip.revealSelection()
    }
}
