/*
 * Builds an ordered list of spreadsheet edit operations as little-endian binary records. Each
 * public method sizes a ByteBuffer generously, writes its fields and hands it to add, which keeps
 * only the written bytes, framed as opcode, int length and payload. encode then writes a byte of 1
 * and a short record count, followed by the records in call order. Rows are written as ints, and
 * sheets and columns as shorts.
 */
package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

class SheetOpBatch {
  /**
   * Each entry is one complete framed record, and insertion order is encoding order.
   */
  private val ops = ArrayList<ByteArray>()

  fun isEmpty(): Boolean = ops.isEmpty()

  fun setCellText(sheet: Int, r: Int, c: Int, text: String) {
    // Four bytes per UTF-16 char bounds the UTF-8 size, so the buffer cannot overflow; for
    // example, "é" gets capacity 20, but only 14 bytes are written and kept.
    val b = buf(16 + text.length * 4).putShort(sheet.toShort()).putInt(r).putShort(c.toShort())
    add(58, putStr(b, text))
  }

  fun setCells(sheet: Int, cells: List<SheetCellPatch>) {
    var size = 6
    // The 35 bytes per cell cover row, column, mask, the largest fixed value (a tag plus a
    // double), and the length prefixes and style int; each string char adds up to four bytes.
    for (cv in cells) size += 35 + (cv.f?.length ?: 0) * 4 + (cv.str?.length ?: 0) * 4
    val b = buf(size).putShort(sheet.toShort()).putInt(cells.size)
    for (cv in cells) {
      // Mask bits: 1 means a value follows, 2 means a formula follows, and 4 means a style index
      // follows, with the bytes after it in that order.
      var m = (if (cv.hasV) 1 else 0) or
        (if (cv.f != null) 2 else 0) or
        (if (cv.s >= 0) 4 else 0)
      b.putInt(cv.r).putShort(cv.c.toShort()).put(m.toByte())
      if (cv.hasV) {
        // The first of num, str or bool that is non-null, then err >= 0, picks tag 1 to 4; tag 0
        // marks a value with none of these set.
        when {
          cv.num != null -> b.put(1).putDouble(cv.num.toDouble())
          cv.str != null -> putStr(b.put(2), cv.str)
          cv.bool != null -> b.put(3).put((if (cv.bool) 1 else 0).toByte())
          cv.err >= 0 -> b.put(4).put(cv.err.toByte())
          else -> b.put(0)
        }
      }
      cv.f?.let { putStr(b, it) }
      if (cv.s >= 0) b.putInt(cv.s)
    }
    add(40, b)
  }

  fun clearRange(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int, mode: Int) =
    add(57, putRange(buf(15), sheet, r0, c0, r1, c1).put(mode.toByte()))

  fun merge(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int) =
    add(43, putRange(buf(14), sheet, r0, c0, r1, c1))

  fun unmerge(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int) =
    add(44, putRange(buf(14), sheet, r0, c0, r1, c1))

  fun insRows(sheet: Int, row0: Int, count: Int) =
    add(45, buf(8).putShort(sheet.toShort()).putInt(row0).putShort(count.toShort()))

  fun delRows(sheet: Int, row0: Int, count: Int) =
    add(46, buf(8).putShort(sheet.toShort()).putInt(row0).putShort(count.toShort()))

  fun insCols(sheet: Int, col0: Int, count: Int) =
    add(47, buf(6).putShort(sheet.toShort()).putShort(col0.toShort()).putShort(count.toShort()))

  fun delCols(sheet: Int, col0: Int, count: Int) =
    add(48, buf(6).putShort(sheet.toShort()).putShort(col0.toShort()).putShort(count.toShort()))

  fun setColW(sheet: Int, sizes: List<Pair<*, *>>) {
    val b = buf(4 + sizes.size * 6).putShort(sheet.toShort()).putShort(sizes.size.toShort())
    for (size in sizes) {
      // Both pair elements must be Numbers or the cast throws ClassCastException; each entry
      // writes a short column and a float width.
      val col = size.first as Number
      val width = size.second as Number
      b.putShort(col.toInt().toShort()).putFloat(width.toFloat())
    }
    add(41, b)
  }

  fun setRowH(sheet: Int, sizes: List<Pair<*, *>>) {
    val b = buf(4 + sizes.size * 8).putShort(sheet.toShort()).putShort(sizes.size.toShort())
    for (size in sizes) {
      val row = size.first as Number
      val h = size.second as Number
      b.putInt(row.toInt()).putFloat(h.toFloat())
    }
    add(42, b)
  }

  fun setFreeze(sheet: Int, rows: Int, cols: Int) =
    add(54, buf(8).putShort(sheet.toShort()).putInt(rows).putShort(cols.toShort()))

  fun addSheet(sheet: Int, name: String = "") = add(49, putStr(buf(10 + name.length * 4).putShort(sheet.toShort()), name))

  fun renameSheet(sheet: Int, name: String) = add(50, putStr(buf(10 + name.length * 4).putShort(sheet.toShort()), name))

  fun deleteSheet(sheet: Int) = add(51, buf(2).putShort(sheet.toShort()))

  fun duplicateSheet(sheet: Int) = add(52, buf(2).putShort(sheet.toShort()))

  fun moveSheet(sheet: Int, pos: Int) =
    add(53, buf(4).putShort(sheet.toShort()).putShort(pos.toShort()))

  fun setStyle(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int, p: SheetStylePatch) {
    // The fixed fields take 49 of the 66 bytes, and the two strings are bounded by four bytes per
    // char.
    var size = 66 + p.fontName.length * 4 + p.numFmt.length * 4
    val b = buf(size)
    putRange(b, sheet, r0, c0, r1, c1).putInt(p.mask)
    putStr(putStr(b, p.numFmt), p.fontName).putFloat(p.sizePt)
    b.putShort(p.flagsValue.toShort()).putInt(p.fontColor).putInt(p.fillColor)
    b.put(p.borderEdges.toByte()).put(p.borderLine.toByte()).putInt(p.borderColor)
    b.put(p.alignH.toByte()).put(p.alignV.toByte()).put((if (p.wrap) 1 else 0).toByte())
    add(55, b)
  }

  fun setNumFmt(sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int, code: String) =
    add(56, putStr(putRange(buf(22 + code.length * 4), sheet, r0, c0, r1, c1), code))

  fun encode(): ByteArray {
    val total = 3 + ops.sumOf { it.size }
    val b = buf(total).put(1).putShort(ops.size.toShort())
    for (op in ops) b.put(op)
    return b.array()
  }

  // Wraps the written part of the payload as: opcode byte, payload length, payload bytes.
  private fun add(opcode: Int, payload: ByteBuffer) {
    // position is how much the caller wrote; rewinding and reading n bytes drops the unused
    // capacity, so the slack never reaches the output.
    val n = payload.position()
    val bytes = ByteArray(n).also {
      payload.rewind()
      payload.get(it)
    }
    ops.add(buf(5 + n).put(opcode.toByte()).putInt(n).put(bytes).array())
  }

  private fun buf(capacity: Int): ByteBuffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN)

  private fun putRange(b: ByteBuffer, sheet: Int, r0: Int, c0: Int, r1: Int, c1: Int): ByteBuffer =
    b.putShort(sheet.toShort()).putInt(r0).putShort(c0.toShort()).putInt(r1).putShort(c1.toShort())

  private fun putStr(b: ByteBuffer, s: String): ByteBuffer {
    // The length prefix counts UTF-8 bytes, not chars.
    val bytes = s.toByteArray(Charsets.UTF_8)
    return b.putInt(bytes.size).put(bytes)
  }
}
