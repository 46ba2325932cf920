package com.sysafen.ezteditor.feature.sheets

/** Per-row sort key. */
internal class SheetSortKey(val num: Double?, val text: String, val blank: Boolean, val idx: Int)
