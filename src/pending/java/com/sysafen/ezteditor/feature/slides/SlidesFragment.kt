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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SlidesMeta
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.ui.AutoPaddingLinearLayout
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.R
import com.sysafen.ezteditor.core.ui.UnsavedChangesPrompt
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
    private lateinit var deckContainer: FrameLayout
    private lateinit var topbarWrapper: AutoPaddingLinearLayout
    private lateinit var missingFontBanner: MissingFontBannerView
    private var currentMissingFonts: List<String> = emptyList()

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
    ) { uri -> if (uri != null) viewModel.exportAs(uri, "pptx") }

    private val createOdpLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/vnd.oasis.opendocument.presentation"),
    ) { uri -> if (uri != null) viewModel.exportAs(uri, "odp") }

    private val createPdfLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf"),
    ) { uri -> if (uri != null) viewModel.exportAs(uri, "pdf") }

    companion object {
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
            f.deck.show(f.viewModel.uiState.value.cur, meta.slideWpx, meta.slideHpx)
            f.deck.discardFrameOf(f.viewModel.uiState.value.cur)
            if (event.autoFocusEditor) f.viewModel.setMode(SlidesMode.EDIT)
        }

        /** Starts the download of a missing font. */
        @JvmStatic fun downloadFontEntry(context: Context, font: FontEntry) =
            GoogleFontRepository.download(context, listOf(font.name))

        /** Takes a transient message view off the screen. */
        @JvmStatic fun removeToast(f: SlidesFragment, view: View) {
            (view.parent as? ViewGroup)?.removeView(view)
        }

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
        topbarWrapper.setPadding(0, topPadding, 0, 0)

        deck.listener = this
        ribbon.listener = this
        filmstrip.listener = this
        textEdit.deck = deck
        textEdit.onCommit = { slide, shape, text, onDone -> viewModel.commitShapeText(slide, shape, text, onDone) }
        topbar.onBack = { handleEditorBack() }
        topbar.onUndo = { viewModel.undo() }
        topbar.onRedo = { viewModel.redo() }
        topbar.onSave = { textEdit.commit { viewModel.saveCurrent() } }
        topbar.onModeToggle = { toggleMode() }
        topbar.onSearch = { viewModel.updateFindReplace("", "", false, false) }
        topbar.onMenu = { showOverflowMenu() }
        missingFontBanner.onDownload = { GoogleFontRepository.download(requireContext(), currentMissingFonts) }
        missingFontBanner.onDismiss = { missingFontBanner.hide() }
        findBar.setOnUpdate { q, r, c, w -> viewModel.updateFindReplace(q, r, c, w) }
        findBar.setOnPrevious { viewModel.previousFind() }
        findBar.setOnNext { viewModel.nextFind() }
        findBar.setOnReplace { viewModel.replaceCurrentFind() }
        findBar.setOnReplaceAll { viewModel.replaceAllFind() }
        findBar.setOnClose { viewModel.closeFindReplace() }
        childFragmentManager.setFragmentResultListener(DocumentPasswordDialog.REQUEST_KEY, viewLifecycleOwner) { _, bundle ->
            bundle.getString(DocumentPasswordDialog.RESULT_PASSWORD)?.let { viewModel.submitPassword(it) }
        }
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
        val meta = viewModel.session?.meta?.value
        deck.show(state.cur, meta?.slideWpx ?: 1280f, meta?.slideHpx ?: 720f)
        filmstrip.setCurrent(state.cur)
    }

    internal fun renderSelection(sel: ShapeSel?) {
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
            is SlUiEvent.OpenTextEdit -> textEdit.start(
                event.slideIdx, event.shapeId, event.text, event.rect, event.sizePt, event.align,
                event.bold, event.italic, event.fontName, event.selectAllText,
            )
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
            UnsavedChangesPrompt.show(requireContext(), { viewModel.saveCurrent() }, viewModel::discardChangesForExit)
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
    override fun onSlideBg() = viewModel.setSlideBg(Color.WHITE)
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
        v.onSlideChanged = { viewModel.setCurrentSlide(it) }
        showView = v
        deckContainer.addView(v, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        v.showSlide(state.cur)
        viewModel.setPresenting(true)
    }
    override fun onShapeFill() = viewModel.setShapeFill(selected(), Color.rgb(0x42, 0x85, 0xF4))
    override fun onShapeLine() = viewModel.setShapeLine(selected(), Color.BLACK)
    override fun onReorderShape(front: Boolean) = viewModel.reorderShape(selected(), front)
    override fun onDupShape() = viewModel.duplicateShape(selected())
    override fun onDeleteShape() = viewModel.deleteShape(selected())
    override fun onNewSlideMenu() = viewModel.addSlide(viewModel.uiState.value.cur + 1, "tc")
    override fun onInsertTextbox() = textEdit.commit { viewModel.insertTextbox() }
    override fun onInsertImage() = Unit
    override fun onInsertShapeMenu() = viewModel.insertShape("rect")
    override fun onToggleBullet() = viewModel.toggleBullet(selected())
    override fun onFontMenu() = Unit
    override fun onBold() = viewModel.toggleBold()
    override fun onItalic() = viewModel.toggleItalic()
    override fun onUnderline() = viewModel.toggleUnderline()
    override fun onStrike() = viewModel.toggleStrike()
    override fun onTextColor() = viewModel.setTextColor(selected(), Color.RED)
    override fun onStepSize(delta: Int) = viewModel.stepSize(selected(), delta)
    override fun onLineWidth(delta: Int) = viewModel.stepLineWidth(selected(), delta)
    override fun onPickTab(tab: String) = Unit
    override fun onCloseRibbon() = viewModel.toggleRibbon()
}
