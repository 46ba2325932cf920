/*
 * Builds a complete compound file image in memory holding two named streams, laid out as first
 * stream, second stream, one directory sector, any DIFAT sectors, then the FAT sectors.
 * writeTwoStreams first settles how many FAT and DIFAT sectors that layout needs. It then copies
 * the data, writes the three directory entries, fills and serializes the FAT, writes the DIFAT
 * sectors and finally the header. Sector numbers are zero-based, and sector n starts at byte (n +
 * 1) * 4096 because the header takes the first sector-sized block. No mini stream or mini FAT is
 * written, so both streams must be at least 4096 bytes.
 */
package com.sysafen.ezteditor.core.common

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Bộ ghi Compound File (CFB) phiên bản 4 với sector 4096 byte, chứa đúng hai
 * stream nằm trong FAT, kèm các sector DIFAT khi header không đủ chỗ.
 */
object CfbWriter {
    private const val SECTOR_SIZE = 4096
    /**
     * Each FAT sector holds 1024 four-byte sector numbers.
     */
    private const val FAT_ENTRIES = SECTOR_SIZE / 4
    /**
     * These are the special FAT values of the compound file format: free, end of chain, and
     * markers for sectors that hold the FAT or the DIFAT.
     */
    private const val FREE = -1
    private const val EOC = -2
    private const val FAT_SECTOR = -3
    private const val DIFAT_SECTOR = -4
    private const val NO_STREAM = -1

    fun writeTwoStreams(
        firstName: String,
        firstData: ByteArray,
        secondName: String,
        secondData: ByteArray,
    ): ByteArray {
        // Streams of at least 4096 bytes meet the mini stream cutoff written in the header, so
        // both can live in the regular FAT.
        require(firstData.size >= SECTOR_SIZE && secondData.size >= SECTOR_SIZE)
        // The 64-byte name field must fit up to 31 UTF-16 code units plus the terminator.
        require(firstName.length <= 31 && secondName.length <= 31)
        val firstCount = firstData.size.sectorsFor()
        val secondCount = secondData.size.sectorsFor()
        // The first stream takes sectors 0 until firstCount and the second the next secondCount,
        // so the directory gets the next number; for 8192 and 4096 bytes that is sectors 0-1 and
        // 2, with the directory at 3.
        val directorySector = firstCount + secondCount
        val directoryCount = 1
        val baseMeta = directorySector + directoryCount

        var fatCount = 1
        var difatCount = 0
        while (true) {
            val totalSectors = baseMeta + fatCount + difatCount
            // Các FAT/DIFAT sector cũng phải được tính vào FAT, nên lặp đến khi
            // số lượng ổn định.
            val required = (totalSectors + FAT_ENTRIES - 1) / FAT_ENTRIES
            // The header lists the first 109 FAT sectors, and each DIFAT sector lists 1023 more
            // and keeps its last slot for the next pointer, so 1200 FAT sectors need (1200 - 109 +
            // 1022) / 1023 = 2 DIFAT sectors.
            val requiredDifat =
                if (required <= 109) 0
                else (required - 109 + FAT_ENTRIES - 2) / (FAT_ENTRIES - 1)
            // In the example, baseMeta is 4 and totalSectors is 5, which needs one FAT sector and
            // no DIFAT, so the first pass stops.
            if (required == fatCount && requiredDifat == difatCount) break
            fatCount = required
            difatCount = requiredDifat
        }

        // DIFAT sectors follow the directory and FAT sectors follow them; the + 1 in totalBytes is
        // the header block, so the example image is (4 + 1 + 1) * 4096 = 24576 bytes.
        val fatStart = baseMeta + difatCount
        val totalBytes = (fatStart + fatCount + 1) * SECTOR_SIZE
        val output = ByteArray(totalBytes)

        // The unused tail of each stream's last sector stays zero from the fresh array.
        firstData.copyInto(output, SECTOR_SIZE)
        secondData.copyInto(output, (1 + firstCount) * SECTOR_SIZE)
        writeDirectory(
            output,
            directorySector,
            firstName,
            0,
            firstData.size.toLong(),
            secondName,
            firstCount,
            secondData.size.toLong(),
        )

        // Entries past the last used sector stay FREE, so the padding of the last FAT sector reads
        // as unallocated.
        val fat = IntArray(fatCount * FAT_ENTRIES) { FREE }
        chain(fat, 0, firstCount)
        chain(fat, firstCount, secondCount)
        chain(fat, directorySector, directoryCount)
        for (idx in 0 until difatCount) fat[baseMeta + idx] = DIFAT_SECTOR
        for (idx in 0 until fatCount) fat[fatStart + idx] = FAT_SECTOR

        // FAT sector k stores entries k * 1024 until (k + 1) * 1024, little-endian.
        for (sector in 0 until fatCount) {
            val buffer = ByteBuffer.wrap(output, sectorOffset(fatStart + sector), SECTOR_SIZE)
                .order(ByteOrder.LITTLE_ENDIAN)
            val start = sector * FAT_ENTRIES
            for (entry in 0 until FAT_ENTRIES) {
                buffer.putInt(fat[start + entry])
            }
        }

        // DIFAT động sau 109 entry trong header. Sector cuối luôn trỏ ENDOFCHAIN.
        if (difatCount > 0) {
            // DIFAT entries continue from FAT index 109 because the header already lists the first
            // 109; unused slots in the last DIFAT sector are FREE.
            var nextFat = 109
            for (difatIndex in 0 until difatCount) {
                val buffer = ByteBuffer.wrap(
                    output,
                    sectorOffset(baseMeta + difatIndex),
                    SECTOR_SIZE,
                ).order(ByteOrder.LITTLE_ENDIAN)
                repeat(FAT_ENTRIES - 1) {
                    // also passes on nextFat from before the increment, so the stored value is
                    // fatStart plus the old index.
                    val value =
                        if (nextFat < fatCount) fatStart + nextFat.also { nextFat += 1 }
                        else FREE
                    buffer.putInt(value)
                }
                val nextSector =
                    if (difatIndex + 1 < difatCount) baseMeta + difatIndex + 1
                    else EOC
                buffer.putInt(nextSector)
            }
        }

        writeHeader(output, fatStart, fatCount, directorySector, directoryCount, baseMeta, difatCount)
        return output
    }

