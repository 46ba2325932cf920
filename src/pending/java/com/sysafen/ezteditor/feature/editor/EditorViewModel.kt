package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.engine.DocPosition

import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * Only a known DOCX source may be overwritten in place, and only when [readOnly] is not set.
 */
fun canOverwriteEditorSource(sourceUri: String?, format: EditorSourceFormat, readOnly: Boolean = false): Boolean =
    sourceUri != null && format == EditorSourceFormat.DOCX && !readOnly

/**
 * Compare two absolute document positions field by field: area, footnote id, top, row, col,
 * inner, then offset.
 */
private fun compareDocPositions(a: DocPosition, b: DocPosition): Int = when {
    // Only the sign is used, and a field is looked at only when all earlier fields are equal.
    a.area != b.area -> a.area - b.area
    a.fnId != b.fnId -> a.fnId - b.fnId
    a.top != b.top -> a.top - b.top
    a.row != b.row -> a.row - b.row
    a.col != b.col -> a.col - b.col
    a.inner != b.inner -> a.inner - b.inner
    else -> a.off.compareTo(b.off)
}

/**
 * Pick the source format for opening: a ".doc" name or a sniffed DOC/legacy CFB file is a legacy
 * document, anything else is DOCX.
 */
@Throws(IOException::class)
fun editorSourceFormatForOpen(bytes: ByteArray, displayName: String): EditorSourceFormat {
    // use closes the stream even if sniffing throws; the IOException reaches the caller.
    val kind = ByteArrayInputStream(bytes).use { DocKind.sniff(it, displayName) }
    // Either sign alone means legacy: a ".doc" extension in any case, or DOC or LEGACY_CFB
    // content. For example, "a.DOC" holding DOCX bytes still opens as LEGACY_DOC.
    return if (!DocKind.extOf(displayName).equals("doc", ignoreCase = true) &&
        kind != DocKind.DOC && kind != DocKind.LEGACY_CFB
    ) {
        EditorSourceFormat.DOCX
    } else {
        EditorSourceFormat.LEGACY_DOC
    }
}

/**
 * Freeze a non-empty document selection target, ordered so the earlier position comes first.
 * An empty selection yields null.
 */
fun freezeTextFormattingTarget(anchor: DocPosition, focus: DocPosition): TextFormattingTarget? =
    when (val order = compareDocPositions(anchor, focus)) {
        // Equal positions are a collapsed caret, so there is nothing to format.
        0 -> null
        else -> if (order < 0) TextFormattingTarget(anchor, focus) else TextFormattingTarget(focus, anchor)
    }

/** Next render base; wraps to [Int.MIN_VALUE] after [Int.MAX_VALUE]. */
fun nextDocumentRenderBase(current: Int): Int =
    if (current == Int.MAX_VALUE) Int.MIN_VALUE else current + 1

private const val PARA_TAG_P = 0
private const val PARA_TAG_H1 = 1

private const val LIST_UNORDERED = 1
private const val MAX_OUTLINE_LEVEL = 3
private const val READ_ALOUD_MIN_CONTENT = 2

private const val FMT_BOLD = 1
private const val FMT_ITALIC = 2
private const val FMT_UNDERLINE = 4
private const val FMT_STRIKE = 8
private const val FMT_COLOR = 16
private const val FMT_BG = 32
private const val FMT_SIZE = 64
