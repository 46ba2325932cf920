/*
 * Collects slide-editing operations as separately encoded little-endian records and joins them on
 * demand. Each public mutator writes its fields into a scratch buffer sized to fit exactly. add
 * then puts an op code byte and an int payload length in front and appends the record to ops.
 * encode adds a three-byte header and copies the records in call order. Nothing here clears ops,
 * so a second encode returns the same records plus any added since.
 */
package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Buffered slide mutations: ops accumulate, then [encode] packs the whole batch into one
 * blob (version byte, op count, then each op as code byte, payload length and payload).
 */
class SlideOpBatch {
    /**
     * Each entry is one complete record (op code, length, payload), ready to copy into the encoded
     * batch.
     */
    private val ops = ArrayList<ByteArray>()
    fun isEmpty() = ops.isEmpty()

    private fun add(op: Int, p: ByteBuffer) {
        // position is the count of bytes the caller wrote. rewind and get copy exactly those
        // bytes, so any unused capacity never reaches the record.
        val n = p.position(); val b = ByteArray(n); p.rewind(); p.get(b)
        // The header is five bytes: the op code byte and a four-byte length. For example, a 6-byte
        // delShape payload becomes an 11-byte record.
        val out = buf(5 + n).put(op.toByte()).putInt(n).put(b)
        ops.add(out.array())
    }