    /** Gắn các sector của stream vào FAT như một linked-list trong FAT. */
    private fun chain(
        fat: IntArray,
        firstSector: Int,
        sectorCount: Int,
    ) {
        // For chain(fat, 0, 2) this sets fat[0] = 1 and fat[1] = EOC; a count of zero writes
        // nothing.
        for (offset in 0 until sectorCount) {
            val sector = firstSector + offset
            fat[sector] = if (offset + 1 < sectorCount) sector + 1 else EOC
        }
    }

    /**
     * Writes the root at entry 0 and the streams at entries 1 and 2 of the single directory
     * sector, 128 bytes each; the root's child is entry 1, which holds entry 2 as its left or
     * right sibling.
     */
    private fun writeDirectory(
        output: ByteArray,
        directorySector: Int,
        firstName: String,
        firstSector: Int,
        firstSize: Long,
        secondName: String,
        secondSector: Int,
        secondSize: Long,
    ) {
        val base = sectorOffset(directorySector)
        // Siblings are ordered by name length, then by upper-cased name.
        val secondBefore = secondName.length < firstName.length ||
            (secondName.length == firstName.length && secondName.uppercase() < firstName.uppercase())
        // Entry 0 là root; hai stream con nằm trong cây đỏ-đen của thư mục.
        writeDirectoryEntry(
            output, base, "Root Entry", 5, NO_STREAM, NO_STREAM, 1,
            EOC, 0L, 1,
        )
        // Entry 1 is black and entry 2 red, which is a valid two-node red-black tree on either
        // side.
        writeDirectoryEntry(
            output,
            base + 128,
            firstName,
            2,
            if (secondBefore) 2 else NO_STREAM,
            if (secondBefore) NO_STREAM else 2,
            NO_STREAM,
            firstSector,
            firstSize,
            1,
        )
        writeDirectoryEntry(
            output,
            base + 256,
            secondName,
            2,
            NO_STREAM,
            NO_STREAM,
            NO_STREAM,
            secondSector,
            secondSize,
            0,
        )
    }

