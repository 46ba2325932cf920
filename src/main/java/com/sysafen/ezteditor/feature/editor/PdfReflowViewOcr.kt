package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.VdNative

/** Imports the source PDF together with the OCR data [ir] into a document. */
internal fun runOcr(pdf: Long, ir: ByteArray, view: PdfReflowView): Long =
    VdNative.INSTANCE.pdfWithOcrImportToDoc(pdf, ir, IntArray(0), PdfContentMode.ALL.nativeValue, false, true,
        view.displayName, null)
