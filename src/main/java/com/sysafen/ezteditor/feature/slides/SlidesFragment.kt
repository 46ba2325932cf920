package com.sysafen.ezteditor.feature.slides

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sysafen.ezteditor.core.common.DerivedDocuments
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SlidesMeta
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.ui.AutoPaddingLinearLayout
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.DocumentProtectionDialog
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.R
import com.sysafen.ezteditor.core.ui.UnsavedChangesPrompt
import com.sysafen.ezteditor.feature.smartactions.SmartActionsBottomSheet
import com.sysafen.ezteditor.feature.smartactions.SmartPersonalizationStore
import kotlinx.coroutines.launch

/** Hosts the slides editor: top bar, ribbon, the current slide and the filmstrip. */
class SlidesFragment : Fragment(), SlideDeckView.Listener, SlidesRibbon.Listener, FilmstripView.Listener {
    internal val viewModel: SlidesViewModel by viewModels()
    internal lateinit var findBar: FindReplaceBar
    internal lateinit var topbar: SlidesTopBar
    internal lateinit var filmstrip: FilmstripView
    internal lateinit var textEdit: TextEditOverlay
    internal lateinit var deck: SlideDeckView
    internal var showView: SlideShowView? = null
    private lateinit var ribbon: SlidesRibbon
    private lateinit var quickbar: SlidesQuickBar
    private lateinit var deckContainer: FrameLayout
    private lateinit var topbarWrapper: AutoPaddingLinearLayout
    private lateinit var missingFontBanner: MissingFontBannerView
    private var currentMissingFonts: List<String> = emptyList()
    private var nativeAdInViewport = false
    private var nativeAdSlot: com.sysafen.ezteditor.core.ui.NativeAdSlotView? = null
    /** The slide number shown over the deck for a moment after the slide changes. */
    private var pill: android.widget.TextView? = null
    private var pillSlide = -1
    /** Set while the keyboard must not move the text overlay; cleared by a posted FragmentRunnable. */
    private var textImeSuppressed = false

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                showView != null -> endShow()
                ::findBar.isInitialized && findBar.isOpen() -> findBar.close()
                else -> handleEditorBack()
            }
        }
    }

    private val createPptxLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    ) { uri -> createPptxResult(this, uri) }

    private val createOdpLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.presentation"),
    ) { uri -> createOdpResult(this, uri) }

    private val createPdfLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
    ) { uri -> createPdfResult(this, uri) }

    companion object {
        /** Lower-cased names and text for matching (FunctionDispatcher 16, 17). */
        @JvmStatic fun lowercaseForFonts(name: String): String = name.lowercase(java.util.Locale.ROOT)
        @JvmStatic fun lowercaseText(text: String): String = text.lowercase()

        private const val ARG_URI = "arg_uri"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_NEW_EXT = "arg_new_ext"
        private const val ARG_AUTOSAVE = "arg_autosave"
        private const val ARG_REQUIRE_SAVE_AS = "arg_require_save_as"

        private var topPadding = 0

        /** Called by the host with the status bar inset; applied to the top bar on the next view creation. */
        fun setTopPadding(value: Int) {
            topPadding = value
        }

        /** A [readOnly] document is never overwritten: its saves go to Save As. */
        fun newInstance(
            uri: Uri? = null,
            autosavePath: String? = null,
            title: String? = null,
            targetExtension: String? = null,
            requireSaveAs: Boolean = false,
            readOnly: Boolean = false,
        ) = SlidesFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URI, uri?.toString())
                putString(ARG_AUTOSAVE, autosavePath)
                putString(ARG_TITLE, title)
                putString(ARG_NEW_EXT, targetExtension)
                putBoolean(ARG_REQUIRE_SAVE_AS, requireSaveAs || readOnly)
            }
        }

        /** Shows the loaded deck: filmstrip, current slide and, with [event]'s flag, edit mode. */
        @JvmStatic fun finishDocumentLoad(f: SlidesFragment, event: SlUiEvent.DocumentLoaded, meta: SlidesMeta) {
            f.submitFilmstrip(meta.count)
            f.deck.post(FragmentRunnable(f, 0))
            f.deck.show(f.viewModel.uiState.value.cur, meta.slideWpx, meta.slideHpx)
            f.deck.discardFrameOf(f.viewModel.uiState.value.cur)
            if (event.autoFocusEditor) f.viewModel.setMode(SlidesMode.EDIT)
        }

        /** Starts the download of a missing font. */
        @JvmStatic fun downloadFontEntry(context: Context, font: FontEntry): Any {
            GoogleFontRepository.download(context, listOf(font.name))
            return Unit
        }

        /** Takes a transient message view off the screen. */
        @JvmStatic fun removeToast(f: SlidesFragment, view: View) {
            (view.parent as? ViewGroup)?.removeView(view)
        }

        // ---- actions the screen's buttons, menus and sheets run (FragmentActionSupplier and its kin) ----

        private inline fun act(block: () -> Unit): Any { block(); return Unit }

        /** The picked format to export under [name]; the launcher asks where to write it. */
        @JvmStatic fun exportPptxWithName(f: SlidesFragment, name: String): Any = act { f.createPptxLauncher.launch("$name.pptx") }
        @JvmStatic fun exportOdpWithName(f: SlidesFragment, name: String): Any = act { f.createOdpLauncher.launch("$name.odp") }
        @JvmStatic fun exportPdfWithName(f: SlidesFragment, name: String): Any = act { f.createPdfLauncher.launch("$name.pdf") }
        @JvmStatic fun unlockExportPptx(f: SlidesFragment, name: String): Any = act { f.unlockExport { exportPptxWithName(f, name) } }
        @JvmStatic fun unlockExportOdp(f: SlidesFragment, name: String): Any = act { f.unlockExport { exportOdpWithName(f, name) } }
        @JvmStatic fun exportPdfAfterUnlock(f: SlidesFragment, name: String): Any = act { f.unlockExport { exportPdfWithName(f, name) } }
        @JvmStatic fun insertShapeByKey(f: SlidesFragment, key: String): Any = act { f.viewModel.insertShape(key) }
        /** A ribbon tab was picked: the ribbon opens on it if it was closed. */
        @JvmStatic fun pickTabAndReflect(f: SlidesFragment, tab: String): Any = act {
            if (!f.viewModel.uiState.value.ribbonOpen) f.viewModel.toggleRibbon()
        }

        @JvmStatic fun deleteSlideByIndex(f: SlidesFragment, position: Int): Any = act { f.viewModel.deleteSlide(position) }
        @JvmStatic fun addBlankSlide(f: SlidesFragment, position: Int): Any = act { f.viewModel.addSlide(position, "blank") }
        @JvmStatic fun addTcSlide(f: SlidesFragment, position: Int): Any = act { f.viewModel.addSlide(position, "tc") }
        /** The delete sheet was confirmed. */
        @JvmStatic fun deleteSlideAfterConfirm(f: SlidesFragment, position: Int): Any = deleteSlideByIndex(f, position)
        @JvmStatic fun duplicateSlideFromThumb(f: SlidesFragment, position: Int): Any = act { f.viewModel.duplicateSlide(position) }
        /** The new-slide sheet: the chosen layout is added after slide [position]. */
        @JvmStatic fun openNewSlideMenuAfter(f: SlidesFragment, position: Int): Any = act {
            SlidesSheets.menu(f.requireContext(), "New slide", listOf(
                SlMenuItem(null, "Blank") { addBlankSlide(f, position + 1) },
                SlMenuItem(null, "Title and content") { addTcSlide(f, position + 1) },
            ))
        }
        /** A thumbnail's delete asks first; the slide goes only once the sheet is confirmed. */
        @JvmStatic fun deleteSlideFromThumb(f: SlidesFragment, position: Int): Any = act {
            SlidesSheets.confirm(f.requireContext(), "Delete slide ${position + 1}?", "Delete") { deleteSlideAfterConfirm(f, position) }
        }

        @JvmStatic fun commitTextThenBold(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.toggleBold() } }
        @JvmStatic fun commitTextThenItalic(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.toggleItalic() } }
        /** The quick bar's underline: the text in edit is committed first, as for bold and italic. */
        @JvmStatic fun commitTextThenAction31(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.toggleUnderline() } }
        /** The quick bar's text colour: the palette sheet; its pick goes to [applyTextColor2]. */
        @JvmStatic fun onTextColorFromQuickBar(f: SlidesFragment): Any = act {
            SlidesSheets.palette(f.requireContext(), "Text color", "Automatic") { color -> applyTextColor2(f, color) }
        }
        @JvmStatic fun insertTextboxAfterCommit(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.insertTextbox() } }
        @JvmStatic fun openNewSlideMenuFromQuick(f: SlidesFragment): Any = openNewSlideMenuAfter(f, f.viewModel.uiState.value.cur)
        @JvmStatic fun openNotesAfterCommit(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.openNotes(f.viewModel.uiState.value.cur) } }
        @JvmStatic fun toggleRibbonFromQuickBar(f: SlidesFragment): Any = act { f.viewModel.toggleRibbon() }
        @JvmStatic fun restoreInputAfterFontPick(f: SlidesFragment, showIme: Boolean): Any = act { f.textEdit.restoreInputFocus(showIme) }
        @JvmStatic fun dismissFontBanner(f: SlidesFragment): Any = act { f.missingFontBanner.hide() }
        @JvmStatic fun downloadMissingFonts(f: SlidesFragment): Any = act { GoogleFontRepository.download(f.requireContext(), f.currentMissingFonts) }
        /** After the text is committed the overlay follows the slide again (zoom or scroll moved it). */
        @JvmStatic fun commitTextThenRepositionOverlay(f: SlidesFragment): Any = act { f.textEdit.commit { f.textEdit.reposition() } }
        @JvmStatic fun leaveEditorFromBack(f: SlidesFragment): Any = act { f.handleEditorBack() }
        /** The ribbon's strike-through, after the text in edit is committed. */
        @JvmStatic fun commitTextThenAction16(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.toggleStrike() } }
        /** Redo, after the text in edit is committed. */
        @JvmStatic fun commitTextThenAction17(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.redo() } }
        @JvmStatic fun launchSaveAsFromMenu(f: SlidesFragment): Any = act { f.saveAs() }
        @JvmStatic fun toggleModeFromMenu(f: SlidesFragment): Any = act { f.toggleMode() }
        @JvmStatic fun commitTextThenToggleMode(f: SlidesFragment): Any = act { f.textEdit.commit { f.toggleMode() } }
        @JvmStatic fun handleEditorBackSave(f: SlidesFragment): Any = act { f.viewModel.saveCurrent() }
        @JvmStatic fun commitTextThenSave(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.saveCurrent() } }
        @JvmStatic fun saveCurrentAfterCommit(f: SlidesFragment): Any = commitTextThenSave(f)
        @JvmStatic fun saveCurrentFromMenu(f: SlidesFragment): Any = act { f.viewModel.saveCurrent() }
        @JvmStatic fun commitTextThenSaveAs(f: SlidesFragment): Any = act { f.textEdit.commit { f.saveAs() } }
        @JvmStatic fun endShowMode(f: SlidesFragment): Any = act { f.endShow() }
        @JvmStatic fun startShowFromMenu(f: SlidesFragment): Any = act { f.onPresent() }
        @JvmStatic fun openFindFromMenu(f: SlidesFragment): Any = act { f.viewModel.updateFindReplace("", "", false, false) }
        @JvmStatic fun openFindReplaceFromButton(f: SlidesFragment): Any = openFindFromMenu(f)
        @JvmStatic fun commitTextThenFindReplace(f: SlidesFragment): Any = act { f.textEdit.commit { openFindFromMenu(f) } }
        @JvmStatic fun undoFromOverflow(f: SlidesFragment): Any = act { f.viewModel.undo() }
        /** The overflow menu's undo: the text in edit is committed before the step back. */
        @JvmStatic fun undoFromOverflowMenu(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.undo() } }
        /** The first slide, after the text in edit is committed. */
        @JvmStatic fun commitTextThenOpenFirst(f: SlidesFragment): Any = act { f.textEdit.commit { f.viewModel.setCurrentSlide(0) } }
        @JvmStatic fun unlockDerivedThenExport(f: SlidesFragment): Any = act { f.unlockDerived { f.createPdfLauncher.launch(f.viewModel.titleName + ".pdf") } }
        @JvmStatic fun unlockDerivedThenOpenSaveAs(f: SlidesFragment): Any = act { f.unlockDerived { f.saveAs() } }
        @JvmStatic fun unlockDerivedThenShare(f: SlidesFragment): Any = act { f.unlockDerived { shareCurrentDocumentNow(f) } }
        /** Hands the document to another app; a document not yet saved to a file has nothing to send. */
        @JvmStatic fun shareCurrentDocumentNow(f: SlidesFragment): Any = act {
            val uri = f.arguments?.getString(ARG_URI)?.let { Uri.parse(it) }
            if (uri == null) {
                Toast.makeText(f.requireContext(), "Save the presentation first", Toast.LENGTH_LONG).show()
            } else {
                val send = android.content.Intent(android.content.Intent.ACTION_SEND)
                    .setType(f.requireContext().contentResolver.getType(uri) ?: "application/octet-stream")
                    .putExtra(android.content.Intent.EXTRA_STREAM, uri)
                    .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                ExternalOpenAdsBridge.pendingOpenAds()
                f.startActivity(android.content.Intent.createChooser(send, f.viewModel.titleName))
            }
        }
        @JvmStatic fun openDocumentProtection(f: SlidesFragment): Any = act { DocumentProtectionDialog.show(f.childFragmentManager, false) }
        @JvmStatic fun openSmartActionsSheet(f: SlidesFragment): Any = act { f.openSmartActions(false) }
        @JvmStatic fun openSmartActionsFromMenu(f: SlidesFragment): Any = act { f.openSmartActions(true) }
        @JvmStatic fun openSmartFromToolbar(f: SlidesFragment): Any = act { f.openSmartActions(false) }
        @JvmStatic fun commitTextThenOpenSmart(f: SlidesFragment): Any = act { f.textEdit.commit { f.openSmartActions(false) } }
        /** The smart-actions hint is dismissed for this document, and the dismissal is stored. */
        @JvmStatic fun dismissSmartHint(f: SlidesFragment): Any = act {
            SmartPersonalizationStore(f.requireContext()).dismissHint(f.viewModel.docKey)
        }

        @JvmStatic fun applySlideBackground(f: SlidesFragment, color: Int?): Any = act { f.viewModel.setSlideBg(color) }
        @JvmStatic fun applyShapeLine(f: SlidesFragment, color: Int?): Any = act { f.viewModel.setShapeLine(f.selected(), color) }
        @JvmStatic fun applyShapeFill(f: SlidesFragment, color: Int?): Any = act { f.viewModel.setShapeFill(f.selected(), color) }
        /** A picked text colour; "automatic" (null) is black. */
        @JvmStatic fun applyTextColor2(f: SlidesFragment, color: Int?): Any = act { f.viewModel.setTextColor(f.selected(), color ?: Color.BLACK) }
        @JvmStatic fun setCurrentSlideFromShow(f: SlidesFragment, index: Int): Any = act { f.viewModel.setCurrentSlide(index) }
        /** Whether the end-of-deck native ad is on screen (told by the ad slot). */
        @JvmStatic fun updateViewportNativeAd(f: SlidesFragment, inViewport: Boolean): Any = act { f.nativeAdInViewport = inViewport }

        @JvmStatic fun handlePasswordResult(f: SlidesFragment, requestKey: String, bundle: Bundle) {
            bundle.getString(DocumentPasswordDialog.RESULT_PASSWORD)?.let { f.viewModel.submitPassword(it) }
        }
        /** The protection sheet's answer: the slides engine writes no encrypted files, so it is told so. */
        @JvmStatic fun handleActionResult(f: SlidesFragment, requestKey: String, bundle: Bundle) {
            if (bundle.getString(DocumentProtectionDialog.RESULT_ACTION) != null) {
                Toast.makeText(f.requireContext(), R.string.ed_operation_failed, Toast.LENGTH_LONG).show()
            }
        }
        /** A picked picture: the slides engine of this build has no picture insert, so it is told so. */
        @JvmStatic fun insertPickedImage(f: SlidesFragment, uri: Uri?) {
            if (uri != null) Toast.makeText(f.requireContext(), R.string.ed_operation_failed, Toast.LENGTH_LONG).show()
        }
        @JvmStatic fun createPptxResult(f: SlidesFragment, uri: Uri?) { if (uri != null) f.viewModel.exportAs(uri, "pptx") }
        @JvmStatic fun createOdpResult(f: SlidesFragment, uri: Uri?) { if (uri != null) f.viewModel.exportAs(uri, "odp") }
        @JvmStatic fun createPdfResult(f: SlidesFragment, uri: Uri?) { if (uri != null) f.viewModel.exportAs(uri, "pdf") }
        /** The keyboard's height pads the deck, so the text in edit stays above it. */
        @JvmStatic fun handleImeInsets(f: SlidesFragment, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, ime)
            if (!f.textImeSuppressed && f.textEdit.isEditing) f.textEdit.reposition()
            return insets
        }
        @JvmStatic fun openNotesFromChip(f: SlidesFragment, view: View) { openNotesAfterCommit(f) }

        /** The keyboard may follow the text overlay again. */
        @JvmStatic fun clearTextImeSuppression(f: SlidesFragment) { f.textImeSuppressed = false }

        /** The end-of-deck native ad is asked for once, when the deck's meta is in. */
        @JvmStatic fun loadNativeAdIfMeta(f: SlidesFragment) {
            if (f.nativeAdSlot != null || f.view == null || f.viewModel.session?.meta?.value == null) return
            val slot = com.sysafen.ezteditor.core.ui.NativeAdSlotView(f.requireContext())
            f.nativeAdSlot = slot
            f.deckContainer.addView(slot, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
            val provider = (f.activity as? com.sysafen.ezteditor.core.common.NativeAdProviderOwner)?.nativeAdProvider
                ?: (f.context?.applicationContext as? com.sysafen.ezteditor.core.common.NativeAdProviderOwner)?.nativeAdProvider
            slot.load(provider, "slides_document_end")
        }

        @JvmStatic fun hidePillNow(f: SlidesFragment) { f.pill?.visibility = View.GONE }

        /** Checks the missing-font banner again when the font downloads change [state]. */
        @JvmStatic fun refreshFontBanner(f: SlidesFragment, state: GoogleFontState) =
            f.renderMissingFonts(f.currentMissingFonts, state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.slides_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topbarWrapper = view.findViewById(R.id.sl_top_bar_wrapper)
        topbar = view.findViewById(R.id.sl_topbar)
        ribbon = view.findViewById(R.id.sl_ribbon)
        findBar = view.findViewById(R.id.sl_find_bar)
        missingFontBanner = view.findViewById(R.id.sl_missing_font_banner)
        deckContainer = view.findViewById(R.id.sl_deck_container)
        deck = view.findViewById(R.id.sl_deck)
        textEdit = view.findViewById(R.id.sl_text_edit)
        filmstrip = view.findViewById(R.id.sl_filmstrip)
        quickbar = view.findViewById(R.id.sl_quickbar)
        topbarWrapper.setPadding(0, topPadding, 0, 0)

        deck.listener = this
        ribbon.listener = this
        filmstrip.listener = this
        textEdit.deck = deck
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(deckContainer, FragmentCallbacks(this, 0))
        textEdit.onCommit = { slide, shape, text, onDone -> viewModel.commitShapeText(slide, shape, text, onDone) }
        topbar.onBack = { leaveEditorFromBack(this) }
        topbar.onUndo = { undoFromOverflow(this) }
        topbar.onRedo = { viewModel.redo() }
        topbar.onSave = { commitTextThenSave(this) }
        topbar.onModeToggle = { toggleModeFromMenu(this) }
        topbar.onSearch = { openFindFromMenu(this) }
        topbar.onShare = { unlockDerivedThenShare(this) }
        topbar.onSmart = { openSmartFromToolbar(this) }
        topbar.onMenu = { showOverflowMenu() }
        quickbar.onBold = { commitTextThenBold(this) }
        quickbar.onItalic = { commitTextThenItalic(this) }
        quickbar.onUnderline = { commitTextThenAction31(this) }
        quickbar.onTextColor = { onTextColorFromQuickBar(this) }
        quickbar.onTextbox = { insertTextboxAfterCommit(this) }
        quickbar.onNewSlide = { openNewSlideMenuFromQuick(this) }
        quickbar.onNotes = { openNotesAfterCommit(this) }
        quickbar.onToggleRibbon = { toggleRibbonFromQuickBar(this) }
        missingFontBanner.onDownload = { downloadMissingFonts(this) }
        missingFontBanner.onDismiss = { dismissFontBanner(this) }
        findBar.setOnUpdate { q, r, c, w -> viewModel.updateFindReplace(q, r, c, w) }
        findBar.setOnPrevious { viewModel.previousFind() }
        findBar.setOnNext { viewModel.nextFind() }
        findBar.setOnReplace { viewModel.replaceCurrentFind() }
        findBar.setOnReplaceAll { viewModel.replaceAllFind() }
        findBar.setOnClose { viewModel.closeFindReplace() }
        childFragmentManager.setFragmentResultListener(DocumentPasswordDialog.REQUEST_KEY, viewLifecycleOwner, FragmentCallbacks(this, 1))
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        collectState()
        val args = requireArguments()
        viewModel.boot(
            uri = args.getString(ARG_URI)?.let { Uri.parse(it) },
            autosavePath = args.getString(ARG_AUTOSAVE),
            autosaveName = args.getString(ARG_TITLE),
            newExt = args.getString(ARG_NEW_EXT),
            requireSaveAs = args.getBoolean(ARG_REQUIRE_SAVE_AS),
        )
    }

    override fun onDestroyView() {
        // The ad slot and the pill belong to this view; a new view makes its own.
        nativeAdSlot?.clear()
        nativeAdSlot = null
        pill = null
        pillSlide = -1
        super.onDestroyView()
    }

    private fun collectState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectUiState() }
                launch { collectSelection() }
                launch { collectEvents() }
                launch { collectGeneration() }
                launch { collectEditStatus() }
                launch { collectFontRevision() }
                launch { collectFontLists() }
                launch {
                    viewModel.findState.collect { find ->
                        if (!find.open) { if (findBar.isOpen()) findBar.close(); return@collect }
                        val edit = viewModel.uiState.value.mode == SlidesMode.EDIT
                        if (!findBar.isOpen()) findBar.open(find.query, find.replacement, find.matchCase, find.wholeWord, edit)
                        findBar.render(find.current, find.count, find.label, find.busy, edit, find.limitReached)
                    }
                }
            }
        }
    }

    internal fun renderUiState(state: SlidesUiState) {
        topbar.setTitleText(state.title)
        topbar.setEditMode(state.mode == SlidesMode.EDIT)
        topbar.setUndoRedoEnabled(state.canUndo, state.canRedo)
        ribbon.visibility = if (state.mode == SlidesMode.EDIT && state.ribbonOpen) View.VISIBLE else View.GONE
        quickbar.visibility = if (state.mode == SlidesMode.EDIT) View.VISIBLE else View.GONE
        quickbar.setRibbonOpen(state.ribbonOpen)
        val meta = viewModel.session?.meta?.value
        deck.show(state.cur, meta?.slideWpx ?: 1280f, meta?.slideHpx ?: 720f)
        filmstrip.setCurrent(state.cur)
        showPill(state.cur, state.count)
    }

    private fun showPill(cur: Int, count: Int) {
        // Shown only when the slide changes, not on every other state change.
        if (cur == pillSlide) return
        pillSlide = cur
        val label = "${cur + 1} / $count"
        val p = pill ?: android.widget.TextView(requireContext()).also {
            it.setTextColor(Color.WHITE)
            it.setBackgroundColor(Color.argb(0xB0, 0, 0, 0))
            it.setPadding(24, 8, 24, 8)
            deckContainer.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL))
            pill = it
        }
        p.text = label
        p.visibility = View.VISIBLE
        p.removeCallbacks(pillHide)
        p.postDelayed(pillHide, 1500L)
    }

    private val pillHide = FragmentRunnable(this, 1)

    internal fun renderSelection(sel: ShapeSel?) {
        quickbar.reflect(sel?.info)
        if (sel == null && textEdit.isEditing) textEdit.cancel()
    }

    internal fun handleEvent(event: SlUiEvent) {
        when (event) {
            is SlUiEvent.Toast -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
            SlUiEvent.ExitReady -> activity?.finish()
            is SlUiEvent.RequestPassword -> DocumentPasswordDialog.show(childFragmentManager, event.format, event.wrong)
            is SlUiEvent.DocumentLoaded -> finishDocumentLoad(this, event, viewModel.session?.meta?.value ?: SlidesMeta())
            SlUiEvent.DocumentReplacing -> { textEdit.cancel(); endShow() }
            SlUiEvent.RequestSaveAs -> saveAs()
            SlUiEvent.SaveCompleted -> Unit
            is SlUiEvent.OpenNotes -> askText("Notes", event.text) { viewModel.setNotes(event.slideIdx, it) }
            is SlUiEvent.OpenTextEdit -> {
                // The keyboard opening with the overlay does not move it until it is laid out.
                textImeSuppressed = true
                textEdit.start(
                    event.slideIdx, event.shapeId, event.text, event.rect, event.sizePt, event.align,
                    event.bold, event.italic, event.fontName, event.selectAllText,
                )
                textEdit.post(FragmentRunnable(this, 2))
            }
            is SlUiEvent.ScrollToSlide -> {
                viewModel.setCurrentSlide(event.slideIdx)
                filmstrip.scrollToPosition(event.slideIdx)
            }
            is SlUiEvent.SlideDirty -> { deck.invalidateOf(event.slideIdx); filmstrip.invalidateThumb(event.slideIdx) }
            is SlUiEvent.Structural -> {
                submitFilmstrip(event.count)
                deck.discardFrameOf(viewModel.uiState.value.cur)
            }
        }
    }

    internal fun renderMissingFonts(missing: List<String>, state: GoogleFontState) {
        currentMissingFonts = GoogleFontRepository.missingFonts(missing)
        if (currentMissingFonts.isEmpty()) missingFontBanner.hide() else missingFontBanner.showMissing(currentMissingFonts)
    }

    internal fun handleEditorBack() {
        textEdit.commit {
            if (!viewModel.documentHasChanges()) { activity?.finish(); return@commit }
            UnsavedChangesPrompt.show(requireContext(), { handleEditorBackSave(this) }, viewModel::discardChangesForExit)
        }
    }

    internal fun showOverflowMenu() {
        val menu = PopupMenu(requireContext(), topbar)
        menu.menu.add("Save as")
        menu.menu.add("Export PDF")
        menu.menu.add("Present")
        menu.setOnMenuItemClickListener { item ->
            when (item.title) {
                "Save as" -> saveAs()
                "Export PDF" -> createPdfLauncher.launch(viewModel.titleName + ".pdf")
                else -> onPresent()
            }
            true
        }
        menu.show()
    }

    private fun saveAs() {
        val ext = viewModel.saveExt()
        (if (ext == "odp") createOdpLauncher else createPptxLauncher).launch(viewModel.titleName + "." + ext)
    }

    private fun toggleMode() {
        val edit = viewModel.uiState.value.mode == SlidesMode.EDIT
        if (edit) textEdit.commit { viewModel.setMode(SlidesMode.READ) } else viewModel.setMode(SlidesMode.EDIT)
    }

    private fun submitFilmstrip(count: Int) = filmstrip.submit(count, IntArray(count) { viewModel.generation.value })

    private fun askText(title: String, text: String, onOk: (String) -> Unit) {
        val input = EditText(requireContext())
        input.setText(text)
        AlertDialog.Builder(requireContext()).setTitle(title).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun endShow() {
        val v = showView ?: return
        deckContainer.removeView(v)
        showView = null
        viewModel.setPresenting(false)
    }

    private fun selected(): ShapeSel? = viewModel.selection.value

    /** A document the app made (a conversion) is exported only through the rewarded unlock; others go on at once. */
    private fun unlockDerived(then: () -> Unit) {
        val uri = arguments?.getString(ARG_URI)?.let { Uri.parse(it) }
        if (DerivedDocuments.isAppGenerated(requireContext(), uri)) unlockExport(then) else then()
    }

    private fun unlockExport(then: () -> Unit) {
        val host = activity ?: return
        RewardedUnlock.gate(host, "save_conversion", arguments?.getString(ARG_URI) ?: arguments?.getString(ARG_AUTOSAVE)) {
            if (isAdded) {
                host.suppressNextAppOpenAd()
                then()
            }
        }
    }

    private fun openSmartActions(fromHint: Boolean) {
        SmartActionsBottomSheet.show(childFragmentManager, fromHint)
    }

    // ---- deck / filmstrip ----

    override fun requestSlide(index: Int, out: Bitmap, onDone: Runnable) = viewModel.renderSlide(index, out, onDone)

    override fun onTapSlide(index: Int, sx: Float, sy: Float) {
        if (viewModel.uiState.value.mode == SlidesMode.EDIT) viewModel.tapSlide(index, sx, sy)
    }

    override fun onTapThumb(index: Int) = viewModel.setCurrentSlide(index)

    override fun onMoveSlide(from: Int, to: Int) = viewModel.moveSlide(from, to)

    override fun onAddSlide() = viewModel.addSlide(viewModel.uiState.value.count, "blank")

    override fun onThumbMenu(index: Int) {
        val menu = PopupMenu(requireContext(), filmstrip)
        menu.menu.add("Duplicate")
        menu.menu.add("Delete")
        menu.setOnMenuItemClickListener { item ->
            if (item.title == "Duplicate") viewModel.duplicateSlide(index) else viewModel.deleteSlide(index)
            true
        }
        menu.show()
    }

    override fun requestThumb(index: Int, out: Bitmap, onDone: Runnable) = viewModel.renderSlide(index, out, onDone)

    // ---- ribbon ----

    override fun onAlign(align: Int) = viewModel.setAlign(selected(), align)
    override fun onSlideBg() = SlidesSheets.palette(requireContext(), "Slide background", "None") { applySlideBackground(this, it) }
    override fun onDupSlide() = viewModel.duplicateSlide(viewModel.uiState.value.cur)
    override fun onDeleteSlide() = viewModel.deleteSlide(viewModel.uiState.value.cur)
    override fun onOpenNotes() = viewModel.openNotes(viewModel.uiState.value.cur)
    override fun onPresent() {
        if (showView != null) return
        val state = viewModel.uiState.value
        val meta = viewModel.session?.meta?.value
        val v = SlideShowView(requireContext())
        v.count = state.count
        v.slideW = meta?.slideWpx ?: 1280f
        v.slideH = meta?.slideHpx ?: 720f
        v.renderSlide = { i, bmp, done -> viewModel.renderSlide(i, bmp, done) }
        v.onSlideChanged = { setCurrentSlideFromShow(this, it) }
        showView = v
        deckContainer.addView(v, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        v.showSlide(state.cur)
        viewModel.setPresenting(true)
    }
    override fun onShapeFill() = SlidesSheets.palette(requireContext(), "Shape fill", "No fill") { applyShapeFill(this, it) }
    override fun onShapeLine() = SlidesSheets.palette(requireContext(), "Shape outline", "No outline") { applyShapeLine(this, it) }
    override fun onReorderShape(front: Boolean) = viewModel.reorderShape(selected(), front)
    override fun onDupShape() = viewModel.duplicateShape(selected())
    override fun onDeleteShape() = viewModel.deleteShape(selected())
    override fun onNewSlideMenu() { openNewSlideMenuAfter(this, viewModel.uiState.value.cur) }
    override fun onInsertTextbox() { insertTextboxAfterCommit(this) }
    override fun onInsertImage() = Unit
    override fun onInsertShapeMenu() { insertShapeByKey(this, "rect") }
    override fun onToggleBullet() = viewModel.toggleBullet(selected())
    override fun onFontMenu() = Unit
    override fun onBold() = viewModel.toggleBold()
    override fun onItalic() = viewModel.toggleItalic()
    override fun onUnderline() = viewModel.toggleUnderline()
    override fun onStrike() = viewModel.toggleStrike()
    override fun onTextColor() { onTextColorFromQuickBar(this) }
    override fun onStepSize(delta: Int) = viewModel.stepSize(selected(), delta)
    override fun onLineWidth(delta: Int) = viewModel.stepLineWidth(selected(), delta)
    override fun onPickTab(tab: String) { pickTabAndReflect(this, tab) }
    override fun onCloseRibbon() = viewModel.toggleRibbon()
}
