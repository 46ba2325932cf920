/*
 * Runs one conversion screen for a source document: it reads the source URI and output choices
 * from the fragment arguments, sets up ConvertViewModel, and passes each user action to the view
 * model. Most controls call a static companion handler that takes the fragment explicitly, while
 * the two page-range inputs call the view model straight from their text watchers. The view
 * model's state is collected while the view is at least STARTED. Each emission goes through
 * render, which switches panels by status and redraws the widgets from that state, so no widget
 * value is the source of truth. After a finished conversion, share and save first pass a
 * rewarded-unlock gate, then expose the result file through a FileProvider URI or copy it into a
 * user-chosen document.
 */
package com.sysafen.ezteditor.feature.convert

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.DocxLayoutMode
import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.PdfTableCellPreview
import com.sysafen.ezteditor.core.engine.PdfTablePreview
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Conversion screen: a single layout whose panels (ready / running / done / failed)
 * are swapped by the current [ConvertState].
 */
class ConvertFragment : Fragment() {

    /**
     * Fragment-scoped through viewModels(), so the same instance and its state survive
     * configuration changes and every new view hierarchy renders the state that is already there.
     */
    internal val viewModel: ConvertViewModel by viewModels()
    /**
     * Assigned in onViewCreated before any listener is installed. Every handler that reads it is
     * wired only after the assignment, and the early return for a missing URI skips both.
     */
    private lateinit var sourceUri: Uri
    /**
     * Cache key for the table list, compared in renderTableOptions. It is cleared for each new
     * view so that a recreated, empty list is always rebuilt once.
     */
    private var lastTableSignature: String? = null

    /**
     * The three stage id arrays run in parallel, one entry per progress stage. renderProgress
     * loops over indices 0..3 and indexes a four-entry percent table by stage, so each array must
     * keep exactly four entries in matching order.
     */
    private val stageIconIds = intArrayOf(
        R.id.convert_stage_icon_0,
        R.id.convert_stage_icon_1,
        R.id.convert_stage_icon_2,
        R.id.convert_stage_icon_3,
    )
    private val stageLabelIds = intArrayOf(
        R.id.convert_stage_label_0,
        R.id.convert_stage_label_1,
        R.id.convert_stage_label_2,
        R.id.convert_stage_label_3,
    )
    private val stageStatusIds = intArrayOf(
        R.id.convert_stage_status_0,
        R.id.convert_stage_status_1,
        R.id.convert_stage_status_2,
        R.id.convert_stage_status_3,
    )
    /**
     * Links each output to its selector view. renderOutput walks this map to set visibility,
     * selection and enabled state, so an output with no entry here gets no selector at all.
     */
    private val outputViewIds = mapOf(
        ConvertOutput.DOCX to R.id.convert_output_docx,
        ConvertOutput.HWPX to R.id.convert_output_hwpx,
        ConvertOutput.ODT to R.id.convert_output_odt,
        ConvertOutput.XLSX to R.id.convert_output_xlsx,
        ConvertOutput.CSV to R.id.convert_output_csv,
        ConvertOutput.PPTX_IMAGE to R.id.convert_output_pptx,
        ConvertOutput.SEARCHABLE_PDF to R.id.convert_output_pdf,
    )

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires. A null URI means the user dismissed the
     * picker, and in that case nothing is copied.
     */
    private val saveResult = registerForActivityResult(
        ActivityResultContracts.CreateDocument("*/*"),
    ) { uri ->
        if (uri != null) copyResultTo(uri)
    }

