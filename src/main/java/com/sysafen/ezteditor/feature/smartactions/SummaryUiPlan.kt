/*
 * Pairs summary scope and output name. The flag tests for ENTIRE_DOCUMENT.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class SummaryUiPlan(
    val scope: SummaryTextScope,
    val outputName: String
) {
    val summarizesEntireDocument: Boolean
        get() = scope == SummaryTextScope.ENTIRE_DOCUMENT
}
