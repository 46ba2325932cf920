/*
 * Shows one tab of the device's document files in a RecyclerView, with native ad rows mixed in by
 * a NativeAdsAdapter that wraps ShowPdfAdapter, and lets the user favorite, rename, share, delete,
 * inspect and sort them. All list work goes through mainList: it is loaded from
 * AppUtils.getFilePdfList, narrowed by filterTabData to the tab named by the TYPE argument, sorted
 * in place by sortingData from two stored preferences, and handed to the inner adapter by
 * setAdapter. Changes made here and elsewhere arrive as Intent objects on EventBus, and the action
 * decides whether the list is reloaded or a single row is patched. Adapters and the EventBus
 * subscription are set up in onCreate, but views are looked up and the list is first loaded only
 * when the view is created.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.FileType
import app.filelist.PdfFileItem

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingFragment
import app.databinding.ConfirmationDialogBinding
import app.databinding.DetailsDialogBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogMenuBinding
import app.databinding.SortDialogBindingBase
import app.databinding.FragmentHomeBinding
import app.databinding.RenameDialogBinding
import com.briteto.pdfreader.pdfviewer.v4.widgets.BottomSpaceItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixronia.app.helper.admob.AdsManager
import com.ixronia.app.helper.admob.ads.NativeAdsPool
import com.ixronia.app.helper.admob.ads.natives.NativeAdsAdapter
import com.ixronia.app.helper.admob.ads.natives.NativeTemplate
import com.ixronia.app.helper.admob.ads.natives.NativeTemplateStyle
import com.ixronia.app.helper.admob.ads.natives.manager.NpaLinearLayoutManager
import com.ixronia.base.ui.utils.ScreenUtils
import java.io.File
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the click listener for binding.imageView and tvGivePermission, with both dispatched
 * by view id in onClick.
 */
class HomeFragment : BaseBindingFragment<FragmentHomeBinding, ItemViewModel>(), View.OnClickListener {
    /**
     * These four views are null until initView looks them up from the created view; clickListener,
     * setAdapter and setVisibilityOfEmptyView dereference some of them with !!.
     */
    private var linearEmptyView: LinearLayout? = null
    private var rvHome: RecyclerView? = null
    private var llTopView: LinearLayout? = null
    private var tvGivePermission: TextView? = null
    /**
     * Read from the "TYPE" argument in initView; it picks the filter in filterTabData, and only
     * the value "ALL" lets favorite changes from the view model through.
     */
    private var type: String? = null

    /**
     * Sorted in place and patched in place by events and dialogs, and replaced on each reload;
     * setAdapter passes it to showPdfAdapter, and ad-row positions are derived from its indexes.
     */
    private var mainList: ArrayList<PdfFileItem>? = ArrayList()
    private lateinit var showPdfAdapter: ShowPdfAdapter
    private lateinit var nativeAdsAdapter: NativeAdsAdapter
    /**
     * Day-month-year with a numeric month, used for the date line in the item menu.
     */
    private val formatter = SimpleDateFormat("dd-MM-yyyy")
    /**
     * Day, abbreviated month name and year, used only in the details dialog.
     */
    private val dateFormatter = SimpleDateFormat("dd MMM yyyy")

    /**
     * Sort field and direction as last read by sortingData; both stay null when no context is
     * attached, and then sortingData leaves the order as it is.
     */
    private var sortType1: String? = null
    private var sortType2: String? = null

    /**
     * elapsedRealtime of the last item menu that was actually shown; it is only updated when a
     * menu is shown, so dropped taps do not extend the one-second window.
     */
    private var mLastClickTime: Long = 0