    /**
     * Only inflates the layout. attachToRoot is false because the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.convert_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view starts with an empty table list, so the old signature must not suppress
        // the first rebuild.
        lastTableSignature = null

        // Without a readable URI the screen closes at once. The return also skips listener setup
        // and state collection, which would otherwise reach an uninitialized sourceUri.
        val uri = requireArguments().getString(ARG_URI)?.toUri()
        if (uri == null) {
            navigator()?.closeConvert()
            return
        }
        sourceUri = uri
        // An unknown or missing name falls back to DOCX. For example, "FOO" makes valueOf throw,
        // runCatching turns that into null, and the elvis picks DOCX.
        val initialOutput = requireArguments().getString(ARG_OUTPUT)
            ?.let { runCatching { ConvertOutput.valueOf(it) }.getOrNull() }
            ?: ConvertOutput.DOCX
        // Names that no longer match an enum entry are dropped one by one. If the argument is
        // absent, the result is null rather than an empty set.
        val allowedOutputs = requireArguments().getStringArrayList(ARG_ALLOWED_OUTPUTS)
            ?.mapNotNull { name ->
                runCatching { ConvertOutput.valueOf(name) }.getOrNull()
            }
            ?.toSet()
        // Configuration is set before prepare, and the sheet check just below reads the output
        // that initialization left in the current state.
        viewModel.initializeConfiguration(initialOutput, allowedOutputs)
        viewModel.prepare(uri)
        if (viewModel.state.value.output.usesSheetPipeline) {
            // Sheet outputs need table detection before conversion can start.
            viewModel.analyzeTables(uri)
        }

        // Back and remove both go through closeSafely, which cancels a conversion that is still
        // running before leaving. The done and close buttons further down close without
        // cancelling.
        view.findViewById<View>(R.id.convert_btn_back).setOnClickListener { onBackClicked(this, it) }
        view.findViewById<View>(R.id.convert_btn_remove).setOnClickListener { onRemoveClicked(this, it) }

        // The two layout buttons act as a pair: render marks the chosen one through isSelected
        // rather than a checked state.
        view.findViewById<View>(R.id.convert_mode_reflow).setOnClickListener {
            onReflowModeClicked(this, it)
        }
        view.findViewById<View>(R.id.convert_mode_fixed).setOnClickListener {
            onFixedLayoutClicked(this, it)
        }
        // Output selectors only change the chosen output, except XLSX and CSV, whose handlers also
        // request table analysis for the source.
        view.findViewById<View>(R.id.convert_output_docx).setOnClickListener {
            onDocxSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_hwpx).setOnClickListener {
            onHwpxSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_odt).setOnClickListener {
            onOdtSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_xlsx).setOnClickListener {
            onXlsxSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_csv).setOnClickListener {
            onCsvSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_pptx).setOnClickListener {
            onPptxSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_output_pdf).setOnClickListener {
            onSearchablePdfSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_slide_editable).setOnClickListener {
            onEditableSlideSelected(this, it)
        }
        view.findViewById<View>(R.id.convert_slide_image).setOnClickListener {
            onPageImageSelected(this, it)
        }

        // Passes true as the second argument, unlike the automatic analysis calls made on creation
        // and on output selection.
        view.findViewById<View>(R.id.convert_table_retry).setOnClickListener {
            onRetryAnalysisClicked(this, it)
        }
        view.findViewById<View>(R.id.convert_table_select_all).setOnClickListener {
            onSelectAllClicked(this, it)
        }
        // The select-none button clears the whole table selection through selectAllTables(false).
        view.findViewById<View>(R.id.convert_table_select_none).setOnClickListener {
            onSecondaryActionClicked(this, it)
        }
        // Unchecking the switch turns OCR off in the view model. The language group below then
        // hides on the next render.
        view.findViewById<MaterialSwitch>(R.id.convert_ocr_switch)
            .setOnCheckedChangeListener { button, checked -> onOcrSwitchChanged(this, button, checked) }
        // Toggle-group callbacks fire for both the button being unchecked and the one being
        // checked. The handler ignores the unchecked events.
        view.findViewById<MaterialButtonToggleGroup>(R.id.convert_ocr_language_group)
            .addOnButtonCheckedListener { group, checkedId, isChecked -> onPrimaryToggleChecked(this, group, checkedId, isChecked) }
        // Every edit is forwarded as the raw string, empty when the field is cleared. Parsing and
        // validation happen in the view model, which reports problems back through
        // state.rangeError.
        view.findViewById<TextInputEditText>(R.id.convert_range_start_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setRangeStart(s?.toString().orEmpty())
                }
            })
        view.findViewById<TextInputEditText>(R.id.convert_range_end_input)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setRangeEnd(s?.toString().orEmpty())
                }
            })
        // Chooses which PDF content to carry over. Ids are mapped to PdfContentMode in
        // onSecondaryToggleChecked.
        view.findViewById<MaterialButtonToggleGroup>(R.id.convert_content_mode_group)
            .addOnButtonCheckedListener { group, checkedId, isChecked -> onSecondaryToggleChecked(this, group, checkedId, isChecked) }
        view.findViewById<MaterialSwitch>(R.id.convert_keep_header_footer)
            .setOnCheckedChangeListener { button, checked -> onKeepHeaderFooterChanged(this, button, checked) }
        view.findViewById<MaterialSwitch>(R.id.convert_keep_tables)
            .setOnCheckedChangeListener { button, checked -> onKeepTablesChanged(this, button, checked) }
        // Start and retry both start a fresh conversion of the same source URI with the current
        // options.
        view.findViewById<View>(R.id.convert_btn_start).setOnClickListener {
            onStartClicked(this, it)
        }
        view.findViewById<View>(R.id.convert_btn_retry).setOnClickListener {
            onStartRetried(this, it)
        }
        view.findViewById<View>(R.id.convert_btn_cancel).setOnClickListener {
            onCancelClicked(this, it)
        }
        // Share and save both pass through unlockTakeAway before touching the result file.
        view.findViewById<View>(R.id.convert_btn_share).setOnClickListener {
            onShareClicked(this, it)
        }
        view.findViewById<View>(R.id.convert_btn_save).setOnClickListener {
            onSaveClicked(this, it)
        }
        view.findViewById<View>(R.id.convert_btn_open).setOnClickListener { onOpenResultClicked(this, it) }
        view.findViewById<View>(R.id.convert_btn_done).setOnClickListener { onCloseClicked(this, it) }
        view.findViewById<View>(R.id.convert_btn_close).setOnClickListener { onCloseButtonClicked(this, it) }

        // Collection is tied to the view lifecycle and suspended below STARTED, so render never
        // runs against a destroyed or stopped view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    /**
     * Does nothing when there is no view. ERROR and CANCELLED share the failed panel, and at most
     * one status-specific renderer runs per call. Header, stepper and output selector are redrawn
     * for every status.
     */
    internal fun render(state: ConvertState) {
        val root = view ?: return

        root.findViewById<TextView>(R.id.convert_file_name).text = state.fileName
        root.findViewById<TextView>(R.id.convert_file_meta).text = getString(
            R.string.convert_file_meta,
            state.fileSizeBytes?.let(::formatBytes) ?: getString(R.string.convert_size_unknown),
        )

        val ready = state.status == ConvertStatus.READY
        val running = state.status == ConvertStatus.RUNNING
        val done = state.status == ConvertStatus.DONE
        val failed = state.status == ConvertStatus.ERROR ||
            state.status == ConvertStatus.CANCELLED

        root.findViewById<View>(R.id.convert_ready_panel).isVisible = ready
        root.findViewById<View>(R.id.convert_ready_actions).isVisible = ready
        root.findViewById<View>(R.id.convert_progress_panel).isVisible = running
        root.findViewById<View>(R.id.convert_result_panel).isVisible = done
        root.findViewById<View>(R.id.convert_error_panel).isVisible = failed

        renderHeader(root, state)
        renderStepper(root, state.status)
        renderOutput(root, state)
        // Options are refreshed only while READY, so during and after a run the option widgets
        // keep the values from the last ready render.
        if (ready) renderOptions(root, state)
        if (running) renderProgress(root, state)
        if (done) renderDone(root, state)
        if (failed) renderFailed(root, state)
    }

