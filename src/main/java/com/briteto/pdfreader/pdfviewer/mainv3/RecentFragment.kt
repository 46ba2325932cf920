/*
 * Shows the recent-documents list and lets the user act on each file. The shared file list is
 * filtered into recentList and handed to a ShowPdfAdapter. That adapter is wrapped in a
 * NativeAdsAdapter, and the wrapper is what the RecyclerView displays. Row taps reach
 * onItemClickListener, which toggles favourites or opens a bottom-sheet menu leading to the
 * rename, share, delete and details dialogs. Favourite toggles, renames and deletes are applied to
 * the item here and then posted as an Intent with action FAVORITE, RENAME or DELETE on the default
 * EventBus. The fragment also subscribes to that bus, so FAVORITE and RENAME posts, its own
 * included, are matched back to rows by absolute path.
 */
package com.briteto.pdfreader.pdfviewer.mainv3

import app.filelist.PdfFileItem

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingFragment
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ConfirmationDialogBinding
import com.briteto.pdfreader.pdfviewer.databinding.DetailsDialogBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogMenuBinding
import com.briteto.pdfreader.pdfviewer.databinding.FragmentRecentBinding
import com.briteto.pdfreader.pdfviewer.databinding.RenameDialogBinding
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
 * The base class gets the layout from getLayoutId and the view-model class from getViewModel;
 * views are looked up and the list is filled in initView.
 */
class RecentFragment: BaseBindingFragment<FragmentRecentBinding, ItemViewModel>() {

