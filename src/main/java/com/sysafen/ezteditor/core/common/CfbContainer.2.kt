package com.sysafen.ezteditor.core.common

/**
 * Little-endian helpers. Each one checks bounds first, so a short or negative offset throws
 * Corrupt instead of IndexOutOfBounds.
 */
fun ByteArray.putU16(o: Int, v: Int) {
    if (o < 0 || o + 2 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    this[o] = v.toByte(); this[o + 1] = (v ushr 8).toByte()
}

fun ByteArray.putU32(o: Int, v: Long) {
    if (o < 0 || o + 4 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    for (i in 0..3) this[o + i] = (v ushr (8 * i)).toByte()
}

fun ByteArray.u16(o: Int): Int {
    if (o < 0 || o + 2 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    return (this[o].toInt() and 0xFF) or ((this[o + 1].toInt() and 0xFF) shl 8)
}

fun ByteArray.u32(o: Int): Long {
    if (o < 0 || o + 4 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    return ((this[o].toLong() and 0xFF) or ((this[o + 1].toLong() and 0xFF) shl 8) or
        ((this[o + 2].toLong() and 0xFF) shl 16) or ((this[o + 3].toLong() and 0xFF) shl 24))
}

/**
 * The result is a signed Long, so a high word with its top bit set gives a negative value.
 */
fun ByteArray.u64(o: Int): Long = u32(o) or (u32(o + 4) shl 32)
