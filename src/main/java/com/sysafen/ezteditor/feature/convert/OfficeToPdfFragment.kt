/*
 * Drives a screen that turns one document, named by a URI string in the fragment arguments, into a
 * PDF. onViewCreated wires every button and switch to a static handler in the companion object. It
 * then collects the view model's state while the view is at least STARTED, and asks the view model
 * to start on the URI. Each emitted state is redrawn by render, which shows one panel per status
 * and fills in the sheet or slide options, progress text, result or error message. The finished
 * file, found through the state's result path, can be opened in-app, or shared or saved once the
 * rewarded-ad gate lets the action through.
 */
package com.sysafen.ezteditor.feature.convert

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.OfficePdfJobStage
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds no conversion logic itself: selections, options and the job all live in the view model,
 * and this class only reads its state and forwards user input to it.
 */
class OfficeToPdfFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so the state survives configuration changes and a
     * recreated view is redrawn from it.
     */
    internal val viewModel: OfficeToPdfViewModel by viewModels()

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. A cancelled picker delivers null, which leaves the result
     * file untouched and shows no message.
     */
    private val savePdf = registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { target ->
        if (target != null) saveResult(target)
    }

    /**
     * Assigned in onViewCreated only after the URI argument is checked; start and retry read it,
     * and reading it before that assignment throws, which is why every listener is wired after it.
     */
    private lateinit var sourceUri: Uri

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.office_to_pdf_fragment, container, false)

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // newInstance stores the argument as a string, and it is turned back into a Uri here; a
        // missing argument closes the screen and returns before any listener or collector is set
        // up.
        val uri = requireArguments().getString(ARG_URI)?.toUri()
        if (uri == null) {
            navigator()?.closeOfficeToPdf()
            return
        }
        sourceUri = uri

        // Each listener passes this fragment and the clicked view to a companion handler, which
        // reaches back into the fragment's private members through with(fragment).
        view.findViewById<View>(R.id.office_pdf_btn_back).setOnClickListener { onBackClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_cancel).setOnClickListener { onCancelClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_start).setOnClickListener { onStartClicked(this, it) }
        // Share and save go through the rewarded-ad gate; opening the result in-app (btn_open) does not.
        view.findViewById<View>(R.id.office_pdf_btn_share).setOnClickListener { onShareClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_save).setOnClickListener {
            onSaveClicked(this, it)
        }
        view.findViewById<View>(R.id.office_pdf_btn_open).setOnClickListener { onOpenClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_retry).setOnClickListener { onRetryClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_done).setOnClickListener { onDoneClicked(this, it) }
        view.findViewById<View>(R.id.office_pdf_btn_close).setOnClickListener { onCloseClicked(this, it) }

        view.findViewById<View>(R.id.office_pdf_sheet_select_all).setOnClickListener {
            onSelectAllSheetsClicked(this, it)
        }
        view.findViewById<View>(R.id.office_pdf_slide_select_all).setOnClickListener {
            onSelectAllSlidesClicked(this, it)
        }
        view.findViewById<SwitchMaterial>(R.id.office_pdf_include_hidden)
            .setOnCheckedChangeListener { button, checked -> onIncludeHiddenSheetsChanged(this, button, checked) }
        view.findViewById<SwitchMaterial>(R.id.office_pdf_use_print_areas)
            .setOnCheckedChangeListener { button, checked -> onUsePrintAreasChanged(this, button, checked) }
        view.findViewById<SwitchMaterial>(R.id.office_pdf_include_notes)
            .setOnCheckedChangeListener { button, checked -> onIncludeNotesChanged(this, button, checked) }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so render does not run while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect(::render)
            }
        }
        // Called after the collector is launched; the collector itself only begins receiving once
        // the view reaches STARTED.
        viewModel.start(uri)
    }

    private fun render(state: OfficePdfState) {
        // Emissions can arrive after the view is gone; a null view skips the redraw.
        val root = view ?: return
        root.findViewById<TextView>(R.id.office_pdf_file_name).text = state.fileName
        root.findViewById<TextView>(R.id.office_pdf_file_badge).apply {
            text = state.sourceKind.badgeLabel(state.fileName)
            setTextColor(state.sourceKind.formatColor())
        }
        // Joins whichever of the kind name and the formatted size exist. For example, XLSX and
        // 2048 bytes give the kind name, a dot separator and the 2 KB text. A zero or negative
        // size is dropped, and with neither part the supported-formats text is shown.
        root.findViewById<TextView>(R.id.office_pdf_file_meta).text = listOf(
            state.sourceKind?.name,
            state.fileSizeBytes.takeIf { it > 0 }?.let(::formatSize),
        ).filterNotNull().joinToString(" · ").ifEmpty { getString(R.string.office_pdf_supported) }

        // Each status shows its own panel and hides the others; ERROR and CANCELLED share the
        // error panel, and any other status shows none of them.
        root.findViewById<View>(R.id.office_pdf_analyzing_panel).visibleIf(state.status == OfficePdfStatus.ANALYZING)
        root.findViewById<View>(R.id.office_pdf_options_panel).visibleIf(state.status == OfficePdfStatus.READY)
        root.findViewById<View>(R.id.office_pdf_progress_panel).visibleIf(state.status == OfficePdfStatus.RUNNING)
        root.findViewById<View>(R.id.office_pdf_result_panel).visibleIf(state.status == OfficePdfStatus.DONE)
        val failed = state.status == OfficePdfStatus.ERROR || state.status == OfficePdfStatus.CANCELLED
        root.findViewById<View>(R.id.office_pdf_error_panel).visibleIf(failed)

        // The stepper is redrawn for every status, while the option, progress and result texts are
        // only refreshed when their panel is visible.
        renderStepper(root, state.status)
        if (state.status == OfficePdfStatus.READY) renderOptions(root, state)
        if (state.status == OfficePdfStatus.RUNNING) renderProgress(root, state)
        if (state.status == OfficePdfStatus.DONE) {
            root.findViewById<TextView>(R.id.office_pdf_result_msg).text =
                getString(R.string.office_pdf_done, state.resultName.orEmpty())
        }
        if (failed) {
            root.findViewById<TextView>(R.id.office_pdf_error_msg).text = if (state.status == OfficePdfStatus.CANCELLED) {
                getString(R.string.office_pdf_cancelled)
            } else {
                // A null error message fills the error template with an empty string.
                getString(R.string.office_pdf_error, state.error.orEmpty())
            }
        }
    }

    private fun renderOptions(root: View, state: OfficePdfState) {
        // The sheet label receives both the total sheet count and the number of hidden sheets; a
        // null family leaves the label empty.
        val familyLabel = when (state.family) {
            OfficeInputFamily.WRITER -> getString(R.string.office_pdf_family_writer)
            OfficeInputFamily.SHEETS -> getString(R.string.office_pdf_family_sheets, state.sheets.size, state.sheets.count { it.hidden })
            OfficeInputFamily.SLIDES -> getString(R.string.office_pdf_family_slides, state.slides.size)
            null -> ""
        }
        root.findViewById<TextView>(R.id.office_pdf_detected).text =
            getString(R.string.office_pdf_detected_format, state.sourceKind?.name ?: "—", familyLabel)

        root.findViewById<View>(R.id.office_pdf_writer_options).visibleIf(state.family == OfficeInputFamily.WRITER)
        root.findViewById<View>(R.id.office_pdf_sheet_options).visibleIf(state.family == OfficeInputFamily.SHEETS)
        root.findViewById<View>(R.id.office_pdf_slide_options).visibleIf(state.family == OfficeInputFamily.SLIDES)

        if (state.family == OfficeInputFamily.SHEETS) {
            // Hidden sheets count as selectable only while the include-hidden switch is on,
            // matching the enabled flag given to each checkbox and the filter in the select-all
            // handler.
            val selectable = state.sheets.filter { state.includeHiddenSheets || !it.hidden }
            // With nothing selectable the button offers select all, since an empty list never
            // counts as all selected. For example, three visible sheets all checked plus one
            // unchecked hidden sheet, with the switch off, reads as clear all.
            val allSelected = selectable.isNotEmpty() && selectable.all { it.selected }
            root.findViewById<TextView>(R.id.office_pdf_sheet_select_all).text =
                getString(if (allSelected) R.string.office_pdf_clear_all else R.string.office_pdf_select_all)
            root.findViewById<TextView>(R.id.office_pdf_sheet_summary).text =
                getString(R.string.office_pdf_sheet_selected, state.selectedSheetCount, state.sheets.size)
            // isChecked is pushed from state on every render; the listener set in onViewCreated
            // fires only when this actually changes the checked value.
            root.findViewById<SwitchMaterial>(R.id.office_pdf_include_hidden).apply {
                isChecked = state.includeHiddenSheets
                tintSwitch(this)
            }
            root.findViewById<SwitchMaterial>(R.id.office_pdf_use_print_areas).apply {
                isChecked = state.usePrintAreas
                tintSwitch(this)
            }
            renderSheetPreview(root.findViewById(R.id.office_pdf_sheet_list), state)
        }
        if (state.family == OfficeInputFamily.SLIDES) {
            val allSelected = state.slides.isNotEmpty() && state.slides.all { it.selected }
            root.findViewById<TextView>(R.id.office_pdf_slide_select_all).text =
                getString(if (allSelected) R.string.office_pdf_clear_all else R.string.office_pdf_select_all)
            root.findViewById<TextView>(R.id.office_pdf_slide_summary).text =
                getString(R.string.office_pdf_slide_selected, state.selectedSlideCount, state.slides.size)
            root.findViewById<SwitchMaterial>(R.id.office_pdf_include_notes).apply {
                isChecked = state.includeNotes
                tintSwitch(this)
            }
            renderSlidePreview(root.findViewById(R.id.office_pdf_slide_list), state)
        }

        // canConvert, computed by the state, shows the selection hint and disables the start
        // button, dimming it to 0.58 alpha.
        root.findViewById<View>(R.id.office_pdf_selection_error).visibleIf(!state.canConvert)
        root.findViewById<TextView>(R.id.office_pdf_btn_start).apply {
            isEnabled = state.canConvert
            alpha = if (state.canConvert) 1f else 0.58f
        }
    }

    private fun renderProgress(root: View, state: OfficePdfState) {
        // The when must cover every job stage, because its result goes straight to setText as a
        // string resource.
        root.findViewById<TextView>(R.id.office_pdf_progress_msg).setText(
            when (state.stage) {
                OfficePdfJobStage.QUEUED -> R.string.office_pdf_queued
                OfficePdfJobStage.STAGING -> R.string.office_pdf_staging
                OfficePdfJobStage.CONVERTING -> R.string.office_pdf_converting
                OfficePdfJobStage.WRITING -> R.string.office_pdf_writing
            },
        )
    }

    private fun renderSheetPreview(list: LinearLayout, state: OfficePdfState) {
        // The list is rebuilt from scratch on every render, so each checkbox and its listener
        // reflect only the state they were built from.
        list.removeAllViews()
        // Only the first MAX_INLINE_CHOICES sheets get inline checkboxes. For example, 10 sheets
        // give 6 boxes followed by a button reading 4 more, which opens the full chooser dialog.
        state.sheets.take(MAX_INLINE_CHOICES).forEach { sheet ->
            val visibility = when (sheet.visibility.lowercase()) {
                "hidden" -> getString(R.string.office_pdf_sheet_hidden)
                "veryhidden" -> getString(R.string.office_pdf_sheet_very_hidden)
                else -> getString(R.string.office_pdf_sheet_visible)
            }
            // The sheet's own index, not its position in the list, is sent to the view model; a
            // hidden sheet's box is disabled while hidden sheets are excluded.
            list.addView(
                choiceBox(
                    title = sheet.name,
                    meta = getString(R.string.office_pdf_sheet_detail, sheet.rows, sheet.columns, visibility),
                    checked = sheet.selected,
                    enabled = state.includeHiddenSheets || !sheet.hidden,
                    onCheckedChange = { viewModel.setSheetSelected(sheet.index, it) },
                ),
            )
        }
        // With six or fewer sheets there is no more button; tapping the list itself opens the
        // chooser instead.
        if (state.sheets.size > MAX_INLINE_CHOICES) {
            list.addView(moreButton(state.sheets.size - MAX_INLINE_CHOICES) { openSheetChooser(this) })
        } else if (state.sheets.isNotEmpty()) {
            list.setOnClickListener { onSheetPreviewClicked(this, it) }
        }
    }

    private fun renderSlidePreview(list: LinearLayout, state: OfficePdfState) {
        list.removeAllViews()
        // Slides are never disabled; the label adds one to the slide index, so index 0 shows as
        // number 1.
        state.slides.take(MAX_INLINE_CHOICES).forEach { slide ->
            list.addView(
                choiceBox(
                    title = getString(R.string.office_pdf_slide_name, slide.index + 1),
                    meta = null,
                    checked = slide.selected,
                    enabled = true,
                    onCheckedChange = { viewModel.setSlideSelected(slide.index, it) },
                ),
            )
        }
        // Same split as the sheet preview: past six slides a more button opens the dialog,
        // otherwise tapping the list does.
        if (state.slides.size > MAX_INLINE_CHOICES) {
            list.addView(moreButton(state.slides.size - MAX_INLINE_CHOICES) { openSlideChooser(this) })
        } else if (state.slides.isNotEmpty()) {
            list.setOnClickListener { onSlidePreviewClicked(this, it) }
        }
    }

    private fun showSheetChooser() {
        // The dialog works from a snapshot taken when it opens; its ticks and the hidden-sheet
        // rule in onSheetChoiceChanged use that snapshot, not any later state.
        val current = viewModel.state.value
        if (current.sheets.isEmpty()) return
        val labels = current.sheets.map { sheet ->
            getString(
                R.string.office_pdf_sheet_choice,
                sheet.name,
                getString(if (sheet.hidden) R.string.office_pdf_sheet_choice_hidden else R.string.office_pdf_sheet_choice_visible),
                sheet.rows,
                sheet.columns,
            )
        }.toTypedArray()
        // Labels and checked flags come from the same list, so dialog position i always maps to
        // current.sheets[i].
        val checked = current.sheets.map { it.selected }.toBooleanArray()

        // The close button only dismisses the dialog: every tick is sent to the view model as it
        // happens, so there is nothing to apply on close.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.office_pdf_sheets_title)
            .setMultiChoiceItems(labels, checked) { dialog, index, isChecked -> onSheetChoiceChanged(current, this, dialog, index, isChecked) }
            .setPositiveButton(R.string.convert_close, null)
            .show()
    }

    private fun showSlideChooser() {
        val current = viewModel.state.value
        if (current.slides.isEmpty()) return
        // Same numbering as the inline slide rows: the index plus one.
        val labels = current.slides.map { getString(R.string.office_pdf_slide_name, it.index + 1) }.toTypedArray()
        val checked = current.slides.map { it.selected }.toBooleanArray()

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.office_pdf_slides_title)
            .setMultiChoiceItems(labels, checked) { dialog, index, isChecked -> onSlideChoiceChanged(current, this, dialog, index, isChecked) }
            .setPositiveButton(R.string.convert_close, null)
            .show()
    }

    /**
     * Builds the tappable row appended after the inline choices; it is 48 dp tall with a 4 dp top
     * margin, matching the spacing of the checkbox rows.
     */
    private fun moreButton(count: Int, onClick: () -> Unit): TextView =
        TextView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)).apply {
                topMargin = dp(4)
            }
            background = ContextCompat.getDrawable(requireContext(), R.drawable.office_pdf_bg_option)
            gravity = Gravity.CENTER
            text = getString(R.string.office_pdf_more_items, count)
            setTextColor(color(R.color.office_pdf_brand))
            textSize = 11f
            setTypeface(typeface, Typeface.BOLD)
            isClickable = true
            isFocusable = true
            setOnClickListener { onMoreButtonClicked(onClick, it) }
        }

    /**
     * Builds one checkbox row; a non-blank meta string goes on a second line under the title.
     */
    private fun choiceBox(
        title: String,
        meta: String?,
        checked: Boolean,
        enabled: Boolean,
        onCheckedChange: (Boolean) -> Unit,
    ): CheckBox =
        CheckBox(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(4)
            }
            minHeight = dp(48)
            background = ContextCompat.getDrawable(requireContext(), R.drawable.office_pdf_bg_option)
            setPadding(dp(8), dp(6), dp(9), dp(6))
            text = if (meta.isNullOrBlank()) title else "$title\n$meta"
            setTextColor(color(if (enabled) R.color.office_pdf_ink_2 else R.color.office_pdf_faint))
            textSize = 11.5f
            gravity = Gravity.CENTER_VERTICAL
            // The checked state is set before the listener is attached, so filling a box from
            // state does not echo a change back to the view model.
            isChecked = checked
            isEnabled = enabled
            buttonTintList = checkTint()
            setOnCheckedChangeListener { _, value -> onCheckedChange(value) }
        }

    /**
     * State sets are matched in order and the first match wins: enabled and checked, then enabled
     * and unchecked, then any disabled box whatever its checked state.
     */
    private fun checkTint(): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_enabled),
            ),
            intArrayOf(color(R.color.office_pdf_brand), color(R.color.office_pdf_muted), color(R.color.office_pdf_faint)),
        )

    private fun tintSwitch(switchView: SwitchMaterial) {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        switchView.thumbTintList = ColorStateList(
            states,
            intArrayOf(color(R.color.office_pdf_brand), color(R.color.office_pdf_faint)),
        )
        // The track uses the thumb's two colours at reduced alpha: .32f becomes round(81.6) = 82
        // and .24f becomes round(61.2) = 61, out of 255.
        switchView.trackTintList = ColorStateList(
            states,
            intArrayOf(
                withAlpha(color(R.color.office_pdf_brand), .32f),
                withAlpha(color(R.color.office_pdf_faint), .24f),
            ),
        )
    }

    /**
     * Only steps 2 and 3 are restyled. DONE marks both as finished. Every other status, null
     * included, shows step 2 as active and step 3 as idle, so ERROR and CANCELLED look like an
     * unfinished run.
     */
    private fun renderStepper(root: View, status: OfficePdfStatus?) {
        val doing = root.findViewById<TextView>(R.id.office_pdf_step_dot_2)
        val done = root.findViewById<TextView>(R.id.office_pdf_step_dot_3)
        val doingLabel = root.findViewById<TextView>(R.id.office_pdf_step_label_2)
        val doneLabel = root.findViewById<TextView>(R.id.office_pdf_step_label_3)
        if (status == OfficePdfStatus.DONE) {
            doing.setBackgroundResource(R.drawable.office_pdf_bg_step_done)
            doing.setText(R.string.convert_symbol_done)
            doing.setTextColor(color(R.color.office_pdf_on_brand))
            doingLabel.setTextColor(color(R.color.office_pdf_green))
            done.setBackgroundResource(R.drawable.office_pdf_bg_step_done)
            done.setText(R.string.convert_symbol_done)
            done.setTextColor(color(R.color.office_pdf_on_brand))
            doneLabel.setTextColor(color(R.color.office_pdf_green))
            return
        }
        doing.setBackgroundResource(R.drawable.office_pdf_bg_step_active)
        doing.setText(R.string.convert_step_2)
        doing.setTextColor(color(R.color.office_pdf_on_brand))
        doingLabel.setTextColor(color(R.color.office_pdf_brand))
        done.setBackgroundResource(R.drawable.office_pdf_bg_step_idle)
        done.setText(R.string.convert_step_3)
        done.setTextColor(color(R.color.office_pdf_faint))
        doneLabel.setTextColor(color(R.color.office_pdf_faint))
    }

    /**
     * Returns silently while there is no result. The host activity opens the PDF when it
     * implements the navigator; otherwise the share sheet is used.
     */
    private fun openPdf() {
        val current = viewModel.state.value
        val path = current.resultPath ?: return
        val currentNavigator = navigator()
        if (currentNavigator != null) {
            // Falls back to the file's own name when the state has no result name.
            currentNavigator.openOfficePdf(path, current.resultName ?: File(path).name)
        } else {
            share()
        }
    }

    /**
     * Copies the finished PDF into the document the user picked. The copy runs on the IO
     * dispatcher, and runCatching catches every failure, including a null stream from the
     * resolver. The outcome is reported as a toast back on the main thread.
     */
    fun saveResult(target: Uri) {
        val path = viewModel.state.value.resultPath ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val error = withContext(Dispatchers.IO) {
                runCatching {
                    // Mode "wt" truncates the target, so choosing an existing larger file leaves
                    // no old bytes after the PDF.
                    val output = requireContext().contentResolver.openOutputStream(target, "wt")
                        ?: error(getString(R.string.convert_error_write))
                    output.use { stream ->
                        File(path).inputStream().use { input -> input.copyTo(stream) }
                        stream.flush()
                    }
                }.exceptionOrNull()
            }
            Toast.makeText(
                requireContext(),
                if (error == null) R.string.office_pdf_saved else R.string.office_pdf_save_error,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * Runs [action] once the rewarded-ad gate lets the converted result be taken out of the app.
     */
    private fun unlockTakeAway(action: () -> Unit) {
        // A detached fragment has no activity, so the gate is never asked and the action is
        // dropped.
        val activity = activity ?: return
        val path = viewModel.state.value.resultPath
        RewardedUnlock.gate(activity, "save_conversion", path) {
            // The user may have closed the screen while the ad played; never act on a dead view.
            if (isAdded) action()
        }
    }

    private fun share() {
        val path = viewModel.state.value.resultPath ?: return
        // Called before the chooser opens, just as launchSavePdf calls it before opening the
        // document picker.
        requireActivity().suppressNextAppOpenAd()
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "application/pdf"
                    // The file is handed over as a content URI with a read grant, because file
                    // URIs cannot be passed to other apps on current Android.
                    putExtra(Intent.EXTRA_STREAM, fileUri(path))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
                getString(R.string.office_pdf_share),
            ),
        )
    }

    /**
     * The authority must match a FileProvider declared as the package name plus .provider, and the
     * file must lie under one of its configured paths; otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    private fun fileUri(path: String): Uri =
        FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.provider", File(path))

    /**
     * From 1 MiB up, the size is passed as fractional megabytes: 1,572,864 bytes gives 1.5. Below
     * that, kilobytes are rounded up: 1500 bytes gives (1500 + 1023) / 1024 = 2. coerceAtLeast
     * only changes zero or negative input, which render already filters out.
     */
    private fun formatSize(bytes: Long): String =
        if (bytes >= 1_048_576)
            getString(R.string.office_pdf_size_bytes, bytes / 1_048_576.0)
        else
            getString(R.string.office_pdf_size_kb, ((bytes + 1023) / 1024).coerceAtLeast(1))

    /**
     * Known kinds get a fixed label. Any other kind, or null, uses the file's extension in upper
     * case, cut to five characters: report.rtf gives RTF, notes.markdown gives MARKD, and a name
     * with no dot gives FILE.
     */
    private fun DocKind?.badgeLabel(fileName: String): String = when (this) {
        DocKind.DOCX -> "DOCX"
        DocKind.DOC -> "DOC"
        DocKind.XLSX -> "XLSX"
        DocKind.XLS -> "XLS"
        DocKind.CSV -> "CSV"
        DocKind.PPTX -> "PPTX"
        DocKind.PPT -> "PPT"
        DocKind.ODT -> "ODT"
        DocKind.ODS -> "ODS"
        DocKind.ODP -> "ODP"
        DocKind.HWPX -> "HWPX"
        DocKind.HWP -> "HWP"
        else -> fileName.substringAfterLast('.', "FILE").uppercase(Locale.ROOT).take(5)
    }

    /**
     * Each format family shares one badge colour. Any other kind, or null, reuses the DOCX colour
     * through a recursive call that ends in the first branch.
     */
    private fun DocKind?.formatColor(): Int =
        when (this) {
            DocKind.DOCX, DocKind.DOC -> Color.rgb(24, 90, 189)
            DocKind.XLSX, DocKind.XLS, DocKind.CSV -> Color.rgb(16, 124, 65)
            DocKind.PPTX, DocKind.PPT -> Color.rgb(196, 62, 28)
            DocKind.ODT, DocKind.ODS, DocKind.ODP -> Color.rgb(8, 127, 140)
            DocKind.HWPX, DocKind.HWP -> Color.rgb(98, 70, 199)
            else -> DocKind.DOCX.formatColor()
        }

    private fun close() = navigator()?.closeOfficeToPdf()

    /**
     * The host activity serves as navigator only if it implements OfficeToPdfNavigator; otherwise
     * close and the navigator path of openPdf do nothing.
     */
    private fun navigator(): OfficeToPdfNavigator? = activity as? OfficeToPdfNavigator

    private fun color(resId: Int): Int = ContextCompat.getColor(requireContext(), resId)

    /**
     * Keeps the red, green and blue channels and replaces only the alpha channel, scaling alpha
     * from 0–1 to 0–255 with rounding.
     */
    private fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /**
     * Converts dp to pixels with rounding: 48 at density 2.75 gives 132.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).roundToInt()

    private fun View.visibleIf(value: Boolean) {
        // GONE rather than INVISIBLE, so hidden panels take no layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Key shared by newInstance, which writes it, and onViewCreated, which reads it.
         */
        private const val ARG_URI = "uri"
        /**
         * Maximum number of sheet or slide checkboxes drawn inline before the more button takes
         * over.
         */
        private const val MAX_INLINE_CHOICES = 6

        @JvmStatic
        fun onBackClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { close() }
        @JvmStatic
        fun onCancelClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { viewModel.cancel() }
        /**
         * Start and retry both hand the view model the source URI saved in onViewCreated.
         */
        @JvmStatic
        fun onStartClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { viewModel.convert(sourceUri) }
        @JvmStatic
        fun onOpenClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { openPdf() }
        @JvmStatic
        fun onRetryClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { viewModel.retry(sourceUri) }
        @JvmStatic
        fun onDoneClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { close() }
        @JvmStatic
        fun onCloseClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) { close() }
        /**
         * Share and save wrap their action in unlockTakeAway, so the action runs only if the gate
         * calls back while the fragment is still added.
         */
        @JvmStatic
        fun onShareClicked(fragment: OfficeToPdfFragment, view: View) = fragment.unlockTakeAway { shareResultPdf(fragment) }
        @JvmStatic
        fun shareResultPdf(fragment: OfficeToPdfFragment): Any = fragment.share()
        @JvmStatic
        fun onSaveClicked(fragment: OfficeToPdfFragment, view: View) = fragment.unlockTakeAway { launchSavePdf(fragment) }
        @JvmStatic
        fun launchSavePdf(fragment: OfficeToPdfFragment): Any = with(fragment) {
                requireActivity().suppressNextAppOpenAd()
                // Suggests document.pdf when the state has no result name; the picker's answer
                // arrives in the savePdf callback.
                savePdf.launch(viewModel.state.value.resultName ?: "document.pdf")
        }
        @JvmStatic
        fun onSelectAllSheetsClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) {
            val current = viewModel.state.value
            // Passes true when any selectable sheet is still unselected and false when all are, so
            // the button toggles. Hidden sheets are ignored unless the switch is on; for example,
            // two visible sheets with one unchecked selects all.
            viewModel.setAllSheetsSelected(current.sheets.filter { current.includeHiddenSheets || !it.hidden }.any { !it.selected })
        }
        @JvmStatic
        fun onSelectAllSlidesClicked(fragment: OfficeToPdfFragment, view: View) = with(fragment) {
            val current = viewModel.state.value
            // Passes true if any slide is unselected, so with every slide ticked the button clears
            // all of them.
            viewModel.setAllSlidesSelected(current.slides.any { !it.selected })
        }
        @JvmStatic
        fun onIncludeHiddenSheetsChanged(fragment: OfficeToPdfFragment, button: CompoundButton, checked: Boolean) = fragment.viewModel.setIncludeHiddenSheets(checked)
        @JvmStatic
        fun onUsePrintAreasChanged(fragment: OfficeToPdfFragment, button: CompoundButton, checked: Boolean) = fragment.viewModel.setUsePrintAreas(checked)
        @JvmStatic
        fun onIncludeNotesChanged(fragment: OfficeToPdfFragment, button: CompoundButton, checked: Boolean) = fragment.viewModel.setIncludeNotes(checked)
        @JvmStatic
        fun openSheetChooser(fragment: OfficeToPdfFragment): Any = fragment.showSheetChooser()
        @JvmStatic
        fun onSheetPreviewClicked(fragment: OfficeToPdfFragment, view: View) = fragment.showSheetChooser()
        @JvmStatic
        fun openSlideChooser(fragment: OfficeToPdfFragment): Any = fragment.showSlideChooser()
        @JvmStatic
        fun onSlidePreviewClicked(fragment: OfficeToPdfFragment, view: View) = fragment.showSlideChooser()
        @JvmStatic
        fun onSheetChoiceChanged(current: OfficePdfState, fragment: OfficeToPdfFragment, dialog: DialogInterface, index: Int, isChecked: Boolean) = with(fragment) {
                // index is the dialog position within the snapshot's sheet list; the sheet's own
                // index is what goes to the view model.
                val sheet = current.sheets[index]
                // A hidden sheet cannot be ticked while hidden sheets are excluded. The row is
                // unticked again, the include-hidden title appears as a toast, and the view model
                // is not told.
                if (sheet.hidden && !current.includeHiddenSheets) {
                    (dialog as? AlertDialog)?.listView?.setItemChecked(index, false)
                    Toast.makeText(requireContext(), R.string.office_pdf_include_hidden_title, Toast.LENGTH_SHORT).show()
                } else {
                    viewModel.setSheetSelected(sheet.index, isChecked)
                }
        }
        @JvmStatic
        fun onSlideChoiceChanged(current: OfficePdfState, fragment: OfficeToPdfFragment, dialog: DialogInterface, index: Int, isChecked: Boolean) = with(fragment) {
                viewModel.setSlideSelected(current.slides[index].index, isChecked)
        }
        @JvmStatic
        fun onMoreButtonClicked(onClick: () -> Unit, view: View) = onClick()

        /**
         * The URI is stored as a string under ARG_URI, so it stays in the arguments bundle when
         * the fragment is recreated.
         */
        fun newInstance(uri: Uri): OfficeToPdfFragment =
            OfficeToPdfFragment().apply {
                arguments = bundleOf(ARG_URI to uri.toString())
            }
    }
}