    private var llEmptyRecent: LinearLayout? = null
    private var rvRecent: RecyclerView? = null
    private var viewModel2: ItemViewModel?=null
    /**
     * Numeric day-month-year pattern used for the date line in the menu sheet.
     */
    private val formatter = SimpleDateFormat("dd-MM-yyyy")
    /**
     * Day, abbreviated month name and year, used only in the details dialog.
     */
    private val dateFormatter = SimpleDateFormat("dd MMM yyyy")
    /**
     * Elapsed-realtime timestamp of the last menu sheet actually shown, used to drop repeated
     * taps.
     */
    private var mLastClickTime: Long = 0
    /**
     * Null until initView runs. setAdapter, the delete handler and onItemCountEvent all
     * dereference it with !!, so they need initView to have run first.
     */
    private var recentList: ArrayList<PdfFileItem>?=null
    private lateinit var showPdfAdapter: ShowPdfAdapter
    private lateinit var nativeAdsAdapter: NativeAdsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)

        // The ad pool is looked up from the AdsManager singleton by the key NATIVE_POOL.
        val nativePool = AdsManager.getInstance().getAds("NATIVE_POOL", NativeAdsPool::class.java)

        // Starts empty; the real rows arrive later through setNewData in setAdapter.
        showPdfAdapter = ShowPdfAdapter(ArrayList(), requireContext())

        // Positions in this wrapper count ad rows as well as file rows. They therefore need
        // converting before they match indices into recentList, as onItemCountEvent does.
        nativeAdsAdapter = NativeAdsAdapter.Builder(showPdfAdapter, nativePool)
            .setAdsItemConfig(9999, 1)
            .setNativeTemplate(NativeTemplate.MEDIUM_1)
            .setItemLoadingLayoutRes(R.layout.shimmer_native_medium_1)
            .setNativeTemplateStyle(
                NativeTemplateStyle.Builder()
                    .withMainBackgroundColor(Color.parseColor("#F1F1F1"))
                    .withPrimaryTextColor(Color.BLACK)
                    .withSecondaryTextColor(Color.GRAY)
                    .withTertiaryTextColor(Color.GRAY)
                    .withAdIndicatorTextColor(Color.WHITE)
                    .withAdIndicatorBackgroundTint(color)
                    .withAdIndicatorBackgroundDrawable(com.ixronia.app.helper.R.drawable.gnt_ad_indicator_background_fill)
                    .withCallToActionColor(Color.WHITE)
                    .withCallToActionCornerRadius(ScreenUtils.dp2px(4.0f))
                    .withCallToActionBackgroundColor(color)
                    .build()
                ).build()

        // ViewModelProvider with requireActivity() returns the activity-scoped instance, shared
        // with other fragments of the same activity.
        viewModel2 = ViewModelProvider(requireActivity()).get(ItemViewModel::class.java)
        // Registered here and unregistered in onDestroy, so this fragment receives bus events for
        // its whole lifetime, even while its view is not shown.
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recent
    }

    override fun getViewModel(): Class<ItemViewModel> {
        return ItemViewModel::class.java
    }

    override fun updateData() {}

    override fun initData() {}

    /**
     * Finds the views, builds the filtered recentList and binds it. llEmptyRecent and rvRecent
     * stay null if the view lacks those ids, and setVisibilityOfEmptyView would then throw.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        llEmptyRecent = view?.findViewById(R.id.llEmptyRecent)
        rvRecent = view?.findViewById(R.id.rvRecent)

        val linearLayoutManager = NpaLinearLayoutManager(requireContext())
        rvRecent?.layoutManager = linearLayoutManager

        val myList = AppUtils.getFilePdfList()
        val updatedList = ArrayList<PdfFileItem>()
        for (model in myList) {
            // Drops only items whose time is exactly 0. An item with time null or time 5000 is
            // kept, and one with time 0L is left out.
            if (model.time == null || model.time != 0L) {
                updatedList.add(model)
            }
        }

        recentList = updatedList
        setAdapter()
    }

    /**
     * Can be called more than once. The wrapper adapter and the click listener are attached only
     * on the first call, while every call replaces the data with recentList.
     */
    private fun setAdapter() {
        setVisibilityOfEmptyView()
        if (rvRecent?.adapter == null) {
            rvRecent?.adapter = nativeAdsAdapter
            showPdfAdapter.setOnItemClickListener(onItemClickListener)
        }
        showPdfAdapter.setNewData(recentList!!)
    }

    /**
     * Shows the empty-state view when recentList is null or empty and hides it otherwise.
     */
    private fun setVisibilityOfEmptyView() {
        if (!(recentList == null || recentList!!.isEmpty())) {
            llEmptyRecent!!.visibility = View.GONE
        } else {
            llEmptyRecent!!.visibility =  View.VISIBLE
        }
    }

    /**
     * Builds the per-file action sheet. pos is the position the adapter callback supplied, and it
     * is passed on unchanged to the rename and delete dialogs.
     */
    private fun openMenuDialog(pdfList: PdfFileItem, pos: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val binding = DialogMenuBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        binding.tvPdfName.text = pdfList.name
        binding.tvPdfDate.text = pdfList.date?.let { formatter.format(it) }
        binding.tvPdfSize.text = pdfList.size


        // Picks the icon and one tint for all four action icons from the extension. Any other
        // extension, including an uppercase one, keeps the layout's default icon and tints.
        when (pdfList.extension) {
            "doc", "docx" -> {
                binding.ivPdfIcon.setImageResource(R.drawable.ic_docxv2)
                binding.ivRename.setColorFilter(Color.parseColor("#4C86F9"))
                binding.ivShare.setColorFilter(Color.parseColor("#4C86F9"))
                binding.ivDelete.setColorFilter(Color.parseColor("#4C86F9"))
                binding.ivDetails.setColorFilter(Color.parseColor("#4C86F9"))
            }
            "ppt", "pptx" -> {
                binding.ivPdfIcon.setImageResource(R.drawable.ic_pptv2)
                binding.ivRename.setColorFilter(Color.parseColor("#F26925"))
                binding.ivShare.setColorFilter(Color.parseColor("#F26925"))
                binding.ivDelete.setColorFilter(Color.parseColor("#F26925"))
                binding.ivDetails.setColorFilter(Color.parseColor("#F26925"))
            }
            "xls", "xlsx" -> {
                binding.ivPdfIcon.setImageResource(R.drawable.ic_xlxsv2)
                binding.ivRename.setColorFilter(Color.parseColor("#49A84C"))
                binding.ivShare.setColorFilter(Color.parseColor("#49A84C"))
                binding.ivDelete.setColorFilter(Color.parseColor("#49A84C"))
                binding.ivDetails.setColorFilter(Color.parseColor("#49A84C"))
            }
            "pdf" -> {
                binding.ivPdfIcon.setImageResource(R.drawable.ic_pdfv2)
                binding.ivRename.setColorFilter(Color.parseColor("#E5252A"))
                binding.ivShare.setColorFilter(Color.parseColor("#E5252A"))
                binding.ivDelete.setColorFilter(Color.parseColor("#E5252A"))
                binding.ivDetails.setColorFilter(Color.parseColor("#E5252A"))
            }
        }
        if (pdfList.favorite) {
            binding.ivPdfFav.setImageResource(R.drawable.ic_fill_star)
        } else {
            binding.ivPdfFav.setImageResource(R.drawable.ic_unfill_star)
        }

        // Toggles favourite on the item and in the adapter's preference store, then updates the
        // star in place; the sheet stays open.
        binding.ivPdfFav.setOnClickListener {

            if (!pdfList.favorite) {
                pdfList.favorite = true
                showPdfAdapter.addPreferenceList(pdfList.favorite, pdfList.absolutePath.toString())
                binding.ivPdfFav.setImageResource(R.drawable.ic_fill_star)
            } else {
                pdfList.favorite = false
                showPdfAdapter.addPreferenceList(pdfList.favorite, pdfList.absolutePath.toString())
                binding.ivPdfFav.setImageResource(R.drawable.ic_unfill_star)
            }
            // Uses pos as given, without the ad-offset conversion applied in onItemCountEvent.
            nativeAdsAdapter.notifyItemChanged(pos)
            val intent = Intent("FAVORITE")
            intent.putExtra("checkFavPath", pdfList.absolutePath)
            intent.putExtra("checkFav", pdfList.favorite)
            // This fragment's own subscriber also receives this post and sets the same favourite
            // value on the matching row again.
            EventBus.getDefault().post(intent)
        }

        binding.llRename.setOnClickListener {
            openRenameDialog(pdfList, pos)
            dialog.dismiss()
        }
        binding.llShare.setOnClickListener {
            AppUtils.shareData(pdfList.absolutePath, requireActivity())
            dialog.dismiss()
        }
        // The confirmation dialog is opened before the menu sheet is dismissed. The sheet goes
        // away whether or not the delete is later confirmed.
        binding.llDelete.setOnClickListener {
            openConfirmationDialog(pdfList, pos)

            dialog.dismiss()
        }
        binding.llDetails.setOnClickListener {
            openDetailsDialog(pdfList)
            dialog.dismiss()
        }

        // Clears the sheet's default background so the layout's own background shows through.
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        // An early return drops the fully built dialog unshown, and the timestamp moves only when
        // a dialog is really shown.
        mLastClickTime = SystemClock.elapsedRealtime()
        dialog.show()
    }

    /**
     * Renames the file on disk in its own directory, keeping its extension, and then updates the
     * item and notifies subscribers.
     */
    private fun openRenameDialog(renameList: PdfFileItem, pos: Int) {
        val dialog = BottomSheetDialog(requireActivity(),R.style.DialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val binding = RenameDialogBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // Text after the last dot is removed for editing, so report.final.pdf is shown as
        // report.final. A name with no dot is shown whole, and a null name leaves the text null.
        binding.etName.text = renameList.name?.substringBeforeLast(".")?.toEditable()

        binding.btnRenameCancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.btnSave.setOnClickListener {
            // Validation is left to AppUtils.isEmptyString; a rejected name only shows a toast and
            // keeps the dialog open.
            if (!AppUtils.isEmptyString(binding.etName.text.toString())) {
                // The old path is captured before absolutePath is overwritten below. Subscribers use it
                // to find the entry that was renamed.
                val lastPath = renameList.absolutePath
                val oldFile = File(renameList.absolutePath.toString().trimStart())
                val basePath = File(renameList.absolutePath.toString()).parentFile?.absolutePath
                // Leading spaces of the typed name are trimmed and the old extension is appended.
                // For example, /sdcard/a/report.pdf with input final gives /sdcard/a/final.pdf.
                val newFile = File("$basePath/${binding.etName.text.toString().trimStart()}.${renameList.extension}")

                // If another file already has the target path, renameTo is never tried. Saving an
                // unchanged name gives the same path, so the first check passes and renameTo runs
                // on the file itself. Any failure leaves the dialog open.
                if ((newFile.exists() && newFile.absolutePath != oldFile.absolutePath) || !oldFile.renameTo(newFile)) {
                    Toast.makeText(context, "Unable to rename file", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The item is updated only after the rename on disk succeeded, so the list never
                // shows a name that does not exist.
                renameList.name = binding.etName.text.toString().trimStart() + "." + renameList.extension
                renameList.absolutePath = newFile.toString()

                val intent = Intent("RENAME")

                intent.putExtra("lastPath", lastPath)
                intent.putExtra("newPath", renameList.absolutePath)
                // The row is refreshed and the dialog closed before the event goes out to the
                // other subscribers.
                nativeAdsAdapter.notifyItemChanged(pos)
                dialog.dismiss()
                EventBus.getDefault().post(intent)
            } else {
                Toast.makeText(context, getString(R.string.enter_file_name), Toast.LENGTH_SHORT).show()
            }
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }
    /**
     * Wraps a String in a new Editable so it can be assigned to an EditText's text.
     */
    private fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)


    /**
     * Asks for confirmation, then deletes the file and removes it from both the shared file list
     * and recentList.
     */
    private fun openConfirmationDialog(pdfList: PdfFileItem, pos: Int) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val binding = ConfirmationDialogBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        binding.btnDelete.setOnClickListener {
            val file = File(pdfList.absolutePath.toString())
            // A failed delete aborts silently while the file still exists. If the file is already
            // gone, the removal from the lists goes ahead anyway.
            if (!file.delete() && file.exists()) return@setOnClickListener
            // Removal uses PdfFileItem equality, and only the first equal element is removed.
            AppUtils.getFilePdfList().remove(pdfList)
            val intent = Intent("DELETE")
            intent.putExtra("path", pdfList.absolutePath)
            recentList?.remove(pdfList)
            // pos is used unconverted, as in the menu, and the empty-state view is refreshed after
            // the removal.
            nativeAdsAdapter.notifyItemRemoved(pos)
            dialog.dismiss()
            setVisibilityOfEmptyView()
            // Only DELETE is posted here; onItemCountEvent in this fragment does not handle that
            // action.
            EventBus.getDefault().post(intent)

        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Read-only sheet showing the name, full path, long-form date and size; its only button closes
     * it.
     */
    private fun openDetailsDialog(pdfList: PdfFileItem) {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        val binding = DetailsDialogBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        binding.tvName.text = pdfList.name
        binding.tvFilePath.text = pdfList.absolutePath
        binding.tvDate.text = pdfList.date?.let { dateFormatter.format(it) }
        binding.tvSize.text = pdfList.size

        binding.btnDetailOk.setOnClickListener {
            dialog.dismiss()
        }
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Row callbacks from ShowPdfAdapter. A favourite tap does the same toggle, refresh and
     * FAVORITE post as the star in the menu sheet.
     */
    private val onItemClickListener: ShowPdfAdapter.OnItemClickListener =
    object : ShowPdfAdapter.OnItemClickListener {
        override fun onFavClick(view: View, pdfList: PdfFileItem, position: Int) {
            if (!pdfList.favorite) {
                pdfList.favorite = true
                showPdfAdapter.addPreferenceList(pdfList.favorite, pdfList.absolutePath.toString())
            } else {
                pdfList.favorite = false
                showPdfAdapter.addPreferenceList(pdfList.favorite, pdfList.absolutePath.toString())

            }
            nativeAdsAdapter.notifyItemChanged(position)
            val intent = Intent("FAVORITE")
            intent.putExtra("checkFavPath", pdfList.absolutePath)
            intent.putExtra("checkFav", pdfList.favorite)
            EventBus.getDefault().post(intent)
        }

        override fun onMenuDialog(view: View, pdfList: PdfFileItem, position: Int) {
            openMenuDialog(pdfList, position)
        }
    }

    /**
     * Receives every Intent posted on the default bus, on the main thread. Only the RENAME and
     * FAVORITE actions change anything here. Both dereference recentList with !!, so initView must
     * have run before any such event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemCountEvent(event: Intent) {
        if (event.action == "RENAME") {
            val lastPath = event.getStringExtra("lastPath")
            val newPath = event.getStringExtra("newPath")

            var position = -1

            // This is a linear search by absolutePath, and only the first match is used. If no entry
            // matches, position stays -1 and the event is dropped.
            for (i in 0 until  recentList!!.size) {
                if (recentList!![i].absolutePath == lastPath) {
                    position = i
                    break
                }
            }
            if (position != -1) {
                recentList!![position].absolutePath = newPath
                // The display name is the text after the last slash, so /sdcard/a/final.pdf
                // becomes final.pdf. newPath!! throws if the event has no newPath extra.
                recentList!![position].name = newPath!!.substring(newPath.lastIndexOf("/")+1)
                // Converts the list index into a wrapper position by adding the ad rows that come
                // before it. If one ad row sits before index 3, row 4 is refreshed.
                val pos = position + nativeAdsAdapter.getTotalAdsItemBeforePosition(position)
                nativeAdsAdapter.notifyItemChanged(pos)
            }

        } else if (event.action == "FAVORITE") {

            // A missing checkFav extra is read as false, so the matching row would be marked not
            // favourite.
            val checkBox = event.getBooleanExtra("checkFav", false)
            val path = event.getStringExtra("checkFavPath")

            var position = -1
            // Same first-match search by absolutePath as for RENAME; an unmatched path changes
            // nothing.
            for (i in 0 until recentList!!.size) {
                if (recentList!![i].absolutePath == path) {
                    position = i
                    break
                }
            }
            if (position != -1) {
                recentList!![position].favorite = checkBox
                val pos = position + nativeAdsAdapter.getTotalAdsItemBeforePosition(position)
                nativeAdsAdapter.notifyItemChanged(pos)
            }

        }
    }

}
