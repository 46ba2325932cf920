package com.sysafen.ezteditor.feature.smartactions

/** Text of one "t" element: the archive entry it lies in and its raw, still escaped, offsets there. */
data class HwpxTextUnit(val entryIndex: Int, val start: Int, val end: Int, val text: String)
