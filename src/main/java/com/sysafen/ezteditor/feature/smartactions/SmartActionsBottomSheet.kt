package com.sysafen.ezteditor.feature.smartactions

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.FeatureTrackingArea
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sheet of the office editors' smart actions: lists the actions that fit the open document, shows
 * one action's detail and runs it through [SmartActionRunner]. AI actions run only for premium
 * users or after a rewarded ad, through [AiPremiumPrompt].
 */
class SmartActionsBottomSheet : AiBottomSheetDialogFragment() {
    internal class PageRangeResolution(val proceed: Boolean, val range: AiPageRange?)

    internal val host: SmartActionsHost?
        get() = parentFragment as? SmartActionsHost
    internal lateinit var store: SmartPersonalizationStore
    internal var config = SmartActionConfig()
    internal lateinit var content: LinearLayout
    private lateinit var status: TextView
    private lateinit var progress: ProgressBar
    private lateinit var searchLayout: TextInputLayout
    private lateinit var search: TextInputEditText
    private var document: SmartDocumentContext? = null
    private var currentId: SmartActionId? = null
    private var category: SmartCategory? = null
    private var query = ""
    private var running: Job? = null
    private var queuedPremiumAction: SmartActionId? = null
    private var streamText: TextView? = null
    private var pendingSummary = ""
    private var summaryScheduled = false
    private var lastSummaryRenderAt = 0L
    private val renderPendingSummary = SheetRunnable(this, 0)
    private val premiumResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        @Suppress("UNCHECKED_CAST")
        (AiSheetResultHandler(this, 0) as ActivityResultCallback<ActivityResult>),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = SmartPersonalizationStore(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener(AiSheetShowListener(this@SmartActionsBottomSheet, this, 2))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.smart_actions_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        content = view.findViewById(R.id.smart_actions_content)
        status = view.findViewById(R.id.smart_actions_status)
        progress = view.findViewById(R.id.smart_actions_progress)
        searchLayout = view.findViewById(R.id.smart_actions_search_layout)
        search = view.findViewById(R.id.smart_actions_search)
        view.findViewById<View>(R.id.smart_actions_close).setOnClickListener(DialogClickListener(requireDialog(), 2))
        search.doAfterTextChanged { SheetValueFunction(this, "query", 1).invoke(it?.toString().orEmpty()) }
        renderLoading(getString(R.string.smart_sheet_reading_document))
        content.post(SheetRunnable(this, 2))
    }

    override fun onDestroyView() {
        content.removeCallbacks(renderPendingSummary)
        streamText = null
        super.onDestroyView()
    }

    private fun definitions(): List<SmartActionDefinition> {
        val context = document ?: return emptyList()
        val text = query.trim()
        return SmartActionRegistry.supported(context).filter { definition ->
            (category == null || definition.category == category) &&
                (text.isEmpty() || definition.title.resolve(requireContext()).contains(text, ignoreCase = true))
        }
    }

    private fun renderList() {
        if (!canUpdateAiUi) return
        currentId = null
        val context = requireContext()
        val documentContext = document ?: return
        showProgress(false)
        searchLayout.visibility = View.VISIBLE
        content.removeAllViews()
        if (query.isBlank() && category == null) {
            // Quick rows for the suggested actions, each running one of the numbered sheet lambdas.
            SmartActionRanker.suggestions(documentContext, store).forEach { suggestion ->
                val kind = QUICK_ROWS.indexOf(suggestion.definition.id)
                if (kind < 0) return@forEach
                addRow(suggestion.definition.title.resolve(context), suggestion.reason.resolve(context))
                    .setOnClickListener(BottomSheetClickListener(kind + 1, SmartActionsSheetSupplier(this, kind)))
            }
        }
        val categories = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        SmartActionRegistry.supported(documentContext).map { it.category }.distinct().forEach { item ->
            categories.addView(MaterialButton(context).apply {
                text = item.name.replace('_', ' ')
                isCheckable = true
                isChecked = item == category
                setOnClickListener { SmartActionsFunctionSupplier(2, this@SmartActionsBottomSheet, item, search).invoke() }
            })
        }
        content.addView(android.widget.HorizontalScrollView(context).apply { addView(categories) })
        definitions().forEach { definition ->
            val availability = SmartActionRegistry.availability(definition, documentContext)
            addRow(definition.title.resolve(context), availability.reason.resolve(context)).apply {
                alpha = if (availability.enabled) 1f else 0.5f
                setOnClickListener(SmartActionClickListener(this@SmartActionsBottomSheet, definition, 0))
            }
        }
        addButton(getString(R.string.smart_tools), sheetButton(12))
        addButton(getString(R.string.smart_read), sheetButton(13))
        addButton(getString(R.string.smart_edit), sheetButton(14))
        if (documentContext.documentHasChanges) addButton(getString(R.string.smart_unsaved), sheetButton(15))
    }

