package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

class EditorViewModel(app: Application) : AndroidViewModel(app) {
    fun undo() {
        // Undo does nothing while a proofread review is open.
        if (_proofreadReview.value != null) return
        prepareHistoryNavigation()
        op {
            _imageSel.value = null
            // Selection is re-read only when undo applied a step; overlays refresh and input
            // restarts either way.
            if (it.undo()) syncSelectionFromNative(it)
            refreshOverlays(it)
            eventChannel.trySend(UiEvent.RestartInput)
        }
    }

    fun updateChartJson(pos: DocPosition, json: String) = op { it.updateChartJson(pos, json) }

    fun updateFindReplace(query: String, replacement: String, mc: Boolean, ww: Boolean) {
        val prev = _findState.value
        // Changing only the replacement text is not a search change, so the current match is kept
        // and matches are not recomputed.
        val changed = query != prev.query || mc != prev.matchCase || ww != prev.wholeWord
        // The remaining fields keep their previous values; the current match resets when the search changes.
        _findState.value = prev.copy(
            true, query, replacement, mc, ww,
            if (changed) -1 else prev.current,
        )
        if (changed) refreshFindMatches()
    }

    private lateinit var session: EditorSession
    private lateinit var eventChannel: Channel<UiEvent>
    private lateinit var _imageSel: MutableStateFlow<ImageInfo?>
    private lateinit var _findState: MutableStateFlow<FindReplaceState>
    private lateinit var _proofreadReview: MutableStateFlow<ProofreadReviewState?>

}
