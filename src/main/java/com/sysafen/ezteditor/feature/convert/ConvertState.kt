/*
 * Holds one immutable snapshot of the conversion screen: the input file, the chosen output and its
 * options, the page-range and table selections, the progress counters and the final result or
 * error.
 */
package com.sysafen.ezteditor.feature.convert

import com.sysafen.ezteditor.core.engine.DocxLayoutMode
import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.PdfTablePreview

/**
 * Every field has a default, so ConvertState() gives a READY state with DOCX output, all outputs
 * allowed, empty range text, no selected tables and zeroed progress counters. Being a data class,
 * a change is made with copy(), which keeps every field not named. Nullable fields such as
 * fileSizeBytes, rangeError, resultPath and error stay null until a copy sets them.
 */
data class ConvertState(
    val fileName: String = "",
    val fileSizeBytes: Long? = null,
    val status: ConvertStatus = ConvertStatus.READY,
    val output: ConvertOutput = ConvertOutput.DOCX,
    val allowedOutputs: Set<ConvertOutput> = ConvertOutput.ALL,
    val layoutMode: DocxLayoutMode = DocxLayoutMode.REFLOW,
    val ocrMode: OcrMode = OcrMode.AUTO,

    // PDF: page-range selection.
    val rangeStart: String = "",
    val rangeEnd: String = "",
    val rangeError: PageRangeError? = null,
    val selectedPageCount: Int = 0,

    // Office→PDF: which original content to carry over.
    val contentMode: PdfContentMode = PdfContentMode.ALL,
    val keepHeaderFooter: Boolean = true,
    val keepTables: Boolean = true,

    // PPTX→PDF: slide-conversion mode.
    val slideMode: SlideConversionMode = SlideConversionMode.EDITABLE,

    // Office→PDF table review/filter.
    val tableAnalysisStatus: TableAnalysisStatus = TableAnalysisStatus.IDLE,
    val tablePreviews: List<PdfTablePreview> = emptyList(),
    val selectedTableIndices: Set<Int> = emptySet(),
    val tableAnalysisError: String? = null,

    val stage: Int = 0,
    val current: Int = 0,
    val total: Int = 0,
    val pageCount: Int = 0,
    val scannedPages: Int = 0,
    val isOcr: Boolean = false,
    val recognizedPages: Int = 0,
    val recognizedCharacters: Int = 0,

    val resultPath: String? = null,
    val resultName: String? = null,
    val resultSizeBytes: Long? = null,
    val error: String? = null,
)
