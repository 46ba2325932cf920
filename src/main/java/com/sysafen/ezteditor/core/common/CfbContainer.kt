/*
 * Parses an OLE compound file from a byte array and then reads or rewrites its streams by name.
 * The companion's parse checks the header, collects the FAT sector list from the 109 header slots
 * and any linked DIFAT sectors, and builds the FAT. It then loads the directory, the miniFAT and
 * the Root Entry's sector chain, and passes these to the private constructor. An instance never
 * modifies source. Streams under 4096 bytes are reached through the miniFAT and the root chain,
 * and larger ones through the FAT. The little-endian ByteArray helpers at the end throw Corrupt on
 * any out-of-range offset.
 */
package com.sysafen.ezteditor.core.common

/** Reader đồng bộ cho OLE Compound File được Office dùng khi bao OOXML mã hóa. */
internal class CfbContainer private constructor(
    private val source: ByteArray,
    private val sectorSize: Int,
    private val fat: IntArray,
    private val miniFat: IntArray,
    private val rootChain: IntArray,
    private val entries: List<Entry>,
) {
    /**
     * One directory record: name without its UTF-16 terminator, type byte, first sector (already
     * mapped by toSector) and byte size (for version 3, only the low 32 bits).
     */
    data class Entry(val name: String, val type: Int, val startSector: Int, val size: Long)

    /**
     * Only stream entries are indexed, so the Root Entry cannot be fetched by name. Lookup ignores
     * case, and when two names differ only in case, associateBy keeps the later one.
     */
    private val byName = entries.filter { it.type == TYPE_STREAM }.associateBy { it.name.lowercase() }

    fun hasStream(name: String): Boolean = find(name) != null

    /**
     * Names keep their original case, in the map's insertion order.
     */
    fun entryNames(): Set<String> = byName.values.mapTo(LinkedHashSet()) { it.name }

    /**
     * Rejects negative sizes and sizes over MAX_STREAM_BYTES before allocating anything. The size
     * of the entry then picks the table: for example, 4095 bytes is read through the miniFAT and
     * 4096 bytes through the FAT.
     */
    fun stream(name: String): ByteArray {
        val entry = find(name) ?: throw OfficeCryptoException.Corrupt("Thiếu stream CFB: $name")
        val size = checkedSize(entry.size)
        if (size == 0) return ByteArray(0)
        return if (entry.size < MINI_STREAM_CUTOFF) {
            readMiniStream(entry.startSector, size)
        } else {
            readRegularStream(entry.startSector, size)
        }
    }

    /** Trả bản sao của file CFB với payload stream được ghi tại các sector gốc của entry. */
    fun replacing(name: String, replacement: ByteArray): ByteArray {
        val entry = find(name) ?: throw OfficeCryptoException.Corrupt("Thiếu stream CFB: $name")
        // Sector placement is reused exactly, so the payload length must match the entry; this
        // also keeps the same mini/regular choice as stream().
        if (entry.size != replacement.size.toLong()) {
            throw OfficeCryptoException.Corrupt("Kích thước stream $name thay đổi khi giải mã")
        }
        // The copy leaves source untouched, so the instance can still read the original data after
        // a replacement.
        val output = source.copyOf()
        if (replacement.isEmpty()) return output
        if (entry.size < MINI_STREAM_CUTOFF) {
            writeMiniStream(output, entry.startSector, replacement)
        } else {
            writeRegularStream(output, entry.startSector, replacement)
        }
        return output
    }

    private fun find(name: String): Entry? = byName[name.lowercase()]

    /**
     * Follows a sector chain through table. It rejects out-of-range or repeated sectors, which
     * stops cycles. It also rejects chains longer than limit; for example, expectedSectors 3 with
     * a 100-entry table gives limit min(101, max(11, 32)) = 32.
     */
    private fun chain(start: Int, table: IntArray, expectedSectors: Int): IntArray {
        if (start == END_OF_CHAIN) return IntArray(0)
        // Cho phép dư vài sector so với dự kiến nhưng không vượt quá kích thước bảng.
        val limit = minOf(table.size + 1, maxOf(expectedSectors + 8, 32))
        val result = ArrayList<Int>(minOf(expectedSectors, 4096))
        val seen = HashSet<Int>()
        var sector = start
        while (sector != END_OF_CHAIN) {
            if (sector < 0 || sector >= table.size || !seen.add(sector) || result.size >= limit) {
                throw OfficeCryptoException.Corrupt("Chuỗi sector CFB không hợp lệ")
            }
            result += sector
            sector = table[sector]
            // A step that lands on a free, FAT or DIFAT marker is reported here as a wrong chain
            // end, not as a bad sector at the next loop check.
            if (sector == DIFAT_SECTOR || sector == FAT_SECTOR || sector == FREE_SECTOR) {
                throw OfficeCryptoException.Corrupt("Chuỗi sector CFB kết thúc sai")
            }
        }
        return result.toIntArray()
    }

    private fun readRegularStream(startSector: Int, size: Int): ByteArray {
        // Expected sector count is ceil(size / sectorSize): 5000 bytes with 512-byte sectors gives
        // 10. Extra sectors in the chain are skipped by the break, and too few sectors end in the
        // truncation error.
        val sectors = chain(startSector, fat, maxOf(1, (size + sectorSize - 1) / sectorSize))
        val output = ByteArray(size)
        var written = 0
        for (sector in sectors) {
            if (written >= size) break
            val chunkSize = minOf(sectorSize, size - written)
            // Only the final chunk can be shorter than a full sector.
            val absolute = sectorOffset(sector)
            source.copyInto(output, written, absolute, absolute + chunkSize)
            written += chunkSize
        }
        if (written != size) throw OfficeCryptoException.Corrupt("Stream CFB bị cắt cụt")
        return output
    }

    /**
     * Mirrors readRegularStream, but copies replacement into destination at the same sector
     * offsets.
     */
    private fun writeRegularStream(destination: ByteArray, startSector: Int, replacement: ByteArray) {
        var written = 0
        val sectors = chain(startSector, fat, maxOf(1, (replacement.size + sectorSize - 1) / sectorSize))
        for (sector in sectors) {
            if (written >= replacement.size) break
            val chunkSize = minOf(sectorSize, replacement.size - written)
            val absolute = sectorOffset(sector)
            replacement.copyInto(destination, absolute, written, written + chunkSize)
            written += chunkSize
        }
        if (written != replacement.size) throw OfficeCryptoException.Corrupt("Stream CFB bị cắt cụt")
    }

    /**
     * Mini sectors are 64 bytes, so a 100-byte stream needs 2 entries from the miniFAT chain.
     */
    private fun readMiniStream(startSector: Int, size: Int): ByteArray {
        val miniSectors = chain(startSector, miniFat, maxOf(1, (size + MINI_SECTOR_SIZE - 1) / MINI_SECTOR_SIZE))
        val output = ByteArray(size)
        var written = 0
        for (mini in miniSectors) {
            if (written >= size) break
            val chunkSize = minOf(MINI_SECTOR_SIZE, size - written)
            copyFromRootMini(source, mini, output, written, chunkSize)
            written += chunkSize
        }
        if (written != size) throw OfficeCryptoException.Corrupt("Mini-stream CFB bị cắt cụt")
        return output
    }

    private fun writeMiniStream(destination: ByteArray, startSector: Int, replacement: ByteArray) {
        var written = 0
        val miniSectors = chain(startSector, miniFat, maxOf(1, (replacement.size + MINI_SECTOR_SIZE - 1) / MINI_SECTOR_SIZE))
        for (mini in miniSectors) {
            if (written >= replacement.size) break
            val chunkSize = minOf(MINI_SECTOR_SIZE, replacement.size - written)
            copyIntoRootMini(destination, mini, replacement, written, chunkSize)
            written += chunkSize
        }
        if (written != replacement.size) throw OfficeCryptoException.Corrupt("Mini-stream CFB bị cắt cụt")
    }

    /**
     * Mini sector m lives at byte m * 64 of the mini stream, which is the root chain's sectors
     * laid end to end. For example, m = 10 with 512-byte sectors gives absolute 640, root sector
     * index 1 and offset 128.
     */
    private fun copyFromRootMini(file: ByteArray, miniSector: Int, out: ByteArray, outOffset: Int, length: Int) {
        val absolute = miniSector.toLong() * MINI_SECTOR_SIZE
        val rootIndex = (absolute / sectorSize).toInt()
        val rootOffset = (absolute % sectorSize).toInt()
        // Because 64 divides both legal sector sizes, a chunk never spans two root sectors. The
        // check only rejects mini sectors beyond the root chain.
        if (rootIndex !in rootChain.indices || rootOffset + length > sectorSize) {
            throw OfficeCryptoException.Corrupt("Mini-stream CFB trỏ ngoài vùng dữ liệu")
        }
        val source = sectorOffset(rootChain[rootIndex]) + rootOffset
        file.copyInto(out, outOffset, source, source + length)
    }

    /**
     * Same address mapping as copyFromRootMini, with the copy direction reversed.
     */
    private fun copyIntoRootMini(file: ByteArray, miniSector: Int, data: ByteArray, dataOffset: Int, length: Int) {
        val absolute = miniSector.toLong() * MINI_SECTOR_SIZE
        val rootIndex = (absolute / sectorSize).toInt()
        val rootOffset = (absolute % sectorSize).toInt()
        if (rootIndex !in rootChain.indices || rootOffset + length > sectorSize) {
            throw OfficeCryptoException.Corrupt("Mini-stream CFB trỏ ngoài vùng dữ liệu")
        }
        val destination = sectorOffset(rootChain[rootIndex]) + rootOffset
        data.copyInto(file, destination, dataOffset, dataOffset + length)
    }

    /**
     * The header takes the first sector-sized slot, so sector N starts at (N + 1) * sectorSize;
     * sector 0 with 512-byte sectors starts at 512. Long arithmetic keeps large sector numbers
     * from wrapping before the bounds check.
     */
    private fun sectorOffset(sector: Int): Int {
        if (sector < 0) throw OfficeCryptoException.Corrupt("Sector CFB không hợp lệ")
        val offset = (sector + 1L) * sectorSize
        if (offset < 0 || offset + sectorSize > source.size) {
            throw OfficeCryptoException.Corrupt("Sector CFB trỏ ngoài file")
        }
        return offset.toInt()
    }

    /**
     * Caps stream size at MAX_STREAM_BYTES (512 MiB) before it becomes an array length.
     */
    private fun checkedSize(value: Long): Int {
        if (value < 0 || value > MAX_STREAM_BYTES || value > Int.MAX_VALUE) {
            throw OfficeCryptoException.Corrupt("Stream CFB vượt giới hạn tài nguyên")
        }
        return value.toInt()
    }

    companion object {
        private const val MINI_SECTOR_SIZE = 64
        private const val MINI_STREAM_CUTOFF = 4096L
        private const val MAX_STREAM_BYTES = 512L * 1024 * 1024
        private const val FREE_SECTOR = -1
        private const val END_OF_CHAIN = -2
        private const val FAT_SECTOR = -3
        private const val DIFAT_SECTOR = -4
        private const val TYPE_STREAM = 2
        private const val TYPE_ROOT = 5
        private val MAGIC = byteArrayOf(
            0xD0.toByte(), 0xCF.toByte(), 0x11.toByte(), 0xE0.toByte(),
            0xA1.toByte(), 0xB1.toByte(), 0x1A.toByte(), 0xE1.toByte(),
        )

        /**
         * True only when the first 8 bytes equal MAGIC; shorter input is not a match.
         */
        fun isCfb(bytes: ByteArray): Boolean {
            if (bytes.size < MAGIC.size) return false
            return MAGIC.indices.all { bytes[it] == MAGIC[it] }
        }

        /**
         * Only this method creates instances. Every header, table and chain problem is raised as
         * OfficeCryptoException.Corrupt.
         */
        fun parse(bytes: ByteArray): CfbContainer {
            if (bytes.size < 512 || !isCfb(bytes)) throw OfficeCryptoException.Corrupt("Không phải file CFB hợp lệ")
            val majorVersion = bytes.u16(26)
            // The sector shift at offset 30 is a power of two: version 3 must give 512 and version
            // 4 must give 4096.
            val sectorSize = 1 shl bytes.u16(30)
            if ((majorVersion != 3 && majorVersion != 4) || (majorVersion == 3 && sectorSize != 512) ||
                (majorVersion == 4 && sectorSize != 4096)) {
                throw OfficeCryptoException.Corrupt("Header CFB không hợp lệ")
            }
            // A trailing partial sector is allowed only if every byte in it is zero; those bytes
            // are then left out of usableBytes.
            val usableBytes = bytes.size - (bytes.size % sectorSize)
            val hasTrailingPartial = usableBytes != bytes.size
            if (hasTrailingPartial && bytes.drop(usableBytes).any { it.toInt() != 0 }) {
                throw OfficeCryptoException.Corrupt("Header CFB không hợp lệ")
            }
            // Offset 32 must hold 6, the shift whose power of two equals MINI_SECTOR_SIZE 64.
            if (bytes.u16(28) != 0xFFFE || bytes.u16(32) != 6) {
                throw OfficeCryptoException.Corrupt("Thông số CFB không hợp lệ")
            }
            // Counts data sectors after the header slot. For example, 5120 bytes with 512-byte
            // sectors gives 9.
            val maxSectors = usableBytes / sectorSize - 1
            if (maxSectors <= 0) throw OfficeCryptoException.Corrupt("CFB không có sector")

            // Each count is bounded by maxSectors, so later lists and loops stay within the file's
            // sector count.
            val fatSectorCount = toCheckedCount(bytes.u32(44), maxSectors, "FAT")
            val dirStart = toSector(bytes.u32(48))
            val miniFatStart = toSector(bytes.u32(60))
            val miniFatCount = toCheckedCount(bytes.u32(64), maxSectors, "miniFAT")
            var difatStart = toSector(bytes.u32(68))
            val difatCount = toCheckedCount(bytes.u32(72), maxSectors, "DIFAT")

            val fatSectors = ArrayList<Int>(fatSectorCount)
            // The header holds 109 four-byte FAT locations starting at offset 76, which ends
            // exactly at byte 512. Marker values map to negatives and are skipped, and at most
            // fatSectorCount locations are kept.
            for (i in 0 until 109) {
                val sector = toSector(bytes.u32(76 + i * 4))
                if (sector >= 0 && fatSectors.size < fatSectorCount) fatSectors += sector
            }
            repeat(difatCount) {
                if (difatStart !in 0 until maxSectors) throw OfficeCryptoException.Corrupt("DIFAT CFB không hợp lệ")
                val difatOffset = (difatStart + 1) * sectorSize
                // The last 4 bytes of each DIFAT sector hold the next DIFAT sector instead of a
                // FAT location, which is why one slot is subtracted here.
                val entries = sectorSize / 4 - 1
                for (i in 0 until entries) {
                    val sector = toSector(bytes.u32(difatOffset + i * 4))
                    if (sector >= 0 && fatSectors.size < fatSectorCount) fatSectors += sector
                }
                difatStart = toSector(bytes.u32(difatOffset + sectorSize - 4))
            }
            // The declared FAT count must be met exactly, and every FAT sector must lie inside the
            // file.
            if (fatSectors.size != fatSectorCount || fatSectors.any { it !in 0 until maxSectors } && fatSectors.isNotEmpty()) {
                throw OfficeCryptoException.Corrupt("Danh sách FAT CFB không đầy đủ")
            }

            // The table has one slot per existing sector, and entries past maxSectors are dropped.
            // Slots no FAT sector reaches stay FREE_SECTOR, so a chain into them fails.
            val fat = IntArray(maxSectors) { FREE_SECTOR }
            var fatIndex = 0
            for (fatSector in fatSectors) {
                val offset = (fatSector + 1) * sectorSize
                for (i in 0 until sectorSize / 4) {
                    if (fatIndex < fat.size) fat[fatIndex++] = toSector(bytes.u32(offset + i * 4))
                }
            }
            if (dirStart !in 0 until maxSectors) throw OfficeCryptoException.Corrupt("Directory CFB không hợp lệ")
            // The directory chain may use up to maxSectors entries. Its sectors are concatenated
            // so that records can be read at fixed 128-byte steps.
            val dirSectorIds = readChain(dirStart, fat, maxSectors)
            val dirBytes = ByteArray(dirSectorIds.size * sectorSize)
            var dirWritten = 0
            for (sector in dirSectorIds) {
                val offset = (sector + 1) * sectorSize
                bytes.copyInto(dirBytes, dirWritten * sectorSize, offset, offset + sectorSize)
                dirWritten++
            }
            val entries = ArrayList<Entry>()
            var root: Entry? = null
            // Records of other types, or with a name length that is odd, under 2 or over 64 bytes,
            // are skipped rather than rejected.
            for (entryOffset in 0 until dirBytes.size step 128) {
                if (entryOffset + 128 > dirBytes.size) break
                val nameLength = dirBytes.u16(entryOffset + 64)
                val type = dirBytes[entryOffset + 66].toInt() and 0xFF
                if ((type != TYPE_STREAM && type != TYPE_ROOT) || nameLength < 2 || nameLength > 64 || nameLength % 2 != 0) {
                    continue
                }
                // nameLength counts the 2-byte terminator: a length of 10 decodes 8 bytes, which
                // is 4 characters.
                val name = String(dirBytes, entryOffset, nameLength - 2, Charsets.UTF_16LE)
                val start = toSector(dirBytes.u32(entryOffset + 116))
                val rawSize = dirBytes.u64(entryOffset + 120)
                // Version 3 files use only the low 32 bits of the size field.
                val size = if (majorVersion == 3) rawSize and 0xFFFFFFFFL else rawSize
                val entry = Entry(name, type, start, size)
                entries += entry
                if (type == TYPE_ROOT) root = entry
            }
            val rootEntry = root ?: throw OfficeCryptoException.Corrupt("CFB thiếu Root Entry")

            val miniFat = if (miniFatCount == 0) IntArray(0) else {
                if (miniFatStart !in 0 until maxSectors) throw OfficeCryptoException.Corrupt("miniFAT CFB không hợp lệ")
                // A limit of miniFatCount + 1 turns a longer chain into an error. The equality
                // check that follows rejects a shorter one.
                val sectors = readChain(miniFatStart, fat, miniFatCount + 1)
                if (sectors.size != miniFatCount) throw OfficeCryptoException.Corrupt("miniFAT CFB bị cắt cụt")
                // Each miniFAT sector gives sectorSize / 4 entries, for example 128 with 512-byte
                // sectors.
                IntArray(sectors.size * (sectorSize / 4)).also { destination ->
                    var out = 0
                    for (sector in sectors) {
                        val offset = (sector + 1) * sectorSize
                        repeat(sectorSize / 4) { destination[out++] = toSector(bytes.u32(offset + it * 4)) }
                    }
                }
            }
            // Gives a loose cap on the root chain length: a root size of 1000 with 512-byte
            // sectors allows 1 + 2 = 3 sectors, and the cap is never more than maxSectors.
            val miniStreamExpected = (rootEntry.size / sectorSize + 2).toInt()
            val rootChain = if (rootEntry.size == 0L || rootEntry.startSector == END_OF_CHAIN) IntArray(0)
            else readChain(rootEntry.startSector, fat, minOf(maxSectors, miniStreamExpected))
            return CfbContainer(bytes, sectorSize, fat, miniFat, rootChain, entries)
        }

        private fun toCheckedCount(value: Long, max: Int, label: String): Int {
            if (value < 0 || value > max || value > Int.MAX_VALUE) throw OfficeCryptoException.Corrupt("$label CFB vượt giới hạn")
            return value.toInt()
        }

        /**
         * Maps the four reserved 32-bit values to the negative marker constants. Any other value
         * above Int.MAX_VALUE becomes FREE_SECTOR, so chain walks reject it.
         */
        private fun toSector(value: Long): Int = when {
            value == 0xFFFF_FFFFL -> -1
            value == 0xFFFF_FFFEL -> END_OF_CHAIN
            value == 0xFFFF_FFFDL -> FAT_SECTOR
            value == 0xFFFF_FFFCL -> DIFAT_SECTOR
            value <= Int.MAX_VALUE -> value.toInt()
            else -> FREE_SECTOR
        }

        /**
         * Used only while parsing. Starting at END_OF_CHAIN gives an empty array, and any
         * negative, out-of-range, repeated or excess sector throws.
         */
        private fun readChain(start: Int, table: IntArray, maxEntries: Int): IntArray {
            val result = ArrayList<Int>()
            val seen = HashSet<Int>()
            var sector = start
            while (sector != END_OF_CHAIN) {
                if (sector < 0 || sector >= table.size || !seen.add(sector) || result.size >= maxEntries) {
                    throw OfficeCryptoException.Corrupt("Chuỗi sector CFB không hợp lệ")
                }
                result += sector
                sector = table[sector]
            }
            return result.toIntArray()
        }
    }
}