    /**
     * Builds both adapters here, before any view exists, so that the first setAdapter call from
     * initView can attach nativeAdsAdapter right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rippleColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        // Ads come from the shared pool stored in AdsManager under the key "NATIVE_POOL".
        val adsPool = AdsManager.getInstance().getAds("NATIVE_POOL", NativeAdsPool::class.java)
        // Starts with an empty list; rows arrive through setNewData in setAdapter.
        showPdfAdapter = ShowPdfAdapter(ArrayList(), requireContext())
        val config = NativeTemplateStyle.Builder()
            .withMainBackgroundColor(Color.parseColor("#F1F1F1"))
            .withPrimaryTextColor(Color.BLACK)
            .withSecondaryTextColor(Color.GRAY)
            .withTertiaryTextColor(Color.GRAY)
            .withAdIndicatorTextColor(Color.WHITE)
            .withAdIndicatorBackgroundTint(rippleColor)
            .withAdIndicatorBackgroundDrawable(com.ixronia.app.helper.R.drawable.gnt_ad_indicator_background_fill)
            .withCallToActionColor(Color.WHITE)
            .withCallToActionCornerRadius(ScreenUtils.dp2px(4f))
            .withCallToActionBackgroundColor(rippleColor)
            .build()
        // Every row position the RecyclerView sees counts ad rows too, which is why the event
        // handlers add getTotalAdsItemBeforePosition to a list index before notifying this
        // adapter.
        nativeAdsAdapter = NativeAdsAdapter
            .Builder(showPdfAdapter, adsPool)
            .setAdsItemConfig(9999, 1)
            .setNativeTemplate(NativeTemplate.MEDIUM_1)
            .setItemLoadingLayoutRes(R.layout.shimmer_native_medium_1)
            .setNativeTemplateStyle(config)
            .build()
        // Scoped to the activity, so every fragment of that activity asking for ItemViewModel gets
        // this same instance and its selectedItemFav data.
        viewModel = ViewModelProvider(requireActivity())[ItemViewModel::class.java]
        // Paired with unregister in onDestroy rather than with the view lifecycle, so events can
        // arrive while the view is gone; onItemCountEvent checks binding first for that reason.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home
    /**
     * These base-class hooks are left empty; setup runs from onViewCreated instead.
     */
    override fun initData() { }
    override fun initView(view: View, savedInstanceState: Bundle?) {}
    override fun updateData() {}
    override fun getViewModel(): Class<ItemViewModel> {
        return ItemViewModel::class.java
    }

