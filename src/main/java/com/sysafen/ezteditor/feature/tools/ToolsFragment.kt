/*
 * Shows a searchable grid of conversion tools, lets the user pick files with the system document
 * picker, checks them and passes a conversion request to a navigator host. The list is rebuilt
 * from the view model's query and category whenever either changes. A tool click stores the
 * pending tool in the view model, and the picker result stores the URI strings there too.
 * processPendingSelection reads both back, keeps read access, reads metadata, validates the files
 * and dispatches the request. It also runs after the first layout, so a selection already pending
 * when the view is created is processed then, and processingJob allows only one run at a time.
 */
package com.sysafen.ezteditor.feature.tools

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner
import com.sysafen.ezteditor.core.ui.NativeAdSlotView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Lightweight tools screen.
 *
 * The native ad slot is loaded 350 ms after the view is created.
 */
class ToolsFragment : Fragment() {
    /**
     * Holds the query, category, pendingTool and pendingUris; viewModels() scopes it to the
     * fragment, so this state outlives the view.
     */
    private val viewModel: ToolsViewModel by viewModels()
    /**
     * The coroutine that is reading the selected files; while it is active, new picker launches
     * and processing requests are ignored.
     */
    private var processingJob: Job? = null

    /**
     * Registered when the fragment is constructed; the companion helper turns a cancelled pick
     * (null URI) into an empty list.
     */
    private val openSingle = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> onOpenSingleResult(this, uri) }

    /**
     * A cancelled multi-pick arrives as an empty list, which onPickerResult treats as a
     * cancellation.
     */
    private val openMultiple = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris -> onOpenMultipleResult(this, uris) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.tools_fragment, container, false)

    override fun onDestroyView() {
        // Cancellation is rethrown inside the job without clearing the pending selection, so the
        // next onViewCreated picks it up again.
        processingJob?.cancel()
        processingJob = null
        // Drop native ad reference tied to this view hierarchy.
        view?.findViewById<NativeAdSlotView>(R.id.tools_native_ad)?.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A lateinit local lets the query and category lambdas refer to the adapter they are
        // passed to; they run only after the assignment.
        lateinit var adapter: ToolCardAdapter
        adapter = ToolCardAdapter(
            onToolClick = ::onToolClicked,
            onScanClick = ::onScannerClicked,
            onImagesClick = ::onImagesToPdfClicked,
            onFeaturedClick = ::onPdfDocumentClicked,
            onQueryChanged = { query -> onQueryChanged(adapter, query) },
            onCategoryChanged = { category -> onCategoryChanged(adapter, category) },
        )
        val list = view.findViewById<RecyclerView>(R.id.tools_list)
        // Two columns, so a tool card takes half the width.
        val layoutManager = GridLayoutManager(requireContext(), TOOL_GRID_SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Tool cards (view type 5) take one column; every other row spans the full width.
            override fun getSpanSize(position: Int): Int =
                if (adapter.getItemViewType(position) == 5) {
                    1
                } else {
                    // Equals the grid span count of 2, so non-card rows fill the whole row.
                    TOOL_HEADER_SPAN_COUNT
                }
        }
        list.layoutManager = layoutManager
        list.adapter = adapter
        // With no item animator, each rebuild after a query or category change redraws rows
        // without change animations.
        list.itemAnimator = null
        list.setHasFixedSize(false)
        // Lets the pool keep up to 8 tool-card views (type 5) for reuse.
        list.recycledViewPool.setMaxRecycledViews(5, 8)

        // Initial render from whatever query and category the view model already holds.
        renderTools(adapter)

        // Request the catalog native ad shortly after the view is created.
        viewLifecycleOwner.lifecycleScope.launch {
            // The delay runs in the view lifecycle scope, so the ad is not requested if the view
            // is destroyed within 350 ms.
            delay(350)
            val host = view.findViewById<NativeAdSlotView>(R.id.tools_native_ad)
            host.load(findNativeProvider(), "native_tools_catalog")
        }

        // If the view is already laid out with no layout pending, the pending selection is
        // processed at once; otherwise it waits for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            processPendingSelection()
        } else {
            view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // Removed first so the listener fires only once.
                        v.removeOnLayoutChangeListener(this)
                        processPendingSelection()
                    }
                },
            )
        }
    }

    /**
     * Tries the activity first, then the application context; returns null if neither implements
     * NativeAdProviderOwner.
     */
    private fun findNativeProvider(): NativeAdProvider? =
        ((activity as? NativeAdProviderOwner)
            ?: (context?.applicationContext as? NativeAdProviderOwner))?.nativeAdProvider

    private fun renderTools(adapter: ToolCardAdapter) {
        // Mutable so the batch tool can be appended below.
        val conversionTools = ConversionToolCatalog.filter(requireContext(), viewModel.query, viewModel.category).toMutableList()
        val batchTool = ConversionToolCatalog.get(ConversionToolId.BATCH)
        // For example, "  ODF " becomes "odf", which matches the fixed keyword string below even
        // if the batch title does not.
        val normalizedQuery = viewModel.query.trim().lowercase(Locale.ROOT)
        // The batch tool is added by its own rule: its category must match (or ALL is selected),
        // and the query must be blank or found in its title, description, footer or keyword
        // string.
        if (viewModel.category == ToolCategory.ALL || batchTool.categories.contains(viewModel.category)) {
            if (
                normalizedQuery.isEmpty() ||
                listOf(
                    ConversionToolCatalog.title(requireContext(), batchTool),
                    ConversionToolCatalog.description(requireContext(), batchTool),
                    ConversionToolCatalog.footer(requireContext(), batchTool),
                    "pdf office hancom odf",
                ).any { text -> text.lowercase(Locale.ROOT).contains(normalizedQuery) }
            ) {
                conversionTools += batchTool
            }
        }
        // Row order is quick actions, featured, search filters, then either Empty or a section
        // header with the count followed by one card per tool. For example, 3 tools give 7 rows.
        val rows = buildList {
            add(ToolListItem.QuickActions)
            add(ToolListItem.Featured)
            add(ToolListItem.SearchFilters(viewModel.query, viewModel.category))
            if (conversionTools.isEmpty()) {
                add(ToolListItem.Empty)
            } else {
                add(ToolListItem.Section(conversionTools.size))
                addAll(conversionTools.map { tool -> ToolListItem.Tool(tool) })
            }
        }
        adapter.submitList(rows)
    }

    private fun onScannerClicked() {
        val navigator = navigator()
        // Without a ToolsNavigator host there is nowhere to navigate, so only a toast is shown.
        if (navigator == null) {
            showNotConnected()
            return
        }

        navigator.openScannerFromTools()
    }

    private fun onImagesToPdfClicked() {
        val navigator = navigator()
        if (navigator == null) {
            showNotConnected()
            return
        }

        navigator.openImagesToPdfFromTools()
    }

    private fun onPdfDocumentClicked() {
        // The featured card opens the picker for the PDF_DOCUMENT tool.
        launchPicker(ConversionToolCatalog.get(ConversionToolId.PDF_DOCUMENT))
    }

    private fun onToolClicked(tool: ConversionTool) {
        launchPicker(tool)
    }

    private fun onQueryChanged(adapter: ToolCardAdapter, value: String) {
        // Returns early on an unchanged value, so the list is rebuilt only on a real change.
        if (viewModel.query == value) return
        viewModel.query = value
        renderTools(adapter)
    }

    private fun onCategoryChanged(adapter: ToolCardAdapter, category: ToolCategory) {
        if (viewModel.category == category) return
        viewModel.category = category
        renderTools(adapter)
    }

    private fun launchPicker(tool: ConversionTool) {
        // Clicks are ignored while a previous selection is still being processed.
        if (processingJob?.isActive == true) return
        // The tool is recorded before the picker opens, so the result can still find it in the
        // view model if the view is recreated meanwhile.
        viewModel.beginSelection(tool.id)

        ExternalOpenAdsBridge.pendingOpenAds()
        if (tool.allowsMultiple) {
            // A copy of the MIME type array is passed, so the tool's own array is not handed to
            // the picker.
            openMultiple.launch(tool.acceptedMimeTypes.copyOf())
        } else {
            openSingle.launch(tool.acceptedMimeTypes.copyOf())
        }
    }

    private fun onPickerResult(uris: List<Uri>) {
        // An empty result means the picker was cancelled, so the pending tool is dropped.
        if (uris.isEmpty()) {
            viewModel.clearPendingSelection()
            return
        }

        // Stored as strings in the view model and parsed back into URIs in
        // processPendingSelection.
        viewModel.storePickedUris(uris.map(Uri::toString))
        processPendingSelection()
    }

    private fun processPendingSelection() {
        // Each guard returns without changing the pending state: a running job, no view, no
        // pending tool or no URIs.
        if (processingJob?.isActive == true) return
        if (view == null) return

        val toolId = viewModel.pendingTool ?: return
        val pendingUris = viewModel.pendingUris
        if (pendingUris.isEmpty()) return

        val tool = ConversionToolCatalog.get(toolId)
        val uris = pendingUris.map(Uri::parse)

        val busyOverlay = requireView().findViewById<View>(R.id.tools_busy_overlay)
        // An assertive live region makes accessibility services announce the reading-files
        // description as soon as the overlay appears.
        busyOverlay.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
        busyOverlay.contentDescription = getString(R.string.tools_reading_files)
        busyOverlay.visibility = View.VISIBLE

        // Launched in the view lifecycle scope, so destroying the view cancels the read.
        processingJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resolver = requireContext().applicationContext.contentResolver
                // Permission requests run on the IO dispatcher; runCatching skips any URI whose
                // persistable grant fails.
                withContext(Dispatchers.IO) {
                    persistReadAccess(resolver, uris)
                }
                val metadata = SourceMetadataReader.readAll(resolver, uris)
                when (val validation = FileSelectionValidator.validate(tool, metadata.map { it.candidate })) {
                    is SelectionValidation.Invalid -> {
                        viewModel.clearPendingSelection()
                        showValidationError(validation)
                    }

                    is SelectionValidation.Valid -> {
                        // The URI is taken from metadata at the same index, so this relies on
                        // validation.sources keeping the order of the candidates passed in.
                        val sources = validation.sources.mapIndexed { index, source ->
                            ConversionSource(
                                metadata[index].uri,
                                displayName = source.candidate.displayName,
                                mimeType = source.candidate.mimeType,
                                extension = source.extension,
                                sizeBytes = source.candidate.sizeBytes,
                            )
                        }
                        val request = ConversionRequest(
                            toolId = tool.id,
                            sources = sources,
                            supportedOutputs = tool.outputExtensions,
                            isBatch = tool.allowsMultiple,
                        )
                        // Cleared before dispatch, so a later view creation does not run the same
                        // selection again.
                        viewModel.clearPendingSelection()
                        dispatch(request)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so the coroutine really cancels; the pending selection is kept for a
                // later run.
                throw e
            } catch (_: Exception) {
                // Any other failure drops the selection and shows a generic error.
                viewModel.clearPendingSelection()
                Toast.makeText(requireContext(), R.string.tools_error_unknown, Toast.LENGTH_LONG).show()
            } finally {
                // The overlay is hidden only while the fragment still has a view.
                if (view != null) {
                    busyOverlay.visibility = View.GONE
                }
                // The field is cleared only if it still refers to this coroutine, so a job started
                // later is not lost.
                if (processingJob === coroutineContext[Job]) {
                    processingJob = null
                }
            }
        }
    }

    /**
     * The parent fragment is checked first, then the activity; returns null if neither is a
     * ToolsNavigator.
     */
    private fun navigator(): ToolsNavigator? =
        (parentFragment as? ToolsNavigator) ?: (activity as? ToolsNavigator)

    private fun dispatch(request: ConversionRequest) {
        val navigator = navigator()
        if (navigator == null) {
            showNotConnected()
            return
        }

        // Each tool id maps to its own navigator entry point, which receives the whole request.
        when (request.toolId) {
            ConversionToolId.PDF_DOCUMENT -> navigator.openPdfDocumentConversion(request)
            ConversionToolId.PDF_SHEET -> navigator.openPdfSheetConversion(request)
            ConversionToolId.PDF_SLIDES -> navigator.openPdfSlidesConversion(request)
            ConversionToolId.OFFICE_PDF -> navigator.openOfficePdfConversion(request)
            ConversionToolId.HANCOM -> navigator.openHancomConversion(request)
            ConversionToolId.ODF -> navigator.openOdfConversion(request)
            ConversionToolId.LEGACY -> navigator.openLegacyConversion(request)
            ConversionToolId.SEARCHABLE -> navigator.openSearchablePdfConversion(request)
            ConversionToolId.BATCH -> navigator.openBatchConversion(request)
        }
    }

    /**
     * Requests long-lived read access for each picked URI; failures are ignored and processing
     * goes on.
     */
    private fun persistReadAccess(resolver: ContentResolver, uris: List<Uri>) {
        uris.forEach { uri ->
            runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        }
    }

    private fun showNotConnected() {
        Toast.makeText(requireContext(), R.string.tools_error_not_connected, Toast.LENGTH_SHORT).show()
    }

    private fun showValidationError(invalid: SelectionValidation.Invalid) {
        // Errors about a specific file include its display name, or an empty string when that name
        // is null.
        val message = when (invalid.error) {
            SelectionError.EMPTY -> getString(R.string.tools_error_no_file)
            SelectionError.TOO_MANY -> getString(R.string.tools_error_too_many)
            SelectionError.SINGLE_ONLY -> getString(R.string.tools_error_single_only)
            SelectionError.UNSUPPORTED_EXTENSION -> getString(
                R.string.tools_error_unsupported,
                invalid.displayName.orEmpty(),
            )

            SelectionError.MIME_MISMATCH -> getString(
                R.string.tools_error_mime,
                invalid.displayName.orEmpty(),
            )

            SelectionError.UNREADABLE -> getString(
                R.string.tools_error_unreadable,
                invalid.displayName.orEmpty(),
            )
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val TOOL_GRID_SPAN_COUNT: Int = 2
        private const val TOOL_HEADER_SPAN_COUNT: Int = 2

        @JvmStatic
        fun onOpenSingleResult(fragment: ToolsFragment, uri: Uri?) = with(fragment) {
        // A null URI becomes an empty list, which onPickerResult handles as a cancellation.
        onPickerResult(uri?.let(::listOf).orEmpty())
        }
        @JvmStatic
        fun onOpenMultipleResult(fragment: ToolsFragment, uris: List<Uri>) = with(fragment) {
        // Passes the list unchanged; an empty list also counts as a cancellation.
        onPickerResult(uris)
        }
        @JvmStatic
        fun onScannerClicked(fragment: ToolsFragment): Any = fragment.onScannerClicked()
        @JvmStatic
        fun onImagesToPdfClicked(fragment: ToolsFragment): Any = fragment.onImagesToPdfClicked()
        @JvmStatic
        fun onPdfDocumentClicked(fragment: ToolsFragment): Any = fragment.onPdfDocumentClicked()
    }
}