    /**
     * slice() makes positions relative to the entry, and order() comes after it because a slice
     * starts big-endian; fields land at name 0, name length 64, type 66, color 67, siblings 68 and
     * 72, child 76, start sector 116 and size 120.
     */
    private fun writeDirectoryEntry(
        output: ByteArray,
        offset: Int,
        name: String,
        type: Int,
        left: Int,
        right: Int,
        child: Int,
        firstSector: Int,
        size: Long,
        color: Int,
    ) {
        val buffer = ByteBuffer.wrap(output, offset, 128).slice().order(ByteOrder.LITTLE_ENDIAN)
        val encoded = "$name\u0000".toByteArray(Charsets.UTF_16LE)
        buffer.put(encoded)
        buffer.position(64)
        // The length counts bytes including the terminator, so "Root Entry" gives 22.
        buffer.putShort(encoded.size.toShort())
        buffer.put(type.toByte())
        buffer.put(color.toByte())
        buffer.putInt(left)
        buffer.putInt(right)
        buffer.putInt(child)
        buffer.position(116)
        buffer.putInt(firstSector)
        buffer.putLong(size)
    }

    /**
     * Fills the 512-byte header; the rest of its 4096-byte block stays zero.
     */
    private fun writeHeader(
        output: ByteArray,
        fatStart: Int,
        fatCount: Int,
        directorySector: Int,
        directoryCount: Int,
        difatStart: Int,
        difatCount: Int,
    ) {
        val buffer = ByteBuffer.wrap(output, 0, 512).order(ByteOrder.LITTLE_ENDIAN)
        // This is the fixed compound file signature.
        buffer.put(byteArrayOf(
            0xD0.toByte(), 0xCF.toByte(), 0x11, 0xE0.toByte(),
            0xA1.toByte(), 0xB1.toByte(), 0x1A, 0xE1.toByte(),
        ))
        repeat(16) { buffer.put(0) }      // CLSID của header
        buffer.putShort(0x003E)           // minor version
        buffer.putShort(0x0004)           // major version
        buffer.putShort(-2)               // little-endian byte order
        buffer.putShort(12)               // 2^12 = 4096 byte/sector
        buffer.putShort(6)                // 2^6 = 64 byte/mini-sector
        repeat(6) { buffer.put(0) }       // reserved
        buffer.putInt(directoryCount)     // số sector thư mục
        buffer.putInt(fatCount)           // số FAT sector
        buffer.putInt(directorySector)    // sector bắt đầu của thư mục
        buffer.putInt(0)                  // transaction signature
        buffer.putInt(0x1000)             // ngưỡng mini stream chuẩn
        buffer.putInt(-2)                 // mini-FAT không được dùng
        buffer.putInt(0)                  // số mini-FAT sector
        // Without DIFAT sectors, the start field is end of chain.
        buffer.putInt(if (difatCount > 0) difatStart else -2)
        buffer.putInt(difatCount)
        // The header DIFAT holds the first 109 FAT sector numbers, with FREE beyond fatCount.
        for (index in 0 until 109) {
            buffer.putInt(if (index < fatCount) fatStart + index else FREE)
        }
    }

    private fun sectorOffset(sector: Int): Int = (sector + 1) * SECTOR_SIZE
    /**
     * This is ceiling division: 4097 bytes need 2 sectors.
     */
    private fun Int.sectorsFor(): Int = (this + SECTOR_SIZE - 1) / SECTOR_SIZE
}
