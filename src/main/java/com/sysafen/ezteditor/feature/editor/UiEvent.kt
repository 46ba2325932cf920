/*
 * Lists the one-off events the editor sends to its UI; because the class is sealed, a when over
 * them can be exhaustive, with data classes carrying payloads and objects standing for events
 * without data.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput

// ── UI events ─────────────────────────────────────────────────────────────────

sealed class UiEvent {
    /**
     * Duration defaults to 3800 ms when only a message is given.
     */
    data class Toast(val message: String, val durationMs: Long = 3_800L) : UiEvent()
    data class RequestPassword(val format: String, val wrong: Boolean) : UiEvent()
    data class OpenSmartActionOutput(val output: SmartActionOutput) : UiEvent()
    data class OpenHeaderFooterSheet(val isFooter: Boolean, val current: String) : UiEvent()
    data class OpenChartEditSheet(val pos: DocPosition, val json: String) : UiEvent()
    /**
     * ActionDispatchHandler kind 0 passes fnId with the edited text to setFootnoteText.
     */
    data class OpenFootnoteSheet(val fnId: Int, val text: String) : UiEvent()
    data class DocumentLoaded(val autoFocusEditor: Boolean = false) : UiEvent()
    object FitWidth    : UiEvent()
    data class AutoEditZoom(val x: Float, val y: Float) : UiEvent()
    data class RevealFindMatch(val rects: FloatArray) : UiEvent()
    object RestartInput : UiEvent()
    object ExitReady   : UiEvent()
    object SaveCompleted : UiEvent()
    object RequestKeyboard : UiEvent()
    object HideKeyboard    : UiEvent()
    object RequestSaveAs : UiEvent()
    object DocumentReplacing : UiEvent()
}
