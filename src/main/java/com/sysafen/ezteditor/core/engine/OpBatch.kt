/*
 * Builds a binary batch of document edit operations. Each public method packs its arguments into a
 * little-endian payload, add() wraps that payload with a type byte and a length, and encode()
 * joins all wrapped ops behind a version and count header. Payload buffers are sized in advance as
 * upper bounds, and only the bytes actually written are kept. The ops list grows with each call
 * and is never cleared here, so one instance collects one batch.
 */
package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Accumulates binary edit operations and encodes them as one batch.
 *
 * Wire format (little-endian):
 *   byte   version  (currently 1)
 *   uint16 count
 *   Op[]   ops
 *
 * Op wire format:
 *   byte  opType
 *   int32 payloadLen
 *   byte[] payload
 *
 * Strings are encoded as (int32 byteLen, utf-8 bytes).
 */
class OpBatch {

    /**
     * Each entry is a complete op (type byte, int32 length, payload), kept in call order; encode()
     * writes them in this same order.
     */
    private val ops = mutableListOf<ByteArray>()

    // ── Text ──────────────────────────────────────────────────────────────────

    fun insertText(pos: DocPosition, text: String) =
        add(OP_INSERT_TEXT, buf(text.length * 4 + 33).putPos(pos).putStr(text))

    /**
     * Capacity 42 fits two positions at 21 bytes each, the same budget splitParagraph uses; if
     * pos.encode() returned more, ByteBuffer.put would throw BufferOverflowException.
     */
    fun deleteRange(a: DocPosition, b: DocPosition) =
        add(OP_DELETE_RANGE, buf(42).putPos(a).putPos(b))

    /**
     * Capacity is an upper bound. text.length * 4 covers the UTF-8 form, since a UTF-16 char
     * encodes to at most 3 bytes and a surrogate pair to 4. Two positions and the 4-byte length
     * prefix are added on top, and add() keeps only the written bytes.
     */
    fun replaceText(a: DocPosition, b: DocPosition, text: String) =
        add(OP_REPLACE_TEXT, buf(50 + text.length * 4).putPos(a).putPos(b).putStr(text))

    /**
     * A lone position gets 21 bytes; if pos.encode() returns 21 bytes, the wrapped op is 5 + 21 =
     * 26 bytes.
     */
    fun splitParagraph(pos: DocPosition) =
        add(OP_SPLIT_PARAGRAPH, buf(21).putPos(pos))

    fun mergeWithPrevious(pos: DocPosition) =
        add(OP_MERGE_WITH_PREVIOUS, buf(21).putPos(pos))

    // ── Formatting ────────────────────────────────────────────────────────────

    fun applyRunFmt(
        a: DocPosition,
        b: DocPosition,
        colorARGB: Int,
        fontSizeTwips: Int    = 0,
        flags: Int            = 0,
        highlightARGB: Int    = 0,
        baseSizeHalfPt: Float = 0f,
        superSub: Int         = 0,
    ) {
        // The size is exactly 63 bytes: 42 for the two positions, then color 4, a zero short 2,
        // font size 2, flags 4, highlight 4, base size 4 and superSub 1. fontSizeTwips keeps only
        // its low 16 bits and superSub only its low 8.
        val buffer = buf(63)
            .putPos(a)
            .putPos(b)
            .putInt(colorARGB)
            .putShort(0)
            .putShort(fontSizeTwips.toShort())
            .putInt(flags)
            .putInt(highlightARGB)
            .putFloat(baseSizeHalfPt)
            .put(superSub.toByte())
        add(OP_APPLY_RUN_FMT, buffer)
    }

    /**
     * tag.toByte() keeps only the low 8 bits, so 200 arrives as -56; alignCode, delta, listType,
     * rows, cols and flags narrowed below behave the same way.
     */
    fun setParaTag(a: DocPosition, b: DocPosition, tag: Int) =
        add(OP_SET_PARA_TAG, buf(43).putPos(a).putPos(b).put(tag.toByte()))

    fun setAlign(a: DocPosition, b: DocPosition, alignCode: Int) =
        add(OP_SET_ALIGN, buf(43).putPos(a).putPos(b).put(alignCode.toByte()))

