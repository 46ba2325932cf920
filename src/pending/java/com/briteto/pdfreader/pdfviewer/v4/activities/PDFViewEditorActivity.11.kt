package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.media.MediaScannerConnection
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.Annotation
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.MuPDFReaderView
import com.artifex.mupdfdemo.MuPDFView
import com.artifex.mupdfdemo.SavePdf
import com.artifex.mupdfdemo.SearchTaskResult
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils
import com.briteto.pdfreader.pdfviewer.Utils.SharedPrefUtils
import com.briteto.pdfreader.pdfviewer.ads.InterAds
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.v4.fragments.SetAsDefaultBottomSheet
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.KeyboardUtils
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import com.lxj.xpopup.impl.LoadingPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Editor screen around a MuPDFReaderView. mTopBarMode picks which toolbar is shown, and
 * mAcceptMode picks what the Accept button commits.
 */
open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener,
    ContentClickListener, PaintChangeListener, OnOptionListener {

    enum class TopBarMode {
        Preview, Main, Search, Accept, Draw, Delete, Sign, Reflow, Bitmap, Text, Annot
    }

    enum class AcceptMode {
        Highlight, Underline, StrikeOut, Ink, CopyText
    }

    /**
     * Null means no selection or drawing is pending, so OnAcceptButtonClick shows no message.
     */
    private var mAcceptMode: AcceptMode? = null
    lateinit var mTopBarMode: MutableLiveData<TopBarMode>
    var pdfPassword: String?=null
    protected var muPDFCore: MuPDFCore? = null
    var canEdit = false

    private var cloudFile = false
    var notHadPathIntent = false
    protected var mBitmapModified = false
    var filePath: String? = null
    private var needPassword = false

    private var forConvert = false

    private fun OnHighlightButtonClick(v: View) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.Highlight
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    private fun showInfo(message: String) {
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(binding.root, message, 0).show()
    }

    fun OnUnderlineButtonClick(v: View) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.Underline
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    fun OnStrikeOutButtonClick(v: View) {
        mTopBarMode.value = TopBarMode.Accept
        mAcceptMode = AcceptMode.StrikeOut
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
    }

    fun OnInkButtonClick(v: View) {
        mTopBarMode.value = TopBarMode.Draw
        mAcceptMode = AcceptMode.Ink
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Drawing)
    }

    fun OnDeleteButtonClick(v: View) {
        // Requires a page on screen; the !! throws when displayedView is null.
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        pageView!!.deleteSelectedAnnotation()
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    fun OnCancelDeleteButtonClick(v: View) {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        pageView!!.deselectAnnotation()
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    /**
     * Safe to call with no page shown: it only clears the page when one exists, then always
     * returns the reader to Viewing.
     */
    fun OnCancelAcceptButtonClick() {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        if (pageView != null) {
            pageView.deselectText()
            pageView.cancelDraw()
        }
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Viewing)
        mTopBarMode.value = TopBarMode.Main
        mAnnotFragment!!.selectMode(-1)
    }

    /**
     * Every branch leaves success false when no page is displayed, so that case reports a failure
     * message.
     */
    fun OnAcceptButtonClick(v: View) {
        val pageView = binding.muPdfMupdfreaderview.displayedView as MuPDFView?
        var success = false
        when (mAcceptMode) {
            AcceptMode.CopyText -> if (pageView != null) {
                success = pageView.copySelection()
            }
            AcceptMode.Highlight -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.HIGHLIGHT)
            }
            AcceptMode.Underline -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.UNDERLINE)
            }
            AcceptMode.StrikeOut -> if (pageView != null) {
                success = pageView.markupSelection(Annotation.Type.STRIKEOUT)
            }
            AcceptMode.Ink -> if (pageView != null) {
                success = pageView.saveDraw()
            }
            else -> {}
        }
        if (mAcceptMode != null) {
            mTopBarMode.value = TopBarMode.Main
            // Copy reports both outcomes. Markup and ink report only failure, and Ink gets its own
            // "nothing to save" text.
            if (AcceptMode.CopyText == mAcceptMode) {
                showInfo(if (success) getString(R.string.copied_to_clipboard) else getString(R.string.no_text_selected))
            } else if (!success)
                showInfo(
                    if (mAcceptMode != AcceptMode.Ink) getString(R.string.no_text_selected) else getString(
                        R.string.nothing_to_save
                    )
                )
        }
        // The reader returns to Viewing even when no accept mode was set.
        mAnnotFragment!!.selectMode(-1)
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Viewing)
    }

    fun OnEditAnnotButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Main)
        mAnnotFragment!!.selectMode(-1)
    }

    fun OnCopyTextButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Accept)
        mAcceptMode = AcceptMode.CopyText
        binding.muPdfMupdfreaderview.setMode(MuPDFReaderView.Mode.Selecting)
        showInfo(getString(R.string.select_text))
    }

    fun OnCancelSearchButtonClick(v: View?) {
        searchModeOff()
    }

    /**
     * Does nothing outside Search mode. Leaving search goes to Preview, not Main.
     */
    private fun searchModeOff() {
        if (mTopBarMode.value == TopBarMode.Search) {
            mTopBarMode.setValue(TopBarMode.Preview)
            val searchText: EditText  = binding.searchText
            KeyboardUtils.hideSoftInput(searchText)
            mAnnotFragment!!.selectMode(-1)
            // Results are cleared before resetupChildren so the rebuilt pages draw without search
            // highlights.
            SearchTaskResult.set(null)
            binding.muPdfMupdfreaderview.resetupChildren()
        }
    }

    fun OnCancelMoreButtonClick(v: View?) {
        mTopBarMode.setValue(TopBarMode.Main)
    }

    /**
     * The "count" preference grows on every back press, including ones that only close a toolbar.
     * Preference errors are logged and ignored so back still works.
     */
    override fun onBackPressed() {
        try {
            val count = SharedPrefUtils.getIntData(this, "count")
            SharedPrefUtils.saveData(this, "count", count + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no document open, the screen is left at once, after the set-as-default sheet when
        // the app is not the default.
        if (muPDFCore == null) {
            if (!FileUtils.isOurAppDefault(this)) {
                val setAsDefaultBottomSheet = SetAsDefaultBottomSheet()
                SetAsDefaultBottomSheet.setOnDismissCallback { goBackMan() }
                setAsDefaultBottomSheet.show(supportFragmentManager, "set_as_default")
            } else {
                goBackMan()
            }
            return
        }
        // A bitmap still being positioned is cancelled first, and this press goes no further.
        if (binding.muPdfMupdfreaderview.isSettingPosition && mTopBarMode.value == TopBarMode.Bitmap) {
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
            return
        }

        // The save prompt appears only while the tools toolbar is visible. With the toolbar
        // hidden, the screen is left without saving.
        if ((muPDFCore!!.hasChanges() || mBitmapModified) && binding.toolbarTools.root.visibility == View.VISIBLE) {
            val listener =DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    AlertDialog.BUTTON_POSITIVE -> {
                        App.trackingEvent("action_save_pdf")
                        saveFilePDF()
                    }
                    AlertDialog.BUTTON_NEGATIVE -> {
                        binding.muPdfMupdfreaderview.setOffAddingBitmap()
                        binding.muPdfMupdfreaderview.resetAll()
                        // "No" drops any pending bitmap and resets the reader before
                        // recreatePDF(false).
                        recreatePDF(false)
                    }
                }
                // Runs after either button, so both answers end in the same preview state.
                OnCancelAcceptButtonClick()
                mTopBarMode.value = TopBarMode.Preview
                binding.toolbarTools.root.visibility = View.GONE
                if (!forConvert && canEdit) {
                    binding.fabEdit.visibility = View.VISIBLE
                    binding.fabAiAssistant.visibility = View.GONE
                }
                binding.rllPreview.visibility = View.VISIBLE
                binding.toolbarTools.root.visibility = View.GONE
            }
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.dialog_title)
            alert.setMessage(getString(R.string.document_has_changes_save_them))
            alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), listener)
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), listener)
            alert.show()
        } else {
            if (binding.toolbarTools.root.visibility == View.VISIBLE) {
                OnCancelAcceptButtonClick()
                mTopBarMode.value = TopBarMode.Preview
                binding.toolbarTools.root.visibility = View.GONE
                if (!forConvert && canEdit) {
                    binding.fabEdit.visibility = View.VISIBLE
                    binding.fabAiAssistant.visibility = View.GONE
                }
                binding.rllPreview.visibility = View.VISIBLE
                binding.toolbarTools.root.visibility = View.GONE
            } else {
                if (!FileUtils.isOurAppDefault(this)) {
                    val setAsDefaultBottomSheet = SetAsDefaultBottomSheet()
                    SetAsDefaultBottomSheet.setOnDismissCallback { goBackMan() }
                    setAsDefaultBottomSheet.show(supportFragmentManager, "set_as_default")
                } else {
                    goBackMan()
                }
            }
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed, because the ad-break callback can
     * arrive late. The real back action runs only inside that callback.
     */
    open fun goBackMan(){
        if (!isFinishing && !isDestroyed) {
            InterAds.showAdsBreak(this@PDFViewEditorActivity) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Cloud files and files opened without a path cannot be written in place, so they go to
     * save-as.
     */
    private fun saveFilePDF() {
        if (!cloudFile && !notHadPathIntent) {
            PopupUtils.showLoading(this@PDFViewEditorActivity, LoadingPopupView.Style.Spinner)
            CoroutineScope(Dispatchers.IO).launch {
                // Changes are checked again on the IO thread. With none, only the no-changes
                // callback runs, on the main thread.
                if (mBitmapModified || muPDFCore!!.hasChanges()) {
                    fileModifiedAI = true
                    // The core is saved before the file at filePath is passed on to encryption or
                    // SavePdf.
                    muPDFCore!!.saveNotSynchronized()
                    if (needPassword) {
                        // Needs filePath and pdfPassword to be non-null whenever needPassword is
                        // set.
                        encryptPdf(filePath!!, pdfPassword!!, mOriginalPath)
                    } else {
                        SavePdf.saveRevivalPage(filePath, mOriginalPath)
                        // Lets the media store see the new content at mOriginalPath.
                        MediaScannerConnection.scanFile(this@PDFViewEditorActivity, arrayOf(mOriginalPath), null, null)
                        withContext(Dispatchers.Main) {
                            saveFilePdfUpdate(this@PDFViewEditorActivity)
                        }
                    }
                    // Cleared so a later back press does not prompt again for the same bitmap
                    // edit.
                    mBitmapModified = false
                } else {
                    withContext(Dispatchers.Main) {
                        saveFilePdfNoChanges()
                    }
                }
            }
        } else {
            openDialogSaveAs()
        }
    }
}