    /**
     * Every buffer uses this order, so every multi-byte field in the blob is little-endian.
     */
    private fun buf(n: Int): ByteBuffer = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN)
    private fun utf8(s: String): ByteArray = s.toByteArray(Charsets.UTF_8)
    /**
     * Strings and images carry a four-byte count first, so an empty value still takes four bytes.
     */
    private fun ByteBuffer.putStr(bytes: ByteArray): ByteBuffer =
        putInt(bytes.size).put(bytes)
    /**
     * Writes 38 bytes: four longs, the rotation float, then each flip as a 0 or 1 byte.
     */
    private fun ByteBuffer.putXfrm(xf: SlideXfrm): ByteBuffer =
        putLong(xf.x).putLong(xf.y).putLong(xf.w).putLong(xf.h).putFloat(xf.rotDeg)
            .put((if (xf.flipH) 1 else 0).toByte()).put((if (xf.flipV) 1 else 0).toByte())

    /** Packs all queued ops: version byte 1, op count (short), then the ops in order. */
    fun encode(): ByteArray {
        // Starts at 3 for the version byte and the short op count. For example, records of 11 and
        // 10 bytes give a 24-byte blob.
        var n = 3
        for (op in ops) n += op.size
        val out = buf(n)
        out.put(1.toByte())
        out.putShort(ops.size.toShort())
        for (op in ops) out.put(op)
        return out.array()
    }

    /**
     * The 44-byte payload is the short slide, the int shape id and the 38-byte transform.
     */
    fun setXfrm(slide: Int, shapeId: Int, xf: SlideXfrm) =
        add(72, buf(44).putShort(slide.toShort()).putInt(shapeId).let { it.putXfrm(xf) })

    fun delShape(slide: Int, shapeId: Int) =
        add(71, buf(6).putShort(slide.toShort()).putInt(shapeId))

    /**
     * toByte keeps only the low 8 bits of zOrder.
     */
    fun reorderShape(slide: Int, shapeId: Int, zOrder: Int) =
        add(76,
            buf(7).putShort(slide.toShort()).putInt(shapeId).put(zOrder.toByte()))

    fun addShape(
        category: Int, shapeType: Int, prst: String = "",
        xfrm: SlideXfrm? = null, img: ByteArray = ByteArray(0),
        ext: String = "", initialText: String = "", activeX: Float = 0f,
        kind: Int = SHAPE_SP, hidden: Int = 0,
    ) {
        // Strings are encoded once, up front, so their byte lengths, not character counts, size
        // the buffer, which multi-byte characters would otherwise overflow.
        val nb = utf8(prst); val xb = utf8(ext); val rb = utf8(initialText); val ib = img
        // 38 bytes of transform: four longs, a float and two flip bytes
        val cap = 3 + 4 + nb.size + 38 + 4 + ib.size + 4 + xb.size + 4 + rb.size + 4 + 3
        // A null transform is written as a default SlideXfrm, so the payload layout stays the
        // same.
        val xf = xfrm ?: SlideXfrm()
        val p = buf(cap).putShort(category.toShort()).put(shapeType.toByte())
            .putStr(nb).putXfrm(xf).putStr(ib).putStr(xb).putStr(rb)
            .putFloat(activeX).putShort(kind.toShort()).put(hidden.toByte())
        add(70, p)
    }

    fun dupShape(slide: Int, shapeId: Int) =
        add(83, buf(6).putShort(slide.toShort()).putInt(shapeId))

    /**
     * The default layoutIdx of -1 goes out as the 16-bit value 0xFFFF.
     */
    fun addSlide(insertAfter: Int, layoutIdx: Int = -1) =
        add(77, buf(4).putShort(insertAfter.toShort()).putShort(layoutIdx.toShort()))

    fun deleteSlide(index: Int) =
        add(78, buf(2).putShort(index.toShort()))

    fun moveSlide(fromIndex: Int, toIndex: Int) =
        add(79, buf(4).putShort(fromIndex.toShort()).putShort(toIndex.toShort()))

    fun setNotes(slide: Int, notes: String) {
        val b = utf8(notes)
        // The six fixed bytes are the short slide and the text's length prefix.
        add(80, buf(b.size + 6).putShort(slide.toShort()).putStr(b))
    }

    // ── Text + fills + background ──────────────────

    fun setShapeText(slide: Int, shapeId: Int, text: String) {
        val b = utf8(text)
        add(73,
            buf(b.size + 10).putShort(slide.toShort()).putInt(shapeId).putStr(b))
    }

    /**
     * rgb is written for every kind, which keeps the payload at 11 bytes.
     */
    fun setFill(slide: Int, shapeId: Int, kind: Int, rgb: Int = 0) =
        add(74,
            buf(11).putShort(slide.toShort()).putInt(shapeId).put(kind.toByte()).putInt(rgb))

    fun setBg(slide: Int, kind: Int, rgb: Int = 0) =
        add(81, buf(7).putShort(slide.toShort()).put(kind.toByte()).putInt(rgb))

    // ── Lines and text formatting ────────────

    fun setLine(slide: Int, shapeId: Int, visible: Boolean,
                color: Int = 0, width: Float = 0f, dash: Int = 0) =
        add(75,
            buf(16).putShort(slide.toShort()).putInt(shapeId)
                .put((if (visible) 1 else 0).toByte()).putInt(color)
                .putFloat(width).put(dash.toByte()))

    /** Patch run/paragraph formatting: the TS_* bits in [set] decide which fields apply.
     *  [align]: ALIGN_KEEP leaves alignment untouched. [bullet]: BULLET_KEEP, BULLET_NONE
     *  or BULLET_CHAR. */
    fun setTextStyle(
        shapeId: Int,
        set: Int,
        flags: Int,
        sizeCpt: Int = 0,
        color: Int = 0,
        tracking: Float = 0f,
        font: String = "",
        align: Int = ALIGN_KEEP,
        bullet: Int = BULLET_KEEP,
    ) {
        val fb = utf8(font)
        // There are 26 fixed bytes plus the font. The shape id goes in as a short here rather than
        // an int, and no slide index is written.
        val p = buf(2 + 4 + 4 + 2 + 4 + 4 + 4 + fb.size + 1 + 1)
            .putShort(shapeId.toShort()).putInt(set).putInt(flags)
            .putShort(sizeCpt.toShort()).putInt(color).putFloat(tracking)
        add(82, p.putStr(fb).put(align.toByte()).put(bullet.toByte()))
    }

    companion object {
        // setFill / setBg kinds: 0 inherit · 1 none · 2 solid (rgb).
        const val FILL_INHERIT = 0; const val FILL_NONE = 1; const val FILL_SOLID = 2

        // setTextStyle `set` bits.
        const val TS_BOLD = 1; const val TS_ITALIC = 2; const val TS_UNDERLINE = 4; const val TS_COLOR = 8
        const val TS_SIZE = 16; const val TS_FONT = 32; const val TS_ALIGN = 64; const val TS_BULLET = 128
        const val TS_STRIKE = 256
        /**
         * toByte stores this in the align byte as 0xFF.
         */
        const val ALIGN_KEEP = 255 // "leave paragraph alignment untouched"
        const val BULLET_KEEP = 0; const val BULLET_NONE = 1; const val BULLET_CHAR = 2

        // addShape kinds.
        const val SHAPE_SP = 0; const val SHAPE_PIC = 1; const val SHAPE_LINE = 2
        /**
         * This bit goes in setTextStyle's flags, while TS_STRIKE in set selects it.
         */
        const val FLAG_STRIKE = 8 // setTextStyle flags bit for strike-through
    }

}
