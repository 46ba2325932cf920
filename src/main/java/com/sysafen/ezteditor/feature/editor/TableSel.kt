package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.TableContext

/**
 * Active table selection. Every rect list defaults to an empty FloatArray.
 */
data class TableSel(
    val pos: DocPosition,
    val context: TableContext,
    val caretRect: FloatArray,
    val scope: TableSelectionScope = TableSelectionScope.CARET,
    val selectionRects: FloatArray = FloatArray(0),
    val cellRects: FloatArray = FloatArray(0),
    val rowRects: FloatArray = FloatArray(0),
    val columnRects: FloatArray = FloatArray(0),
    val tableRects: FloatArray = FloatArray(0),
)