    fun setLineSpacing(a: DocPosition, b: DocPosition, units: Float) =
        add(OP_SET_LINE_SPACING, buf(46).putPos(a).putPos(b).putFloat(units))

    /**
     * As a signed byte, delta covers -128..127 per op.
     */
    fun changeIndent(a: DocPosition, b: DocPosition, delta: Int) =
        add(OP_CHANGE_INDENT, buf(43).putPos(a).putPos(b).put(delta.toByte()))

    fun toggleList(a: DocPosition, b: DocPosition, listType: Int) =
        add(OP_TOGGLE_LIST, buf(43).putPos(a).putPos(b).put(listType.toByte()))

    fun clearFormatting(a: DocPosition, b: DocPosition) =
        add(OP_CLEAR_FORMATTING, buf(42).putPos(a).putPos(b))

    // ── Block insertion ───────────────────────────────────────────────────────

    fun insertTable(pos: DocPosition, rows: Int, cols: Int) =
        add(OP_INSERT_TABLE, buf(23).putPos(pos).put(rows.toByte()).put(cols.toByte()))

    /**
     * isThick is sent as a single byte, 1 or 0.
     */
    fun insertRule(pos: DocPosition, isThick: Boolean) =
        add(OP_INSERT_RULE, buf(22).putPos(pos).put(if (isThick) 1 else 0))

    /**
     * The image bytes are written raw after an int32 length, then ext as a length-prefixed string
     * and the two sizes as floats; the capacity has slack beyond the 8 float bytes, which add()
     * trims.
     */
    fun insertImage(pos: DocPosition, data: ByteArray, ext: String, dispWidthPt: Float, naturalHeightPt: Float) =
        add(OP_INSERT_IMAGE, buf(21 + 4 + data.size + 4 + ext.length * 4 + 16).putPos(pos)
            .putInt(data.size).put(data).putStr(ext).putFloat(dispWidthPt).putFloat(naturalHeightPt))

    /**
     * The chart JSON travels as one length-prefixed UTF-8 string; insertChart and updateChart
     * differ only in op code.
     */
    fun insertChart(pos: DocPosition, json: String) =
        add(OP_INSERT_CHART, buf(json.length * 4 + 29).putPos(pos).putStr(json))

    fun updateChart(pos: DocPosition, json: String) =
        add(OP_UPDATE_CHART, buf(json.length * 4 + 29).putPos(pos).putStr(json))

    /**
     * text is written before href, each with its own length prefix.
     */
    fun insertLink(pos: DocPosition, text: String, href: String) =
        add(OP_INSERT_LINK, buf((href.length + text.length) * 4 + 37).putPos(pos).putStr(text).putStr(href))

    fun insertFootnote(pos: DocPosition) =
        add(OP_INSERT_FOOTNOTE, buf(21).putPos(pos))

    /**
     * There is no position here: the footnote is addressed by its int32 id.
     */
    fun setFootnoteText(id: Int, text: String) =
        add(OP_SET_FOOTNOTE_TEXT, buf(4 + 4 + text.length * 4 + 4).putInt(id).putStr(text))

    // ── Table structure ───────────────────────────────────────────────────────

    fun insertTableRow(pos: DocPosition, offset: Int) =
        add(OP_INSERT_TABLE_ROW, buf(22).putPos(pos).put(if (offset < 0) -1 else 1))

    fun deleteTableRow(pos: DocPosition) =
        add(OP_DELETE_TABLE_ROW, buf(21).putPos(pos))

    /**
     * Only the sign of offset is sent. A negative value becomes -1, and zero or a positive value
     * becomes 1, so offset 3 encodes as 1; insertTableRow does the same.
     */
    fun insertTableColumn(pos: DocPosition, offset: Int) =
        add(OP_INSERT_TABLE_COLUMN, buf(22).putPos(pos).put(if (offset < 0) -1 else 1))

    fun deleteTableColumn(pos: DocPosition) =
        add(OP_DELETE_TABLE_COLUMN, buf(21).putPos(pos))

    fun deleteTable(pos: DocPosition) =
        add(OP_DELETE_TABLE, buf(21).putPos(pos))

