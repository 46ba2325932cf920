/*
 * Feeds a RecyclerView from one mutable items list that mixes headers, folders, document rows and
 * native ad slots. addFiles appends documents and calls insertAds, which rebuilds the list with ad
 * placeholders spread among the documents before a full refresh, while setFavorite patches one row
 * in place. getItemViewType maps each item class to a type number, onCreateViewHolder turns that
 * number into a holder and onBindViewHolder casts the holder back, so the three must stay in step.
 * Ad slots share up to five loaded ad views through viewCache and loadingState, keyed by each
 * slot's rank among ads modulo viewPoolSize.
 */
package app.filebrowser

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAdLoader
import app.ads.NativeListAds
import app.databinding.ItemNativeBannerBinding
import app.databinding.ItemPdfListBinding
import app.filelist.PdfFileItem
import app.home.ItemActionHandler
import com.briteto.pdfreader.pdfviewer.R
import com.facebook.shimmer.ShimmerFrameLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import pdf.files.AdPlaceholderItem
import pdf.files.DocumentItem
import pdf.files.FolderItem
import pdf.files.HeaderAction
import pdf.files.HeaderItem
import pdf.files.ListItem
import documents.DocumentUtils

class DocumentListAdapter(
    val onItemClick: ItemActionHandler,
    val onMoreClick: ItemActionHandler,
    val onFavClick: ItemActionHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys are pool indexes from 0 to viewPoolSize minus 1. The stored view is the first child an
     * ad loader left in a slot's frame, and it is reused by every slot with the same index.
     */
    @JvmField val viewCache = HashMap<Int, View>() // Lưu trữ View
    /**
     * Holds true while a load for that pool index is running, which stops a second load for the
     * same index from starting.
     */
    @JvmField val loadingState = HashMap<Int, Boolean>() // Theo dõi trạng thái tải
    /**
     * Ad slots whose rank among ads differs by a multiple of this value share one cached view.
     */
    val viewPoolSize = 5 // Kích thước pool
    /**
     * Formats each document's date as day-month-year separated by dashes for the date column.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
    val items = mutableListOf<ListItem>()
    /**
     * Needed only for pool index 0, whose ad is shown through NativeListAds; when this is null,
     * that slot stays empty.
     */
    var pdfDocument: Fragment? = null
    /**
     * Assigned in onCreateViewHolder, so it is set before any bind, and ad loading for pool
     * indexes other than 0 reads it.
     */
    lateinit var mContext: Activity

    /**
     * Existing items are kept and the new documents are appended after them. Old placeholders are
     * dropped first so insertAds can lay out fresh slots over the whole list, and then every row
     * is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addFiles(listFile: List<PdfFileItem>) {
        items.removeIf { item ->
            item is AdPlaceholderItem
        }
        val newItems = listFile.map { pdf ->
            DocumentItem(pdf)
        }
        items.addAll(newItems)
        insertAds()
        notifyDataSetChanged()
    }

    /**
     * Compares the trimmed path with each document's absolute path and updates only the first
     * match. The item is changed in place, so only that row is rebound; a path with no match only
     * writes the log line.
     */
    fun setFavorite(path: String, isFavorite: Boolean) {
        val pos = items.indexOfFirst {
            it is DocumentItem && it.pdfList.absolutePath == path.trim()
        }
        Log.e("CheckFavInAllFile", "find in ${items.size} items with ${path.trim()} at: $pos")
        if (pos != -1) {
            (items[pos] as DocumentItem).pdfList.favorite = isFavorite
            notifyItemChanged(pos)
        }
    }

    /**
     * Adds one placeholder after the documents whose zero-based counter is 0, 7, 14 and so on, but
     * never after the last document and never when there are fewer than two documents. For
     * example, with 15 documents idx 0 and idx 7 each get a slot, while idx 14 is skipped because
     * 15 is not below total. Headers and folders are copied through unchanged and are not counted.
     */
    fun insertAds() { // Xoá vùng cất quảng cáo hiện có
        items.removeIf { item -> item is AdPlaceholderItem }
        val docIndexes = ArrayList<Int>()
        for (i in items.indices) {
            if (items[i] is DocumentItem) docIndexes.add(i)
        }
        val total = docIndexes.size
        if (total < 2) return
        // The initial capacity is only an estimate: the current size plus about one slot per seven
        // documents.
        val newItems = ArrayList<ListItem>(items.size + total / 7 + 1)
        var idx = 0
        for (pos in items.indices) {
            val item = items[pos]
            newItems.add(item)
            if (item is DocumentItem) {
                if (idx % 7 == 0 && idx + 1 < total) {
                    newItems.add(AdPlaceholderItem)
                }
                idx++
            }
        }
        items.clear()
        items.addAll(newItems)
    }

    /**
     * The when has no else branch, so these four classes must cover every ListItem. The numbers
     * must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HeaderItem -> 0
            is FolderItem -> 1
            is DocumentItem -> 2
            is AdPlaceholderItem -> 3
        }
    }

    inner class FolderItemHolder(private val owner: DocumentListAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.folderNameText)
        val iconView: ImageView = itemView.findViewById(R.id.folderIcon)
    }

    class DocumentItemHolder(private val owner: DocumentListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleView)
        val sortView: ImageView = itemView.findViewById(R.id.sortMyFile)
    }

    class FileItemHolder(private val owner: DocumentListAdapter, val binding: ItemPdfListBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconView: ImageView = binding.ivPdfIcon as ImageView
        val titleView: TextView = binding.tvPdfName as TextView
        val starView: ImageView = binding.ivPdfFav
        val dateView: TextView = binding.tvPdfDate
        val statusView: TextView = binding.tvPdfSize as TextView
        val menuView: ImageView = binding.ivPdfMenu as ImageView
    }

    class AdViewHolder(val owner: DocumentListAdapter, val binding: ItemNativeBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Throws ClassCastException if the RecyclerView's context is not an Activity.
         */
        mContext = parent.context as Activity
        return when (viewType) {
            // Type 0 is the header layout, which is bound through DocumentItemHolder.
            0 -> DocumentItemHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_header, parent, false))

            1 -> FolderItemHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false))

            2 -> FileItemHolder(this, ItemPdfListBinding.inflate(LayoutInflater.from(parent.context), parent))
            3 -> AdViewHolder(this, ItemNativeBannerBinding.inflate(LayoutInflater.from(parent.context), parent))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount() = items.size

    @SuppressLint("SetTextI18n", "CutPasteId")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts the holder to the class that onCreateViewHolder built for that item's
        // type, so a mismatch would throw ClassCastException.
        when (val item = items[position]) {
            is HeaderItem -> {
                holder as DocumentItemHolder

                holder.apply {
                    titleView.text = item.title
                    // The icon follows the header's action, and both branches set an empty click
                    // listener.
                    when (item.action) {
                        HeaderAction.CREATE -> {
                            sortView.setImageResource(R.drawable.v5_ic_create_folder)
                            sortView.setOnClickListener { }
                        }

                        HeaderAction.SORT -> {
                            sortView.setImageResource(R.drawable.v5_ic_sort)
                            sortView.setOnClickListener { }
                        }
                    }
                }
            }

            is FolderItem -> {
                holder as FolderItemHolder
                holder.apply {
                    nameView.text = File(item.path).name
                    iconView.setOnClickListener { }
                    itemView.setOnClickListener {

                    }
                }
            }

            is DocumentItem -> {
                holder as FileItemHolder
                holder.apply {
                    val pdf = item.pdfList
                    // A null extension or name falls back to an empty string, and a null date
                    // leaves the date column blank.
                    iconView.setImageDrawable(DocumentUtils.getFileIcon(pdf.extension ?: ""))
                    titleView.text = pdf.name ?: ""
                    dateView.text = pdf.date?.let { date -> dateFormat.format(date) } ?: ""
                    statusView.text = pdf.size
                    // The star is set in both branches because holders are recycled between rows,
                    // and a stale icon would otherwise remain.
                    if (pdf.favorite) {
                        starView.setImageResource(R.drawable.v5_ic_favorite_list)
                    } else {
                        starView.setImageResource(R.drawable.v5_ic_favorite_list_uncheck)
                    }

                    menuView.setOnClickListener { }

                    starView.setOnClickListener { }

                    itemView.setOnClickListener { }
                }
            }

            is AdPlaceholderItem -> {
                holder as AdViewHolder
                holder.apply {
                    // Any exception while binding the slot is printed and otherwise swallowed,
                    // which leaves the slot as it was.
                    try {
                        val adsLayout = binding.banner as FrameLayout
                        val shimmerViews = binding.loadingViewBanner as ShimmerFrameLayout
                        // Tính toán adIndex
                        var adIndex = 0
                        // adIndex counts the placeholders above this position, so the first ad
                        // gets 0. For example, the sixth ad has adIndex 5 and therefore poolIndex
                        // 0, so it shares the first ad's view.
                        for (i in 0 until position) {
                            if (owner.items[i] is AdPlaceholderItem) {
                                adIndex++
                            }
                        }
                        // Lấy vị trí trong pool
                        val poolIndex = adIndex % owner.viewPoolSize

                        // On a cache hit the view is moved into this frame, because a View can
                        // have only one parent. If the view is already this frame's child, nothing
                        // changes.
                        if (owner.viewCache.containsKey(poolIndex)) {
                            // Đã có view trong cache
                            shimmerViews.visibility = View.GONE
                            val view = owner.viewCache[poolIndex]
                            if (view != null) {
                                // Nếu view đã có parent thì remove trước
                                if (view.parent != adsLayout) {
                                    (view.parent as? ViewGroup)?.removeView(view)
                                    adsLayout.removeAllViews()
                                    adsLayout.addView(view)
                                }
                            }
                        } else {
                            // Chưa load ads, set shimmer
                            if (owner.loadingState.containsKey(poolIndex) && owner.loadingState[poolIndex] == true) {
                                // Another slot with this pool index is already loading, so this
                                // one only shows the shimmer. The return exits onBindViewHolder
                                // because apply is inline.
                                shimmerViews.visibility = View.VISIBLE
                                return
                            }
                            // The flag is set before the load starts so that a bind of another
                            // slot with the same index waits instead of loading twice.
                            owner.loadingState[poolIndex] = true
                            adsLayout.removeAllViews()
                            shimmerViews.visibility = View.VISIBLE
                            // Chỉ show ad success, failed tại đây
                            if (poolIndex == 0) {
                                // Pool index 0 loads through NativeListAds, which needs a
                                // Fragment. Without pdfDocument the flag is cleared and the
                                // shimmer is hidden.
                                val context = owner.pdfDocument ?: run {
                                    owner.loadingState[poolIndex] = false
                                    shimmerViews.visibility = View.GONE
                                    return
                                }
                                // On success the first child of adsLayout is taken as the ad view
                                // and cached for this pool index. Both callbacks clear the loading
                                // flag.
                                NativeListAds.showNativeList(
                                    fragment = context,
                                    frAds = adsLayout,
                                    callBack = {
                                        shimmerViews.visibility = View.GONE
                                        adsLayout.getChildAt(0)?.let { owner.viewCache[poolIndex] = it }
                                        val view = owner.viewCache[poolIndex]
                                        if (view != null && view.parent != adsLayout) {
                                            (view.parent as? ViewGroup)?.removeView(view)
                                            adsLayout.removeAllViews()
                                            adsLayout.addView(view)
                                        }
                                        owner.loadingState[poolIndex] = false
                                    },
                                    callBackError = {
                                        owner.loadingState[poolIndex] = false
                                        shimmerViews.visibility = View.GONE
                                    }
                                )
                            } else {
                                // Other pool indexes load through NativeAdLoader using the
                                // mContext Activity, and they cache the first child of adsLayout
                                // in the same way.
                                NativeAdLoader.loadNativeAd(
                                    owner.mContext, adsLayout,
                                    onLoaded = { _ ->
                                        shimmerViews.visibility = View.GONE
                                        // Sau khi success, đảm bảo add view vào adsLayout nếu cần
                                        adsLayout.getChildAt(0)?.let { owner.viewCache[poolIndex] = it }
                                        val view = owner.viewCache[poolIndex]
                                        if (view != null && view.parent != adsLayout) {
                                            (view.parent as? ViewGroup)?.removeView(view)
                                            adsLayout.removeAllViews()
                                            adsLayout.addView(view)
                                        }
                                        owner.loadingState[poolIndex] = false
                                    }
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
