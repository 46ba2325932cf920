/*
 * Runs one format-conversion screen. It reads the source URI, the display name and the allowed
 * target extensions from saved state, narrows them to compatible targets, and exposes the screen
 * as a StateFlow of FormatConvertUiState. start enqueues background work through
 * FormatConversionJobs, stores its id in SavedStateHandle, then observes its snapshots, which
 * FormatConvertReducer folds into the state. Because the id is persisted, a recreated instance
 * resumes observing in init. A running observer is cancelled before a new observation starts.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.FormatConversionJobs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException

class FormatConvertViewModel(
    application: Application,
    private val savedState: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * These strings are resolved once at construction, so the reducer can build error text without
     * a Context.
     */
    private val messages = FormatConvertMessages(
        missingResult = application.getString(R.string.formatconvert_error_missing_result),
        conversionFailed = application.getString(R.string.formatconvert_error_failed),
        startFailed = application.getString(R.string.formatconvert_error_start_failed),
    )
    /**
     * Blank when the argument is absent; initialState and start treat blank as missing input.
     */
    private val sourceUri: String = savedState["formatconvert.source_uri"] ?: ""
    private val sourceName: String = savedState.get<String>("formatconvert.source_name")
        ?.takeUnless { it.isBlank() }
        ?: application.getString(R.string.formatconvert_default_source_name)
    private val allowedTargets: List<String> = savedState["formatconvert.allowed_targets"] ?: emptyList()
    /**
     * Computed once. It drops any target whose extension equals the source's, for example "docx"
     * for "report.docx".
     */
    private val targets: List<ConversionTarget> = FormatTargetPolicy.compatibleTargets(sourceName, allowedTargets)
    private val _state = MutableStateFlow(initialState())
    val state: StateFlow<FormatConvertUiState> = _state.asStateFlow()
    private var observerJob: Job? = null
    private var startJob: Job? = null

    init {
        // A stored id that fails to parse counts as absent instead of throwing.
        val restoredId = savedState.get<String>(KEY_JOB_ID)?.let { raw ->
            runCatching { UUID.fromString(raw) }.getOrNull()
        }
        if (restoredId != null) {
            observeJob(restoredId)
        }
    }

    private fun initialState(): FormatConvertUiState {
        // A stored name no longer among the targets falls back to the first target; the result is
        // null only when targets is empty.
        val restored = savedState.get<String>(KEY_SELECTED_TARGET)?.let { raw ->
            targets.find { it.name == raw } ?: targets.firstOrNull()
        } ?: targets.firstOrNull()
        val missingInput = sourceUri.isBlank()
        val emptyTargets = targets.isEmpty()
        return FormatConvertUiState(
            sourceName = sourceName,
            availableTargets = targets,
            selectedTarget = restored,
            phase = if (missingInput || emptyTargets) ConversionPhase.ERROR else ConversionPhase.CHOOSE,
            errorMessage = when {
                // When both problems hold, the missing source is reported instead of the empty
                // target list.
                missingInput -> getApplication<Application>()
                    .getString(R.string.formatconvert_error_missing_source)
                emptyTargets -> getApplication<Application>()
                    .getString(R.string.formatconvert_error_no_target)
                else -> null
            },
        )
    }

    fun selectTarget(target: ConversionTarget) {
        // Ignored while busy and for targets outside the compatible list.
        if (_state.value.isBusy || target !in targets) return
        // Persisted so initialState restores the choice after the process is recreated.
        savedState[KEY_SELECTED_TARGET] = target.name
        _state.value = _state.value.copy(
            selectedTarget = target,
            phase = ConversionPhase.CHOOSE,
            result = null,
            errorMessage = null,
        )
    }

    fun start() {
        val current = _state.value
        val target = current.selectedTarget
        if (target == null || current.isBusy || sourceUri.isBlank() || target !in targets) return
        // Stops collecting the previous job's snapshots before a new job replaces it.
        observerJob?.cancel()
        _state.value = FormatConvertReducer.enqueuing(current)
        startJob = viewModelScope.launch {
            try {
                val handle = FormatConversionJobs.enqueue(
                    getApplication(),
                    Uri.parse(sourceUri),
                    target,
                )
                // Saved before observing, so init can reattach if the process dies during
                // conversion.
                savedState[KEY_JOB_ID] = handle.id.toString()
                _state.value = FormatConvertReducer.scheduled(_state.value, handle.id)
                observeJob(handle.id)
            } catch (e: CancellationException) {
                throw e
            } catch (error: Throwable) {
                _state.value = FormatConvertReducer.failed(_state.value, error, messages)
            }
        }
    }

    fun cancel() {
        if (!_state.value.isBusy) return
        startJob?.cancel()
        observerJob?.cancel()
        // May still be null if enqueue has not returned, in which case only the local start
        // coroutine is stopped.
        val currentJobId = _state.value.jobId
        viewModelScope.launch {
            if (currentJobId != null) {
                // A failure to cancel the background work is ignored; the state still becomes
                // cancelled.
                runCatching { FormatConversionJobs.cancel(getApplication(), currentJobId) }
            }
            savedState[KEY_JOB_ID] = null
            _state.value = FormatConvertReducer.cancelled(_state.value)
        }
    }

    /**
     * Resets to CHOOSE while keeping the selected target, so the same choice can be started again.
     */
    fun retry() {
        if (_state.value.isBusy) return
        observerJob?.cancel()
        savedState[KEY_JOB_ID] = null
        _state.value = _state.value.copy(
            phase = ConversionPhase.CHOOSE,
            jobId = null,
            result = null,
            progressPercent = 0,
            errorMessage = null,
            stage = null,
        )
    }

    private fun observeJob(jobId: UUID) {
        observerJob?.cancel()
        // Skips re-applying scheduled when start already set this id.
        if (_state.value.jobId != jobId) {
            _state.value = FormatConvertReducer.scheduled(_state.value, jobId)
        }
        observerJob = viewModelScope.launch {
            // Each snapshot replaces the whole state through the reducer; collection ends only
            // when observerJob is cancelled.
            FormatConversionJobs.observe(getApplication(), jobId).collect { snapshot ->
                _state.value = FormatConvertReducer.snapshot(_state.value, snapshot, messages)
            }
        }
    }

    private companion object {
        /**
         * Saved-state keys must stay stable, or values stored before process death cannot be read
         * back.
         */
        const val KEY_JOB_ID = "formatconvert.job_id"
        const val KEY_SELECTED_TARGET = "formatconvert.selected_target"
    }
}
