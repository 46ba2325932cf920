/*
 * Decides which option groups apply to a conversion output; only PPTX_IMAGE gets slide options.
 */
package com.sysafen.ezteditor.feature.convert

object ConvertOptionsPolicy {
    fun usesTableOptions(output: ConvertOutput): Boolean = output.usesSheetPipeline

    fun usesDocumentOptions(output: ConvertOutput): Boolean = output.usesDocumentPipeline

    fun usesSlideOptions(output: ConvertOutput): Boolean = output == ConvertOutput.PPTX_IMAGE
}