    /**
     * halign is clamped to 0..3 and valign to 0..6 before narrowing, so valign 9 is sent as 6;
     * capacity 27 = 21 + 1 + 1 + 4 for flags.
     */
    fun formatTable(pos: DocPosition, halign: Int, valign: Int, flags: Int) =
        add(OP_FORMAT_TABLE, buf(27).putPos(pos).put(halign.coerceIn(0, 3).toByte()).put(valign.coerceIn(0, 6).toByte()).putInt(flags))

    // ── Image operations ──────────────────────────────────────────────────────

    fun rotateImage(pos: DocPosition, degrees: Int) =
        add(OP_ROTATE_IMAGE, buf(25).putPos(pos).putInt(degrees.toInt()))

    /**
     * flags is narrowed to one byte.
     */
    fun flipImage(pos: DocPosition, flags: Int) =
        add(OP_FLIP_IMAGE, buf(22).putPos(pos).put(flags.toByte()))

    fun moveImage(from: DocPosition, to: DocPosition) =
        add(OP_MOVE_IMAGE, buf(42).putPos(from).putPos(to))

    /**
     * Same layout as insertImage, under its own op code.
     */
    fun replaceImage(pos: DocPosition, data: ByteArray, ext: String, w: Float, h: Float) =
        add(OP_REPLACE_IMAGE, buf(21 + 4 + data.size + 4 + ext.length * 4 + 16).putPos(pos)
            .putInt(data.size).put(data).putStr(ext).putFloat(w).putFloat(h))

    // ── Page setup & document meta ────────────────────────────────────────────

    fun setPageSetup(ps: PageSetup) =
        add(OP_SET_PAGE_SETUP, buf(23)
            .put(if (ps.size == "Letter") 1 else 0)
            .put(if (ps.landscape) 1 else 0)
            .putFloat(ps.mTop).putFloat(ps.mRight).putFloat(ps.mBottom).putFloat(ps.mLeft)
            .put(ps.colNum.toByte()).putFloat(ps.colGapCm))

    /**
     * The header, footer and title payloads hold only a length-prefixed string, with no position.
     */
    fun setHeaderText(text: String) =
        add(OP_SET_HEADER_TEXT, buf(4 + text.length * 4 + 4).putStr(text))

    fun setFooterText(text: String) =
        add(OP_SET_FOOTER_TEXT, buf(4 + text.length * 4 + 4).putStr(text))

    fun setTitle(title: String) =
        add(OP_SET_TITLE, buf(4 + title.length * 4 + 4).putStr(title))

    /**
     * dir is clamped to 0..2, so -1 is sent as 0 and 5 as 2.
     */
    fun setDirection(a: DocPosition, b: DocPosition, dir: Int) =
        add(OP_SET_DIRECTION, buf(43).putPos(a).putPos(b).put(dir.coerceIn(0, 2).toByte()))

    /**
     * The font name follows the two positions as a length-prefixed UTF-8 string.
     */
    fun setRunFont(a: DocPosition, b: DocPosition, fontName: String) =
        add(OP_SET_RUN_FONT, buf(4 + fontName.length * 4 + 46).putPos(a).putPos(b).putStr(fontName))

    /**
     * 42 bytes for the two positions plus four 4-byte floats.
     */
    fun setImageGeometry(from: DocPosition, to: DocPosition, x: Float, y: Float, w: Float, h: Float) =
        add(OP_SET_IMAGE_GEOMETRY, buf(42 + 16).putPos(from).putPos(to).putFloat(x).putFloat(y).putFloat(w).putFloat(h))

    /**
     * 21 + 8 for two floats = 29.
     */
    fun setImageSize(pos: DocPosition, w: Float, h: Float) =
        add(OP_SET_IMAGE_SIZE, buf(29).putPos(pos).putFloat(w).putFloat(h))

    fun toggleCheckAt(pos: DocPosition) =
        add(OP_TOGGLE_CHECK_AT, buf(21).putPos(pos))

    // ── Encode ────────────────────────────────────────────────────────────────

    fun encode(): ByteArray {
        // The header is 3 bytes (a version byte plus a 16-bit count), so the buffer fills exactly;
        // two 26-byte ops give 3 + 52 = 55 bytes.
        val total = 3 + ops.sumOf { it.size }
        val out = buf(total)
        out.put(1.toByte())                    // version
        // ops.size is narrowed to a 16-bit short here.
        out.putShort(ops.size.toShort())       // count
        ops.forEach(out::put)
        // array() returns the backing array, and it has no unused tail because total is exact.
        return out.array()
    }

