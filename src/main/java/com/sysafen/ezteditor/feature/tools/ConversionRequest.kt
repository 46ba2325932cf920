/*
 * Groups a conversion tool with its sources, allowed outputs and batch flag.
 */
package com.sysafen.ezteditor.feature.tools

data class ConversionRequest(
    val toolId: ConversionToolId,
    val sources: List<ConversionSource>,
    val supportedOutputs: List<String>,
    val isBatch: Boolean
)
