package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.EditorSession

/**
 * Single tap at (x, y). Zone kinds 5 and 6 select the image under the tap;
 * anywhere else the caret moves to the tapped position, or to a blank-area
 * caret target when the engine offers one.
 */
internal suspend fun EditorViewModel.onTapAt(session: EditorSession, x: Float, y: Float) {
    val zone = session.zoneAt(x, y)
    if (zone.kind == 6 || zone.kind == 5) {
        pendingBlankCaret = null
        _tableSel.value = null
        selectImage(session, zone)
        return
    }
    _imageSel.value = null
    var hit = session.hitTest(x, y)
    // No blank-area target is looked up when the hit is in area 0 with fnId of -2 or less.
    val noCaretTarget = hit.area == 0 && hit.fnId <= -2
    val caretTarget = if (noCaretTarget) null else session.blankCaretTarget(x, y)
    val base = caretTarget?.base
    // A base from the blank-area target replaces the tapped position.
    if (base != null) hit = base
    // The selection collapses to one point, and any composing span is dropped.
    anchor = hit; focus = hit; composingStart = null
    session.setSelection(hit, hit)
    pendingBlankCaret = caretTarget
    if (caretTarget == null) refreshOverlays(session)
    else {
        // A blank-area caret target draws its own caret and clears the selection.
        _caretRect.value = caretTarget.rect
        _selectionRects.value = floatArrayOf()
        _tableSel.value = null
        val around = session.textAround(64, 64)
        // The surrounding text cache updates only when at least three parts come back; the first
        // is before, the third after.
        if (around.size >= 3) { textBeforeCache = around[0]; textAfterCache = around[2] }
    }
    eventChannel.trySend(UiEvent.RequestKeyboard)
    // In print view, a tap also requests an auto-zoom at the tap position.
    if (_uiState.value.viewMode == DocViewMode.PRINT) eventChannel.trySend(UiEvent.AutoEditZoom(x, y))
}