    /**
     * encode() does not clear ops, so after encoding this still reports the ops already added, and
     * later calls append to the same batch.
     */
    fun isEmpty() = ops.isEmpty()

    // ── Internal helpers ──────────────────────────────────────────────────────

    private fun add(opType: Int, buffer: ByteBuffer) {
        // position() tells how many bytes the op method wrote, so the spare capacity of the
        // oversized buffer is dropped here.
        val len = buffer.position()
        val payload = ByteArray(len)
        // rewind() resets the position to 0, so get() copies bytes 0 up to len.
        buffer.rewind()
        buffer.get(payload)
        // The wrapped op is 1 type byte, an int32 payload length, then the payload.
        val wrapped = buf(5 + len)
        wrapped.put(opType.toByte()).putInt(len).put(payload)
        ops.add(wrapped.array())
    }

    /**
     * Every buffer uses little-endian order to match the wire format, since ByteBuffer defaults to
     * big-endian.
     */
    private fun buf(size: Int) =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

    /**
     * Returns the receiver so position writes chain with ByteBuffer's own put calls.
     */
    private fun ByteBuffer.putPos(pos: DocPosition): ByteBuffer {
        put(pos.encode())
        return this
    }

    private fun ByteBuffer.putStr(s: String): ByteBuffer {
        // The prefix counts UTF-8 bytes, not chars: "é" gives 2, and an empty string writes only a
        // 4-byte zero prefix.
        val bytes = s.toByteArray(Charsets.UTF_8)
        putInt(bytes.size)
        put(bytes)
        return this
    }

    // Op type codes.
    companion object {
        /**
         * These values are the type bytes on the wire and are not listed in numeric order, so a
         * new code must be checked against every existing one to avoid reuse.
         */
        const val OP_INSERT_TEXT             = 1
        const val OP_DELETE_RANGE            = 2
        const val OP_REPLACE_TEXT            = 3
        const val OP_SPLIT_PARAGRAPH         = 4
        const val OP_MERGE_WITH_PREVIOUS     = 5
        const val OP_APPLY_RUN_FMT           = 6
        const val OP_SET_PARA_TAG            = 7
        const val OP_SET_ALIGN               = 8
        const val OP_SET_LINE_SPACING        = 9
        const val OP_CHANGE_INDENT           = 10
        const val OP_TOGGLE_LIST             = 11
        const val OP_CLEAR_FORMATTING        = 24
        const val OP_INSERT_TABLE            = 13
        const val OP_INSERT_RULE             = 14
        const val OP_INSERT_IMAGE            = 15
        const val OP_INSERT_CHART            = 16
        const val OP_UPDATE_CHART            = 17
        const val OP_INSERT_LINK             = 18
        const val OP_INSERT_FOOTNOTE         = 19
        const val OP_SET_FOOTNOTE_TEXT       = 20
        const val OP_SET_HEADER_TEXT         = 21
        const val OP_SET_FOOTER_TEXT         = 22
        const val OP_SET_PAGE_SETUP          = 23
        const val OP_SET_TITLE               = 25
        const val OP_INSERT_TABLE_ROW        = 34
        const val OP_DELETE_TABLE_ROW        = 35
        const val OP_INSERT_TABLE_COLUMN     = 36
        const val OP_DELETE_TABLE_COLUMN     = 37
        const val OP_DELETE_TABLE            = 38
        const val OP_FORMAT_TABLE            = 39
        const val OP_SET_DIRECTION           = 30
        const val OP_ROTATE_IMAGE            = 31
        const val OP_FLIP_IMAGE              = 32
        const val OP_MOVE_IMAGE              = 28
        const val OP_REPLACE_IMAGE           = 33
        const val OP_SET_RUN_FONT            = 29
        const val OP_SET_IMAGE_GEOMETRY      = 69
        const val OP_SET_IMAGE_SIZE          = 27
        const val OP_TOGGLE_CHECK_AT         = 26
    }
}
