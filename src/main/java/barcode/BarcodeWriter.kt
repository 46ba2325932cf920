package barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

/**
 * Encodes text as a barcode matrix of the given format, with zxing encode hints (DalmeDor: PDF417,
 * TabIndicatorHelper: Aztec).
 */
interface BarcodeWriter {
    fun encodePdf417(contents: String, barcodeFormat: BarcodeFormat, hints: EnumMap<*, *>): BitMatrix
}
