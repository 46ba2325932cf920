package com.sysafen.ezteditor.feature.formatconvert

import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Batch format conversion: one target for up to 50 sources, each converted as its own job. Results
 * can be opened, saved or shared one by one, or saved to a folder and shared all at once.
 */
class BatchFormatConvertFragment : Fragment() {

    internal val viewModel: BatchFormatConvertViewModel by viewModels()

    /** Target buttons are built once from the first state, like the single-file screen. */
    private var targetGroupBound = false

    /** The result whose save destination is being picked. */
    private var pendingSave: FormatConvertResult? = null

    private val adapter = BatchFormatItemAdapter(
        onOpen = { result -> openResult(this, result) },
        onSave = { result -> saveResult(this, result) },
        onShare = { result -> gated(result.absolutePath) { shareResult(this, result) } },
    )

    private val navigator: FormatConvertNavigator?
        get() = (parentFragment as? FormatConvertNavigator) ?: (activity as? FormatConvertNavigator)

    private val saveOneLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri -> onUriPicked(this, uri) }

    private fun saveOne(uri: Uri?) {
        val result = pendingSave
        pendingSave = null
        if (uri != null && result != null) {
            val appContext = requireContext().applicationContext
            viewLifecycleOwner.lifecycleScope.launch {
                val copied = withContext(Dispatchers.IO) { copyResultToDestination(convertedRoot(appContext), result, appContext, uri) }
                toast(if (copied) getString(R.string.formatconvert_batch_saved_count, 1) else getString(R.string.formatconvert_error_open_destination))
            }
        }
    }

    private val saveAllLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { treeUri -> onImportUriPicked(this, treeUri) }

    private fun saveAllTo(treeUri: Uri?) {
        if (treeUri == null) return
        val appContext = requireContext().applicationContext
        val results = viewModel.state.value.results
        viewLifecycleOwner.lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) { saveAllResultsToTree(appContext, convertedRoot(appContext), treeUri, results) }
            toast(getString(R.string.formatconvert_batch_saved_count, saved))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.formatconvert_batch_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetGroupBound = false
        view.findViewById<RecyclerView>(R.id.formatconvert_batch_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BatchFormatConvertFragment.adapter
        }
        view.findViewById<View>(R.id.formatconvert_batch_close).setOnClickListener { onCloseClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_batch_primary).setOnClickListener { onStartClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_batch_cancel).setOnClickListener { onCancelClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_batch_retry).setOnClickListener { onRetryClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_batch_save_all).setOnClickListener { onSaveClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_batch_share_all).setOnClickListener { onShareClick(this, it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return; render gives the same result
            // for the same state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeState() }
        }
    }

    internal fun render(state: BatchFormatUiState) {
        val root = view ?: return
        if (!targetGroupBound) {
            bindTargets(root.findViewById(R.id.formatconvert_batch_target_group), state)
            targetGroupBound = true
        }
        root.findViewById<TextView>(R.id.formatconvert_batch_title).text =
            getString(R.string.formatconvert_batch_title, state.items.size)
        root.findViewById<TextView>(R.id.formatconvert_batch_summary).text =
            getString(R.string.formatconvert_batch_summary, state.completed, state.items.size)
        val group = root.findViewById<RadioGroup>(R.id.formatconvert_batch_target_group)
        // The checked state always follows the view model's selection.
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i) as MaterialRadioButton
            button.isChecked = button.tag as ConversionTarget == state.selectedTarget
            button.isEnabled = state.phase == BatchPhase.READY
        }
        root.findViewById<ProgressBar>(R.id.formatconvert_batch_progress).apply {
            visibility = if (state.isBusy) View.VISIBLE else View.GONE
            progress = state.progressPercent
        }
        root.findViewById<TextView>(R.id.formatconvert_batch_error).apply {
            text = state.errorMessage.orEmpty()
            visibility = if (state.errorMessage == null) View.GONE else View.VISIBLE
        }
        root.findViewById<MaterialButton>(R.id.formatconvert_batch_primary).apply {
            visibility = if (state.phase == BatchPhase.READY) View.VISIBLE else View.GONE
            isEnabled = state.selectedTarget != null && state.errorMessage == null
            text = state.selectedTarget
                ?.let { getString(R.string.formatconvert_start_target, it.extension.uppercase(Locale.ROOT)) }
                ?: getString(R.string.formatconvert_start)
        }
        root.findViewById<View>(R.id.formatconvert_batch_cancel).visibility =
            if (state.isBusy) View.VISIBLE else View.GONE
        // Retry is offered once the run is over and some items failed or were cancelled.
        root.findViewById<View>(R.id.formatconvert_batch_retry).visibility =
            if (!state.isBusy && state.phase != BatchPhase.READY && (state.failed > 0 || state.cancelled > 0)) View.VISIBLE else View.GONE
        val hasResults = state.results.isNotEmpty()
        root.findViewById<View>(R.id.formatconvert_batch_save_all).visibility = if (hasResults) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.formatconvert_batch_share_all).visibility = if (hasResults) View.VISIBLE else View.GONE
        adapter.submitList(state.items)
    }

    private fun saveResult(result: FormatConvertResult) {
        gated(result.absolutePath) {
            pendingSave = result
            saveOneLauncher.launch(result.displayName)
        }
    }

    private fun saveAll() {
        val results = viewModel.state.value.results
        if (results.isEmpty()) return
        gated(results.joinToString("|") { it.absolutePath }) { saveAllLauncher.launch(null) }
    }

    private fun shareAll() {
        val results = viewModel.state.value.results
        if (results.isEmpty()) return
        gated(results.joinToString("|") { it.absolutePath }) { shareConvertedFiles(this, results) }
    }

    /** Saving and sharing pass the rewarded unlock first, as on the single-file screen. */
    private fun gated(artifact: String, action: () -> Unit) {
        val activity = activity ?: return
        RewardedUnlock.gate(activity, "save_conversion", artifact) { runAction(this, action) }
    }

    private fun runGated(action: () -> Unit) {
        val activity = activity ?: return
        run {
            // The gate can call back after the fragment has been removed.
            if (isAdded) {
                // Leaving for another app must not bring up the app-open ad on return.
                activity.suppressNextAppOpenAd()
                action()
            }
        }
    }

    private fun close() {
        navigator?.closeFormatConversion() ?: parentFragmentManager.popBackStack()
    }

    private fun toast(text: String) {
        if (isAdded) Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    private fun showHostMissing() {
        toast(getString(R.string.formatconvert_host_missing))
    }

    private fun bindTargets(group: RadioGroup, state: BatchFormatUiState) {
        val ctx = requireContext()
        val primary = ContextCompat.getColor(ctx, R.color.formatconvert_primary)
        val neutral = ContextCompat.getColor(ctx, R.color.formatconvert_outline)
        state.availableTargets.forEach { target ->
            val button = MaterialRadioButton(ctx).apply {
                id = View.generateViewId()
                tag = target
                minHeight = resources.getDimensionPixelSize(R.dimen.formatconvert_target_min_height)
                text = target.extension.uppercase(Locale.ROOT)
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.formatconvert_text))
                buttonTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(primary, neutral),
                )
                layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                setOnClickListener { onTargetClick(this@BatchFormatConvertFragment, target, it) }
            }
            group.addView(button)
        }
    }

    companion object {
        @JvmStatic
        fun onStartClick(fragment: BatchFormatConvertFragment, view: View) = fragment.viewModel.start()
        @JvmStatic
        fun onShareClick(fragment: BatchFormatConvertFragment, view: View) = fragment.shareAll()
        @JvmStatic
        fun onRetryClick(fragment: BatchFormatConvertFragment, view: View) = fragment.viewModel.retryFailed()
        @JvmStatic
        fun onCloseClick(fragment: BatchFormatConvertFragment, view: View) = fragment.close()
        @JvmStatic
        fun onSaveClick(fragment: BatchFormatConvertFragment, view: View) = fragment.saveAll()
        @JvmStatic
        fun onCancelClick(fragment: BatchFormatConvertFragment, view: View) = fragment.viewModel.cancelAll()
        @JvmStatic
        fun onTargetClick(fragment: BatchFormatConvertFragment, target: ConversionTarget, view: View) = fragment.viewModel.selectTarget(target)
        @JvmStatic
        fun onUriPicked(fragment: BatchFormatConvertFragment, uri: Uri?) = fragment.saveOne(uri)
        @JvmStatic
        fun onImportUriPicked(fragment: BatchFormatConvertFragment, treeUri: Uri?) = fragment.saveAllTo(treeUri)
        @JvmStatic
        fun saveResult(fragment: BatchFormatConvertFragment, result: FormatConvertResult): Any = fragment.saveResult(result)
        @JvmStatic
        fun openResult(fragment: BatchFormatConvertFragment, result: FormatConvertResult): Any =
            fragment.navigator?.openConvertedFile(result) ?: fragment.showHostMissing()
        @JvmStatic
        fun shareResult(fragment: BatchFormatConvertFragment, result: FormatConvertResult): Any =
            fragment.navigator?.shareConvertedFile(result) ?: fragment.showHostMissing()
        @JvmStatic
        fun shareConvertedFiles(fragment: BatchFormatConvertFragment, results: List<FormatConvertResult>): Any =
            fragment.navigator?.shareConvertedFiles(results) ?: fragment.showHostMissing()
        @JvmStatic
        fun runAction(fragment: BatchFormatConvertFragment, action: () -> Unit): Any = fragment.runGated(action)
        /** Opens the first converted result, as a row's open button does. */
        @JvmStatic
        fun onOpenClick(fragment: BatchFormatConvertFragment, view: View) {
            fragment.viewModel.state.value.results.firstOrNull()?.let { openResult(fragment, it) }
        }
        /** Deletes the converted file of [result] from the converted folder; a missing file is left alone. */
        @JvmStatic
        fun removeResult(fragment: BatchFormatConvertFragment, result: FormatConvertResult): Any =
            runCatching { checkedResultFile(convertedRoot(fragment.requireContext()), result).delete() }.getOrDefault(false)
        /** Stops the run that produces [result]; the batch runs as one, so it is cancelled whole. */
        @JvmStatic
        fun cancelResult(fragment: BatchFormatConvertFragment, result: FormatConvertResult): Any = fragment.viewModel.cancelAll()

        fun newInstance(
            sources: List<BatchSource>,
            allowedOutputExtensions: Collection<String>,
        ): BatchFormatConvertFragment = BatchFormatConvertFragment().apply {
            arguments = FormatConvertArgs.batch(sources, allowedOutputExtensions)
        }
    }
}

/** Where the conversion workers write their results. */
private fun convertedRoot(context: Context): File = File(context.filesDir, "converted")

/**
 * The result's file, refused unless it lies inside [convertedRoot] and holds data, so a tampered
 * path never copies another file out of the app.
 */
internal fun checkedResultFile(convertedRoot: File, result: FormatConvertResult): File {
    val root = convertedRoot.canonicalFile
    val file = File(result.absolutePath).canonicalFile
    if (!file.path.startsWith(root.path + File.separator) || !file.isFile || file.length() <= 0L) {
        throw IOException("Missing conversion result: ${result.displayName}")
    }
    return file
}

/** Copies each result into the picked folder under its display name; returns how many were copied. */
internal fun ContentResolver.copyResultsToTree(
    convertedRoot: File,
    treeUri: Uri,
    results: List<FormatConvertResult>,
): Int {
    val parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri))
    return results.count { result ->
        runCatching {
            val source = checkedResultFile(convertedRoot, result)
            val target = DocumentsContract.createDocument(this, parent, result.mimeType, result.displayName)
                ?: return@runCatching false
            openOutputStream(target, "w")?.use { out -> source.inputStream().use { it.copyTo(out) } } != null
        }.getOrDefault(false)
    }
}
