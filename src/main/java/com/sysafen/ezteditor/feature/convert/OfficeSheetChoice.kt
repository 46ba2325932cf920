/*
 * Describes one sheet offered for conversion, with its size, visibility and selection.
 */
package com.sysafen.ezteditor.feature.convert

import java.util.Locale

data class OfficeSheetChoice(
    val index: Int,
    val name: String,
    val rows: Int,
    val columns: Int,
    val visibility: String,
    val selected: Boolean,
) {
    /**
     * Any visibility other than "visible", in any case, counts as hidden.
     */
    val hidden: Boolean get() = visibility.lowercase(Locale.ROOT) != "visible"
}