    /**
     * Order matters: initView must run first, because clickListener dereferences tvGivePermission
     * with !! and isPermissionGiven sets its visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        clickListener()
        isPermissionGiven()
        // The owner is viewLifecycleOwner, so this observer is removed when this fragment's view
        // is gone.
        viewModel.selectedItemFav.observe(viewLifecycleOwner) {
            // The value is a status and a name joined by "+", for example "true + report.pdf";
            // split with limit 2 gives "true " and " report.pdf", and checkFavData trims both, so
            // later "+" signs in the name stay in the second part.
            if (!AppUtils.isEmptyString(it)) {
                val data = it!!.split("+", limit = 2)
                val statusFav = data[0]
                val favPath = data[1]
                // Only the ALL tab applies these updates.
                if (type == "ALL") checkFavData(statusFav, favPath)
            }
        }
    }

    /**
     * Unregistering here, after super.onDestroy would have torn state down, keeps event delivery
     * alive for the whole time the subscription was made for.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread for every Intent posted to the default bus, from this fragment and
     * from elsewhere, and branches on its action; unknown actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemCountEvent(event: Intent) {
        // Events can reach this fragment between view destruction and onDestroy; without a binding
        // there is nothing to update.
        if (binding == null) return
        // Reload path: a fresh list, then the tab filter, then the saved sort, then the adapter;
        // filtering before sorting means only this tab's entries are ordered.
        if (event.action == "FILE_DATA_CHANGED" || event.action == "SORTED_TYPE" || event.action == "ADD") {
            this.mainList = AppUtils.getFilePdfList()
            filterTabData()
            sortingData()
            setAdapter()
            binding.textView.text = mainList?.size.toString() + " " + getString(R.string.documnets)
        } else if (event.action == "DELETE") {
            // Expects the deleted file's absolute path in the "path" extra; if no entry matches,
            // nothing changes.
            val path = event.getStringExtra("path")
            // Events identify files by absolute path and are matched against absolutePath.
            val index = mainList!!.indexOfFirst { it.absolutePath == path }
            if (index != -1) {
                mainList!!.removeAt(index)
                // Converts the list index to an adapter position; for example index 3 with one ad
                // row before it becomes position 4.
                nativeAdsAdapter.notifyItemRemoved(index + nativeAdsAdapter.getTotalAdsItemBeforePosition(index))
                // The image view is hidden once the last entry is gone and shown otherwise,
                // matching what setAdapter does after a reload.
                if (mainList != null && mainList!!.size == 0) {
                    binding.imageView.visibility = View.INVISIBLE
                } else {
                    binding.imageView.visibility = View.VISIBLE
                }
                binding.textView.text = mainList?.size.toString() + " " + getString(R.string.documnets)
                setVisibilityOfEmptyView()
            }
        } else if (event.action == "RENAME") {
            // Expects the old and new absolute paths in "lastPath" and "newPath".
            val lastPath = event.getStringExtra("lastPath")
            val newPath = event.getStringExtra("newPath")
            val indexPdf = mainList!!.firstOrNull { it.absolutePath == lastPath }
            // When no entry still has the old path, the entry already carrying the new path, if
            // any, is reported to the wrapping adapter as removed at its adapter position; the
            // list itself is not changed.
            if (indexPdf == null) {
                val index = mainList!!.indexOfFirst { it.absolutePath == newPath }
                if (index != -1) {
                    nativeAdsAdapter.notifyItemRemoved(index + nativeAdsAdapter.getTotalAdsItemBeforePosition(index))
                }
            } else {
                // Updates the matching entry in place; the name becomes the text after the last
                // "/", so "/a/b/c.pdf" gives "c.pdf", and a path with no "/" is used whole because
                // lastIndexOf returns -1.
                indexPdf.absolutePath = newPath
                val afterLastDelimiter = newPath!!.substring(newPath.lastIndexOf("/") + 1)
                indexPdf.name = afterLastDelimiter
            }
            // Both branches end with a resort, so a renamed entry moves to its place under the
            // saved order.
            sortingData()
        } else if (event.action == "FAVORITE") {
            // A missing "checkFav" extra counts as false, which clears the flag on the matched
            // entry.
            val checkFav = event.getBooleanExtra("checkFav", false)
            val checkFavPath = event.getStringExtra("checkFavPath")
            val index = mainList!!.indexOfFirst { it.absolutePath == checkFavPath }
            if (index != -1) {
                mainList!![index].favorite = checkFav
                nativeAdsAdapter.notifyItemChanged(index + nativeAdsAdapter.getTotalAdsItemBeforePosition(index))
            }
        } else if (event.action == "PERMISSION_RESULT") {
            // Re-evaluates whether the permission prompt should be visible.
            isPermissionGiven()
        }
    }

    /**
     * Each item whose name equals the trimmed name stores its indexOf result in pos, so the last
     * matching item decides which entry is updated; no match leaves pos at -1 and returns.
     */
    private fun checkFavData(status: String, getName: String) {
        var pos = -1
        for (list in mainList!!) {
            if (list.name == getName.trim()) {
                pos = mainList!!.indexOf(list)
            }
        }
        if (pos == -1) return
        // Only a status that trims to "true" sets the flag; any other text clears it. setAdapter
        // then hands the whole list to the adapter again.
        mainList!![pos].favorite = status.trim() == "true"
        setAdapter()
    }

