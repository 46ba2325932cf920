/*
 * Feeds a RecyclerView with file rows mixed with native ad rows, and opens a chosen file in a
 * viewer picked by its extension. View type 0 rows show a PdfFileItem from items, and type 1 rows
 * host an ad. Adapter positions are mapped to and from item indexes through
 * CollectionUtils.stepCount, so getItemCount, removeByPath, onBindViewHolder and positionWithAds
 * must agree on the same layout. Ad views are cached per slot index in adViews and moved between
 * containers as rows recycle, while adLoaded marks slots whose request has started. openFile takes
 * an item index, not an adapter position.
 */
package app.filelist

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAdLoader
import app.ads.NativeListAds
import app.databinding.ItemNativeBannerBinding
import app.databinding.ItemPdfListBinding
import documents.DocumentUtils
import app.instrument.InstrumentUtils
import app.state.CollectionUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.facebook.appevents.ViewerHelpers
import com.facebook.shimmer.ShimmerFrameLayout
import com.evtavo.office.AppActivity2
import java.io.File
import java.text.SimpleDateFormat

class FileListAdapter(
    pdf: ArrayList<PdfFileItem>,
    private val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<PdfFileItem> = pdf
        private set

    /**
     * Keyed by slot index 0 to 4, it holds the loaded ad view so that a recycled ad row reuses it
     * instead of requesting a new one.
     */
    @JvmField
    val adViews = HashMap<Int, View>()

    /**
     * True once a request for that slot index has started; the slot-0 path sets it back to false
     * when its load fails, which lets a later bind retry.
     */
    @JvmField
    val adLoaded = HashMap<Int, Boolean>()

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so the adapter
     * must be built while it is; the activity is then used for inflation, ad loading and starting
     * viewers.
     */
    val activity = fragment.requireActivity()

    fun removeByPath(path: String?) {
        if (path == null) return
        val index = items.indexOfFirst { it.absolutePath == path }
        if (index == -1) return
        // The ad count is taken before removal because dropping one item can change how many ad
        // rows fit; when it does, positions after the change shift, so the whole list is refreshed
        // instead.
        val before = adSlotCount(items.size)
        // Mapped before removeAt, while index still points at the item being removed.
        val adapterPos = positionWithAds(index)
        items.removeAt(index)
        if (before != adSlotCount(items.size)) {
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(adapterPos)
            // Rows after the removed one are rebound so that their click listeners pick up the
            // shifted item index they captured at bind time.
            notifyItemRangeChanged(adapterPos, itemCount - adapterPos)
        }
    }

    fun setItems(list: ArrayList<PdfFileItem>) {
        // The list is stored as given, so later changes the caller makes to it show only after
        // another notify.
        items = list
        notifyDataSetChanged()
    }

    var clickListener: ItemActionListener? = null
    val gson = InstrumentUtils.getGson()
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")

    override fun getItemCount(): Int = items.size + adSlotCount(items.size)

    // Position 1 and every eighth position after it holds a native ad.
    override fun getItemViewType(position: Int): Int = if (position >= 1 && (position - 1) % 8 == 0) 1 else 0

    fun setOnItemClickListener(onClickListener: ItemActionListener) {
        this.clickListener = onClickListener
    }

    override fun onBindViewHolder(holderR: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val fileHolder = holderR as FileListViewHolder
                val itemFavember = fileHolder.badgeView
                // Converts the adapter position back to an item index by subtracting the ad rows
                // before it; positions 0 and 1 subtract nothing. An index out of range leaves the
                // row as it was last bound.
                val dataPos = position - (if (position > 1) CollectionUtils.stepCount(position, 2, 8, 1) else 0)
                if (dataPos < 0 || dataPos >= items.size) return
                val item = items[dataPos]
                fileHolder.titleView.text = item.name
                fileHolder.detailView.text = item.date?.let { dateFormat.format(it) }
                fileHolder.sizeView.text = item.size.toString()
                fileHolder.iconView.setImageDrawable(DocumentUtils.getFileIcon(item.extension ?: ""))

                if (items[dataPos].favorite) {
                    itemFavember.setImageResource(R.drawable.ic_fill_star)
                } else {
                    itemFavember.setImageResource(R.drawable.ic_unfill_star)
                }
                // All three listeners capture dataPos at bind time, which is why removeByPath
                // rebinds the rows after a removal.
                itemFavember.setOnClickListener(RecentFileClickListener(this, dataPos, 0))
                fileHolder.thumbnailView.setOnClickListener(RecentFileClickListener(this, dataPos, 1))
                fileHolder.itemView.setOnClickListener(RecentFileClickListener(dataPos, this))
            }

            1 -> {
                // Any exception while binding an ad row is swallowed, and the row is left as it
                // is.
                try {
                    val relativeHolder = holderR as RelativeViewHolder
                    val binding = relativeHolder.binding
                    val container = binding.banner as FrameLayout
                    val shimmer = binding.loadingViewBanner as ShimmerFrameLayout

                    // Example: position 17 gives adSlot (17-1)/8 = 2 and slot index 2; position 41
                    // gives adSlot 5 and slot index 0, so it reuses the first slot's ad.
                    val adSlot = (position - 1) / 8
                    // Ad views are cached and reused across five slots.
                    val slotIndex = adSlot % 5

                    val cachedAd = adViews[slotIndex]
                    if (cachedAd != null) {
                        shimmer.isVisible = false
                        // A View can have only one parent, so a cached ad still attached to
                        // another row is detached before it is added here.
                        if (cachedAd.parent != container) {
                            (cachedAd.parent as? ViewGroup)?.removeView(cachedAd)
                            container.removeAllViews()
                            container.addView(cachedAd)
                        }
                        return
                    }

                    // A request for this slot is still pending, so only the shimmer is shown and
                    // no second request is made.
                    if (adLoaded[slotIndex] == true) {
                        shimmer.isVisible = true
                        return
                    }
                    // Set before the request starts, so binds that arrive while it loads take the
                    // branch above.
                    adLoaded[slotIndex] = true

                    container.removeAllViews()
                    shimmer.isVisible = true

                    if (slotIndex == 0) {
                        val fragment = try {
                            fragment
                        } catch (_: Exception) {
                            return
                        }
                        if (fragment == null) {
                            adLoaded[slotIndex] = false
                            return
                        }
                        // On success the container's first child is taken as the ad and cached; on
                        // error the flag is cleared so the slot can load again.
                        NativeListAds.showNativeList(
                            fragment,
                            container,
                            callBack = { val view = container.getChildAt(0)
                                adViews[slotIndex] = view
                                shimmer.isVisible = false
                            },
                            callBackError = {
                                adLoaded[slotIndex] = false
                            }
                        )
                    } else {
                        val activity = activity
                        // Slots 1 to 4 use the activity-based loader, which hands the ad view back
                        // through onLoaded.
                        NativeAdLoader.loadNativeAd(
                            activity,
                            container,
                            onLoaded = { view ->
                                adViews[slotIndex] = view
                                shimmer.isVisible = false
                            }
                        )
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val activity = activity
        return when (viewType) {
            0 -> {
                val binding = ItemPdfListBinding.inflate(LayoutInflater.from(activity), parent)
                return FileListViewHolder(binding)
            }

            else -> {
                // Ad rows are inflated without a parent.
                val binding = ItemNativeBannerBinding.inflate(LayoutInflater.from(activity), null)
                return RelativeViewHolder(binding)
            }
        }
    }

    companion object {
        /**
         * Returns 0 for an empty list, so no ad row is shown alone.
         */
        private fun adSlotCount(itemCount: Int): Int {
            if (itemCount <= 0) return 0
            return CollectionUtils.stepCount(itemCount, 1, 7, 1)
        }

        @JvmStatic
        fun positionWithAds(dataPos: Int): Int {
            return dataPos + (if (dataPos >= 1) CollectionUtils.stepCount(dataPos, 1, 7, 1) else 0)
        }

        @JvmStatic
        fun openFile(position: Int, adapter: FileListAdapter) {
            // position indexes items directly, so callers holding an adapter position must convert
            // it first.
            val activity = adapter.activity
            // Matching is exact and case-sensitive, so an upper-case "PDF" or a null extension
            // falls through to the office branch.
            val extension = adapter.items[position].extension
            // A missing or unlisted extension opens in the office viewer.
            when (extension) {
                "pdf" -> {
                    val pdfFile = File(adapter.items[position].absolutePath)
                    val pdfUri = try {
                        // The authority is the package name plus ".provider"; if the file is
                        // outside the provider's configured paths, getUriForFile throws and a
                        // plain file URI is used instead.
                        FileProvider.getUriForFile(activity, "${activity.packageName}.provider", pdfFile)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Uri.fromFile(pdfFile)
                    }
                    // Logged before the isFile check, so the event fires even when no viewer
                    // opens.
                    App.logEvent("open_pdf_home")
                    if (pdfFile.isFile) {
                        val pdfPath = adapter.items[position].absolutePath
                        // The new kit gets the path when it is present, and the URI only when the
                        // path is empty.
                        if (App.isNewPdfKitEnabled()) {
                            if (!TextUtils.isEmpty(pdfPath)) {
                                CPDFDocumentActivity.startActivity(
                                    activity,
                                    pdfPath,
                                    null,
                                    ReaderConfigFactory.createReaderConfig(activity)
                                )
                            } else {
                                CPDFDocumentActivity.startActivity(
                                    activity,
                                    pdfUri,
                                    null,
                                    ReaderConfigFactory.createReaderConfig(activity)
                                )
                            }
                        } else {
                            try {
                                val i = Intent(activity, PDFViewerActivity::class.java)
                                // The read and write grants let the viewer open the content URI.
                                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                i.data = pdfUri
                                i.putExtra("filePath", pdfPath)
                                activity.startActivity(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                "hwp", "hwpx" -> {
                    App.logEvent("open_hancom_home")
                    // A null path throws here through !!, while the ebook branch below passes an
                    // empty string instead.
                    DocumentUtils.openDocument(activity, adapter.items[position].absolutePath!!)
                }

                "epub", "mobi", "azw", "azw3", "azw4", "djvu", "fb2", "rtf" -> {
                    App.logEvent("open_ebook_home")
                    ViewerHelpers.openEbookFile(
                        activity,
                        adapter.items[position].absolutePath ?: "",
                        false
                    )
                }

                else -> {
                    val doc = File(adapter.items[position].absolutePath)
                    // The office viewer is started only for an existing regular file, and its
                    // event is logged only in that case.
                    if (doc.isFile) {
                        App.logEvent("open_office_home")
                        val intent = Intent()
                        intent.setClass(activity, AppActivity2::class.java)
                        intent.putExtra("filePath", doc.absolutePath)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
