package com.sysafen.ezteditor.feature.sheets

/**
 * One-off events the Sheets view model pushes to the screen: toasts,
 * password and save-as requests, the close signal, and the grid's view
 * side effects (inline editor, redraw, keyboard).
 */
sealed class SheetEvent {
    /** The grid needs a redraw: optional damage rect, and whether the change was structural. */
    class GridDirty(val generation: Int, val rectPx: FloatArray?, val structural: Boolean) : SheetEvent()
    /** Select a cell range, optionally scrolling it into view. */
    data class SelectCell(val sel: GridSelection, val scroll: Boolean) : SheetEvent()
    /**
     * Opens the inline editor at row r, column c with text preloaded, laid over rectPx.
     */
    class BeginCellEdit(val r: Int, val c: Int, val text: String, val rectPx: FloatArray, val focusCell: Boolean) : SheetEvent()
    object EndCellEdit : SheetEvent()
    object ExitReady : SheetEvent()
    object HideKeyboard : SheetEvent()
    /** The document was just (re)loaded or replaced.
     *  [autoFocusEditor]: open straight into the cell editor. */
    data class SheetLoaded(val autoFocusEditor: Boolean = false) : SheetEvent()
    /** The document is about to be replaced. */
    object SheetReplacing : SheetEvent()
    /** A save finished. */
    object SaveCompleted : SheetEvent()
    /**
     * Shown for 3800 ms unless the sender passes another duration.
     */
    data class Toast(val message: String, val durationMs: Long = 3800) : SheetEvent()
    /** Ask for a password for [format]; [wrong] flags a rejected attempt. */
    data class RequestPassword(val format: String, val wrong: Boolean) : SheetEvent()
    /**
     * Asks the screen to choose a new target for the save.
     */
    object RequestSaveAs : SheetEvent()
}