    /**
     * The views come from this.view, so this must run only after the view exists, as onViewCreated
     * ensures.
     */
    private fun initView() {
        linearEmptyView = this.view?.findViewById(R.id.llEmptyView)
        rvHome = this.view?.findViewById(R.id.rvHome)
        llTopView = this.view?.findViewById(R.id.llTopView)
        tvGivePermission = this.view?.findViewById(R.id.tvGivePermission)

        rvHome?.layoutManager = NpaLinearLayoutManager(requireContext())
        rvHome?.addItemDecoration(BottomSpaceItemDecoration(200))

        val bundle = arguments
        // The list is loaded before type is read, but filtering only happens afterwards, so this
        // order still ends with the tab's filtered list.
        mainList = AppUtils.getFilePdfList()
        type = bundle?.getString("TYPE")
        filterTabData()
        setAdapter()
        // The count starts at the size of this tab's list. Only FILE_DATA_CHANGED, delete events
        // and the delete dialog rewrite it.
        binding.textView.text = mainList?.size.toString() + " " + getString(R.string.documnets)
    }

    /**
     * A null or empty list is left as it is; for a type with no case here, such as "ALL", the list
     * from getFilePdfList is kept unfiltered.
     */
    private fun filterTabData() {
        try {
            if (mainList != null && mainList!!.size > 0) {
                // At most one of these lines applies. For a matching type, filterTo builds a
                // new ArrayList. For "ALL" or any other type, mainList stays as returned by
                // getFilePdfList.
                mainList = if (type == "PDF") mainList?.filterTo(ArrayList()) { it.extension == "pdf" } else mainList
                mainList = if (type == "WORD") mainList?.filterTo(ArrayList()) { it.extension == "doc" || it.extension == "docx" } else mainList
                mainList = if (type == "EXCEL") mainList?.filterTo(ArrayList()) { it.extension == "xlsx" || it.extension == "xls" } else mainList
                mainList = if (type == "PPT") mainList?.filterTo(ArrayList()) { it.extension == "ppt" || it.extension == "pptx" } else mainList
                mainList = if (type == "TXT") mainList?.filterTo(ArrayList()) { it.extension == "txt" } else mainList
                // For HWP and EBOOK the allowed extensions come from the FileType constant of the
                // same name, split on commas; any exception is caught below and leaves mainList as
                // it was before that line.
                mainList = if (type == "HWP" || type == "EBOOK") mainList?.filterTo(ArrayList()) { FileType.valueOf(type!!).extensions.split(",").contains(it.extension) } else mainList
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Empty stored values fall back to date order and descending direction; any direction other
     * than "Sort_Ascending" sorts descending.
     */
    private fun sortingData() {
        sortType1 = context?.let { PreferencesManager.getString(it, "pref_sort_list").ifEmpty { "Sort_Date" } }
        sortType2 = context?.let { PreferencesManager.getString(it, "pref_sort_list_a_d").ifEmpty { "Sort_Descending" } }

        Log.d("ContentValues", "Sorttttt")
        if (sortType1 != null) {
            // An unknown field value matches no branch, so neither sorting nor notification
            // happens.
            when (sortType1) {
                "Sort_Title" -> {
                    if (sortType2 == "Sort_Ascending") {
                        // sortBy and sortByDescending reorder mainList in place and keep equal
                        // keys in their previous order; names compare as plain strings, so
                        // capitals sort before lowercase letters.
                        mainList?.sortBy { it.name }
                    } else {
                        mainList?.sortByDescending { it.name }
                    }
                    // Each branch notifies the inner showPdfAdapter of a full data change after
                    // sorting.
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Type" -> {
                    if (sortType2 == "Sort_Ascending") {
                        // toString turns a null extension into the text "null", which is then
                        // sorted like any other extension.
                        mainList?.sortBy { it.extension.toString() }
                    } else {
                        mainList?.sortByDescending { it.extension.toString() }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Date" -> {
                    if (sortType2 == "Sort_Ascending") {
                        // If the date or size key is nullable, null values sort first ascending
                        // and last descending, following the standard compareValues order.
                        mainList?.sortBy { it.date }
                    } else {
                        mainList?.sortByDescending { it.date }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Size" -> {
                    if (sortType2 == "Sort_Ascending") {
                        mainList?.sortBy { it.realSize }
                    } else {
                        mainList?.sortByDescending { it.realSize }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private val onItemClickListener =
        object : ShowPdfAdapter.OnItemClickListener {
            // Both callbacks receive the item and its position from ShowPdfAdapter.
            override fun onMenuDialog(view: View?, pdfList: PdfFileItem, position: Int) {
                openMenuDialog(pdfList, position)
            }

            override fun onFavClick(view: View?, pdfList: PdfFileItem, position: Int) {
                // Flips the flag locally and persists it with addPreferenceList, keyed by absolutePath.
                if (!pdfList.favorite) {
                    pdfList.favorite = true
                    showPdfAdapter.addPreferenceList(true, pdfList.absolutePath.toString())
                } else {
                    pdfList.favorite = false
                    showPdfAdapter.addPreferenceList(false, pdfList.absolutePath.toString())
                }
                nativeAdsAdapter.notifyItemChanged(position)
            }
        }

    /**
     * Builds a fresh bottom sheet on every call; only pdf, spreadsheet, word and presentation
     * extensions get their own icon and tint, and other types keep the layout's defaults.
     */
    private fun openMenuDialog(pdfList: PdfFileItem, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val bindingView = DialogMenuBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)
        bindingView.tvPdfName.text = pdfList.name
        bindingView.tvPdfDate.text = pdfList.date?.let { formatter.format(it) }
        bindingView.tvPdfSize.text = pdfList.size
        when (pdfList.extension) {
            "pdf" -> {
                bindingView.ivPdfIcon.setImageResource(R.drawable.ic_pdfv2)
                bindingView.ivRename.setColorFilter(Color.parseColor("#E5252A"))
                bindingView.ivShare.setColorFilter(Color.parseColor("#E5252A"))
                bindingView.ivDelete.setColorFilter(Color.parseColor("#E5252A"))
                bindingView.ivDetails.setColorFilter(Color.parseColor("#E5252A"))
            }
            "xls", "xlsx" -> {
                bindingView.ivPdfIcon.setImageResource(R.drawable.ic_xlxsv2)
                bindingView.ivRename.setColorFilter(Color.parseColor("#49A84C"))
                bindingView.ivShare.setColorFilter(Color.parseColor("#49A84C"))
                bindingView.ivDelete.setColorFilter(Color.parseColor("#49A84C"))
                bindingView.ivDetails.setColorFilter(Color.parseColor("#49A84C"))
            }
            "doc", "docx" -> {
                bindingView.ivPdfIcon.setImageResource(R.drawable.ic_docxv2)
                bindingView.ivRename.setColorFilter(Color.parseColor("#4C86F9"))
                bindingView.ivShare.setColorFilter(Color.parseColor("#4C86F9"))
                bindingView.ivDelete.setColorFilter(Color.parseColor("#4C86F9"))
                bindingView.ivDetails.setColorFilter(Color.parseColor("#4C86F9"))
            }
            "ppt", "pptx" -> {
                bindingView.ivPdfIcon.setImageResource(R.drawable.ic_pptv2)
                bindingView.ivRename.setColorFilter(Color.parseColor("#F26925"))
                bindingView.ivShare.setColorFilter(Color.parseColor("#F26925"))
                bindingView.ivDelete.setColorFilter(Color.parseColor("#F26925"))
                bindingView.ivDetails.setColorFilter(Color.parseColor("#F26925"))
            }
        }
        if (pdfList.favorite) bindingView.ivPdfFav.setImageResource(R.drawable.ic_fill_star) else bindingView.ivPdfFav.setImageResource(R.drawable.ic_unfill_star)

        bindingView.ivPdfFav.setOnClickListener {
            // The star only acts while the fragment still has a view, so a sheet left open after
            // the view is gone does nothing on tap.
            this@HomeFragment.view?.let { view ->
                if (!pdfList.favorite) {
                    pdfList.favorite = true
                    showPdfAdapter.addPreferenceList(true, pdfList.absolutePath.toString())
                    bindingView.ivPdfFav.setImageResource(R.drawable.ic_fill_star)
                } else {
                    pdfList.favorite = false
                    showPdfAdapter.addPreferenceList(false, pdfList.absolutePath.toString())
                    bindingView.ivPdfFav.setImageResource(R.drawable.ic_unfill_star)
                }
                nativeAdsAdapter.notifyItemChanged(position)
            }
        }
        // Each action opens or triggers its follow-up first and then dismisses this menu.
        bindingView.llRename.setOnClickListener {
            openRenameDialog(pdfList)
            dialog.dismiss()
        }
        bindingView.llShare.setOnClickListener {
            AppUtils.shareData(pdfList.absolutePath, requireActivity())
            dialog.dismiss()
        }
        bindingView.llDelete.setOnClickListener {
            openConfirmationDialog(pdfList, position)
            dialog.dismiss()
        }
        bindingView.llDetails.setOnClickListener {
            openDetailsDialog(pdfList)
            dialog.dismiss()
        }

        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Clears the sheet container's own background as well as the window's.
        val bottomSheet = window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        dialog.show()
    }

    /**
     * The input starts with the name minus its last extension, so "report.final.pdf" is shown as
     * "report.final".
     */
    private fun openRenameDialog(renameList: PdfFileItem) {
        val dialog = BottomSheetDialog(requireActivity(), R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val bindingView = RenameDialogBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)
        bindingView.nameInput.text = renameList.name?.substringBeforeLast(".")?.toEditable()

        // positiveButton only closes the dialog; the rename itself runs from negativeButton.
        bindingView.positiveButton.setOnClickListener {
            dialog.dismiss()
        }
        bindingView.negativeButton.setOnClickListener {
            if (!AppUtils.isEmptyString(bindingView.nameInput.text.toString())) {
                val parent = File(renameList.absolutePath.toString()).parentFile
                val path = parent?.absolutePath
                val from = File(renameList.absolutePath.toString().trimStart())
                // The new path is the parent folder, the input with leading spaces removed, a dot
                // and the old extension; for example input "  notes" in /x for a pdf gives
                // /x/notes.pdf.
                val to = File("$path/${bindingView.nameInput.text.toString().trimStart()}.${renameList.extension}")
                // Returns with the dialog still open when another file already has the target path
                // or renameTo fails; keeping the same name is allowed because the paths then
                // compare equal.
                if ((to.exists() && to.absolutePath != from.absolutePath) || !from.renameTo(to)) return@setOnClickListener
                // The list entry takes the new name and path only when renameTo succeeds.
                renameList.name = bindingView.nameInput.text.toString().trimStart() + "." + renameList.extension
                renameList.absolutePath = to.toString()
                sortingData()
                // Every document tab, this one too, reloads its entries from the shared list.
                EventBus.getDefault().post(Intent("FILE_DATA_CHANGED"))
                dialog.dismiss()
            } else {
                Toast.makeText(context, getString(R.string.enter_file_name), Toast.LENGTH_SHORT).show()
            }
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Wraps a string for assignment to the EditText's text property.
     */
    private fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

    /**
     * cancelButton performs the delete; confirmButton only closes the dialog.
     */
    private fun openConfirmationDialog(pdfList: PdfFileItem, position: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val bindingView = ConfirmationDialogBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)

        bindingView.cancelButton.setOnClickListener {
            val fileData = AppUtils.getFilePdfList()
            val file = File(pdfList.absolutePath.toString())
            // Stops only when the delete failed and the file is still there; a file that is
            // already gone is still removed from both lists.
            if (!file.delete() && file.exists()) return@setOnClickListener
            // Removes the entry from the list returned by getFilePdfList as well as from this
            // tab's list.
            fileData.remove(pdfList)
            mainList?.remove(pdfList)
            nativeAdsAdapter.notifyItemRemoved(position)

            if (mainList != null && mainList!!.size == 0) {
                binding.imageView.visibility = View.INVISIBLE
            } else {
                binding.imageView.visibility = View.VISIBLE
            }
            binding.textView.text = mainList?.size.toString() + " " + getString(R.string.documnets)
            setVisibilityOfEmptyView()
            // Every registered tab, this one included, then reloads from getFilePdfList.
            EventBus.getDefault().post(Intent("FILE_DATA_CHANGED"))
            dialog.dismiss()
        }
        bindingView.confirmButton.setOnClickListener {
            dialog.dismiss()
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Read-only view of the entry, using the longer date format; the size shown is the entry's
     * size text, not realSize.
     */
    private fun openDetailsDialog(pdfList: PdfFileItem) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val bindingView = DetailsDialogBinding.inflate(layoutInflater)
        dialog.setContentView(bindingView.root)
        bindingView.tvName.text = pdfList.name
        bindingView.tvPath.text = pdfList.absolutePath
        bindingView.tvDate.text = pdfList.date?.let { dateFormatter.format(it) }
        bindingView.tvSize.text = pdfList.size

        bindingView.btnClose.setOnClickListener {
            dialog.dismiss()
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Requires initView to have run, since tvGivePermission is dereferenced with !!.
     */
    private fun clickListener() {
        binding.imageView.setOnClickListener(this)
        tvGivePermission!!.setOnClickListener(this)
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun isPermissionGiven() {
        val activity: Activity = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tvGivePermission?.visibility = View.GONE
        } else {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                tvGivePermission?.visibility = View.VISIBLE
            } else {
                tvGivePermission?.visibility = View.GONE
            }
        }
    }

    /**
     * When AppUtils reports the permission as missing, Android 11 and later open the all-files
     * access settings for this package with request code 2453; older versions do nothing here.
     */
    private fun checkPermission() {
        val context = context ?: return
        if (AppUtils.isPermissionGranted(requireActivity())) {
            tvGivePermission?.visibility = View.GONE
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                val uri: Uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                startActivityForResult(intent, 2453)
            }
        }
    }

    /**
     * Returns early with no context attached; the adapter is attached and the click listener set
     * only once, while the data is passed on every call.
     */
    private fun setAdapter() {
        if (context == null) return
        if (rvHome != null) {
            // The empty view and image view update 200 ms later and read mainList when they run,
            // not when they are posted; the first check is only a null test.
            rvHome?.postDelayed({
                if (mainList?.isEmpty() != null && !mainList!!.isEmpty()) {
                    linearEmptyView!!.visibility = View.GONE
                    binding.imageView.visibility = View.VISIBLE
                } else {
                    linearEmptyView!!.visibility = View.VISIBLE
                    binding.imageView.visibility = View.INVISIBLE
                }
            }, 200)
        }
        if (rvHome?.adapter == null) {
            rvHome?.adapter = nativeAdsAdapter
            showPdfAdapter.setOnItemClickListener(onItemClickListener)
        }
        showPdfAdapter.setNewData(mainList!!)
    }

    private fun setVisibilityOfEmptyView() {
        // Treats a null list as empty; unlike setAdapter it acts at once and leaves the image view
        // alone.
        if (mainList?.isEmpty() == null || mainList!!.isEmpty()) {
            linearEmptyView!!.visibility = View.VISIBLE
        } else {
            linearEmptyView!!.visibility = View.GONE
        }
    }

    private fun checkFavStatus(fav: Boolean, pos: Int, name: String, path: String?, favList: ArrayList<PdfFileItem>) {
        if (!fav) {
            favList[pos].favorite = true
            viewModel.checkFavPos("true + $name")
            showPdfAdapter.addPreferenceList(true, path.toString())
        } else {
            favList[pos].favorite = false
            viewModel.checkFavPos("false + $name")
            showPdfAdapter.addPreferenceList(false, path.toString())
        }
    }

    /**
     * Builds a fresh sort sheet each time, preselecting radios from the same stored keys and
     * defaults that sortingData uses.
     */
    private fun openSortDialog() {
        val dialog = BottomSheetDialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val bindingView = SortDialogBindingBase.inflate(dialog.layoutInflater)
        dialog.setContentView(bindingView.root)

        val getSortPref1 = PreferencesManager.getString(dialog.context, "pref_sort_list").ifEmpty { "Sort_Date" }
        val getSortPref2 = PreferencesManager.getString(dialog.context, "pref_sort_list_a_d").ifEmpty { "Sort_Descending" }

        // An unknown field checks the title radio and an unknown direction checks ascending, even
        // though sortingData reads the same values as no sort and descending.
        when (getSortPref1) {
            "Sort_Title" -> bindingView.titleRadio.isChecked = true
            "Sort_Date" -> bindingView.dateRadio.isChecked = true
            "Sort_Size" -> bindingView.sizeRadio.isChecked = true
            "Sort_Type" -> bindingView.typeRadio.isChecked = true
            else -> bindingView.titleRadio.isChecked = true
        }
        when {
            getSortPref2 == "Sort_Ascending" -> {
                bindingView.ascendingRadio.isChecked = true
            }
            getSortPref2 == "Sort_Descending" -> {
                bindingView.descendingRadio.isChecked = true
            }
            else -> {
                bindingView.ascendingRadio.isChecked = true
            }
        }

        // Set up after the radios are pre-checked, so the initial checks write nothing; later
        // checks are stored at once, so dismissing with cancel does not undo them.
        bindingView.ascendingToggle.setOnCheckedChangeListener { _, checkedId ->
            PreferencesManager.setString(
                dialog.context,
                "pref_sort_list",
                when (checkedId) {
                    R.id.rbTitle -> "Sort_Title"
                    R.id.rbType -> "Sort_Type"
                    R.id.rbDate -> "Sort_Date"
                    R.id.rbSize -> "Sort_Size"
                    else -> "Sort_Date"
                }
            )
        }
        bindingView.descendingToggle.setOnCheckedChangeListener { _, checkedId ->
            PreferencesManager.setString(
                dialog.context,
                "pref_sort_list_a_d",
                if (checkedId == R.id.rbAscending) {
                    "Sort_Ascending"
                } else {
                    "Sort_Descending"
                }
            )
        }

        bindingView.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        // Re-reads the stored choices and sorts only this tab's list; no event is posted, so other
        // tabs keep their order until they reload.
        bindingView.applyButton.setOnClickListener {
            val size = mainList!!.size
            val sortPref1 = PreferencesManager.getString(dialog.context, "pref_sort_list").ifEmpty { "Sort_Date" }
            val sortPref2 = PreferencesManager.getString(dialog.context, "pref_sort_list_a_d").ifEmpty { "Sort_Descending" }
            when (sortPref1) {
                "Sort_Title" -> {
                    if (sortPref2 == "Sort_Ascending") {
                        mainList?.sortBy { it.name }
                    } else {
                        mainList?.sortByDescending { it.name }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Type" -> {
                    if (sortPref2 == "Sort_Ascending") {
                        mainList?.sortBy { it.extension.toString() }
                    } else {
                        mainList?.sortByDescending { it.extension.toString() }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Date" -> {
                    if (sortPref2 == "Sort_Ascending") {
                        mainList?.sortBy { it.date }
                    } else {
                        // Descending date order is only applied when the list has more than one
                        // entry; the other branches always sort.
                        if (size > 1) mainList?.sortByDescending { it.date }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
                "Sort_Size" -> {
                    if (sortPref2 == "Sort_Ascending") {
                        mainList?.sortBy { it.realSize }
                    } else {
                        mainList?.sortByDescending { it.realSize }
                    }
                    showPdfAdapter.notifyDataSetChanged()
                }
            }
            dialog.dismiss()
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Handles only the two ids matched below; any other view does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.ivSort -> {
                // The keyboard is hidden before the sort sheet opens.
                val mgr: InputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mgr.hideSoftInputFromWindow(requireView().windowToken, 0)
                openSortDialog()
            }
            id == R.id.tvGivePermission -> {
                // shouldShowRequestPermissionRationale returns false both before the first request
                // and after the user chose not to be asked again, and in both cases the app
                // settings page opens with request code 1212; otherwise checkPermission runs.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val context: Context = context ?: return
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri: Uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    activity?.startActivityForResult(intent, 1212)
                } else {
                    checkPermission()
                }
            }
        }
    }
}
