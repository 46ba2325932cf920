package com.sysafen.ezteditor.feature.sheets

/**
 * A format change together with the epoch it was issued in.
 */
private data class SheetFormatOp(val epoch: Int, val block: (Int, Int) -> Unit)
