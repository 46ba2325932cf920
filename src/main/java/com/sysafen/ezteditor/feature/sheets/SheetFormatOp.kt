package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession

/**
 * A format change together with the epoch it was issued in.
 */
internal data class SheetFormatOp(val epoch: Int, val block: suspend (SheetSession) -> Unit)
