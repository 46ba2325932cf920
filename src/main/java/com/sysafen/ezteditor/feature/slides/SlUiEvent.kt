/*
 * Defines the closed set of one-off messages the slides screen receives: toasts, password prompts,
 * load and save signals, editor openings, scrolling and redraw notices.
 */
package com.sysafen.ezteditor.feature.slides

sealed class SlUiEvent {
    /**
     * Duration defaults to 3800 milliseconds when not given.
     */
    data class Toast(val message: String, val durationMs: Long = 3800) : SlUiEvent()
    object ExitReady : SlUiEvent()
    data class RequestPassword(val format: String, val wrong: Boolean) : SlUiEvent()
    /**
     * Editor focus stays off unless the sender passes true.
     */
    data class DocumentLoaded(val autoFocusEditor: Boolean = false) : SlUiEvent()
    object DocumentReplacing : SlUiEvent()
    object RequestSaveAs : SlUiEvent()
    object SaveCompleted : SlUiEvent()
    data class OpenNotes(val slideIdx: Int, val text: String) : SlUiEvent()
    /**
     * selectAllText defaults to false, so text opens without selection unless requested.
     */
    data class OpenTextEdit(
        val slideIdx: Int,
        val shapeId: Int,
        val text: String,
        val rect: FloatArray,
        val sizePt: Float,
        val align: Int,
        val bold: Boolean,
        val italic: Boolean,
        val fontName: String,
        val selectAllText: Boolean = false,
    ) : SlUiEvent()

    data class ScrollToSlide(val slideIdx: Int, val smooth: Boolean) : SlUiEvent()
    data class SlideDirty(val slideIdx: Int, val gen: Int) : SlUiEvent()
    data class Structural(val count: Int, val gen: Int) : SlUiEvent()
}