    private fun addRow(title: String, subtitle: String): View {
        val context = requireContext()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(context.dp(12f), context.dp(10f), context.dp(12f), context.dp(10f))
            addView(TextView(context).apply { text = title; setTextColor(context.smartColor(com.sysafen.ezteditor.core.ui.R.color.smart_ink)); textSize = 16f })
            addView(TextView(context).apply { text = subtitle; setTextColor(context.smartColor(com.sysafen.ezteditor.core.ui.R.color.smart_muted)) })
        }
        content.addView(row)
        return row
    }

    private fun addText(value: CharSequence): TextView = TextView(requireContext()).apply {
        text = value
        setPadding(0, requireContext().dp(6f), 0, requireContext().dp(6f))
        content.addView(this)
    }

    private fun addButton(label: String, listener: View.OnClickListener): MaterialButton =
        MaterialButton(requireContext()).apply {
            text = label
            setOnClickListener(listener)
            content.addView(this)
        }

    /** A button running sheet lambda [mode]. */
    private fun sheetButton(mode: Int) = View.OnClickListener { SmartActionsSheetSupplier(this, mode).invoke() }

    private fun addBackButton() {
        addButton(getString(R.string.smart_sheet_back), sheetButton(7))
    }

    private fun openAction(id: SmartActionId) {
        if (AiFeatureIntroUiConfig.usesSimplifiedIntro(id)) renderHelp(id) else renderDetail(id)
    }

    /** Short introduction of an AI action, with a run button and a back button. */
    private fun renderHelp(id: SmartActionId) {
        if (!canUpdateAiUi) return
        currentId = id
        showProgress(false)
        searchLayout.visibility = View.GONE
        content.removeAllViews()
        addText(SmartActionIdProvider(this, id, 2).invoke() as String).textSize = 18f
        addText(getString(AiFeatureIntroCopy.descriptionRes(id)))
        AiFeatureIntroCopy.highlightRes(id).forEach { addText("• " + getString(it)) }
        renderOptions(id)
        addButton(getString(R.string.smart_sheet_run), SheetButtonClickListener(this, 0)).isEnabled =
            document?.let { SmartActionRegistry.availability(SmartActionRegistry.get(id), it).enabled } ?: false
        addButton(getString(R.string.smart_sheet_back), SheetButtonClickListener(this, 1))
        content.post(SheetRunnable(this, 1))
    }

    internal fun renderDetail(actionId: SmartActionId) {
        if (!canUpdateAiUi) return
        val definition = SmartActionRegistry.get(actionId)
        val enabled = document?.let { SmartActionRegistry.availability(definition, it).enabled } ?: false
        currentId = actionId
        showProgress(false)
        searchLayout.visibility = View.GONE
        content.removeAllViews()
        addText(SmartActionIdProvider(this, actionId, 2).invoke() as String).textSize = 18f
        addText(SmartActionIdProvider(this, actionId, 0).invoke() as String)
        addText(SmartActionIdProvider(this, actionId, 3).invoke() as String)
        addText(SmartActionIdProvider(this, actionId, 1).invoke() as String)
        renderOptions(actionId)
        addButton(getString(R.string.smart_sheet_run), SmartActionClickListener(this, definition, 1)).isEnabled = enabled
        addButton(
            getString(if (store.isFavorite(actionId)) R.string.smart_sheet_unfavorite else R.string.smart_sheet_favorite),
            SmartActionClickListener(this, definition, 2),
        )
        addBackButton()
    }

    /** Settings the runner reads for this action: target language, concise, layout, password. */
    private fun renderOptions(actionId: SmartActionId) {
        val context = requireContext()
        when (actionId) {
            SmartActionId.TRANSLATE -> {
                val languages = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                AiOfficeLanguageCatalog.translationLanguages.forEach { language ->
                    val item = TranslationLanguage(language.code, AiOfficeLanguageCatalog.displayName(language))
                    languages.addView(MaterialButton(context).apply {
                        text = item.fallbackName
                        isCheckable = true
                        isChecked = config.language == item.tag
                        setOnClickListener { SmartActionsValueSupplier(this@SmartActionsBottomSheet, item, 0).invoke() }
                    })
                }
                content.addView(android.widget.HorizontalScrollView(context).apply { addView(languages) })
                addToggle(R.string.smart_sheet_preserve_layout, config.preserveLayout, 1)
            }
            SmartActionId.SUMMARY -> addToggle(R.string.smart_sheet_concise, config.concise, 0)
            SmartActionId.PROTECT -> {
                val input = TextInputEditText(context)
                val layout = TextInputLayout(context).apply {
                    hint = getString(R.string.smart_sheet_password)
                    addView(input)
                }
                input.setText(config.password)
                input.doAfterTextChanged {
                    SheetValueFunction(this, layout, 2).invoke(it?.toString().orEmpty())
                    SmartActionsTextSupplier(this, input, 0).invoke()
                }
                content.addView(layout)
            }
            else -> Unit
        }
    }

    private fun addToggle(label: Int, checked: Boolean, mode: Int) {
        content.addView(CheckBox(requireContext()).apply {
            text = getString(label)
            isChecked = checked
            setOnCheckedChangeListener(SmartActionsCheckedListener(this@SmartActionsBottomSheet, mode))
        })
    }

    /** Runs [id] at once when it needs no premium, or for premium users; else asks for a reward. */
    private fun requestRun(id: SmartActionId) {
        val activity = activity ?: return
        val feature = AiPremiumActionPolicy.feature(id)
        if (feature == null || AiPremiumAccessRegistry.isPremium(activity)) {
            executeUnlocked(id)
            return
        }
        val controller = AiPremiumAccessRegistry.current()
        AiPremiumPrompt.show(
            activity,
            feature,
            PremiumRewardCallback(activity, this, id, 1),
            SmartActionDialogCallback(controller, activity, this, id),
        )
    }

    /** Runs an action whose premium gate has already been passed. */
    private fun executeUnlocked(actionId: SmartActionId) {
        if (!canUpdateAiUi || running?.isActive == true) return
        val context = document ?: return
        val definition = SmartActionRegistry.get(actionId)
        val analyticsAction = actionId.name.lowercase()
        AiFeatureAnalytics.selected(FeatureTrackingArea.OFFICE, analyticsAction)
        currentId = actionId
        renderLoading(definition.title.resolve(requireContext()))
        running = lifecycleScope.launch {
            when (actionId) {
                SmartActionId.READ_ALOUD -> {
                    host?.startReadAloud()
                    store.markUsed(actionId)
                    dismissAllowingStateLoss()
                }
                SmartActionId.OUTLINE -> runOutlineInsert(context, actionId, definition, analyticsAction)
                SmartActionId.CHAT_DOCUMENT -> startDocumentChat(context, analyticsAction)
                else -> runSmartAction(actionId, context, definition, analyticsAction)
            }
        }
    }

    private suspend fun startDocumentChat(context: SmartDocumentContext, analyticsAction: String) {
        try {
            val snapshot = host?.smartDocumentSnapshot(SmartActionId.CHAT_DOCUMENT)
                ?: error(getString(R.string.smart_snapshot_failed))
            val resolution = resolveAiPageRange(SmartActionId.CHAT_DOCUMENT, context, snapshot)
            if (!resolution.proceed) {
                renderDetail(SmartActionId.CHAT_DOCUMENT)
                return
            }
            val source = DocumentChatContentStore.fromSnapshot(requireContext(), context, snapshot, resolution.range)
            store.markUsed(SmartActionId.CHAT_DOCUMENT)
            trackOfficeResult(SmartActionId.CHAT_DOCUMENT, analyticsAction, "success")
            DocumentChatBottomSheet.show(parentFragmentManager, source)
            dismissAllowingStateLoss()
        } catch (error: kotlinx.coroutines.CancellationException) {
            throw error
        } catch (error: Throwable) {
            trackOfficeResult(SmartActionId.CHAT_DOCUMENT, analyticsAction, "failed")
            renderError(error.message ?: getString(R.string.smart_action_failed), true)
        }
    }

    /**
     * AI actions whose text is longer than the AI limit ask for a page range; a cancelled dialog
     * does not proceed.
     */
    internal suspend fun resolveAiPageRange(
        actionId: SmartActionId,
        context: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
    ): PageRangeResolution {
        if (AiPremiumActionPolicy.feature(actionId) == null) return PageRangeResolution(true, null)
        val pages = withContext(Dispatchers.IO) {
            DocumentPageTextExtractor.extract(requireContext().applicationContext, context, snapshot, snapshot.file.readBytes())
        }
        if (pages.pageCount <= 1 ||
            pages.characterCount(AiPageRange(1, pages.pageCount)) <= AiTextLimitPolicy.MAX_CHARACTERS
        ) {
            return PageRangeResolution(true, null)
        }
        val range = AiPageRangeDialog.select(this, pages, SmartActionRegistry.get(actionId).title.resolve(requireContext()))
        return PageRangeResolution(range != null, range)
    }

    private fun showProgress(visible: Boolean) {
        progress.visibility = if (visible) View.VISIBLE else View.GONE
        status.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun renderLoading(message: String) {
        if (!canUpdateAiUi) return
        searchLayout.visibility = View.GONE
        content.removeAllViews()
        showProgress(true)
        progress.isIndeterminate = true
        status.text = message
        streamText = addText("").apply { visibility = View.GONE }
    }

    internal fun updateProgress(value: Int, message: String) {
        if (!canUpdateAiUi) return
        progress.isIndeterminate = false
        progress.progress = value
        status.text = message
    }

    /** Throttles the streamed summary to one render every [SUMMARY_RENDER_INTERVAL_MS]. */
    internal fun queueSummaryRender(summary: String) {
        pendingSummary = summary
        if (summaryScheduled || !canUpdateAiUi) return
        summaryScheduled = true
        val wait = (lastSummaryRenderAt + SUMMARY_RENDER_INTERVAL_MS - SystemClock.uptimeMillis()).coerceAtLeast(0L)
        content.postDelayed(renderPendingSummary, wait)
    }

    internal fun renderSuccess(output: SmartActionOutput, definition: SmartActionDefinition) {
        if (!canUpdateAiUi) return
        showProgress(false)
        content.removeAllViews()
        addText(definition.title.resolve(requireContext())).textSize = 18f
        if (output.resultSummary.isNotBlank()) addText(output.resultSummary)
        output.resultDetails.map { SwitchingFunction(1).invoke(it) }.forEach { addText("• $it") }
        SmartActionOutputProvider(this, output, OUTPUT_KINDS.indexOf(output.actionId).let { if (it < 0) 19 else it + 1 }).invoke()
        addBackButton()
    }

    internal fun renderMutationSuccess(output: SmartActionMutationResult, definition: SmartActionDefinition) {
        if (!canUpdateAiUi) return
        showProgress(false)
        content.removeAllViews()
        addText(definition.title.resolve(requireContext())).textSize = 18f
        addText(output.summary)
        output.details.forEach { addText("• $it") }
        addButton(getString(R.string.smart_chat_close), sheetButton(8))
    }

    internal fun renderError(message: String, retry: Boolean) {
        if (!canUpdateAiUi) return
        showProgress(false)
        content.removeAllViews()
        addText(message).setTextColor(requireContext().smartColor(com.sysafen.ezteditor.core.ui.R.color.smart_danger))
        if (retry && currentId != null) {
            addButton(getString(R.string.smart_chat_retry), sheetButton(9))
        }
        addBackButton()
    }

    internal fun trackOfficeResult(actionId: SmartActionId, analyticsAction: String, result: String, mimeType: String = "") {
        AiFeatureAnalytics.result(FeatureTrackingArea.OFFICE, analyticsAction, result == "success")
    }

    /** Open and share buttons for an output written to a file. */
    private fun renderFileButtons(output: SmartActionOutput) {
        if (output.absolutePath.isBlank()) return
        addButton(getString(R.string.smart_summary_open), sheetButton(10))
        addButton(getString(R.string.smart_summary_share), sheetButton(11))
        lastOutput = output
    }

    private var lastOutput: SmartActionOutput? = null

    private fun copy(text: String) {
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        clipboard?.setPrimaryClip(ClipData.newPlainText(getString(R.string.smart_clipboard_ai_summary), text))
        Toast.makeText(requireContext(), R.string.smart_summary_summary_copied, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val TAG = "SmartActionsBottomSheet"
        private const val ARG_FROM_HINT = "from_hint"
        private const val SUMMARY_RENDER_INTERVAL_MS = 250L
        private const val MAX_INLINE_SUMMARY_CHARS = 20_000

        /** Actions of the quick rows, in the order of the row kinds and sheet lambdas 0 to 6. */
        private val QUICK_ROWS = listOf(
            SmartActionId.SUMMARY,
            SmartActionId.READ_ALOUD,
            SmartActionId.FILL_FORM,
            SmartActionId.TRANSLATE,
            SmartActionId.COMPATIBILITY,
            SmartActionId.OUTLINE,
            SmartActionId.PROOFREAD,
        )

        /** Actions with an output handler, in the order of SmartActionOutputProvider's kinds 1 to 18. */
        private val OUTPUT_KINDS = listOf(
            SmartActionId.TRANSLATE, SmartActionId.SUMMARY, SmartActionId.CHAT_DOCUMENT, SmartActionId.OUTLINE,
            SmartActionId.PROOFREAD, SmartActionId.EXPORT_PDF, SmartActionId.OCR, SmartActionId.EXTRACT_TABLES,
            SmartActionId.SEARCHABLE_PDF, SmartActionId.COMPRESS, SmartActionId.FILL_FORM, SmartActionId.SIGN,
            SmartActionId.PROTECT, SmartActionId.SANITIZE, SmartActionId.ACCESSIBILITY, SmartActionId.ATS,
            SmartActionId.MODERNIZE, SmartActionId.COMPATIBILITY,
        )

        @JvmStatic
        fun show(manager: FragmentManager, fromHint: Boolean) {
            if (manager.isStateSaved || manager.findFragmentByTag(TAG) != null) return
            SmartActionsBottomSheet().apply {
                arguments = Bundle().apply { putBoolean(ARG_FROM_HINT, fromHint) }
            }.show(manager, TAG)
        }

        // Posted and dialog callbacks.

        @JvmStatic
        fun afterCreate(sheet: SmartActionsBottomSheet) {
            if (!sheet.canUpdateAiUi) return
            sheet.lifecycleScope.launch {
                try {
                    sheet.document = sheet.host?.smartDocumentContext() ?: error(sheet.getString(R.string.smart_snapshot_failed))
                    sheet.renderList()
                } catch (error: kotlinx.coroutines.CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    sheet.renderError(error.message ?: sheet.getString(R.string.smart_action_failed), false)
                }
            }
        }

        @JvmStatic
        fun runPendingSummaryUpdate(sheet: SmartActionsBottomSheet) {
            sheet.summaryScheduled = false
            if (!sheet.canUpdateAiUi) return
            val view = sheet.streamText ?: return
            val markdown = sheet.pendingSummary.take(MAX_INLINE_SUMMARY_CHARS)
            if (markdown.isBlank()) return
            view.visibility = View.VISIBLE
            AiMarkdownRenderer.setMarkdown(view, markdown)
            sheet.lastSummaryRenderAt = SystemClock.uptimeMillis()
        }

        @JvmStatic
        fun afterHelpShown(sheet: SmartActionsBottomSheet) {
            (sheet.content.parent as? NestedScrollView)?.scrollTo(0, 0)
        }

        @JvmStatic
        fun afterOutputOpened(sheet: SmartActionsBottomSheet) {
            if (sheet.canUpdateAiUi) sheet.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun onDialogShown(sheet: SmartActionsBottomSheet, dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
            if (!sheet.canUpdateAiUi) return
            val frame = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
            frame.post(SmartActionsTaskRunnable(BottomSheetBehavior.from(frame), frame, 3))
        }

        @JvmStatic
        fun expandSheet(behavior: BottomSheetBehavior<*>, frame: FrameLayout) {
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            frame.requestLayout()
        }

        @JvmStatic
        fun closeDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        // Progress of a run.

        @JvmStatic
        fun postProgressUpdate(sheet: SmartActionsBottomSheet, progress: Int, message: String) {
            sheet.updateProgress(progress, message)
        }

        @JvmStatic
        fun onSummaryUpdate(sheet: SmartActionsBottomSheet, update: AiOfficeSummaryUpdate): Any =
            sheet.content.post(SmartActionsTaskRunnable(sheet, update, 1))

        @JvmStatic
        fun queueSummaryUpdate(sheet: SmartActionsBottomSheet, update: AiOfficeSummaryUpdate) {
            if (update.message.isNotBlank() && sheet.canUpdateAiUi) sheet.status.text = update.message
            if (update.summary.isNotBlank()) sheet.queueSummaryRender(update.summary)
        }

        // Quick rows: each invokes the sheet lambda it was built with.

        @JvmStatic fun onSummaryRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onReadAloudRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onFillFormRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onTranslateRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onCompatibilityRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onOutlineRowClicked(function: Function0<*>, view: View) { function.invoke() }
        @JvmStatic fun onProofreadRowClicked(function: Function0<*>, view: View) { function.invoke() }

        // Sheet lambdas 0 to 6 open the quick actions; 7 to 15 are the sheet's own buttons.

        @JvmStatic fun `sheetValue$lambda$0`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[0])
        @JvmStatic fun `sheetValue$lambda$1`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[1])
        @JvmStatic fun `sheetValue$lambda$2`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[2])
        @JvmStatic fun `sheetValue$lambda$3`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[3])
        @JvmStatic fun `sheetValue$lambda$4`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[4])
        @JvmStatic fun `sheetValue$lambda$5`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[5])
        @JvmStatic fun `sheetValue$lambda$6`(sheet: SmartActionsBottomSheet): Any = sheet.openAction(QUICK_ROWS[6])

        /** Back to the list. */
        @JvmStatic fun `sheetValue$lambda$7`(sheet: SmartActionsBottomSheet): Any = sheet.renderList()

        /** Close. */
        @JvmStatic fun `sheetValue$lambda$8`(sheet: SmartActionsBottomSheet): Any = sheet.dismissAllowingStateLoss()

        /** Retry: the gate is asked again. */
        @JvmStatic fun `sheetValue$lambda$9`(sheet: SmartActionsBottomSheet): Any = run { sheet.currentId?.let(sheet::requestRun); Unit }

        /** Open the last output. */
        @JvmStatic fun `sheetValue$lambda$10`(sheet: SmartActionsBottomSheet): Any = run {
            sheet.lastOutput?.let { output ->
                sheet.host?.openSmartActionOutput(output)
                sheet.content.post(SheetRunnable(sheet, 3))
            }
            Unit
        }

        /** Share the last output. */
        @JvmStatic fun `sheetValue$lambda$11`(sheet: SmartActionsBottomSheet): Any = run { sheet.lastOutput?.let { sheet.host?.shareSmartActionOutput(it) }; Unit }

        /** Document tools. */
        @JvmStatic fun `sheetValue$lambda$12`(sheet: SmartActionsBottomSheet): Any = run { sheet.host?.openDocumentTools(); sheet.dismissAllowingStateLoss() }

        /** Read mode. */
        @JvmStatic fun `sheetValue$lambda$13`(sheet: SmartActionsBottomSheet): Any = run { sheet.host?.enterReadMode(); sheet.dismissAllowingStateLoss() }

        /** Edit mode. */
        @JvmStatic fun `sheetValue$lambda$14`(sheet: SmartActionsBottomSheet): Any = run { sheet.host?.enterEditMode(); sheet.dismissAllowingStateLoss() }

        /** Save the document. */
        @JvmStatic fun `sheetValue$lambda$15`(sheet: SmartActionsBottomSheet): Any = run { sheet.host?.saveCurrentDocument(); Unit }

        // List and detail.

        @JvmStatic
        fun onActionClicked(sheet: SmartActionsBottomSheet, definition: SmartActionDefinition, view: View) {
            SmartActionsValueSupplier(definition, sheet).invoke()
        }

        @JvmStatic
        fun onActionPicked(definition: SmartActionDefinition, sheet: SmartActionsBottomSheet): Any = sheet.openAction(definition.id)

        @JvmStatic
        fun onActionPrimaryClicked(sheet: SmartActionsBottomSheet, definition: SmartActionDefinition, view: View) =
            sheet.requestRun(definition.id)

        /** Favourite toggle of the detail. */
        @JvmStatic
        fun onActionSecondaryClicked(sheet: SmartActionsBottomSheet, definition: SmartActionDefinition, view: View) {
            sheet.store.toggleFavorite(definition.id)
            sheet.renderDetail(definition.id)
        }

        @JvmStatic
        fun onHelpPrimaryClicked(sheet: SmartActionsBottomSheet, view: View) {
            sheet.currentId?.let(sheet::requestRun)
        }

        @JvmStatic
        fun onHelpSecondaryClicked(sheet: SmartActionsBottomSheet, view: View) = sheet.renderList()

        @JvmStatic
        fun onCategoryPicked(sheet: SmartActionsBottomSheet, category: SmartCategory, input: TextInputEditText): Any {
            sheet.category = if (sheet.category == category) null else category
            // Clearing the search text renders the list through the search field's watcher.
            if (input.text.isNullOrEmpty()) sheet.renderList() else input.setText("")
            return Unit
        }

        @JvmStatic
        fun onValueEntered(sheet: SmartActionsBottomSheet, field: String, value: String): Any {
            if (field != "query" || sheet.query == value) return Unit
            sheet.query = value
            sheet.renderList()
            return Unit
        }

        @JvmStatic
        fun clearErrorOnEdit(sheet: SmartActionsBottomSheet, layout: TextInputLayout, value: String): Any {
            layout.error = null
            return Unit
        }

        /** The password field of PROTECT. */
        @JvmStatic
        fun `inputValue$lambda$0`(sheet: SmartActionsBottomSheet, input: TextInputEditText): Any {
            sheet.config = sheet.config.copy(password = input.text?.toString().orEmpty())
            return Unit
        }

        /** The search field. */
        @JvmStatic
        fun `inputValue$lambda$1`(sheet: SmartActionsBottomSheet, input: TextInputEditText) =
            onValueEntered(sheet, "query", input.text?.toString().orEmpty())

        /** Clears a field. */
        @JvmStatic
        fun `inputValue$lambda$2`(sheet: SmartActionsBottomSheet, input: TextInputEditText): Any = input.setText("")

        @JvmStatic
        fun onLanguagePicked(sheet: SmartActionsBottomSheet, language: TranslationLanguage): Any {
            sheet.config = sheet.config.copy(language = language.tag)
            sheet.currentId?.let(sheet::openAction)
            return Unit
        }

        @JvmStatic
        fun onTranslateLanguagePicked(sheet: SmartActionsBottomSheet, language: TranslationLanguage, actionId: SmartActionId): Any {
            sheet.config = sheet.config.copy(language = language.tag)
            sheet.requestRun(actionId)
            return Unit
        }

        @JvmStatic
        fun onTextPicked(sheet: SmartActionsBottomSheet, text: String): Any = sheet.copy(text)

        @JvmStatic
        fun `onToggleChanged$lambda$0`(sheet: SmartActionsBottomSheet, button: CompoundButton, checked: Boolean) {
            sheet.config = sheet.config.copy(concise = checked)
        }

        @JvmStatic
        fun `onToggleChanged$lambda$1`(sheet: SmartActionsBottomSheet, button: CompoundButton, checked: Boolean) {
            sheet.config = sheet.config.copy(preserveLayout = checked)
        }

        @JvmStatic
        fun actionTitle(sheet: SmartActionsBottomSheet, id: SmartActionId): String =
            SmartActionRegistry.get(id).title.resolve(sheet.requireContext())

        @JvmStatic
        fun actionDescription(sheet: SmartActionsBottomSheet, id: SmartActionId): String =
            SmartActionRegistry.get(id).description.resolve(sheet.requireContext())

        @JvmStatic
        fun actionCapability(sheet: SmartActionsBottomSheet, id: SmartActionId): String =
            SmartActionRegistry.get(id).capability.name.lowercase()

        @JvmStatic
        fun actionDetails(sheet: SmartActionsBottomSheet, id: SmartActionId): String {
            val definition = SmartActionRegistry.get(id)
            val context = sheet.requireContext()
            val reason = sheet.document?.let { SmartActionRegistry.availability(definition, it).reason.resolve(context) }
            return listOfNotNull(definition.benefit.resolve(context), reason).joinToString("\n")
        }

        @JvmStatic
        fun handleText(text: String): String = text.trim()

        @JvmStatic
        fun applySuggestion(issue: SmartSpellingIssue, suggestion: String): String = "${issue.original} → $suggestion"

        // Premium gate: an action runs only after a reward or for a premium user.

        /** Reward earned in [AiPremiumPrompt]: runs the action. */
        @JvmStatic
        fun onRunUnlocked(activity: FragmentActivity, sheet: SmartActionsBottomSheet, actionId: SmartActionId) {
            activity.runOnUiThread { sheet.content.post(SmartActionsTaskRunnable(sheet, actionId, 2)) }
        }

        /** "Go premium": opens the premium screen; the action runs on return only if premium. */
        @JvmStatic
        fun onPremiumGranted(controller: AiPremiumAccessController, host: FragmentActivity, sheet: SmartActionsBottomSheet, actionId: SmartActionId) {
            if (!sheet.canUpdateAiUi) return
            sheet.queuedPremiumAction = actionId
            sheet.premiumResult.launch(controller.premiumIntent(host))
        }

        @JvmStatic
        fun handleActivityResult(sheet: SmartActionsBottomSheet, result: ActivityResult) {
            val actionId = sheet.queuedPremiumAction ?: return
            sheet.queuedPremiumAction = null
            val context = sheet.context ?: return
            if (AiPremiumAccessRegistry.isPremium(context)) {
                sheet.content.post(SmartActionsTaskRunnable(sheet, actionId, 2))
            }
        }

        @JvmStatic
        fun runQueuedAction(sheet: SmartActionsBottomSheet, actionId: SmartActionId) = sheet.executeUnlocked(actionId)

        /** Watch-ad button of a premium dialog: the action runs only from the reward callback. */
        @JvmStatic
        fun onPremiumButtonClick(
            watchAd: MaterialButton,
            goPremium: MaterialButton,
            status: TextView,
            sheet: SmartActionsBottomSheet,
            controller: AiPremiumAccessController,
            actionId: SmartActionId,
            dialog: Dialog,
            context: Context,
            view: View,
        ) {
            val activity = sheet.activity ?: return
            watchAd.isEnabled = false
            goPremium.isEnabled = false
            status.text = context.getString(R.string.smart_ai_premium_loading_ad)
            controller.showRewardedAd(activity, SmartActionDialogCallback(activity, sheet, actionId, dialog)) {
                activity.runOnUiThread {
                    watchAd.isEnabled = true
                    goPremium.isEnabled = true
                    status.text = context.getString(R.string.smart_ai_premium_ad_unavailable)
                }
            }
        }

        /** Go-premium button of a premium dialog. */
        @JvmStatic
        fun onSmartAction(controller: AiPremiumAccessController, context: Context, sheet: SmartActionsBottomSheet, actionId: SmartActionId, dialog: Dialog, view: View) {
            dialog.dismiss()
            val host = sheet.activity ?: return
            onPremiumGranted(controller, host, sheet, actionId)
        }

        @JvmStatic
        fun onPremiumGrantedWithDialog(host: FragmentActivity, sheet: SmartActionsBottomSheet, actionId: SmartActionId, dialog: Dialog) {
            host.runOnUiThread(DeferredActionRunnable(2, sheet, actionId, dialog))
        }

        @JvmStatic
        fun runActionFromDialog(sheet: SmartActionsBottomSheet, actionId: SmartActionId, dialog: Dialog) {
            // A reward that arrives after the dialog closed grants nothing.
            if (!dialog.isShowing) return
            dialog.dismiss()
            sheet.executeUnlocked(actionId)
        }

        // Outputs.

        @JvmStatic
        fun postSummaryUpdate(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any {
            if (output.inlineContent.isBlank()) return Unit
            sheet.streamText = sheet.addText("")
            return sheet.content.post { sheet.queueSummaryRender(output.inlineContent) }
        }

        private fun fileOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput) = sheet.renderFileButtons(output)

        @JvmStatic fun handleTranslateOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)

        @JvmStatic
        fun handleSummaryOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any {
            SmartActionOutputProvider(sheet, output, 0).invoke()
            if (output.inlineContent.isNotBlank()) {
                sheet.addButton(sheet.getString(R.string.smart_summary_copy_summary)) {
                    SmartActionsValueSupplier(sheet, output.inlineContent, 2).invoke()
                }
            }
            fileOutput(sheet, output)
            sheet.addButton(sheet.getString(R.string.smart_action_chat_document_title)) {
                SmartActionOutputProvider(sheet, output, 3).invoke()
            }
            return Unit
        }

        /** Chat about the document that was just summarized: passes the gate like any AI action. */
        @JvmStatic
        fun handleChatDocumentOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any =
            sheet.requestRun(SmartActionId.CHAT_DOCUMENT)

        @JvmStatic fun handleOutlineOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)

        @JvmStatic
        fun handleProofreadOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any {
            val review = output.spellcheckReview
            if (review != null) {
                sheet.host?.startSpellcheckReview(review)
                sheet.dismissAllowingStateLoss()
                return Unit
            }
            output.spellingIssues.forEach { issue ->
                sheet.addText(issue.message.ifBlank { issue.original })
                issue.suggestions.map { SmartActionValueFunction(issue, 8).invoke(it) }.forEach { sheet.addText("  $it") }
            }
            return fileOutput(sheet, output)
        }

        @JvmStatic fun handleExportPdfOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleOcrOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleExtractTablesOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleSearchablePdfOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleCompressOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleFillFormOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleSignOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleProtectOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleSanitizeOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleAccessibilityOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleAtsOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleModernizeOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleCompatibilityOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
        @JvmStatic fun handleCleanDataOutput(sheet: SmartActionsBottomSheet, output: SmartActionOutput): Any = fileOutput(sheet, output)
    }
}
