/*
 * Pairs the output a PDF conversion starts with and the set of outputs it may offer.
 */
package fenvetra

import com.sysafen.ezteditor.feature.convert.ConvertOutput

data class PdfConversionRoute(
    val initialOutput: ConvertOutput,
    val allowedOutputs: Set<ConvertOutput>
)
