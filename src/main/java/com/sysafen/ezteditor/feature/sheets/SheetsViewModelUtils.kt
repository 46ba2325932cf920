/*
 * Overwriting needs a known source path, XLSX format and a non-temporary document.
 */
package com.sysafen.ezteditor.feature.sheets

fun canOverwriteSheetsSource(
    sourcePath: String?,
    format: SheetsSourceFormat,
    isTempNew: Boolean = false,
): Boolean = sourcePath != null && format == SheetsSourceFormat.XLSX && !isTempNew
