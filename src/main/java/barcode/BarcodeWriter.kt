package barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

/**
 * Encodes text as a PDF417 barcode matrix, with zxing encode hints.
 */
interface BarcodeWriter {
    fun encodePdf417(contents: String, barcodeFormat: BarcodeFormat, hints: EnumMap<*, *>): BitMatrix
}
