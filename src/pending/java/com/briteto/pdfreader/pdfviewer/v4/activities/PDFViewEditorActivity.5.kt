package com.briteto.pdfreader.pdfviewer.v4.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.SearchTask
import com.artifex.mupdfdemo.SearchTaskResult
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.model.FilePDF
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4ToolsFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.selectTab
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.io.IOException

class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener{
    var filePath: String? = null
    var forSign: Boolean = false
    private var mSearchTask: SearchTask? = null
    private var muPDFCore: MuPDFCore? = null
    private var mPreViewPageAdapter: PreViewPageAdapter? = null

    private lateinit var mToolsBottomSheet: V4ToolsFragment
    var lastSelectedTab = 0



    private fun initToolbarTab(){
        // Opening for signing starts on tab 1. lastSelectedTab is set so that leaving this tab
        // goes through the signature-loss check.
        if(forSign){
            loadFragment(1)
            binding.toolbarTools.tabLayout.selectTab(1)
            lastSelectedTab = 1
        } else{
            loadFragment(0)
        }

        // Registered after the initial selection, so selecting tab 1 for signing does not run this
        // listener and load the fragment a second time.
        binding.toolbarTools.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tab 3 opens the tools sheet and keeps the previous tab selected
                    if (tab.position == 3) {
                        binding.toolbarTools.tabLayout.selectTab(lastSelectedTab)
                        showToolFragment()
                        return@onTabSelected
                    }

                    // Asks only when leaving the signature tab (1) while a bitmap is being placed
                    // (isAddBitmapMode != -1). The dialog does not block: the tab switch below
                    // goes ahead at once, and the answer only decides whether the view returns to
                    // NORMAL mode.
                    if(tab.position != 1 && binding.muPdfMupdfreaderview.isAddBitmapMode != -1 && lastSelectedTab == 1){
                        showDialogConfirm {
                            if (!it) {
                                return@showDialogConfirm
                            } else {
                                binding.muPdfMupdfreaderview.setMode(MODE.NORMAL)
                            }
                        }
                    }

                    if(tab.position == 4){
                        // Tab 4 uses a custom view, so its text colour is set by hand here and
                        // reset in onTabUnselected.
                        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(getColor(R.color.v4_color_tab_selected))
                    }

                    try {
                        if(tab.position == 0){
                            App.trackingEvent("click_annotate")
                        }
                    } catch (e: Exception) {}

                    loadFragment(tab.position)
                    lastSelectedTab = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (tab.position == 4) {
                        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(getColor(R.color.v4_color_tab_unselected))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun showDialogConfirm(callback: (Boolean) -> Unit) {
        var isOk = true
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.are_you_sure))
            .setMessage(getString(R.string.he_signature_will_be_lost_if_you_switch_to_another_tab))
            .setPositiveButton(R.string.yes) { di, _ ->
                isOk = true
                di.dismiss()
            }
            .setNegativeButton(R.string.no) { di, _ ->
                isOk = false
                di.dismiss()
            }.setOnDismissListener {
                // Runs on every dismissal, including back press or tapping outside. Since isOk
                // starts as true, those count as "yes".
                callback.invoke(isOk)
            }.show()
    }

    private fun showToolFragment() {
        val tag = "all_tools"
        val toolsBottomSheet = supportFragmentManager.findFragmentByTag(tag)
        // The same mToolsBottomSheet instance is reused. Showing it while it is still added would
        // make FragmentManager throw, so a second tap is ignored.
        if (toolsBottomSheet?.isAdded == true) return
        mToolsBottomSheet.show(supportFragmentManager, tag)
    }

    private fun loadFragment(position: Int) {
        // Position 3 has no case because it opens the tools sheet instead of swapping the
        // container.
        when (position) {
            // commitNow applies the replace synchronously, so the fragment is attached before this
            // returns.
            0 -> supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mAnnotFragment).commitNow()
            1 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mSignatureFragment).commitNow()
                App.trackingEvent("click_sign")
            }
            2 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mContentFragment).commitNow()
                App.trackingEvent("click_add_content")
            }
            4 -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mAIFeatureFragment).commitNow()
                App.trackingEvent("click_ai_pdf")
            }
        }
    }

    private fun initPreviewPDF() {
        if(filePath == null) return
        binding.rcvPreview.scheduleLayoutAnimation()
        val listImage: ArrayList<FilePDF> = ArrayList()
        val filePDF = FilePDF()
        val file = File(filePath!!)
        filePDF.setPageNo(0)
        filePDF.setFile(file)
        if (file.exists()) {
            var fileDescriptor: ParcelFileDescriptor? = null
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            if (fileDescriptor != null) {
                try {
                    // The renderer is used only for pageCount, giving one preview entry per page.
                    @SuppressLint("NewApi") val pdfRenderer = PdfRenderer(fileDescriptor)
                    for (i in 0 until pdfRenderer.pageCount) {
                        val pageFilePDF = FilePDF()
                        pageFilePDF.setPageNo(0)
                        pageFilePDF.setFile(file)
                        listImage.add(pageFilePDF)
                    }
                    mPreViewPageAdapter = PreViewPageAdapter(listImage, this, filePDF, this)
                    mPreViewPageAdapter!!.isV4 = true
                    binding.rcvPreview.adapter = mPreViewPageAdapter
                } catch (ex: IOException) {
                    ex.printStackTrace()
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.invalid_pdf_format))
                        .setMessage(getString(R.string.file_not_in_pdf_format_or_corrupted))
                        .setPositiveButton(R.string.ok) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            }
        }
    }

    private fun initSearch() {
        mSearchTask = SearchTaskImpl(this, muPDFCore) as SearchTask
        // Navigation stays disabled until the query has text.
        binding.searchBack.isEnabled = false
        binding.searchForward.isEnabled = false
        binding.searchBack.alpha = 0.4f
        binding.searchForward.alpha = 0.4f
        binding.searchText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val haveText = s.toString().isNotEmpty()
                setButtonEnabled(binding.searchBack, haveText)
                setButtonEnabled(binding.searchForward, haveText)
                // A result for a different query is stale. Clearing it and redrawing the children
                // removes the old highlights.
                if (SearchTaskResult.get() != null && binding.searchText.text.toString() != SearchTaskResult.get()!!.txt) {
                    SearchTaskResult.set(null)
                    binding.muPdfMupdfreaderview.resetupChildren()
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.searchText.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) search(1)
            // Returning false leaves the default IME handling in place.
            false
        }

        binding.searchText.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
                search(1)
            false
        }
        // 1 searches forward and -1 searches backward.
        ViewUtils.singleClick(binding.searchForward) { search(1) }
        ViewUtils.singleClick(binding.searchBack) { search(-1) }
        binding.cancelSearch.setOnClickListener { OnCancelSearchButtonClick(it) }
    }
}
