package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.Utils.SharedPrefUtils
import com.briteto.pdfreader.pdfviewer.ads.RewardAds
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogV4AiAssistantBinding
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4OptionFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.readableByteCount
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import java.io.File
import java.text.SimpleDateFormat

/**
 * Viewer and editor screen for one PDF. mTopBarMode picks which toolbar is active, and the AI
 * assistant is gated behind a modified file, a prior reward, premium status or a rewarded ad.
 */
class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener, ContentClickListener,
    PaintChangeListener, OnOptionListener {
    @JvmField
    var filePath: String? = null
    private var muPDFCore: MuPDFCore? = null
    private var uri: Uri? = null
    private var mOriginalPath: String? = null

    private var forConvert = false
    private var needPassword = false
    var canEdit = false
    var mTopBarMode = MutableLiveData<TopBarMode>()
    private var mButtonsVisible = false
    private val mAdapter = PreViewPageAdapter(this)
    /**
     * When true, showDialogPremium resends the document content and skips the gate once, then
     * clears this flag.
     */
    private var fileModifiedAI = false
    /**
     * Once set, later AI requests from this activity instance run their callback without showing
     * the ad dialog again.
     */
    private var isAdsRewardAIShow = false

    enum class TopBarMode {
        Preview, Main, Search, Accept, Draw, Delete, Sign, Reflow, Bitmap, Text, Annot
    }

    private fun initButtonClick() {
        // v is the scroll fraction through the document, and it also drives the movable scrollbar.
        binding.muPdfMupdfreaderview.setScrollListener { v: Float ->
            binding.movableView.setProgress(v)
            // Buttons are toggled only after scrolling settles, so a fling does not make them
            // flicker.
            if (binding.muPdfMupdfreaderview.isScrolling) {
                return@setScrollListener
            }
            // Toolbars reappear within the last 2% at either end, so v = 0.99 or v = 0.01 shows
            // them and v = 0.5 hides them.
            if (v > 0.98 || v < 0.02) { // is top or bottom
                // Only Main and Preview react to scrolling; the other modes keep their own toolbar
                // fixed.
                if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                    if (!mButtonsVisible) {
                        showButtons()
                    }
                }
            } else {
                if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                    if (mButtonsVisible) {
                        hideButtons()
                    }
                }
            }
        }

        binding.fabAiAssistant.setOnClickListener {
            App.trackingEvent("click_button_ai_assistant")
            binding.fabAiAssistant.toggleButtonSize()
            showDialogPremium(initButtonClickCallback())
        }

        // Dragging the scrollbar drives the reader through start, progress and end calls, and they
        // must arrive in that order.
        binding.movableView.setOnProgressChanged { p: Float ->
            binding.muPdfMupdfreaderview.scrollByOutsideScroller(
                p
            )
        }
        binding.movableView.setOnEndScroll { binding.muPdfMupdfreaderview.endOutsideScroll() }
        binding.movableView.setOnStartScroll { binding.muPdfMupdfreaderview.startOutsideScroll() }

        binding.imgUndo.setOnClickListener {
            App.trackingEvent("undo_draw")
            binding.muPdfMupdfreaderview.undoDrawPage()
        }
        binding.imgRedo.setOnClickListener {
            App.trackingEvent("redo_draw")
            binding.muPdfMupdfreaderview.redoDrawPage()
        }
        binding.imgIconBack.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            onBackPressed()
        }
        binding.imgSync.setOnClickListener {
            App.trackingEvent("pdf_to_cloud")
            startActivity(Intent(this@PDFViewEditorActivity, CloudIntroActivity::class.java))
        }
        binding.imgDarkMode.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            App.trackingEvent("action_enable_darkmode_pdf")
            SharedPrefUtils.saveData(
                this@PDFViewEditorActivity,
                "pdftheme_pref",
                !SharedPrefUtils.getBooleanData(this@PDFViewEditorActivity, "pdftheme_pref")
            )
            // Ads are switched off before recreate(), so the theme-change restart runs with ads
            // off.
            PDFViewActionActivity.setShowAds(false)
            recreate()
        }

        binding.imgCloseBitmap.setOnClickListener {
            App.trackingEvent("pdf_close_bitmap")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgCloseText.setOnClickListener {
            App.trackingEvent("pdf_close_text")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgIconMore.setOnClickListener {
            App.trackingEvent("pdf_more_option_click")
            binding.muPdfMupdfreaderview.stopScrollNow()
            // This throws if mOriginalPath was never set.
            val file = File(mOriginalPath!!)
            val optionFragment = V4OptionFragment()
            optionFragment.setCallback(this@PDFViewEditorActivity)
            optionFragment.setFav(checkFavourite())
            optionFragment.setNeedPassword(needPassword)
            optionFragment.setFileName(file.name)
            // The result reads as "<last modified label>: <date> | <readable size>".
            optionFragment.setFileDes(
                getString(R.string.last_modified) + ": " +
                        SimpleDateFormat("dd MMM yyyy").format(file.lastModified()) +
                        " | " + readableByteCount(file.length())
            )
            optionFragment.show(supportFragmentManager, optionFragment.tag)
        }
        // Accept on the bitmap, text and sign bars all commits through saveBitmap() and returns to
        // Main.
        binding.imgAcceptBitmap.setOnClickListener {
            App.trackingEvent("accept_bitmap_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgAcceptText.setOnClickListener {
            App.trackingEvent("accept_text_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }

        binding.imgShare.setOnClickListener {
            App.trackingEvent("share_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            // Sharing needs a resolved uri; without one the tap does nothing.
            if (uri != null) {
                shareFile()
            }
        }
        binding.imgCloseSign.setOnClickListener {
            App.trackingEvent("close_sign_click")
            binding.muPdfMupdfreaderview.setOffAddingBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.imgAcceptSign.setOnClickListener {
            App.trackingEvent("accept_sign_click")
            saveBitmap()
            mTopBarMode.value = TopBarMode.Main
        }
        binding.tvSaveEdit.setOnClickListener {
            App.trackingEvent("action_save_pdf")
            saveFilePDF()
            OnCancelAcceptButtonClick()
            mTopBarMode.value = TopBarMode.Preview
            binding.toolbarTools.getRoot().visibility = GONE
            // The edit button comes back only for editable files that were not opened for
            // conversion.
            if (!forConvert && canEdit) {
                binding.fabEdit.visibility = VISIBLE
                binding.fabAiAssistant.visibility = GONE
            }
            binding.rllPreview.visibility = VISIBLE
            binding.toolbarTools.getRoot().visibility = GONE
        }
        binding.fabEdit.setOnClickListener {
            binding.muPdfMupdfreaderview.stopScrollNow()
            App.trackingEvent("action_edit_pdf")
            // Editing needs a loaded core; before that the tap is ignored.
            if (muPDFCore != null) {
                mTopBarMode.value = TopBarMode.Main
                binding.fabEdit.visibility = GONE
                // Password-protected files never show the AI assistant button.
                if (!needPassword) {
                    binding.fabAiAssistant.visibility = VISIBLE
                }
                binding.rllPreview.visibility = GONE
                binding.toolbarTools.getRoot().visibility = VISIBLE
            }
        }
        binding.imgCloseEdit.setOnClickListener {
            App.trackingEvent("action_close_edit")
            binding.muPdfMupdfreaderview.stopScrollNow()
            onBackPressed()
        }
        binding.imgSearch.setOnClickListener {
            App.trackingEvent("action_search_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            if (muPDFCore != null) {
                mTopBarMode.value = TopBarMode.Main
                binding.toolbarTools.getRoot().visibility = VISIBLE
                binding.fabEdit.visibility = GONE
                searchModeOn()
            }
        }

        binding.imgAcceptAnnot.setOnClickListener {
            App.trackingEvent("accept_annotate_click")
            OnAcceptButtonClick(null)
        }
        binding.imgCloseAnnot.setOnClickListener {
            App.trackingEvent("close_annotate_click")
            OnCancelAcceptButtonClick()
        }
        binding.imgAcceptDraw.setOnClickListener {
            App.trackingEvent("accept_annotate_click")
            OnAcceptButtonClick(null)
        }
        binding.imgCloseDraw.setOnClickListener {
            App.trackingEvent("close_annotate_click")
            OnCancelAcceptButtonClick()
        }
        binding.imgCloseDelete.setOnClickListener {
            App.trackingEvent("close_delete_click")
            OnCancelDeleteButtonClick(null)
        }
        binding.imgAcceptDelete.setOnClickListener {
            App.trackingEvent("accept_delete_click")
            OnDeleteButtonClick(it)
        }
        binding.imgReflow.setOnClickListener {
            App.trackingEvent("action_reflow_pdf")
            binding.muPdfMupdfreaderview.stopScrollNow()
            OnReflowButton()
        }
        binding.imgCloseReflow.setOnClickListener {
            App.trackingEvent("close_reflow_click")
            OnCancelReflowButton()
        }
    }

    private fun initButtonClickCallback(): (() -> Unit){
        return {
            // The assistant button's position picks the feature: 0 summarize, 1 key takeaways, 2
            // chat, 3 Q&A. Any other value reopens the gate with this same callback.
            when (binding.fabAiAssistant.position) {
                0 -> {
                    App.trackingEvent("click_button_summarize")

                    // Content is resent only when no PDF request has been made yet or the file
                    // changed. The flag is true only for the duration of putDataToFragment.
                    if (AIUtils.isPdfRequest == 0 || fileModifiedAI){
                        AIUtils.forSummarize = true
                        putDataToFragment()
                        AIUtils.forSummarize = false
                    }
                    val intent = Intent(this@PDFViewEditorActivity, SummarizeActivity::class.java)
                    // A null filePath is passed on as an empty string, not null.
                    intent.putExtra(RESULT_SUM_QUIZ, AIUtils.getSummarizedTextEndly(filePath?:"", this))
                    intent.putExtra(Constant.PDF_NAME_KEY, File(filePath?:"").nameWithoutExtension)
                    intent.putExtra(Constant.PDF_PATH_KEY, filePath)
                    // The page count comes from the preview adapter, so it is 0 until pages are
                    // listed.
                    intent.putExtra(Constant.PDF_PAGES_KEY, mAdapter.itemCount)
                    startActivity(intent)
                }

                1 -> {
                    App.trackingEvent("click_button_key_take")

                    if (AIUtils.isPdfRequest == 0 || fileModifiedAI){
                        AIUtils.forKeyTake = true
                        putDataToFragment()
                        AIUtils.forKeyTake = false
                    }
                    val intent =
                        Intent(this@PDFViewEditorActivity, KeyTakeawayActivity::class.java)
                    intent.putExtra(RESULT_SUM_QUIZ, AIUtils.getSummarizedTextEndly(filePath?:"", this))
                    startActivity(intent)
                }

                2 -> {
                    App.trackingEvent("click_button_qa")
                    val dialogFragmentChat = DialogFragmentChat()
                    dialogFragmentChat.setTitle(File(filePath?:"").nameWithoutExtension)
                    dialogFragmentChat.setPath(filePath?:"")
                    dialogFragmentChat.show(supportFragmentManager, dialogFragmentChat.getTag())
                }

                3 -> {
                    val qaFragment = QAFragment()
                    qaFragment.show(supportFragmentManager, qaFragment.getTag())
                }

                else -> showDialogPremium(initButtonClickCallback())

            }
        }
    }

    // Called after a rewarded ad grants access to the AI assistant
    private fun showDialogPremiumRewardCallback(callback: (() -> Unit)): RewardAds.RewardCallback {
        return object : RewardAds.RewardCallback {
            override fun onRewardEarned() {
                // The content is sent before isAdsRewardAIShow is set and before the callback
                // runs, so the feature finds the data in place.
                putDataToFragment()
                isAdsRewardAIShow = true
                callback()
            }
        }
    }

    /**
     * The checks run in order: modified file, earlier reward, premium, remaining quota, ad dialog.
     * The first that passes runs callback and returns.
     */
    private fun showDialogPremium(callback: (() -> Unit)) {
        // A modified file bypasses the ad, and it also marks access as granted for the rest of
        // this activity.
        if (fileModifiedAI) {
            putDataToFragment()
            fileModifiedAI = false
            isAdsRewardAIShow = true
            callback()
            return
        }

        if (isAdsRewardAIShow) {
            callback()
            return
        } else {
            // Premium users (premium == 1) send the content and are never shown the dialog.
            if (Prefs(this).premium == 1) {
                putDataToFragment()
                isAdsRewardAIShow = true
                callback()
                return
            }
        }

        val context = this
        // With no remaining count (zero or less), the user goes straight to purchase and callback
        // is not run.
        if (AIUtils.getPutFileRemain(context) <= 0) {
            startActivity(Intent(context, V4PurchaseActivity::class.java))
        } else {
            val dialog = Dialog(context)
            val localBinding = DialogV4AiAssistantBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(localBinding.getRoot())
            // The window may be null, so both window calls are guarded.
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
            }
            if (dialog.window != null) dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            localBinding.tryAiAssistant.setOnClickListener {
                App.trackingEvent("click_button_show_reward")
                dialog.dismiss()
                // The dialog is dismissed before the ad loads. callback then runs only through
                // onRewardEarned, so closing the ad early grants nothing.
                RewardAds.loadAndShowAds(
                    this@PDFViewEditorActivity, showDialogPremiumRewardCallback(
                        callback
                    )
                )
            }
            localBinding.cancel.setOnClickListener { dialog.dismiss() }
            localBinding.upgradePdfPro.setOnClickListener {
                App.trackingEvent("click_button_upgrade_pro")
                dialog.dismiss()
                startActivity(Intent(this@PDFViewEditorActivity, V4PurchaseActivity::class.java))
            }
            dialog.show()
        }
    }

}
