package com.sysafen.ezteditor.feature.sheets

/** Naming helper for numbered items, such as new sheet tabs. */
object IndexedNames {
    /** Base name followed by its number, as spreadsheet tabs are named: "Sheet" and 4 give "Sheet4". */
    @JvmStatic
    fun nameWithIndex(index: Int, base: String): String = "$base$index"
}
