package com.sysafen.ezteditor.feature.smartactions

/** One entry of an HWPX archive, kept with its time, comment and method so it is written back alike. */
internal data class HwpxArchiveEntry(
    val name: String,
    val time: Long,
    val comment: String?,
    val method: Int,
    val data: ByteArray,
)
