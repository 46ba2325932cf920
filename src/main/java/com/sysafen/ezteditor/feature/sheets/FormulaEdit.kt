package com.sysafen.ezteditor.feature.sheets

/** A formula plus the cursor position after an edit. */
data class FormulaEdit(val text: String, val cursor: Int)
