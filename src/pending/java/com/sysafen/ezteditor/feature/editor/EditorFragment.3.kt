package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.PageSetup
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import kotlinx.coroutines.launch

class EditorFragment : Fragment(),
    DocumentView.Listener, RibbonView.Listener, SmartActionsHost, AiBottomSheetVisibilityHost {

    private var nativeAdEligible = false
    private var nativeAdRequested = false
    private lateinit var nativeAdSlot: NativeAdSlotView
    private lateinit var ribbon: RibbonView
    private lateinit var docView: DocumentView
    private lateinit var missingFontBanner: MissingFontBannerView
    private lateinit var smartHint: SmartActionsHintView
    private var smartHintDismissed = false
    private var smartHintEligible = false
    private var smartHintDocumentKey: String? = null
    private var currentFontBannerKey: String? = null
    private var dismissedFontBannerKey: String? = null
    private lateinit var readAloudController: com.sysafen.ezteditor.feature.editor.ReadAloudController

    /**
     * Constructed disabled, so back presses pass through untouched until this callback is enabled.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            leaveEditor()
        }
    }

    private fun leaveEditor() {
        // Disable the callback before re-dispatching back. The dispatcher would otherwise hand the
        // press straight back to handleOnBackPressed, and leaving would loop instead of reaching
        // the next handler.
        backCallback.setEnabled(false)
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private val replaceImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            // The image stream is read fully and closed by use. A null uri or a null stream ends
            // the callback without touching the document.
            val res = requireDoc().readElementImage(
                viewModel.selectedElementIndex(),
                requireContext().contentResolver.openInputStream(uri).use { it?.readBytes() }
                    ?: return@registerForActivityResult,
            )
            viewModel.docUpdated(res.text!!)
        }

    private val createDocxLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) { uri ->
            if (uri != null) viewModel.writeSaveAs(FileIo.openOutput(requireContext(), uri))
        }

    private val createOdtLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.text")) { uri ->
            if (uri != null) viewModel.writeSaveAs(FileIo.openOutput(requireContext(), uri))
        }

    private val createHwpxLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.text")) { uri ->
            if (uri != null) viewModel.writeSaveAs(FileIo.openOutput(requireContext(), uri))
        }

    private fun launchSaveAs() {
        val title = viewModel.uiState.value.title
        ExternalOpenAdsBridge.pendingOpenAds()
        // Only "odt" and "hwpx" get their own launcher. Every other extension, including an
        // unknown one, is saved as .docx. The document title becomes the suggested file name.
        when (viewModel.saveExt()) {
            "odt" -> createOdtLauncher.launch("$title.odt")
            "hwpx" -> createHwpxLauncher.launch("$title.hwpx")
            else -> createDocxLauncher.launch("$title.docx")
        }
    }

    // Requests the end-of-document native ad once, when eligible and the slot view exists.
    private fun loadNativeAd() {
        // nativeAdRequested is set only once the slot view exists. An early call before the view
        // is built can therefore retry later, while any call after a load is a no-op.
        if (!nativeAdRequested && nativeAdEligible) {
            if (::nativeAdSlot.isInitialized) {
                nativeAdRequested = true
                nativeAdSlot.load(findNativeAdProvider(), "word_document_end")
            }
        }
    }

    private fun applyBgColorChoice(color: Int?) {
        val vm = viewModel
        if (color == null) {
            vm.clearBg()
        } else {
            vm.applyBg(color)
        }
    }

    private fun downloadPickerFont(context: Context, font: FontEntry) {
        GoogleFontRepository.download(context, listOf(font.name))
    }

    private fun onFontPickerDismissed(restoreKeyboard: Boolean) {
        restoreDocumentKeyboardAfterPicker(restoreKeyboard)
    }

    private fun applyPickedFont(target: TextFormattingTarget, context: Context, entry: FontEntry?) {
        if (entry == null) {
            viewModel.setFontName("", target)
        } else {
            // A named font is applied only after its download call returns. This runs in a
            // coroutine tied to the view lifecycle, so it is cancelled with the view. A null entry
            // is applied at once with an empty name.
            viewLifecycleOwner.lifecycleScope.launch {
                GoogleFontRepository.download(context, listOf(entry.name))
                viewModel.setFontName(entry.name, target)
            }
        }
    }

    private fun previewChart(json: String, bmp: Bitmap, done: (Boolean) -> Unit) {
        viewModel.renderChartPreview(json, bmp, done)
    }

    private fun insertChart(json: String) {
        viewModel.insertChartJson(json)
    }

    private fun insertLink(t: String, u: String) {
        viewModel.insertLink(t, u)
    }

    private fun insertTable(rows: Int, cols: Int) {
        viewModel.insertTable(rows, cols)
    }

    private fun applyPageSetup(setup: PageSetup) {
        viewModel.applyPageSetup(setup)
    }

    private fun showRibbonTab(tab: String?) {
        ribbon.renderTab(tab)
        ribbon.reflect(viewModel.selState.value)
        ribbon.reflectUi(viewModel.uiState.value)
    }

    private fun applyTextColorChoice(target: TextFormattingTarget, color: Int?) {
        // A null choice falls back to opaque black (0xFF000000 in ARGB).
        viewModel.applyColor(color ?: -16777216, target)
    }

    private fun dismissFontBanner() {
        // Records which banner key the user dismissed, so it can be told apart from a later,
        // different key.
        dismissedFontBannerKey = currentFontBannerKey
        missingFontBanner.hide()
    }

    private fun cycleReadAloudRate() {
        readAloudController.cycleRate()
    }

    private fun closeReadAloud() {
        stopReadAloud()
    }

    private fun onOpenPasswordResult(requestKey: String, result: Bundle) {
        // Cancellation is checked first, so a cancelled result never submits a password. A missing
        // password is submitted as an empty string.
        if (result.getBoolean("cancelled")) {
            viewModel.cancelPasswordOpen()
            return
        }
        viewModel.submitPassword(result.getString("password") ?: "")
    }

    private fun onDocumentPasswordResult(requestKey: String, result: Bundle) {
        // Only "apply" and "remove" act. A missing or unknown action is ignored.
        when (result.getString("action")) {
            "apply" -> viewModel.setDocumentPassword(result.getString("password") ?: "")
            "remove" -> viewModel.removeDocumentPassword()
        }
    }

    private fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun undoEdit() {
        // Capture the view's history frame and reset the input connection before the view model
        // changes the document. This keeps the keyboard from holding text that undo is about to
        // replace.
        docView.captureHistoryFrame()
        docView.invalidateInputConnection()
        viewModel.undo()
    }

    private fun redoEdit() {
        docView.captureHistoryFrame()
        docView.invalidateInputConnection()
        viewModel.redo()
    }

    private fun saveDocument() {
        trackAction("save")
        viewModel.saveCurrent()
    }

    private fun searchDocument() {
        trackAction("search")
        openFindReplace()
    }

    private fun openSmartActionsFromToolbar() {
        trackAction("smart_actions")
        // While a proofread review is open, the toolbar action is still tracked but otherwise does
        // nothing.
        if (viewModel.proofreadReview.value == null) {
            openSmartActions()
        }
    }

    private fun shareDocument() {
        trackAction("share")
        if (viewModel.proofreadReview.value == null) {
            unlockDerivedTakeAway { shareCurrentDocument() }
        }
    }

    private fun toggleEditMode() {
        trackAction("toggle_mode")
        if (viewModel.proofreadReview.value == null) {
            if (viewModel.uiState.value.mode == EditorMode.EDIT) {
                viewModel.setMode(EditorMode.READ)
            } else {
                // Read-aloud is stopped before switching to edit mode. Leaving edit mode does not
                // stop it.
                stopReadAloud()
                // Anchor edit mode at the horizontal centre and upper quarter of the view.
                viewModel.setMode(
                    EditorMode.EDIT,
                    docView.viewToStripX(docView.width / 2.0f),
                    docView.viewToStripY(docView.height / 4.0f),
                )
            }
        }
    }

    private fun openOverflowMenu() {
        trackAction("menu")
        if (viewModel.proofreadReview.value == null) {
            showOverflowMenu()
        }
    }

    private fun openSmartActionsFromHint() {
        openSmartActions()
    }

    private fun dismissSmartHint() {
        smartHintDismissed = true
        // The dismissal is stored per document key as well as in memory. The key may be null if no
        // document key was set.
        smartHintEligible = false
        SmartPersonalizationStore(requireContext()).dismissHint(smartHintDocumentKey)
        smartHint.visibility = View.GONE
    }

    private fun toolbarToggleBold() {
        viewModel.toggleBold()
    }

    private fun toolbarOpenFontMenu() {
        onFontMenu()
    }

    private fun toolbarToggleItalic() {
        viewModel.toggleItalic()
    }

    private fun toolbarToggleUnderline() {
        viewModel.toggleUnderline()
    }

    private fun toolbarOpenBgColor() {
        onBgColor()
    }

    private fun toolbarToggleBulletList() {
        viewModel.toggleList(1)
    }

    private fun toolbarToggleNumberedList() {
        viewModel.toggleList(2)
    }

    private fun toolbarOutdent() {
        viewModel.changeIndent(-1)
    }

    private fun toolbarIndent() {
        viewModel.changeIndent(1)
    }

    private fun toolbarToggleRibbon() {
        viewModel.toggleRibbon()
    }

    private fun toggleViewMode(view: View) {
        if (viewModel.proofreadReview.value != null) {
            return
        }
        val viewMode = viewModel.uiState.value.viewMode
        // Any mode other than PRINT switches to PRINT. Only PRINT switches to REFLOW.
        viewModel.setView(if (viewMode == DocViewMode.PRINT) DocViewMode.REFLOW else DocViewMode.PRINT)
    }

    private fun selectionCut() {
        viewModel.cutSelection { copyToClipboard(it) }
    }

    private fun selectionCopy() {
        viewModel.copySelection { copyToClipboard(it) }
    }

    private fun selectionToggleBold() {
        viewModel.toggleBold()
    }

    private fun selectionToggleItalic() {
        viewModel.toggleItalic()
    }

    private fun selectionToggleUnderline() {
        viewModel.toggleUnderline()
    }

    private fun selectionOpenTextColor() {
        onTextColor()
    }

    private fun replaceImage() {
        ExternalOpenAdsBridge.pendingOpenAds()
        replaceImageLauncher.launch("image/*")
    }

    private fun rotateImageLeft() {
        viewModel.imageRotate(-90)
    }

    private fun rotateImageRight() {
        viewModel.imageRotate(90)
    }

    private fun flipImage() {
        viewModel.imageFlip(0)
    }

    private fun deleteImage() {
        viewModel.imageDelete()
    }

    private fun openTableSelectMenu() {
        showTableSelectMenu()
    }

    private fun openTableInsertMenu() {
        showTableInsertMenu()
    }
}
