/*
 * Maps each ConversionTarget to the MIME type attached to a finished conversion result. The when
 * has no else branch, so adding a value to the enum stops compilation here until that value gets a
 * type.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.ConversionTarget

fun ConversionTarget.mimeType(): String = when (this) {
    ConversionTarget.PDF -> "application/pdf"
    ConversionTarget.DOCX -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    ConversionTarget.ODT -> "application/vnd.oasis.opendocument.text"
    ConversionTarget.XLSX -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    ConversionTarget.CSV -> "text/csv"
    ConversionTarget.ODS -> "application/vnd.oasis.opendocument.spreadsheet"
    ConversionTarget.PPTX -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    ConversionTarget.ODP -> "application/vnd.oasis.opendocument.presentation"
    ConversionTarget.HWPX -> "application/vnd.hancom.hwpx"
}