    /**
     * Picks the title pair from the set of permitted outputs, not the current one. The first
     * matching branch wins, so the single-output slide and searchable-PDF checks only apply when
     * the sheet test fails. Note that all on an empty set is true.
     */
    private fun renderHeader(root: View, state: ConvertState) {
        val titleId: Int
        val subtitleId: Int
        when {
            state.allowedOutputs.all { it.usesSheetPipeline } -> {
                titleId = R.string.convert_title_sheet
                subtitleId = R.string.convert_subtitle_sheet
            }
            state.allowedOutputs == setOf(ConvertOutput.PPTX_IMAGE) -> {
                titleId = R.string.convert_title_slides
                subtitleId = R.string.convert_subtitle_slides
            }
            state.allowedOutputs == setOf(ConvertOutput.SEARCHABLE_PDF) -> {
                titleId = R.string.convert_title_searchable
                subtitleId = R.string.convert_subtitle_searchable
            }
            state.allowedOutputs.all { it.usesDocumentPipeline } -> {
                titleId = R.string.convert_title_document
                subtitleId = R.string.convert_subtitle_document
            }
            else -> {
                titleId = R.string.convert_title
                subtitleId = R.string.convert_subtitle
            }
        }
        root.findViewById<TextView>(R.id.convert_title).setText(titleId)
        root.findViewById<TextView>(R.id.convert_subtitle).setText(subtitleId)
    }

    private fun renderOptions(root: View, state: ConvertState) {
        // Selection drives the button background state. Both flags are recomputed, so exactly one
        // is selected for REFLOW or FIXED_LAYOUT.
        root.findViewById<View>(R.id.convert_mode_reflow).isSelected =
            state.layoutMode == DocxLayoutMode.REFLOW
        root.findViewById<View>(R.id.convert_mode_fixed).isSelected =
            state.layoutMode == DocxLayoutMode.FIXED_LAYOUT

        // Setting isChecked notifies the listener only when the value actually changes, so
        // re-rendering an unchanged state does not call back into the view model.
        root.findViewById<MaterialSwitch>(R.id.convert_ocr_switch).isChecked =
            state.ocrMode.isEnabled
        // The when covers all four OCR modes, so adding a mode forces a new description here.
        root.findViewById<TextView>(R.id.convert_ocr_description).setText(
            when (state.ocrMode) {
                OcrMode.AUTO -> R.string.convert_ocr_auto_desc
                OcrMode.LATIN -> R.string.convert_ocr_latin_desc
                OcrMode.KOREAN -> R.string.convert_ocr_korean_desc
                OcrMode.DISABLED -> R.string.convert_ocr_off_desc
            },
        )
        val languageGroup = root.findViewById<MaterialButtonToggleGroup>(
            R.id.convert_ocr_language_group,
        )
        // The language buttons exist only while OCR is on. AUTO, and any other enabled mode
        // besides LATIN and KOREAN, checks the auto button.
        languageGroup.isVisible = state.ocrMode.isEnabled
        if (state.ocrMode.isEnabled) {
            languageGroup.check(
                when (state.ocrMode) {
                    OcrMode.LATIN ->
                        R.id.convert_ocr_language_latin
                    OcrMode.KOREAN ->
                        R.id.convert_ocr_language_korean
                    else -> R.id.convert_ocr_language_auto
                },
            )
        }
        // One flag controls the layout, OCR and content sections together. Slide and table options
        // use their own output tests below.
        val showDocumentOptions = state.output.usesDocumentPipeline
        val rangeStart = root.findViewById<TextInputEditText>(R.id.convert_range_start_input)
        // Writes only when the text differs. setText would fire the watcher, send the same value
        // back and move the cursor, so the check stops that round trip on every render.
        if (rangeStart.text?.toString() != state.rangeStart) rangeStart.setText(state.rangeStart)
        val rangeEnd = root.findViewById<TextInputEditText>(R.id.convert_range_end_input)
        if (rangeEnd.text?.toString() != state.rangeEnd) rangeEnd.setText(state.rangeEnd)
        // Every range error is shown under the end field. pageCount is passed to each message, and
        // a format string without a placeholder simply ignores it.
        root.findViewById<TextInputLayout>(R.id.convert_range_end_layout).error =
            state.rangeError?.let { error ->
                val messageId = when (error) {
                    PageRangeError.NOT_A_NUMBER ->
                        R.string.convert_range_error_number
                    PageRangeError.MUST_BE_POSITIVE ->
                        R.string.convert_range_error_positive
                    PageRangeError.START_AFTER_END ->
                        R.string.convert_range_error_order
                    PageRangeError.OUT_OF_RANGE ->
                        R.string.convert_range_error_bounds
                }
                getString(messageId, state.pageCount)
            }
        root.findViewById<View>(R.id.convert_layout_options).isVisible = showDocumentOptions
        root.findViewById<View>(R.id.convert_ocr_options).isVisible = showDocumentOptions
        root.findViewById<View>(R.id.convert_content_options).isVisible = showDocumentOptions
        // Slide mode is offered only for PPTX_IMAGE. Both slide buttons are still kept in step
        // with slideMode.
        root.findViewById<View>(R.id.convert_slide_options).isVisible =
            state.output == ConvertOutput.PPTX_IMAGE
        root.findViewById<View>(R.id.convert_slide_editable).isSelected =
            state.slideMode == SlideConversionMode.EDITABLE
        root.findViewById<View>(R.id.convert_slide_image).isSelected =
            state.slideMode == SlideConversionMode.PAGE_IMAGE
        root.findViewById<View>(R.id.convert_table_options).isVisible =
            state.output.usesSheetPipeline
        // Table previews are drawn only for sheet outputs, so the signature cache is not touched
        // while another output is chosen.
        if (state.output.usesSheetPipeline) renderTableOptions(root, state)

        val modeGroup = root.findViewById<MaterialButtonToggleGroup>(
            R.id.convert_content_mode_group,
        )
        // The content group is checked even when its section is hidden, so it already shows the
        // right mode when it becomes visible.
        modeGroup.check(
            when (state.contentMode) {
                PdfContentMode.ALL -> R.id.convert_content_all
                PdfContentMode.TEXT_IMAGES -> R.id.convert_content_text_images
                PdfContentMode.TEXT_ONLY -> R.id.convert_content_text_only
            },
        )
        root.findViewById<MaterialSwitch>(R.id.convert_keep_header_footer).isChecked =
            state.keepHeaderFooter
        root.findViewById<MaterialSwitch>(R.id.convert_keep_tables).isChecked =
            state.keepTables
        // The note follows the output, with slide mode for PPTX_IMAGE. DOCX, HWPX and ODT fall to
        // the general warning.
        root.findViewById<TextView>(R.id.convert_content_summary).setText(
            when (state.output) {
                ConvertOutput.PPTX_IMAGE -> if (state.slideMode == SlideConversionMode.EDITABLE) {
                    R.string.convert_pptx_editable_note
                } else {
                    R.string.convert_pptx_image_note
                }
                ConvertOutput.XLSX -> R.string.convert_xlsx_table_note
                ConvertOutput.CSV -> R.string.convert_csv_table_note
                ConvertOutput.SEARCHABLE_PDF -> R.string.convert_searchable_pdf_note
                else -> R.string.convert_warning
            },
        )
    }

