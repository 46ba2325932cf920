/*
 * Bundles a document's summary state into one immutable value: text counts, undo/redo
 * availability, header and footer text, page setup and status flags.
 */
package com.sysafen.ezteditor.core.engine

/**
 * Every field has a default, so DocMeta() describes a one-page empty document with nothing to
 * undo.
 */
data class DocMeta(
    val title: String = "Tài liệu mới",
    val pageCount: Int = 1,
    val partial: Boolean = false,
    val pagesEst: Int = 1,
    val words: Int = 0,
    val chars: Int = 0,
    val charsNS: Int = 0,
    val tableCount: Int = 0,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val header: String = "", val footer: String = "",
    val pageSetup: PageSetup = PageSetup(),
    val skipped: List<String> = emptyList(),
    val legacy: Boolean = false,
    val fmt: Int = 0,
    val lossy: Boolean = false,
)
