/*
 * Supplies rows for a RecyclerView in one of two modes, fixed at construction through drag. In
 * mode 0 each row shows one FilterType's name, a crown for premium filters and a 200×200 thumbnail
 * of pickedImage run through that filter. Each thumbnail is computed once and kept in
 * filterBitmaps, and the row at selectedPosition gets an accent border. In mode 1 each row shows a
 * picked image from items with click, long-click, touch and move listeners, tinted when
 * filterSelection marks its position. Every override branches on drag, so the fields must already
 * hold the types that mode casts them to.
 */
package app.scanner.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActionCallback
import app.files.ClickListener
import app.files.FileInfo
import app.files.ImageViewHolder
import app.files.LongClickListener
import app.files.TouchListener
import filter.FilterType
import transform.GpuFilterTransformation
import com.bumptech.glide.Glide
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.card.MaterialCardView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.binding.AiAssistantDialogBinding

// Mode 0 lists filter previews; mode 1 lists the picked images in a grid.
class ImageFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * In mode 0 this is the filter row drawn with the accent border and a 2dp stroke; the default
     * 0 highlights the first FilterType entry. In mode 1, binding that position resets it to -1.
     */
    @JvmField
    var selectedPosition: Int = 0
    /**
     * Mode 0 reads it, through the holder's clickHandler, as the source image Uri. Mode 1 casts it
     * to the ImageToPDFActivity that Glide loads with.
     */
    @JvmField
    var pickedImage: Any? = null
    @JvmField
    var payload: Any? = null
    /**
     * Set only by the constructor used: 1 from the no-argument one, 0 from the ActionCallback one.
     */
    @JvmField
    val drag: Int
    @JvmField
    var onClick: Any? = null
    @JvmField
    var items: Any? = null
    /**
     * Mode 0 cache of finished 200×200 filtered thumbnails, keyed by FilterType and filled on the
     * main thread as each render completes, so later binds of the same filter skip rendering.
     */
    @JvmField
    var filterBitmaps: Any? = null
    /** Mode 1: the SparseBooleanArray of selected image positions. */
    @JvmField
    var filterSelection: Any? = null

    constructor() : super() {
        drag = 1
    }

    constructor(onClick: ActionCallback) : super() {
        drag = 0
        this.onClick = onClick
        // In mode 0, items holds every FilterType in enum order. In mode 1 it must be set to the
        // image list, and filterSelection to a SparseBooleanArray, before binding, because casting
        // null throws.
        items = FilterType.entries.toList()
        filterBitmaps = LinkedHashMap<FilterType, Bitmap>()
    }

    /**
     * Mode 1 casts items to ArrayList, so any other List implementation throws ClassCastException
     * here.
     */
    override fun getItemCount(): Int {
        return when (drag) {
            0 -> (items as List<*>).size
            else -> (items as ArrayList<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (drag) {
            0 -> {
                val holder = holder as ScanItemHolder
                val filter = (items as List<*>)[position] as FilterType
                val isSelected = position == selectedPosition
                val adapter = holder.clickHandler
                val binding = holder.binding
                val content = binding.cancel as MaterialCardView
                val preview = binding.tryAiAssistant as AppCompatImageView
                (binding.upgradePdfPro as AppCompatTextView).text = filter.displayName
                (binding.dialogTitle as AppCompatImageView).visibility =
                    if (!filter.isPremium) View.GONE else View.VISIBLE
                // Selected rows take R.color.pe_accent and all others R.color.pe_filter_border.
                content.strokeColor = (binding.root as FrameLayout).context.getColor(
                    if (isSelected) R.color.pe_accent else R.color.pe_filter_border
                )
                val density = Resources.getSystem().displayMetrics.density
                // The stroke is 2dp when selected and 1dp otherwise, converted with the system
                // density and truncated: at density 2.75 that gives 5 px and 2 px.
                content.strokeWidth = ((if (isSelected) 2.0f else 1.0f) * density).toInt()

                // FilterType.NONE shows the unfiltered source straight through Glide and never
                // touches filterBitmaps; if pickedImage is null the view keeps whatever it showed
                // before.
                if (filter == FilterType.NONE) {
                    // Cancels any render still pending for this recycled holder, so its late
                    // result cannot overwrite the preview of the filter now bound.
                    holder.detail?.cancel()
                    val uri = adapter.pickedImage as Uri?
                    if (uri != null) {
                        val context = preview.context
                        Glide.with(context)
                            .asBitmap()
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(CenterCrop())
                            .override(200, 200)
                            .into(preview)
                    }
                } else {
                    holder.detail?.cancel()
                    val filterBitmaps = adapter.filterBitmaps as MutableMap<FilterType, Bitmap>
                    val bitmap = filterBitmaps[filter]
                    if (bitmap != null) {
                        preview.setImageBitmap(bitmap)
                    } else {
                        // Clears the old bitmap so a recycled row does not show another filter's
                        // thumbnail while this one renders.
                        preview.setImageDrawable(null)
                        // Render the filtered thumbnail off the main thread and cache it
                        holder.detail = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
                            // pickedImage is read when the job runs, not when it was launched; a
                            // null Uri ends the job with the preview left empty.
                            val uri = adapter.pickedImage as Uri? ?: return@launch
                            val context = preview.context
                            // submit(...).get() blocks until Glide finishes, hence the IO
                            // dispatcher. Any exception is swallowed by the empty handler, leaving
                            // the preview blank and nothing cached, so the next bind of this
                            // filter tries again.
                            val result = withContext(Dispatchers.IO) {
                                Glide.with(context)
                                    .asBitmap()
                                    .load(uri)
                                    .transform(GpuFilterTransformation(filter, context))
                                    .submit(200, 200)
                                    .get()
                            }
                            // withContext has returned to the main dispatcher, so the map write
                            // and setImageBitmap both run on the UI thread.
                            filterBitmaps[filter] = result
                            preview.setImageBitmap(result)
                        }
                    }
                }
            }
            else -> {
                if (holder is ImageViewHolder) {
                    val overlay = holder.overlay
                    val thumbnail = holder.thumbnail
                    // A null activity makes the !! throw inside the try, so the load is skipped
                    // silently while the listeners below are still attached.
                    val activity = pickedImage as ImageToPDFActivity?
                    val uri = ((items as ArrayList<*>)[position] as FileInfo).uri
                    try {
                        Glide.with(activity!!)
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(null as android.graphics.drawable.Drawable?)
                            .into(thumbnail)
                    } catch (e: Exception) {
                    }
                    // The last ClickListener argument tells the overlay (0) apart from moveButton
                    // (1); each listener is given the adapter, the position and the holder.
                    overlay.setOnClickListener(ClickListener(this, position, holder, 0))
                    overlay.setOnLongClickListener(LongClickListener(this, position, holder))
                    holder.deleteButton.setOnTouchListener(TouchListener(this, holder))
                    holder.moveButton.setOnClickListener(ClickListener(this, position, holder, 1))
                    // Positions marked true in filterSelection get a colorAccent tint. All others
                    // have the tint cleared, which a recycled holder needs.
                    if ((filterSelection as SparseBooleanArray).get(position, false)) {
                        thumbnail.setColorFilter(thumbnail.context.getColor(R.color.colorAccent))
                        // In both branches, binding the row at selectedPosition sets it to -1.
                        if (selectedPosition == position) {
                            selectedPosition = -1
                        }
                    } else {
                        thumbnail.setColorFilter(null)
                        if (selectedPosition == position) {
                            selectedPosition = -1
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (drag) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pe_filter, parent, false)
                // missingId always names the view being looked up next, so when a lookup returns
                // null the exception below names that first missing ID. For example, a layout
                // lacking iv_crown reports iv_crown.
                var missingId = R.id.card_filter
                val cardFilter = ViewBindings.findChildViewById<View>(view, R.id.card_filter) as MaterialCardView?
                if (cardFilter != null) {
                    missingId = R.id.iv_crown
                    val ivCrown = ViewBindings.findChildViewById<View>(view, R.id.iv_crown) as AppCompatImageView?
                    if (ivCrown != null) {
                        missingId = R.id.iv_filter_preview
                        val ivFilterPreview = ViewBindings.findChildViewById<View>(view, R.id.iv_filter_preview) as AppCompatImageView?
                        if (ivFilterPreview != null) {
                            missingId = R.id.tv_filter_name
                            val tvFilterName = ViewBindings.findChildViewById<View>(view, R.id.tv_filter_name) as AppCompatTextView?
                            if (tvFilterName != null) {
                                // Built only once all four children have been found.
                                val binding = AiAssistantDialogBinding(
                                    view as FrameLayout, cardFilter, ivCrown, ivFilterPreview, tvFilterName, 0
                                )
                                return ScanItemHolder(this, binding)
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_grid_image, parent, false)
                // Holder views are assigned after construction from item_grid_image; thumbnail
                // uses an ID from the mu.bruno.lib resources.
                return ImageViewHolder(view).apply {
                    thumbnail = view.findViewById(mu.bruno.lib.R.id.image)
                    overlay = view.findViewById(R.id.lyt_parent)
                    deleteButton = view.findViewById(R.id.itemSelector)
                    moveButton = view.findViewById(R.id.imageCrop)
                }
            }
        }
    }
}
