package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.VdNative
import kotlin.jvm.internal.Ref

/** Commits the staged range of the source PDF. */
internal fun commitChunk(pdf: Long, handle: Ref.LongRef, displayName: String): Long =
    VdNative.INSTANCE.pdfCommitRange(pdf, handle.element, displayName)

/** Source-PDF page count. */
internal fun pageCount(pdf: Long): Int = VdNative.INSTANCE.pdfPageCount(pdf)

/** Stages the given pages; progress is reported only while the handle is still 0. */
internal fun stageChunks(pdf: Long, pages: IntArray, handle: Ref.LongRef, view: PdfReflowView): Boolean? =
    VdNative.INSTANCE.pdfStageRange(pdf, pages, PdfContentMode.ALL.nativeValue, false, true,
        if (handle.element == 0L) view.progressListener() else null)
