/*
 * Bundles a numeric status, an error message and an optional document output.
 */
package com.sysafen.ezteditor.feature.smartactions

internal data class AiOfficeQueueState(
    val status: Int,
    val errorMessage: String,
    val output: AiOfficeDocumentOutput?,
)
