package com.sysafen.ezteditor.feature.sheets

/** In-app cut/copy clipboard: the copied rows plus their source row and column, and whether it was a cut. */
internal class SheetClip(
    val rows: Array<Array<String>>,
    val srcR: Int,
    val srcC: Int,
    var cut: Boolean,
)
