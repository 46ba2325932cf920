/*
 * Runs a bottom-sheet dialog that translates a PDF snapshot and then lets the user open, share or
 * save the translated copy. A language picker on the config panel feeds startTranslation, which
 * starts a job in PdfTranslationJobStore and a foreground service, then awaits progress that
 * drives the progress panel until a result or an error panel replaces it. The fields
 * sourceLanguage, targetLanguage and result are shared by the pickers, the job and the result
 * actions. They are written to the saved-state bundle and read back in onCreate, so a recreated
 * sheet can reopen on its finished result. The snapshot file is deleted once a translation
 * succeeds or the sheet is finally destroyed.
 */
package app.pdf.editor

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetDialogFragment
import com.sysafen.ezteditor.feature.smartactions.AiOfficeLanguageCatalog
import com.sysafen.ezteditor.feature.smartactions.AiPageRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.util.Locale

class PdfTranslateSheet : AiBottomSheetDialogFragment() {

    /**
     * Asks the system for a new PDF destination, offered under the name from defaultSaveName; a
     * cancelled picker delivers a null uri, which saveTranslatedPdf ignores.
     */
    @JvmField val filePicker = registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri ->
        saveTranslatedPdf(uri)
    }

    /** Copies the translated PDF to the picked [uri] (DispatchListener's picker result too). */
    fun saveTranslatedPdf(uri: Uri?) {
        // Nothing is written unless both a destination and a finished translation exist.
        val outputUri = uri ?: return
        val translated = result ?: return
        lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // A null stream from the resolver is turned into an exception, so it reaches
                    // onFailure like any I/O error.
                    requireContext().contentResolver.openOutputStream(outputUri, "w")?.use { output ->
                        translated.outputFile.inputStream().use { input -> input.copyTo(output) }
                    } ?: error("Unable to open destination")
                }
            }.onSuccess {
                // The copy may finish after the sheet is gone, so feedback is shown only while
                // canUpdateAiUi allows it.
                if (canUpdateAiUi) {
                    Toast.makeText(requireContext(), R.string.viewer_save_success, Toast.LENGTH_SHORT).show()
                }
            }.onFailure {
                if (canUpdateAiUi) {
                    showError(getString(R.string.viewer_save_unknown_error))
                }
            }
        }
    }

    /**
     * Input PDF path passed in the "snapshot_path" argument; this sheet deletes the file when it
     * is done with it.
     */
    private lateinit var snapshotFile: File
    private lateinit var sourceTitle: String
    private lateinit var configPanel: View
    private lateinit var progressPanel: View
    private lateinit var errorPanel: View
    private lateinit var successPanel: View
    private lateinit var primaryButton: MaterialButton
    private lateinit var resultActions: View
    private lateinit var progressTitle: TextView
    private lateinit var progressMessage: TextView
    private lateinit var errorMessage: TextView
    private lateinit var resultName: TextView
    private lateinit var resultDetails: TextView

    /**
     * A null source language means automatic detection; it is saved as a blank tag and restored as
     * null.
     */
    @JvmField var sourceLanguage: Language? = null
    @JvmField var targetLanguage: Language = LanguageLookup.defaultLanguage()
    private var pageRange: AiPageRange? = null
    /**
     * The finished translation; when set, the dialog opens on the success panel and the open,
     * share and save actions use its file.
     */
    @JvmField var result: PdfTranslationResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        snapshotFile = File(requireArguments().getString("snapshot_path").orEmpty())
        // A blank or missing title falls back to "Document.pdf", which is also what the save
        // dialog falls back to.
        sourceTitle = requireArguments().getString("source_title").orEmpty().ifBlank { "Document.pdf" }
        // The blank tag written for automatic detection is filtered out first, so it comes back as
        // null rather than being looked up.
        sourceLanguage = savedInstanceState?.getString("source_language")
            ?.takeIf { it.isNotBlank() }
            ?.let(LanguageLookup::findLanguage)
        // A missing bundle or an unknown tag both fall back to the default target language.
        targetLanguage = savedInstanceState?.getString("target_language")
            ?.let(LanguageLookup::findLanguage)
            ?: LanguageLookup.defaultLanguage()
        // Bundle.getInt returns 0 for a missing key, so an unsaved range reads as 0..0 and is
        // rejected below.
        val savedFrom = savedInstanceState?.getInt("from_page") ?: 0
        val savedTo = savedInstanceState?.getInt("to_page") ?: 0
        // Only a range with a positive start and an end at or after it is kept, for example 3..7;
        // 5..2 or 0..4 give null.
        pageRange = if (savedFrom > 0 && savedTo >= savedFrom) {
            AiPageRange(savedFrom, savedTo)
        } else {
            null
        }
        // A result is restored only if its output file still exists on disk; otherwise the sheet
        // goes back to the config panel.
        result = savedInstanceState?.getString("output_path")?.let(::File)?.takeIf { it.isFile }?.let { output ->
            PdfTranslationResult(
                outputFile = output,
                sourceLanguage = savedInstanceState.getString("result_source").orEmpty(),
                targetLanguage = targetLanguage.tag,
                pageCount = savedInstanceState.getInt("result_pages"),
                segmentCount = savedInstanceState.getInt("result_segments"),
                changedSegmentCount = savedInstanceState.getInt("result_changed"),
                server = savedInstanceState.getString("result_server").orEmpty(),
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val view = dialog.layoutInflater.inflate(R.layout.pdf_translate_bottom_sheet, null, false)
        view.findViewById<TextView>(R.id.pdf_translate_source_title).text = sourceTitle
        view.findViewById<View>(R.id.pdf_translate_close).setOnClickListener { dismiss() }
        // The simple layout is shown and the detailed scope and notice views are hidden.
        view.findViewById<View>(R.id.pdf_translate_simple_description).isVisible = true
        view.findViewById<View>(R.id.pdf_translate_simple_highlights).isVisible = true
        view.findViewById<View>(R.id.pdf_translate_detailed_scope).isVisible = false
        view.findViewById<View>(R.id.pdf_translate_detailed_notice).isVisible = false
        // These views are cached in lateinit fields, so the show* methods may only run after this
        // dialog has been created.
        configPanel = view.findViewById(R.id.pdf_translate_config)
        progressPanel = view.findViewById(R.id.pdf_translate_progress_panel)
        errorPanel = view.findViewById(R.id.pdf_translate_error_panel)
        successPanel = view.findViewById(R.id.pdf_translate_success_panel)
        primaryButton = view.findViewById(R.id.pdf_translate_primary)
        resultActions = view.findViewById(R.id.pdf_translate_result_actions)
        progressTitle = view.findViewById(R.id.pdf_translate_progress_title)
        progressMessage = view.findViewById(R.id.pdf_translate_progress_message)
        errorMessage = view.findViewById(R.id.pdf_translate_error_message)
        resultName = view.findViewById(R.id.pdf_translate_result_name)
        resultDetails = view.findViewById(R.id.pdf_translate_result_details)

        val sourceField = view.findViewById<AutoCompleteTextView>(R.id.pdf_translate_source_language)
        val targetField = view.findViewById<AutoCompleteTextView>(R.id.pdf_translate_target_language)
        // A null entry stands for automatic source language detection.
        val sourceOptions = listOf(null) + languageOptions
        // Adapter position p shows sourceOptions[p], so position 0 is the auto-detect label and
        // the click listener can index the list directly.
        sourceField.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                sourceOptions.map { it?.let(::localizedName) ?: getString(R.string.chrome_translate_auto_detect) },
            ),
        )
        // Passing false sets the text without filtering the dropdown, so the full language list
        // stays available.
        sourceField.setText(sourceLanguage?.let(::localizedName) ?: getString(R.string.chrome_translate_auto_detect), false)
        sourceField.setOnItemClickListener { _, _, position, _ ->
            sourceLanguage = sourceOptions[position]
        }
        // Target positions map one-to-one onto languageOptions; there is no auto-detect entry
        // here.
        targetField.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                languageOptions.map(::localizedName),
            ),
        )
        targetField.setText(targetLanguage.let(::localizedName), false)
        targetField.setOnItemClickListener { _, _, position, _ ->
            targetLanguage = languageOptions[position]
        }

        view.findViewById<View>(R.id.pdf_translate_open).setOnClickListener { openResult() }
        view.findViewById<View>(R.id.pdf_translate_save_as).setOnClickListener { saveResultAs() }
        view.findViewById<View>(R.id.pdf_translate_share).setOnClickListener { shareResult() }
        dialog.setContentView(view)
        // The sheet is sized only once it is shown, because design_bottom_sheet exists only after
        // the dialog is laid out.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.briteto.pdfreader.pdfviewer.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val peekHeight = resources.getDimensionPixelSize(R.dimen.ai_bottom_sheet_peek_height)
                // Fixing the height to the peek height and starting collapsed makes the sheet open
                // at that height.
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply { height = peekHeight }
                behavior.peekHeight = peekHeight
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                behavior.isFitToContents = true
                behavior.isDraggable = true
                bottomSheet.requestLayout()
            }
        }
        // A restored result goes straight to the success panel; otherwise the user starts from the
        // config panel.
        result?.let(::showResult) ?: showConfigPanel()
        return dialog
    }

    override fun onDestroy() {
        // During a configuration change the snapshot is kept so the recreated sheet can still
        // translate it.
        if (activity?.isChangingConfigurations != true && snapshotFile.exists()) {
            snapshotFile.delete()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Auto-detect is stored as an empty string, which onCreate maps back to null.
        outState.putString("source_language", sourceLanguage?.tag.orEmpty())
        outState.putString("target_language", targetLanguage.tag)
        pageRange?.let { range ->
            outState.putInt("from_page", range.fromPage)
            outState.putInt("to_page", range.toPage)
        }
        // Only the path and summary numbers are saved; onCreate rebuilds the result from them if
        // the file still exists.
        result?.let { pdf ->
            outState.putString("output_path", pdf.outputFile.absolutePath)
            outState.putString("result_source", pdf.sourceLanguage)
            outState.putInt("result_pages", pdf.pageCount)
            outState.putInt("result_segments", pdf.segmentCount)
            outState.putInt("result_changed", pdf.changedSegmentCount)
            outState.putString("result_server", pdf.server)
        }
    }

    fun showConfigPanel() {
        showPanel(configPanel)
        primaryButton.isVisible = true
        primaryButton.setText(R.string.chrome_translate_start)
        primaryButton.isEnabled = true
        // The primary button's listener is replaced by each panel, so its action always matches
        // the visible panel.
        primaryButton.setOnClickListener { startTranslation() }
        resultActions.isVisible = false
    }

    fun startTranslation() {
        // The first call has total 0, so the progress message shows the generic preflight text.
        showProgress(TranslationProgress(TranslationStage.PREFLIGHT, 0, 0))
        lifecycleScope.launch {
            // Any exception from starting the job, starting the service or awaiting the result
            // ends in onFailure.
            runCatching {
                val deferred = PdfTranslationJobStore.start(snapshotFile, sourceLanguage, targetLanguage, pageRange)
                // The foreground service receives the job id from the store, so it follows the
                // same job this sheet awaits.
                PdfTranslationForegroundService.start(
                    requireContext(),
                    deferred.job.id,
                    deferred.job.source,
                    sourceLanguage?.tag.orEmpty(),
                    targetLanguage.tag,
                    sourceTitle,
                )
                // Progress callbacks can arrive after the sheet is gone, so each one is checked
                // against canUpdateAiUi.
                PdfTranslationJobStore.await(deferred.job.id) { progress ->
                    if (canUpdateAiUi) {
                        showProgress(progress)
                    }
                }
            }.onSuccess {
                if (canUpdateAiUi) {
                    // The result is kept only while the UI can be updated; the snapshot is removed
                    // then, as it is no longer needed.
                    result = it
                    if (activity?.isChangingConfigurations != true && snapshotFile.exists()) {
                        snapshotFile.delete()
                    }
                    showResult(it)
                }
            }.onFailure { throwable ->
                if (canUpdateAiUi) {
                    // A blank or missing exception message falls back to the generic failure text.
                    val message = throwable.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.chrome_translate_failed)
                    showError(message)
                }
            }
        }
    }

    fun showProgress(progress: TranslationProgress) {
        if (!canUpdateAiUi) return
        showPanel(progressPanel)
        primaryButton.isVisible = false
        resultActions.isVisible = false
        // The title stays the same for every stage; only the message below it changes.
        progressTitle.setText(R.string.chrome_translate_preflight)
        val message = when (progress.stage) {
            // With no page total yet, the message is the generic preflight text; otherwise it
            // reads as page current of total.
            TranslationStage.PREFLIGHT -> if (progress.total > 0) {
                getString(R.string.chrome_translate_progress_page, progress.current, progress.total)
            } else {
                getString(R.string.chrome_translate_preflight)
            }
            TranslationStage.DETECTING_LANGUAGE -> getString(R.string.chrome_translate_detecting)
            TranslationStage.SENDING -> getString(R.string.chrome_translate_sending)
            TranslationStage.APPLYING -> {
                // Current is clamped to total, so 12 of 10 is shown as 10 of 10.
                val current = progress.current.coerceAtMost(progress.total)
                getString(R.string.chrome_translate_applying, current, progress.total)
            }
            TranslationStage.SAVING -> getString(R.string.chrome_translate_saving)
            TranslationStage.VERIFYING -> getString(R.string.chrome_translate_verifying)
        }
        progressMessage.text = message
    }

    private fun showResult(pdf: PdfTranslationResult) {
        showPanel(successPanel)
        resultName.text = pdf.outputFile.name
        // The arguments are read positionally by the format string: changed segments, all
        // segments, pages, source, target, then server.
        resultDetails.text = getString(
            R.string.chrome_translate_result_details,
            pdf.changedSegmentCount,
            pdf.segmentCount,
            pdf.pageCount,
            languageLabel(pdf.sourceLanguage),
            languageLabel(pdf.targetLanguage),
            pdf.server.ifBlank { "AI Office" },
        )
        primaryButton.isVisible = false
        resultActions.isVisible = true
    }

    private fun showError(message: String) {
        showPanel(errorPanel)
        errorMessage.text = message
        primaryButton.isVisible = true
        primaryButton.setText(R.string.chrome_translate_retry)
        primaryButton.isEnabled = true
        // Retry returns to the config panel, so the languages can be changed before starting
        // again.
        primaryButton.setOnClickListener { showConfigPanel() }
        resultActions.isVisible = false
    }

    /**
     * Compares by identity, so exactly the given panel is visible and the other three are hidden.
     */
    private fun showPanel(panel: View) {
        configPanel.isVisible = panel === configPanel
        progressPanel.isVisible = panel === progressPanel
        errorPanel.isVisible = panel === errorPanel
        successPanel.isVisible = panel === successPanel
    }

    private fun openResult() {
        val uri = resultUri() ?: return
        // The read grant lets the viewing app open the provider URI without any storage permission
        // of its own.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.viewer_share_app_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareResult() {
        val uri = resultUri() ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // The chooser lists every app that accepts a PDF stream.
            startActivity(Intent.createChooser(intent, getString(R.string.viewer_share_title)))
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.viewer_share_app_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    /** The name offered in the save dialog: [sourceName] with a ".pdf" extension. */
    private fun defaultSaveName(sourceName: String): String =
        sourceName.substringBeforeLast('.').ifBlank { "document" } + ".pdf"

    private fun saveResultAs() {
        // The output file's name is preferred; for example "report.v2.pdf" gives "report.v2.pdf",
        // "notes" gives "notes.pdf" and ".pdf" gives "document.pdf".
        filePicker.launch(defaultSaveName(sourceName = result?.outputFile?.name ?: sourceTitle))
    }

    fun resultUri(): Uri? {
        val pdf = result ?: return null
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // paths configured for that authority.
        return FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".provider",
            pdf.outputFile,
        )
    }

    companion object {
        // Each entry keeps the language code, its English name and its Vietnamese name.
        @JvmField val languageOptions = AiOfficeLanguageCatalog.translationLanguages.map { language ->
            Language(
                language.code,
                language.translateName,
                AiOfficeLanguageCatalog.displayName(language, Locale.forLanguageTag("vi")),
            )
        }

        private fun localizedName(language: Language): String {
            // Any device locale other than "vi" gets the English name.
            return if (Locale.getDefault().language.equals("vi", ignoreCase = true)) {
                language.vi
            } else {
                language.en
            }
        }

        /**
         * Converts a stored tag to a display label: a catalog name first, then the platform's name
         * for the locale, then the raw tag.
         */
        private fun languageLabel(tag: String): String {
            return LanguageLookup.findLanguage(tag)
                ?.let(::localizedName)
                ?: Locale.forLanguageTag(tag).getDisplayLanguage(Locale.getDefault()).ifBlank { tag }
        }
    }
}