/**
 * Writes the low 16 bits of v, low byte first.
 */
fun ByteArray.putU16(o: Int, v: Int) {
    if (o < 0 || o + 2 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    this[o] = v.toByte(); this[o + 1] = (v ushr 8).toByte()
}

/**
 * Writes the low 32 bits of v in little-endian order; higher bits are ignored.
 */
fun ByteArray.putU32(o: Int, v: Long) {
    if (o < 0 || o + 4 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    for (i in 0..3) this[o + i] = (v ushr (8 * i)).toByte()
}

/**
 * Reads an unsigned little-endian 16-bit value, from 0 to 65535.
 */
fun ByteArray.u16(o: Int): Int {
    if (o < 0 || o + 2 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    return (this[o].toInt() and 0xFF) or ((this[o + 1].toInt() and 0xFF) shl 8)
}

/**
 * Returned as a Long so values of 2^31 and above stay non-negative.
 */
fun ByteArray.u32(o: Int): Long {
    if (o < 0 || o + 4 > size) throw OfficeCryptoException.Corrupt("Dữ liệu bị cắt cụt")
    return ((this[o].toLong() and 0xFF) or ((this[o + 1].toLong() and 0xFF) shl 8) or
        ((this[o + 2].toLong() and 0xFF) shl 16) or ((this[o + 3].toLong() and 0xFF) shl 24))
}

/**
 * Low word first. If the high word's top bit is set the result is negative, and checkedSize then
 * rejects it.
 */
fun ByteArray.u64(o: Int): Long = u32(o) or (u32(o + 4) shl 32)
