/*
 * Shows a bottom sheet of PDF tools in which each tapped row logs an analytics event through
 * App.trackingEvent and then calls the matching method on the host-supplied OnToolsCallback.
 * Merge, split, manage pages, extract, watermark, page numbers and the four to-PDF conversions
 * first go through InterAds.showAdsBreak, so their event and callback fire only when that break
 * finishes. Sign, print, summarize, translate, lock, unlock and cloud skip the break. In both
 * paths the sheet dismisses itself before the callback runs, and nothing happens if the fragment
 * no longer has an activity.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.ads.InterAds
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4ToolsBinding
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnToolsCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class V4ToolsFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so it is only readable from that point on; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentV4ToolsBinding
    /**
     * Must be set by the host before the sheet is used; while it is null a tap still dismisses the
     * sheet and logs the event, but no tool starts.
     */
    var callback: OnToolsCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs each time the dialog is shown: it finds the Material sheet container by its id and
        // clears its background, so only the inflated layout's own background is visible.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            ) as FrameLayout
            bottomSheet.setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    /**
     * Style resource the dialog is built with, because BottomSheetDialogFragment reads getTheme
     * when it creates its dialog.
     */
    override fun getTheme(): Int = com.briteto.pdfreader.pdfviewer.R.style.Widget_AppTheme_BottomSheet

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the inflater parameter, and does not
        // attach the view to the container; the dialog hosts the returned root.
        binding = FragmentV4ToolsBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Wraps a tool action so the ad break runs first. When the break completes, a detached
     * fragment (activity is null) drops the action entirely; otherwise the sheet is dismissed and
     * then the action runs.
     */
    private fun clickListener(runnable: Runnable): View.OnClickListener {
        return View.OnClickListener {
            InterAds.showAdsBreak(requireActivity()) {

                if (activity == null)
                    return@showAdsBreak

                dismiss()
                runnable.run()
            }
        }
    }

    /**
     * Same dismiss-then-run order and detached-fragment check as clickListener, but the action
     * runs at once with no ad break.
     */
    private fun clickListenerNotShowAds(runnable: Runnable): View.OnClickListener {
        return View.OnClickListener {

            if (activity == null)
                return@OnClickListener

            dismiss()
            runnable.run()
        }
    }

    /**
     * Wires all seventeen rows, one per OnToolsCallback method, each through
     * ViewUtils.singleClick. Choosing clickListener or clickListenerNotShowAds for a row decides
     * whether that tool waits for an ad break.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewUtils.singleClick(binding.layoutMergePdf, clickListener {
            App.trackingEvent("click_merge_pdf")
            callback?.onMerge()
        })
        ViewUtils.singleClick(binding.layoutSplitPdf, clickListener {
            App.trackingEvent("click_split_pdf")
            callback?.onSplit()
        })
        ViewUtils.singleClick(binding.layoutManagePage, clickListener {
            App.trackingEvent("click_manage_page_pdf")
            callback?.onManagePage()
        })
        ViewUtils.singleClick(binding.layoutExtractPage, clickListener {
            App.trackingEvent("click_extract_page_pdf")
            callback?.onExtractPage()
        })
        ViewUtils.singleClick(binding.layoutAddWatermark, clickListener {
            App.trackingEvent("click_add_watermark_pdf")
            callback?.onAddWatermark()
        })
        ViewUtils.singleClick(binding.layoutAddPageNumber, clickListener {
            App.trackingEvent("click_add_number_pdf")
            callback?.onAddPageNumbers()
        })
        ViewUtils.singleClick(binding.layoutSignPdf, clickListenerNotShowAds {
            App.trackingEvent("click_sign_pdf")
            callback?.onSign()
        })
        ViewUtils.singleClick(binding.layoutPrintPdf, clickListenerNotShowAds {
            App.trackingEvent("click_print_pdf")
            callback?.onPrint()
        })
        ViewUtils.singleClick(binding.layoutSummarizePdf, clickListenerNotShowAds {
            App.trackingEvent("click_summarize_pdf")
            callback?.onSummarize()
        })
        ViewUtils.singleClick(binding.layoutTranslatePdf, clickListenerNotShowAds {
            App.trackingEvent("click_translate_pdf")
            callback?.onTranslate()
        })
        ViewUtils.singleClick(binding.layoutImageToPdf, clickListener {
            App.trackingEvent("click_image_to_pdf2")
            callback?.onImageToPDF()
        })
        ViewUtils.singleClick(binding.layoutDocxToPdf, clickListener {
            App.trackingEvent("doc2pdf")
            callback?.onDocxToPDF()
        })
        ViewUtils.singleClick(binding.layoutPptToPdf, clickListener {
            App.trackingEvent("ppt2pdf")
            callback?.onPPTToPDF()
        })
        ViewUtils.singleClick(binding.layoutXlsxToPdf, clickListener {
            App.trackingEvent("excel2pdf")
            callback?.onXLSXToPDF()
        })
        ViewUtils.singleClick(binding.layoutLockPdf, clickListenerNotShowAds {
            App.trackingEvent("click_lock_pdf")
            callback?.onLockPDF()
        })
        ViewUtils.singleClick(binding.layoutUnlockPdf, clickListenerNotShowAds {
            App.trackingEvent("click_unlock_pdf")
            callback?.onUnlockPDF()
        })
        ViewUtils.singleClick(binding.layoutCloud, clickListenerNotShowAds {
            App.trackingEvent("click_tool_cloud")
            callback?.onCloud()
        })
    }
}
