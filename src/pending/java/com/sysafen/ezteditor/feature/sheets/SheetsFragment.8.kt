package com.sysafen.ezteditor.feature.sheets

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.ui.AutoPaddingLinearLayout
import com.sysafen.ezteditor.core.ui.BannerAdSlotView
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsNavigator
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot

class SheetsFragment : Fragment(),
    GridView.Listener,
    SheetRibbon.Listener,
    SmartActionsHost,
    AiBottomSheetVisibilityHost {

    private lateinit var topbar: SheetsTopBar
    private lateinit var topbarWrapper: AutoPaddingLinearLayout
    private lateinit var readingToolbar: ReadingToolbarController
    private lateinit var grid: GridView
    private lateinit var stats: TextView
    private lateinit var toasts: LinearLayout
    private lateinit var tabs: SheetTabsView
    private lateinit var quickbar: SheetQuickBar
    private lateinit var quickbarHair: View
    private lateinit var ribbon: SheetRibbon
    private lateinit var fbar: CellEditorBar
    private lateinit var smartHint: SmartActionsHintView
    private lateinit var missingFontBanner: MissingFontBannerView
    private lateinit var bannerAdSlot: BannerAdSlotView
    private lateinit var findBar: com.sysafen.ezteditor.core.ui.FindReplaceBar
    private lateinit var gridContainer: FrameLayout
    private lateinit var cellEditor: CellEditorOverlay
    private lateinit var formulaSuggestions: FormulaSuggestionsView
    private lateinit var formulaUsage: FormulaUsageStore
    /**
     * Starts disabled, so back presses pass through to the activity until this callback is
     * enabled. When enabled, a back press only clears the temporarily selected range and does not
     * close the screen.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val viewModel = this@SheetsFragment.viewModel
            viewModel.clearTemporarilySelectedRange()
        }
    }
    private var observedFontActivation = 0L

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topbar = view.findViewById(R.id.sh_topbar)
        topbarWrapper = view.findViewById(R.id.sh_top_bar_wrapper)
        readingToolbar = ReadingToolbarController(
            topbar,
            view.findViewById(R.id.sh_topbar_hairline),
        )
        findBar = view.findViewById(R.id.sh_find_bar)
        fbar = view.findViewById(R.id.sh_fbar)
        gridContainer = view.findViewById(R.id.sh_grid_container)
        grid = view.findViewById(R.id.sh_grid)
        formulaSuggestions = view.findViewById(R.id.sh_formula_suggestions)
        formulaUsage = FormulaUsageStore(requireContext())
        stats = view.findViewById(R.id.sh_stats)
        toasts = view.findViewById(R.id.sh_toasts)
        tabs = view.findViewById(R.id.sh_tabs)
        quickbar = view.findViewById(R.id.sh_quickbar)
        quickbarHair = view.findViewById(R.id.sh_quickbar_hair)
        ribbon = view.findViewById(R.id.sh_ribbon)
        smartHint = view.findViewById(R.id.sh_smart_hint)
        missingFontBanner = view.findViewById(R.id.sh_missing_font_banner)
        bannerAdSlot = view.findViewById(R.id.sheets_banner_ad)
        bannerAdSlot.load(
            findBannerAdProvider(),
            "banner_reader_sheets",
        )
        // The repository is initialized before its state is read for observedFontActivation.
        GoogleFontRepository.initialize(requireContext())
        // topPadding is shared by every instance through the companion object. Zero means the
        // wrapper's padding is left as it is. Failures are only logged.
        if (topPadding != 0) {
            try {
                topbarWrapper.setPadding(0, topPadding, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Stores the activation revision seen when the view is created, so later font activations
        // can be told apart from the current one.
        observedFontActivation = GoogleFontRepository.state.value.activationRevision
        missingFontBanner.setOnDownload { repackageFonts() }
        missingFontBanner.setOnDismiss { dismissMissingFontBanner() }
        cellEditor = CellEditorOverlay(requireContext())
        // The overlay starts at 0x0 size. Because it is added after the suggestions view,
        // formulaSuggestions is brought to the front so it still draws above the editor.
        gridContainer.addView(cellEditor, FrameLayout.LayoutParams(0, 0))
        formulaSuggestions.bringToFront()
        grid.setListener(this)
        grid.setOnReadingTap { x, y -> readingToolbar.onReadingTap(x, y) }
        grid.setOnReadingScroll { readingToolbar.onReadingScroll(it) }
        grid.setOnReadingInteractionStart { readingToolbar.onReadingInteractionStart() }
        ribbon.setListener(this)
        viewModel.setDisplayDensity(resources.displayMetrics.density)

        childFragmentManager.setFragmentResultListener(
            STORAGE_PASSWORD_RESULT_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            val uri = bundle.parcelableCompat<Uri>("uri")
            // Results carry the document Uri, and the two are compared as strings. A result for
            // another document, or a canceled prompt, is ignored. A missing password is passed on
            // as an empty string.
            if (uri?.toString() == viewModel.uri?.toString() && !bundle.getBoolean("canceled")) {
                viewModel.completeEncryptedBoot(
                    uri,
                    bundle.getString("password").orEmpty(),
                )
            }
        }

        childFragmentManager.setFragmentResultListener(
            STORAGE_PROTECTION_RESULT_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            val uri = bundle.parcelableCompat<Uri>("uri")
            // Same guard as the password result: results for another document or canceled dialogs
            // do nothing.
            if (uri?.toString() != viewModel.uri?.toString() || bundle.getBoolean("canceled")) {
                return@setFragmentResultListener
            }
            val mode = bundle.getString("mode")
                ?: OfficeProtectionMode.None.id
            // The password-protected choice goes through the standard save path instead of the
            // save-as-with-options path.
            if (mode == OfficeProtectionMode.PasswordProtected.id) {
                viewModel.completeStandardSaveForPasswordPrompt(uri)
            } else {
                viewModel.completeSaveAsWithProtection(
                    uri = uri,
                    options = OfficeSaveOptions(
                        protectionMode = OfficeProtectionMode.fromId(mode),
                        openPassword = bundle.getString("open_password"),
                        modifyPassword = bundle.getString("modify_password"),
                    ),
                )
            }
        }

        // Registered before boot(), so the offsets produced while loading reach the grid.
        viewModel.setOnOffsetsReady { cols, colW, rows, rowH, colTop, rowTop ->
            grid.setLayout(cols, colW, rows, rowH, colTop, rowTop)
        }

        topbar.setOnBack { requestClose() }
        topbar.setOnUndo { viewModel.undo() }
        topbar.setOnRedo { viewModel.redo() }
        topbar.setOnSave { viewModel.saveCurrent(explicitUserSave = true) }
        topbar.setOnSearch { viewModel.openFindReplace() }
        topbar.setOnSmart { openSmartActions(false) }
        topbar.setOnShare { shareCurrentDocument() }
        topbar.setOnModeToggle {
            // Asks for the opposite of the current mode: "read" while editing and "edit" while
            // reading.
            viewModel.setWorkbookMode(if (topbar.isReading) "edit" else "read")
        }
        topbar.setOnMenu {
            androidx.appcompat.widget.PopupMenu(requireContext(), topbar).apply {
                menu.apply {
                    add(0, 0, 0, "Save as...")
                    add(0, 1, 1, "Password...")
                }
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Item ids 0 and 1 match the ids passed to add() above.
                        0 -> requestSaveAs()
                        1 -> requestEncryptFile()
                    }
                    // Returning true marks every click as handled.
                    true
                }
                show()
            }
        }
        findBar.setOnUpdate { viewModel.updateFindQuery(it) }
        findBar.setOnPrevious { viewModel.findPrevious() }
        findBar.setOnNext { viewModel.findNext() }
        findBar.setOnReplace { viewModel.replaceCurrent(it) }
        findBar.setOnReplaceAll { finder, replacement -> viewModel.replaceAll(finder, replacement) }
        findBar.setOnClose { viewModel.closeFindReplace() }
        smartHint.setOnOpen { openSmartActions(true) }
        smartHint.setOnDismiss { viewModel.dismissSmartActionsHint() }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        wireFbar()
        wireQuickbar()
        wireTabs()
        stats.setOnClickListener { toggleStatsMode() }

        grid.addOnLayoutChangeListener { _, l, t, r, b, oL, oT, oR, oB ->
            onGridLayoutChange(l, t, r, b, oL, oT, oR, oB)
        }

        // State collection and all listeners are wired before boot() runs at the end of this
        // method.
        collectState()

        val args = requireArguments()
        // A missing Uri argument boots without a file, using the snapshot, title or new-extension
        // arguments instead.
        val uriStr = args.getString(ARG_URI)
        viewModel.boot(
            fileUri = if (uriStr != null) Uri.parse(uriStr) else null,
            snapshotJson = args.getString(ARG_AUTOSAVE),
            title = args.getString(ARG_TITLE),
            newExt = args.getString(ARG_NEW_EXT),
            requireSaveAs = args.getBoolean(ARG_REQUIRE_SAVE_AS, false),
        )
    }

    /**
     * On API 33 and above this uses the typed getParcelable. Older releases use the deprecated
     * untyped call with a safe cast, so a value of the wrong type comes back as null.
     */
    private inline fun <reified T> Bundle.parcelableCompat(key: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(key) as? T
        }
    }

    override fun onWrap() {
        viewModel.toggleWrap()
    }

    override fun onZoom100() {
        // 1.0f is the 100% zoom level.
        viewModel.setZoom(1.0f)
    }

    override fun onZoomGesture(scale: Float) {
        viewModel.setZoom(scale)
    }

    override fun onZoomPercent(percent: Int) {
        // The percentage is converted to a scale factor, for example 150 becomes 1.5f.
        viewModel.setZoom(percent / 100.0f)
    }

    override fun openDocumentTools() {
        openSmartActions(true)
    }

    override fun requestTile(
        sheetIndex: Int,
        scale: Float,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        bmp: Bitmap,
        done: Runnable,
    ) {
        // The bitmap and the done callback are forwarded unchanged, so the view model decides when
        // done runs.
        viewModel.renderTile(sheetIndex, scale, left, top, right, bottom, bmp, done)
    }

    companion object {
        const val ARG_URI = "arg_uri"
        const val ARG_AUTOSAVE = "arg_autosave"
        const val ARG_TITLE = "arg_title"
        const val ARG_NEW_EXT = "arg_new_ext"
        const val ARG_REQUIRE_SAVE_AS = "arg_require_save_as"
        private const val STORAGE_PASSWORD_RESULT_KEY = "office-document-password"
        private const val STORAGE_PROTECTION_RESULT_KEY = "office-document-protection"

        /**
         * Mutable and global. It is read in onViewCreated, so a value set after the view exists
         * has no effect on that view.
         */
        var topPadding: Int = 0

        fun newInstance(
            fileUri: Uri? = null,
            snapshotJson: String? = null,
            title: String? = null,
            newExt: String? = null,
            requireSaveAs: Boolean = false,
        ) = SheetsFragment().apply {
            arguments = Bundle().apply {
                // The Uri is stored as a string, and onViewCreated parses it back. Null arguments
                // are stored as null.
                putString(ARG_URI, fileUri?.toString())
                putString(ARG_AUTOSAVE, snapshotJson)
                putString(ARG_TITLE, title)
                putString(ARG_NEW_EXT, newExt)
                putBoolean(ARG_REQUIRE_SAVE_AS, requireSaveAs)
            }
        }
    }

    override suspend fun smartDocumentContext(): SmartDocumentContext = viewModel.smartDocumentContext()

    override suspend fun smartDocumentSnapshot(actionId: SmartActionId): SmartDocumentSnapshot =
        viewModel.smartDocumentSnapshot(actionId)

    override fun openSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.openSmartActionOutput(output)
    }

    override fun saveCurrentDocument() {
        viewModel.saveCurrent()
    }

    override fun shareSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.shareSmartActionOutput(output)
    }
}
