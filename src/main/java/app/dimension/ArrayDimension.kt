package app.dimension

import org.apache.poi.util.LittleEndian

/**
 * One dimension of a property-set array header, 8 bytes at [offset]: the element count as an
 * unsigned 32-bit value, then the signed index offset.
 */
class ArrayDimension(offset: Int, bytes: ByteArray) {

    @JvmField
    val size: Long = LittleEndian.getUInt(bytes, offset)

    @JvmField
    val indexOffset: Int = LittleEndian.getInt(bytes, offset + 4)
}