    /**
     * Shows the state of table detection and, once it is READY, a checkable card for each detected
     * table. It rebuilds those cards only when the signature changes.
     */
    private fun renderTableOptions(root: View, state: ConvertState) {
        val statusText = root.findViewById<TextView>(R.id.convert_table_status)
        root.findViewById<View>(R.id.convert_table_progress).isVisible =
            state.tableAnalysisStatus == TableAnalysisStatus.RUNNING
        // READY with previews reports the selected count against the total; for example, two of
        // five tables selected formats with 2 and 5.
        statusText.text = when (state.tableAnalysisStatus) {
            TableAnalysisStatus.IDLE -> getString(R.string.convert_table_preview_idle)
            TableAnalysisStatus.RUNNING -> getString(R.string.convert_table_preview_running)
            // A missing error text is passed as an empty string, so the message still formats.
            TableAnalysisStatus.ERROR -> getString(
                R.string.convert_table_preview_error,
                state.tableAnalysisError.orEmpty(),
            )
            TableAnalysisStatus.READY -> if (state.tablePreviews.isEmpty()) {
                getString(R.string.convert_table_preview_empty)
            } else {
                getString(
                    R.string.convert_table_preview_count,
                    state.selectedTableIndices.size,
                    state.tablePreviews.size,
                )
            }
        }
        // Select-all and select-none need a finished analysis with at least one table. Retry is
        // available in every status except RUNNING.
        root.findViewById<View>(R.id.convert_table_select_all).isVisible =
            state.tableAnalysisStatus == TableAnalysisStatus.READY && state.tablePreviews.isNotEmpty()
        root.findViewById<View>(R.id.convert_table_select_none).isVisible =
            state.tableAnalysisStatus == TableAnalysisStatus.READY && state.tablePreviews.isNotEmpty()
        root.findViewById<View>(R.id.convert_table_retry).isVisible =
            state.tableAnalysisStatus != TableAnalysisStatus.RUNNING

        // Rebuild the table list only when the previews or the selection changed.
        val signature = buildString {
            // Example: status READY, previews index 0 at 3x4 and index 1 at 5x2, selection {1, 0}
            // gives "READY|0:3x4|1:5x2/selected=0,1,". Sorting the selection makes the result
            // independent of set order. Cell text, page and number are not part of the key.
            append(state.tableAnalysisStatus)
            state.tablePreviews.forEach { preview ->
                append('|').append(preview.index).append(':')
                    .append(preview.rows).append('x').append(preview.columns)
            }
            append("/selected=")
            state.selectedTableIndices.sorted().forEach { append(it).append(',') }
        }
        if (signature == lastTableSignature) return
        lastTableSignature = signature

        val list = root.findViewById<LinearLayout>(R.id.convert_table_list)
        // The list is cleared before the status test, so any status other than READY leaves it
        // empty.
        list.removeAllViews()
        if (state.tableAnalysisStatus != TableAnalysisStatus.READY) return
        // Cards are built in code, one per preview in list order. The card and its checkbox both
        // show whether the preview's index is in the selection.
        state.tablePreviews.forEachIndexed { indexInList, preview ->
            val card = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // Sizes go through dp, so 76 becomes 152 pixels at density 2.0.
                minimumHeight = dp(76)
                setPadding(dp(10), dp(7), dp(10), dp(10))
                setBackgroundResource(R.drawable.convert_bg_choice)
                isSelected = preview.index in state.selectedTableIndices
                isClickable = true
                isFocusable = true
                // The first card keeps the default parameters a vertical LinearLayout assigns on
                // addView, which are full width and wrapped height. Later cards get the same size
                // plus an 8 dp top gap.
                if (indexInList > 0) {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { topMargin = dp(8) }
                }
            }
            card.addView(
                MaterialCheckBox(requireContext(), null).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dp(48),
                    )
                    // The page index is shown plus one, so a table on page 0 is labelled as page
                    // 1, followed by its number.
                    text = getString(
                        R.string.convert_table_item_title,
                        preview.page + 1,
                        preview.number,
                    )
                    setTextColor(color(R.color.convert_ink))
                    textSize = 12.5f
                    isChecked = preview.index in state.selectedTableIndices
                    // The checkbox is clickable, so it takes its own clicks and the card listener
                    // does not also fire. The toggle changes the selection and therefore the
                    // signature, which rebuilds the list.
                    setOnClickListener { onTableCheckToggled(this@ConvertFragment, preview, it) }
                },
            )
            card.addView(
                TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply { marginStart = dp(48) }
                    // Builds a one-line sample from trimmed cell texts, skipping blanks and
                    // keeping the first four. For example, "Name", " ", "Age ", "City", "Zip"
                    // gives "Name · Age · City · Zip". With no non-blank cell it falls back to the
                    // empty-table string.
                    val preview2 = preview.cells.asSequence()
                        .map { cellText(it) }
                        .filter { it.isNotEmpty() }
                        .take(4)
                        .joinToString(" · ")
                        .ifEmpty { getString(R.string.convert_table_item_empty) }
                    text = "${getString(R.string.convert_table_item_meta, preview.rows, preview.columns)}\n$preview2"
                    setTextColor(color(R.color.convert_muted))
                    textSize = 10.5f
                },
            )
            // The whole card toggles the same index as its checkbox, giving a larger touch target.
            card.setOnClickListener { onTablePreviewToggled(this, preview, it) }
            list.addView(card)
        }
    }


    /**
     * Scales by display density and truncates toward zero. For example, dp(7) at density 1.5 gives
     * 10.5, which becomes 10 pixels.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Every selector is disabled outside READY, so the output cannot change during or after a run.
     */
    private fun renderOutput(root: View, state: ConvertState) {
        outputViewIds.forEach { (output, viewId) ->
            root.findViewById<View>(viewId).apply {
                isVisible = output in state.allowedOutputs
                isSelected = output == state.output
                isEnabled = state.status == ConvertStatus.READY
            }
        }
        // The document row shows when any of HWPX, ODT, PPTX_IMAGE or SEARCHABLE_PDF is permitted.
        // DOCX alone does not make it visible.
        root.findViewById<View>(R.id.convert_output_document_row).isVisible =
            state.allowedOutputs.any {
                it == ConvertOutput.HWPX || it == ConvertOutput.ODT ||
                    it == ConvertOutput.PPTX_IMAGE || it == ConvertOutput.SEARCHABLE_PDF
            }
        root.findViewById<View>(R.id.convert_output_sheet_row).isVisible =
            state.allowedOutputs.any { it.usesSheetPipeline }
        root.findViewById<View>(R.id.convert_output_docx_check).isVisible =
            state.output == ConvertOutput.DOCX && state.output in state.allowedOutputs
        // The start label names the current output, for example with "DOCX" for
        // ConvertOutput.DOCX.
        root.findViewById<TextView>(R.id.convert_btn_start).text =
            getString(R.string.convert_start_format, outputLabel(state.output))
        // Sheet outputs stay blocked until table analysis is READY and at least one table is
        // selected. The alpha dims a disabled button to 0.48.
        val actionBlockedByTables = state.output.usesSheetPipeline &&
            (state.tableAnalysisStatus != TableAnalysisStatus.READY || state.selectedTableIndices.isEmpty())
        root.findViewById<TextView>(R.id.convert_btn_start).apply {
            isEnabled = state.status == ConvertStatus.READY && !actionBlockedByTables
            alpha = if (isEnabled) 1f else 0.48f
        }
    }

    /**
     * The stepper has only two looks: DONE marks steps two and three complete, and every other
     * status shows step two active and step three idle.
     */
    private fun renderStepper(root: View, status: ConvertStatus) {
        val done = status == ConvertStatus.DONE
        val second = root.findViewById<TextView>(R.id.convert_step_dot_2)
        val third = root.findViewById<TextView>(R.id.convert_step_dot_3)
        val secondLabel = root.findViewById<TextView>(R.id.convert_step_label_2)
        val thirdLabel = root.findViewById<TextView>(R.id.convert_step_label_3)
        if (done) {
            second.setBackgroundResource(R.drawable.convert_bg_step_done)
            second.setText(R.string.convert_symbol_done)
            secondLabel.setTextColor(color(R.color.convert_green))
            third.setBackgroundResource(R.drawable.convert_bg_step_done)
            third.setText(R.string.convert_symbol_done)
            third.setTextColor(color(R.color.convert_on_primary))
            thirdLabel.setTextColor(color(R.color.convert_green))
        } else {
            second.setBackgroundResource(R.drawable.convert_bg_step_active)
            second.setText(R.string.convert_step_2)
            second.setTextColor(color(R.color.convert_on_primary))
            secondLabel.setTextColor(color(R.color.convert_brand))
            third.setBackgroundResource(R.drawable.convert_bg_step_idle)
            third.setText(R.string.convert_step_3)
            third.setTextColor(color(R.color.convert_faint))
            thirdLabel.setTextColor(color(R.color.convert_faint))
        }
    }

    /**
     * Fills the running panel: the current stage, the four-row stage list, the bar and the percent
     * text, plus a page counter when page counts are known.
     */
    private fun renderProgress(root: View, state: ConvertState) {
        root.findViewById<TextView>(R.id.convert_progress_title).text =
            getString(R.string.convert_progress_format, outputLabel(state.output))

        // Clamps the stage to the four rows, so stage 7 shows as 3 and -1 as 0.
        val activeStage = state.stage.coerceIn(0, stageIconIds.lastIndex)
        root.findViewById<TextView>(R.id.convert_progress_stage).text =
            stageLabel(state, activeStage)
        // Only rows one and two are relabelled, because their text depends on the output and OCR.
        // Rows zero and three keep their inflated labels.
        root.findViewById<TextView>(R.id.convert_stage_label_1)
            .text = stageLabel(state, 1)
        root.findViewById<TextView>(R.id.convert_stage_label_2)
            .text = stageLabel(state, 2)

        // Rows before the active stage are marked done, the active row is marked running, and
        // later rows are marked waiting with their one-based number.
        for (index in 0..3) {
            val icon = root.findViewById<TextView>(stageIconIds[index])
            val label = root.findViewById<TextView>(stageLabelIds[index])
            val status = root.findViewById<TextView>(stageStatusIds[index])
            when {
                index < activeStage -> {
                    icon.setBackgroundResource(R.drawable.convert_bg_step_done)
                    icon.setText(R.string.convert_symbol_done)
                    icon.setTextColor(color(R.color.convert_on_primary))
                    label.setTextColor(color(R.color.convert_ink))
                    status.setText(R.string.convert_stage_done)
                    status.setTextColor(color(R.color.convert_green))
                }
                index == activeStage -> {
                    icon.setBackgroundResource(R.drawable.convert_bg_step_active)
                    icon.text = (index + 1).toString()
                    icon.setTextColor(color(R.color.convert_on_primary))
                    label.setTextColor(color(R.color.convert_ink))
                    status.setText(R.string.convert_stage_running)
                    status.setTextColor(color(R.color.convert_brand))
                }
                else -> {
                    icon.setBackgroundResource(R.drawable.convert_bg_step_idle)
                    icon.text = (index + 1).toString()
                    icon.setTextColor(color(R.color.convert_faint))
                    label.setTextColor(color(R.color.convert_muted))
                    status.setText(R.string.convert_stage_waiting)
                    status.setTextColor(color(R.color.convert_faint))
                }
            }
        }

        val progress = root.findViewById<LinearProgressIndicator>(R.id.convert_progress)
        // Page progress counts only with a positive total and a non-negative current page.
        // Otherwise the bar turns indeterminate.
        val measuredPageProgress = state.total > 0 && state.current >= 0
        setIndeterminate(progress, !measuredPageProgress)
        // Without page counts, show a fixed percentage per stage.
        val percent = if (measuredPageProgress) {
            (state.current.toLong() * 100L / state.total.coerceAtLeast(1).toLong())
                .toInt()
                .coerceIn(0, 100)
        } else {
            // Indexed by the clamped stage, so stage 2 shows 72% while the bar itself stays
            // indeterminate.
            intArrayOf(8, 35, 72, 94)[activeStage]
        }
        // The bar is given a value only in measured mode. The percent text is updated in both
        // modes.
        if (measuredPageProgress) progress.setProgressCompat(percent, true)
        root.findViewById<TextView>(R.id.convert_progress_percent).text =
            getString(R.string.convert_percent, percent)

        root.findViewById<TextView>(R.id.convert_page_counter).apply {
            isVisible = measuredPageProgress
            if (measuredPageProgress) {
                text = getString(R.string.convert_page_progress, state.current, state.total)
            }
        }
    }

    /**
     * Fills the result panel. A missing result name shows as empty text, and a missing size shows
     * as a dash.
     */
    private fun renderDone(root: View, state: ConvertState) {
        val displayName = state.resultName.orEmpty()
        root.findViewById<TextView>(R.id.convert_result_name).text = displayName
        root.findViewById<TextView>(R.id.convert_result_badge)
            .text = outputBadge(state.output)
        root.findViewById<TextView>(R.id.convert_result_meta).text = getString(
            R.string.convert_result_meta,
            state.resultSizeBytes?.let(::formatBytes) ?: "—",
            outputLabel(state.output),
        )
        root.findViewById<TextView>(R.id.convert_result_msg).text =
            getString(R.string.convert_done_msg, displayName)

        root.findViewById<TextView>(R.id.convert_report_pages).text = getString(
            R.string.convert_report_pages,
            state.selectedPageCount,
            state.pageCount,
        )
        // Branch order matters: slide, XLSX and CSV outputs report their own formats. Every other
        // output, searchable PDF included, reports the layout mode, with REFLOW or otherwise
        // fixed.
        root.findViewById<TextView>(R.id.convert_report_layout).text = when {
            state.output == ConvertOutput.PPTX_IMAGE &&
                state.slideMode == SlideConversionMode.EDITABLE -> {
                getString(R.string.convert_report_slides_editable)
            }
            state.output == ConvertOutput.PPTX_IMAGE -> {
                getString(R.string.convert_report_slides)
            }
            state.output == ConvertOutput.XLSX -> {
                getString(R.string.convert_report_xlsx)
            }
            state.output == ConvertOutput.CSV -> {
                getString(R.string.convert_report_csv)
            }
            state.layoutMode == DocxLayoutMode.REFLOW -> {
                getString(R.string.convert_report_layout_reflow)
            }
            else -> getString(R.string.convert_report_layout_fixed)
        }
        // Sheet outputs always report OCR as unused. Other outputs report recognizedPages.
        root.findViewById<TextView>(R.id.convert_report_ocr).text = if (state.output.usesSheetPipeline) {
            getString(R.string.convert_report_ocr_not_used)
        } else {
            getString(R.string.convert_report_ocr, state.recognizedPages)
        }
    }

    /**
     * Cancellation shows a fixed message. An error without text uses the generic message formatted
     * with an empty string.
     */
    private fun renderFailed(root: View, state: ConvertState) {
        root.findViewById<TextView>(R.id.convert_error_msg).text = when (state.status) {
            ConvertStatus.CANCELLED -> getString(R.string.convert_cancelled)
            else -> state.error ?: getString(R.string.convert_error_generic, "")
        }
    }

    /**
     * Index 0 is analysis. Index 1 depends on sheet output, then OCR. Index 2 depends on the
     * output. Any other index, including 3, is the write stage.
     */
    private fun stageLabel(state: ConvertState, index: Int): String {
        return getString(
            when (index) {
                0 -> R.string.convert_stage_analyze
                1 -> if (state.output.usesSheetPipeline) R.string.convert_stage_tables
                else if (state.isOcr) R.string.convert_stage_ocr else R.string.convert_stage_extract
                2 -> when (state.output) {
                    ConvertOutput.PPTX_IMAGE -> R.string.convert_stage_slides
                    ConvertOutput.XLSX -> R.string.convert_stage_xlsx
                    ConvertOutput.CSV -> R.string.convert_stage_csv
                    else -> R.string.convert_stage_build
                }
                else -> R.string.convert_stage_write
            },
        )
    }

    /**
     * Uses the platform's locale-aware short size form, with units such as kB or MB.
     */
    private fun formatBytes(bytes: Long): String =
        Formatter.formatShortFileSize(requireContext(), bytes)

    /**
     * Both this when and outputLabel are exhaustive, so a new ConvertOutput entry must be handled
     * here, in outputLabel and in outputViewIds.
     */
    private fun outputBadge(output: ConvertOutput): String = when (output) {
        ConvertOutput.DOCX -> "W"
        ConvertOutput.HWPX -> "H"
        ConvertOutput.ODT -> "O"
        ConvertOutput.XLSX -> "X"
        ConvertOutput.CSV -> "CSV"
        ConvertOutput.PPTX_IMAGE -> "P"
        ConvertOutput.SEARCHABLE_PDF -> "PDF"
    }

    private fun outputLabel(output: ConvertOutput): String = when (output) {
        ConvertOutput.DOCX -> "DOCX"
        ConvertOutput.HWPX -> "HWPX"
        ConvertOutput.ODT -> "ODT"
        ConvertOutput.XLSX -> "XLSX"
        ConvertOutput.CSV -> "CSV"
        ConvertOutput.PPTX_IMAGE -> "PPTX"
        ConvertOutput.SEARCHABLE_PDF -> "PDF"
    }

    private fun setIndeterminate(
        progress: LinearProgressIndicator,
        indeterminate: Boolean,
    ) {
        // Returns early when the mode is unchanged, so repeated renders do not hide and reshow the
        // bar.
        if (progress.isIndeterminate == indeterminate) return
        // The indicator is hidden while its mode is switched, then shown again.
        progress.visibility = View.INVISIBLE
        progress.isIndeterminate = indeterminate
        progress.visibility = View.VISIBLE
    }

    /**
     * Builds a save name from the source name plus the output's extension. For example,
     * "report.pdf" keeps "report", while a name with no dot, such as "scan", becomes "document".
     */
    private fun resultFallbackName(): String {
        val state = viewModel.state.value
        return "${state.fileName.substringBeforeLast(".", "document")}.${state.output.extension}"
    }

    /**
     * Runs action only after RewardedUnlock.gate calls back, keyed by "save_conversion" and the
     * result path. With no host activity nothing happens. The callback may arrive later, so it
     * checks isAdded first.
     */
    private fun unlockTakeAway(action: () -> Unit) {
        val host = activity ?: return
        RewardedUnlock.gate(
            host,
            "save_conversion",
            viewModel.state.value.resultPath,
        ) {
            if (isAdded) action()
        }
    }

    /**
     * Sends the result through a chooser with the output's MIME type. The content URI carries a
     * read grant so the receiving app can open a file it could not reach by path.
     */
    private fun share() {
        val state = viewModel.state.value
        val resultPath = state.resultPath ?: return
        val uri = resultUri(resultPath)
        requireActivity().suppressNextAppOpenAd()
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = state.output.mimeType
                    putExtra(Intent.EXTRA_STREAM, uri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
                getString(R.string.convert_share),
            ),
        )
    }

    private fun openResult() {
        val state = viewModel.state.value
        val resultPath = state.resultPath ?: return
        // Searchable PDFs open through openConvertedPdf. share() runs instead when there is no
        // navigator, or when that call yields null.
        if (state.output == ConvertOutput.SEARCHABLE_PDF) {
            navigator()?.openConvertedPdf(
                resultPath,
                state.resultName ?: File(resultPath).name,
            ) ?: share()
            return
        }
        navigator()?.openConvertedDoc(
            resultPath,
            state.resultName ?: File(resultPath).name,
        )
    }

    /**
     * Public because the saveResult callback calls it. The copy runs on the IO dispatcher inside
     * runCatching, so a null output stream, which checkNotNull turns into an exception, and any
     * read or write failure all end in the save-error toast instead of a crash.
     */
    fun copyResultTo(destination: Uri) {
        val resultPath = viewModel.state.value.resultPath ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) {
                runCatching {
                    val output = checkNotNull(
                        requireContext().contentResolver.openOutputStream(destination),
                    ) { "Cannot open destination" }
                    // Both streams are closed by use, even when copyTo fails partway.
                    output.use { out ->
                        File(resultPath).inputStream().use { input -> input.copyTo(out) }
                    }
                }.exceptionOrNull()
            }
            Toast.makeText(
                requireContext(),
                if (error == null) R.string.convert_saved else R.string.convert_save_error,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * The authority must match a FileProvider declared for this package. getUriForFile throws
     * IllegalArgumentException when the path lies outside its configured paths.
     */
    private fun resultUri(path: String): Uri = FileProvider.getUriForFile(
        requireContext(),
        "${requireContext().packageName}.provider",
        File(path),
    )

    private fun close() {
        navigator()?.closeConvert()
    }

    /**
     * Cancels first, so a conversion that is still running does not continue after the screen
     * leaves.
     */
    private fun closeSafely() {
        if (viewModel.state.value.status == ConvertStatus.RUNNING) viewModel.cancel()
        close()
    }

    private fun color(id: Int): Int = ContextCompat.getColor(requireContext(), id)

    /**
     * Null when the host activity does not implement ConvertNavigator, which turns every
     * navigation call into a no-op.
     */
    private fun navigator(): ConvertNavigator? = activity as? ConvertNavigator

    /**
     * Handlers are static functions that take the fragment explicitly, and each one forwards to
     * the view model or to a private fragment method. cellText trims a cell's text for both the
     * preview line and its blank filter.
     */
    companion object {
        @JvmStatic
        fun cellText(cell: PdfTableCellPreview): String = cell.text.trim()

        /**
         * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads
         * them.
         */
        private const val ARG_URI = "arg_uri"
        private const val ARG_OUTPUT = "arg_output"
        private const val ARG_ALLOWED_OUTPUTS = "arg_allowed_outputs"

        @JvmStatic
        fun onReflowModeClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectLayoutMode(DocxLayoutMode.REFLOW)
        }
        @JvmStatic
        fun onFixedLayoutClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectLayoutMode(DocxLayoutMode.FIXED_LAYOUT)
        }
        @JvmStatic
        fun onDocxSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.DOCX)
        }
        @JvmStatic
        fun onHwpxSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.HWPX)
        }
        @JvmStatic
        fun onOdtSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.ODT)
        }
        @JvmStatic
        fun onXlsxSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            // Selection comes first, so the analysis request is made with the new sheet output
            // already chosen. CSV below follows the same order.
            viewModel.selectOutput(ConvertOutput.XLSX)
            viewModel.analyzeTables(sourceUri)
        }
        @JvmStatic
        fun onCsvSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.CSV)
            viewModel.analyzeTables(sourceUri)
        }
        @JvmStatic
        fun onPptxSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.PPTX_IMAGE)
        }
        @JvmStatic
        fun onSearchablePdfSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectOutput(ConvertOutput.SEARCHABLE_PDF)
        }
        @JvmStatic
        fun onEditableSlideSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectSlideMode(SlideConversionMode.EDITABLE)
        }
        @JvmStatic
        fun onPageImageSelected(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectSlideMode(SlideConversionMode.PAGE_IMAGE)
        }
        @JvmStatic
        fun onRetryAnalysisClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            // Re-runs analysis on demand, passing true where the automatic calls pass nothing.
            viewModel.analyzeTables(sourceUri, true)
        }
        @JvmStatic
        fun onSelectAllClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectAllTables(true)
        }
        @JvmStatic
        fun onSecondaryActionClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.selectAllTables(false)
        }
        @JvmStatic
        fun onStartClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.start(sourceUri)
        }
        @JvmStatic
        fun onStartRetried(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.start(sourceUri)
        }
        @JvmStatic
        fun onCancelClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            viewModel.cancel()
        }
        @JvmStatic
        fun onBackClicked(fragment: ConvertFragment, view: View) = fragment.closeSafely()
        @JvmStatic
        fun onRemoveClicked(fragment: ConvertFragment, view: View) = fragment.closeSafely()
        @JvmStatic
        fun onOpenResultClicked(fragment: ConvertFragment, view: View) = fragment.openResult()
        @JvmStatic
        fun onCloseClicked(fragment: ConvertFragment, view: View) = fragment.close()
        @JvmStatic
        fun onCloseButtonClicked(fragment: ConvertFragment, view: View) = fragment.close()
        @JvmStatic
        fun onShareClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            // Sharing waits for the unlock gate, and the result is read only when the gate calls
            // back.
            unlockTakeAway { shareResult(this) }
        }
        @JvmStatic
        fun shareResult(fragment: ConvertFragment): Any = fragment.share()
        @JvmStatic
        fun onSaveClicked(fragment: ConvertFragment, view: View) = with(fragment) {
            unlockTakeAway { saveResultWithName(this) }
        }
        @JvmStatic
        fun saveResultWithName(fragment: ConvertFragment): Any = with(fragment) {
                // The suggested name is the result's own name, or a name built from the source
                // file when there is none.
                requireActivity().suppressNextAppOpenAd()
                saveResult.launch(viewModel.state.value.resultName ?: resultFallbackName())
        }
        @JvmStatic
        fun onOcrSwitchChanged(fragment: ConvertFragment, button: CompoundButton, checked: Boolean) = with(fragment) {
                viewModel.setOcrEnabled(checked)
        }
        @JvmStatic
        fun onKeepHeaderFooterChanged(fragment: ConvertFragment, button: CompoundButton, checked: Boolean) = fragment.viewModel.setKeepHeaderFooter(checked)
        @JvmStatic
        fun onKeepTablesChanged(fragment: ConvertFragment, button: CompoundButton, checked: Boolean) = fragment.viewModel.setKeepTables(checked)
        @JvmStatic
        fun onPrimaryToggleChecked(fragment: ConvertFragment, group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) = with(fragment) {
                // Only the newly checked button matters. The latin and korean ids map to their
                // modes, and any other id falls back to AUTO.
                if (!isChecked) return@with
                viewModel.selectOcrMode(
                    when (checkedId) {
                        R.id.convert_ocr_language_latin -> OcrMode.LATIN
                        R.id.convert_ocr_language_korean -> OcrMode.KOREAN
                        else -> OcrMode.AUTO
                    },
                )
        }
        @JvmStatic
        fun onSecondaryToggleChecked(fragment: ConvertFragment, group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) = with(fragment) {
                // Same pattern for content: the unchecked event is ignored, and any id other than
                // the two listed selects ALL.
                if (!isChecked) return@with
                viewModel.selectContentMode(
                    when (checkedId) {
                        R.id.convert_content_text_images -> PdfContentMode.TEXT_IMAGES
                        R.id.convert_content_text_only -> PdfContentMode.TEXT_ONLY
                        else -> PdfContentMode.ALL
                    },
                )
        }
        @JvmStatic
        fun onTableCheckToggled(fragment: ConvertFragment, preview: PdfTablePreview, view: View) = fragment.viewModel.toggleTable(preview.index)
        @JvmStatic
        fun onTablePreviewToggled(fragment: ConvertFragment, preview: PdfTablePreview, view: View) = fragment.viewModel.toggleTable(preview.index)

        /**
         * Checks its inputs when called: a non-null allowed set must not be empty and must contain
         * initialOutput, otherwise require throws IllegalArgumentException. A null set leaves the
         * argument out, so onViewCreated passes null on.
         */
        fun newInstance(
            pdfUri: Uri,
            initialOutput: ConvertOutput = ConvertOutput.DOCX,
            allowedOutputs: Set<ConvertOutput>? = null,
        ): ConvertFragment = ConvertFragment().apply {
            require(allowedOutputs == null || allowedOutputs.isNotEmpty()) {
                "allowedOutputs cannot be empty"
            }
            require(allowedOutputs == null || initialOutput in allowedOutputs) {
                "initialOutput must be included in allowedOutputs"
            }
            arguments = Bundle().apply {
                putString(ARG_URI, pdfUri.toString())
                putString(ARG_OUTPUT, initialOutput.name)
                if (allowedOutputs != null) {
                    // Names are stored in ConvertOutput declaration order, not in set iteration
                    // order, so the list read back is stable.
                    putStringArrayList(
                        ARG_ALLOWED_OUTPUTS,
                        ArrayList(ConvertOutput.entries.filter { it in allowedOutputs }.map { it.name }),
                    )
                }
            }
        }
    }
}
