/*
 * Runs a batch conversion of the picked files to one shared target format, capped at 50 items. It
 * keeps the picked URIs, names, allowed targets, chosen target, started flag and per-item job ids
 * in the SavedStateHandle, so a recreated view model can resume. Init rebuilds item state from the
 * saved job ids, observes those jobs again, and resumes enqueuing if a started run has no
 * validation error. startInternal enqueues items in index order, and each job's snapshots pass
 * through BatchFormatReducer into the single state flow. retryFailed and cancelAll reset or stop
 * items and then re-aggregate the batch phase.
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

class BatchFormatConvertViewModel(application: Application, private val savedState: SavedStateHandle) : AndroidViewModel(application) {
    /**
     * These strings are resolved once at construction. The too-many text gets 50 as its format
     * argument, the same cap that initialState applies.
     */
    private val messages = BatchFormatMessages(
        application.getString(R.string.formatconvert_batch_error_no_source),
        application.getString(R.string.formatconvert_batch_error_too_many, 50),
        application.getString(R.string.formatconvert_batch_error_no_target),
        application.getString(R.string.formatconvert_batch_error_metadata),
        application.getString(R.string.formatconvert_batch_error_missing_result),
        application.getString(R.string.formatconvert_batch_error_failed),
        application.getString(R.string.formatconvert_batch_error_schedule)
    )
    private val uriStrings = savedState.get<List<String>>("formatconvert.batch_uris").orEmpty()
    private val names = savedState.get<List<String>>("formatconvert.batch_names").orEmpty()
    private val allowedTargets = savedState.get<List<String>>("formatconvert.batch_allowed_targets").orEmpty()
    private val availableTargets = BatchFormatPolicy.commonTargets(names, allowedTargets)
    private val _state = MutableStateFlow(initialState())
    val state: StateFlow<BatchFormatUiState> = _state.asStateFlow()
    /**
     * Holds one collecting coroutine per item index. observe cancels any earlier one for that
     * index, so only one collector updates a given item.
     */
    private val observers = mutableMapOf<Int, Job>()
    private var enqueueJob: Job? = null
    init {
        // Null entries, including saved NO_JOB placeholders and unparsable strings, have no job to
        // observe.
        restoredJobIds().forEachIndexed { index, id ->
            if (id != null && index < names.size) observe(index, id)
        }
        // This runs after _state is built, because startInternal reads its errorMessage and phase.
        if (savedState.get<Boolean>(KEY_STARTED) == true && _state.value.errorMessage == null) startInternal()
    }

    private fun initialState(): BatchFormatUiState {
        // With 3 URIs and 2 names, count is 2 and the error is incompleteMetadata. With 60
        // matching pairs, count is 50 and validate decides the error.
        val count = minOf(uriStrings.size, names.size, 50)
        val accepted = names.take(count)
        val error = when { uriStrings.size != names.size -> messages.incompleteMetadata; else -> BatchFormatPolicy.validate(accepted, availableTargets, messages) }
        val savedTarget = savedState.get<String>(KEY_SELECTED_TARGET)
        // Falls back to the first available target when no target was saved or the saved name is
        // no longer offered.
        val selectedTarget = availableTargets.firstOrNull { it.name == savedTarget } ?: availableTargets.firstOrNull()
        val restoredIds = restoredJobIds()
        // An item with a restored job id starts QUEUED at 12 percent, the same values
        // startInternal sets after enqueuing. Other items start WAITING at 0.
        val items = accepted.mapIndexed { index, name -> BatchItemState(index, name, if (restoredIds.getOrNull(index) == null) BatchItemPhase.WAITING else BatchItemPhase.QUEUED, restoredIds.getOrNull(index), if (restoredIds.getOrNull(index) == null) 0 else 12) }
        return BatchFormatUiState(availableTargets, selectedTarget, items, if (error == null) BatchPhase.READY else BatchPhase.ERROR, errorMessage = error)
    }

    private fun observe(index: Int, id: UUID) {
        observers[index]?.cancel()
        observers[index] = viewModelScope.launch {
            // The fallback chain ends at DOCX when no target is available at all.
            val target = _state.value.selectedTarget ?: availableTargets.firstOrNull() ?: ConversionTarget.DOCX
            FormatConversionJobs.observe(getApplication(), id, target).collect { snapshot ->
                _state.value = BatchFormatReducer.snapshot(_state.value, index, snapshot, messages)
            }
        }
    }

    /**
     * A malformed id string becomes null, so startInternal treats that item as not yet enqueued.
     */
    private fun restoredJobIds(): List<UUID?> = savedState.get<List<String?>>(KEY_JOB_IDS).orEmpty().map { value ->
        if (value == null || value == NO_JOB) null else runCatching { UUID.fromString(value) }.getOrNull()
    }

    /**
     * Nulls are stored as NO_JOB, and the list is copied into an ArrayList, a type a Bundle-backed
     * SavedStateHandle can store.
     */
    private fun saveJobIds(values: List<UUID?>) = savedState.set(KEY_JOB_IDS, ArrayList(values.map { it?.toString() ?: NO_JOB }))

    private fun startInternal() {
        val target = _state.value.selectedTarget ?: return
        // Returns without doing anything while an enqueue loop is active, when a validation error
        // is shown, or once the batch is complete.
        if (enqueueJob?.isActive == true || _state.value.errorMessage != null || _state.value.phase == BatchPhase.COMPLETE) return
        // The flag is set before launching, so a view model recreated mid-loop resumes enqueuing
        // in init.
        savedState[KEY_STARTED] = true
        _state.value = _state.value.copy(phase = BatchPhase.RUNNING)
        enqueueJob = viewModelScope.launch {
            val ids = restoredJobIds().toMutableList()
            uriStrings.indices.forEach { index ->
                if (ids.getOrNull(index) != null || _state.value.phase == BatchPhase.CANCELLED) return@forEach
                _state.value = BatchFormatReducer.updateItem(_state.value, index) { it.copy(phase = BatchItemPhase.ENQUEUING, progressPercent = 4, errorMessage = null) }
                try {
                    val handle = FormatConversionJobs.enqueue(getApplication(), Uri.parse(uriStrings[index]), target)
                    // Pads the list so this index can be assigned when the saved list is shorter.
                    while (ids.size <= index) ids.add(null)
                    ids[index] = handle.id
                    // The ids are saved after each enqueue, so a resumed run does not enqueue the
                    // same item twice.
                    saveJobIds(ids)
                    _state.value = BatchFormatReducer.updateItem(_state.value, index) { it.copy(phase = BatchItemPhase.QUEUED, jobId = handle.id, progressPercent = 12) }
                    observe(index, handle.id)
                } catch (e: CancellationException) {
                    // Cancellation must stop the whole loop instead of marking the item as failed
                    throw e
                } catch (error: Throwable) {
                    // Any other failure marks only this item and the loop moves on to the next
                    // index.
                    _state.value = BatchFormatReducer.updateItem(_state.value, index) { markScheduleFailed(error, it) }
                }
            }
            enqueueJob = null
        }
    }

    fun start() = startInternal()

    /** The item after its enqueue failed: ERROR with the error's message, else the schedule-failed text. */
    fun markScheduleFailed(error: Throwable, item: BatchItemState) =
        item.copy(phase = BatchItemPhase.ERROR, errorMessage = error.message ?: messages.scheduleFailed)
    fun selectTarget(target: ConversionTarget) {
        // Changing the target is ignored while busy and for targets outside the available list.
        if (_state.value.isBusy || target !in availableTargets) return
        savedState[KEY_SELECTED_TARGET] = target.name
        _state.value = _state.value.copy(selectedTarget = target, errorMessage = null)
    }
    fun retryFailed() {
        if (_state.value.isBusy) return
        // Retried items lose their saved id and their observer, so startInternal enqueues them
        // anew. Every other id is kept.
        val ids = restoredJobIds().toMutableList()
        val retried = _state.value.items.map { item ->
            if (item.phase == BatchItemPhase.ERROR || item.phase == BatchItemPhase.CANCELLED) {
                while (ids.size <= item.index) ids.add(null)
                ids[item.index] = null
                observers.remove(item.index)?.cancel()
                item.copy(phase = BatchItemPhase.WAITING, jobId = null, progressPercent = 0, errorMessage = null)
            } else item
        }
        saveJobIds(ids)
        // The phase is reset to READY before start(), so the COMPLETE guard in startInternal does
        // not block the retry.
        _state.value = BatchFormatReducer.aggregate(_state.value.copy(items = retried, phase = BatchPhase.READY))
        start()
    }
    fun cancelAll() {
        enqueueJob?.cancel()
        // Clearing the flag keeps a recreated view model from restarting the batch in init.
        savedState[KEY_STARTED] = false
        _state.value = _state.value.copy(phase = BatchPhase.CANCELLED)
        viewModelScope.launch {
            // runCatching wraps each cancel, so one failing cancel does not stop the rest.
            _state.value.items.forEach { item -> item.jobId?.let { id -> runCatching { FormatConversionJobs.cancel(getApplication(), id) } } }
            // Items already in a terminal phase keep their result, and only unfinished items
            // become CANCELLED.
            val cancelled = _state.value.items.map { item -> if (item.isTerminal) item else item.copy(phase = BatchItemPhase.CANCELLED) }
            _state.value = BatchFormatReducer.aggregate(_state.value.copy(items = cancelled))
        }
    }

    private companion object {
        const val KEY_SELECTED_TARGET = "formatconvert.batch_selected_target"
        const val KEY_JOB_IDS = "formatconvert.batch_job_ids"
        const val KEY_STARTED = "formatconvert.batch_started"
        const val NO_JOB = "-"
    }
}
