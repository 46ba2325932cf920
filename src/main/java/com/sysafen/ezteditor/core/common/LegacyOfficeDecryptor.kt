/*
 * Removes password encryption from Word, PowerPoint and Excel 97-2003 binary files held in a
 * compound file container. It returns the container bytes with the affected streams swapped for
 * plaintext copies. Each public entry point parses the container and reads the format's encryption
 * header into an Rc4Info through parseRc4Info. It checks the password with verifyPassword before
 * any data is decrypted by decryptRc4Blocks, which derives a fresh RC4 key per block number
 * through legacyKey. After decrypting, each path rewrites the markers that flag the file as
 * encrypted, and files without such a marker come back as the same input array.
 */
package com.sysafen.ezteditor.core.common

import java.security.MessageDigest

/**
 * Giải mã ba định dạng nhị phân Office 97-2003:
 * - DOC (RC4 hoặc RC4 CryptoAPI, block 512 byte)
 * - PPT (RC4 CryptoAPI, giải mã theo từng persist object)
 * - XLS BIFF8 (RC4 trên payload của BIFF record, block 1024 byte, hoặc XOR obfuscation)
 */
object LegacyOfficeDecryptor {

    fun decryptDoc(bytes: ByteArray, password: String): ByteArray {
        val cfb = CfbContainer.parse(bytes)
        val fib = cfb.stream("WordDocument")
        if (fib.size < 68 || fib.u16(0) != 0xA5EC) throw OfficeCryptoException.Corrupt("FIB Word .doc không hợp lệ")
        val flags = fib.u16(10)
        if ((flags and 0x0100) == 0) return bytes
        if ((flags and 0x8000) != 0) throw OfficeCryptoException.Unsupported("DOC", "XOR obfuscation")
        val tableName = if ((flags and 0x0200) != 0) "1Table" else "0Table"
        val tableStream = cfb.stream(tableName)
        val rc = parseRc4Info(tableStream, 0)
        verifyPassword(password, rc)
        // RC4 is re-keyed for every 512-byte block; the first 68 FIB bytes stay as stored.
        val decryptedWord = decryptRc4Blocks(fib, password, rc, 512)
        fib.copyInto(decryptedWord, 0, 0, 68)
        // Clearing bit 0x0100 removes the encrypted flag from the decrypted copy, and the 32-bit
        // field at offset 14 is zeroed as well.
        decryptedWord.putU16(10, flags and (0x0100.inv()))
        decryptedWord.putU32(14, 0)
        // Each replacing call yields new container bytes, so the result is parsed again before the
        // next stream is swapped, while the plaintext inputs still come from the original cfb.
        var result = cfb.replacing("WordDocument", decryptedWord)
        result = CfbContainer.parse(result).replacing(tableName, decryptRc4Blocks(tableStream, password, rc, 512))
        if (cfb.hasStream("Data")) {
            val data = cfb.stream("Data")
            result = CfbContainer.parse(result).replacing("Data", decryptRc4Blocks(data, password, rc, 512))
        }
        return result
    }

    /**
     * Follows the 32-bit offset at 16 in Current User to the UserEditAtom and from there to its
     * PersistDirectoryAtom. A missing encryption persist id means the file is returned as is. That
     * id's offset must point to a CryptSession10Container whose body holds an RC4 CryptoAPI
     * header, and the non-CryptoAPI RC4 variant is rejected.
     */
    fun decryptPpt(bytes: ByteArray, password: String): ByteArray {
        val cfb = CfbContainer.parse(bytes)
        val currentUser = cfb.stream("Current User")
        val source = cfb.stream("PowerPoint Document")
        if (currentUser.size < 20) throw OfficeCryptoException.Corrupt("Current User của PPT bị cắt cụt")
        val userEditOffset = currentUser.u32(16).toInt()
        val ue = parsePptUserEdit(source, userEditOffset)
        val encryptId = ue.encryptionPersistId ?: return bytes
        val persist = parsePptPersistDirectory(source, ue.persistDirectoryOffset)
        val sessionOffset = persist.offsets[encryptId]
            ?: throw OfficeCryptoException.Corrupt("PPT thiếu CryptSession10Container")
        // The record type sits at offset 2 of the 8-byte header and the body length at offset 4,
        // so the whole container must fit inside the stream.
        if (sessionOffset + 8 > source.size || source.u16(sessionOffset + 2) != 0x2F14) {
            throw OfficeCryptoException.Corrupt("CryptSession10Container không hợp lệ")
        }
        val sessionLength = source.u32(sessionOffset + 4).toInt()
        if (sessionLength < 4 || sessionOffset + 8 + sessionLength > source.size) {
            throw OfficeCryptoException.Corrupt("CryptSession10Container bị cắt cụt")
        }
        val rc = parseRc4Info(source, sessionOffset + 8)
        if (!rc.cryptoApi) throw OfficeCryptoException.Unsupported("PPT", "chỉ hỗ trợ RC4 CryptoAPI")
        verifyPassword(password, rc)
        val patched = source.copyOf()
        // Mỗi persist object được giải mã riêng với số block là persist id;
        // UserEditAtom và PersistDirectoryAtom giữ nguyên, CryptSession10Container bị xóa trắng.
        val sortedPersistOffsets = persist.offsets.entries.sortedBy { it.value }
        for (index in sortedPersistOffsets.indices) {
            val start = sortedPersistOffsets[index].value
            val persistId = sortedPersistOffsets[index].key
            val end = sortedPersistOffsets.getOrNull(index + 1)?.value
                ?: if (start >= 0 && start + 8 <= source.size) {
                    // The last object ends with its own record. Its header is encrypted too, except
                    // a CryptSession10Container's.
                    val header = source.copyOfRange(start, start + 8)
                    val plain = if (header.u16(2) == 0x2F14) header else decryptRc4Blocks(header, password, rc, 8, persistId)
                    // A last header at 900 whose plaintext length field is 200 gives end 1108,
                    // clamped to the stream size.
                    minOf(start + 8L + plain.u32(4), source.size.toLong()).toInt()
                } else source.size
            if (start < 0 || end <= start || end > source.size) throw OfficeCryptoException.Corrupt("Persist object PPT không hợp lệ")
            val type = if (start + 4 <= source.size) source.u16(start + 2) else -1
            if (type == 0x0FF5 || type == 0x1772) continue
            if (type == 0x2F14) {
                patched.fill(0, start, end)
                continue
            }
            // Using the whole object length as the block size keeps a single RC4 keystream across
            // the object, keyed with its persist id as the block number.
            val decrypted = decryptRc4Blocks(source.copyOfRange(start, end), password, rc, end - start, persistId)
            decrypted.copyInto(patched, start)
        }
        // The 32-bit field at offset 12 of Current User is overwritten with a fixed value in the
        // copy.
        val patchedUser = currentUser.copyOf()
        patchedUser.putU32(12, 0xE391C05F)
        // Lowering the UserEditAtom length by 4 turns a 32-byte body into 28 and drops its
        // trailing encryption persist id, whose field at offset 36 is also zeroed.
        patched.putU32(userEditOffset + 4, ue.recordLength - 4)
        patched.putU32(userEditOffset + 36, 0)
        val resource = persist.entries.firstOrNull { encryptId in it.firstId until (it.firstId + it.count) }
            ?: throw OfficeCryptoException.Corrupt("PPT thiếu persist entry mã hóa")
        // The encryption id must be the last id of its entry, so removing it only takes lowering
        // the entry's count.
        if (encryptId != resource.firstId + resource.count - 1) {
            throw OfficeCryptoException.Unsupported("PPT", "CryptSession persist object không nằm cuối entry")
        }
        // Rebuilds the entry header with the count lowered by one; firstId 5 with count 3 becomes
        // 5 or (2 shl 20) = 0x00200005. The offset slot that is no longer listed, at headerOffset
        // + 4 + 2 * 4, is then zeroed.
        val persistRef = resource.firstId.toLong() or ((resource.count - 1).toLong() shl 20)
        patched.putU32(resource.headerOffset, persistRef)
        patched.putU32(resource.headerOffset + 4 + (resource.count - 1) * 4, 0)
        return CfbContainer.parse(cfb.replacing("Current User", patchedUser)).replacing("PowerPoint Document", patched)
    }

    /**
     * The stream name falls back to Book when there is no Workbook stream, and without a FILEPASS
     * record the input is returned as is. The first payload word of FILEPASS selects XOR (0) or
     * RC4 (1), and the RC4 header follows at payload + 2.
     */
    fun decryptXls(bytes: ByteArray, password: String): ByteArray {
        val cfb = CfbContainer.parse(bytes)
        val streamName = if (cfb.hasStream("Workbook")) "Workbook" else "Book"
        val source = cfb.stream(streamName)
        val records = indexBiff(source)
        val filePass = records.firstOrNull { it.type == 0x002F } ?: return bytes
        if (filePass.size < 2) throw OfficeCryptoException.Corrupt("FILEPASS của XLS bị cắt cụt")
        val type = source.u16(filePass.payload)
        if (type == 0) return decryptXlsXor(bytes, cfb, streamName, source, records, filePass, password)
        if (type != 1) throw OfficeCryptoException.Unsupported("XLS", "FILEPASS type=$type")
        val rc = parseRc4Info(source, filePass.payload + 2)
        verifyPassword(password, rc)
        // Các record plaintext giữ nguyên; payload mã hóa được gom theo offset gốc
        // để RC4 đổi khóa theo từng block 1024 byte của stream.
        val output = source.copyOf()
        val encryptedMask = BooleanArray(source.size)
        val ciphertext = ByteArray(source.size)
        for (record in records) {
            val end = record.payload + record.size
            if (record.type == 0x002F) {
                output.putU16(record.offset, 0)
                output.fill(0, record.payload, end)
                continue
            }
            if (record.type in plainBiffRecords) continue
            // For records of type 0x0085 the first 4 payload bytes stay as stored and only the
            // remainder is decrypted.
            if (record.type == 0x0085 && record.size >= 4) {
                for (i in record.payload + 4 until end) {
                    encryptedMask[i] = true
                    ciphertext[i] = source[i]
                }
                continue
            }
            for (i in record.payload until end) {
                encryptedMask[i] = true
                ciphertext[i] = source[i]
            }
        }
        // Because ciphertext mirrors stream offsets and holds zeros at unmarked positions, every
        // byte meets the keystream for its own stream position; a byte at offset 2500 is decrypted
        // with block 2's key at keystream index 452.
        val plainPayloads = decryptRc4Blocks(ciphertext, password, rc, 1024)
        for (i in source.indices) if (encryptedMask[i]) output[i] = plainPayloads[i]
        return cfb.replacing(streamName, output)
    }

    /**
     * Accepts only body lengths 28 or 32. The offset + 36 check covers a full 28-byte body. The
     * directory offset is read at +20, and the encryption persist id at +36 only when the length
     * is 32.
     */
    private fun parsePptUserEdit(stream: ByteArray, offset: Int): PptUserEdit {
        if (offset < 0 || offset + 36 > stream.size || stream.u16(offset + 2) != 0x0FF5) {
            throw OfficeCryptoException.Corrupt("UserEditAtom PPT không hợp lệ")
        }
        val length = stream.u32(offset + 4)
        if ((length != 28L && length != 32L) || offset + 8 + length > stream.size) {
            throw OfficeCryptoException.Corrupt("UserEditAtom PPT bị cắt cụt")
        }
        return PptUserEdit(
            length,
            stream.u32(offset + 20).toInt(),
            if (length == 32L) stream.u32(offset + 36).toInt() else null
        )
    }

    /**
     * Each entry is a 32-bit header, with firstId in the low 20 bits and count in the high 12,
     * followed by count 32-bit offsets for consecutive ids; 0x00300005 covers ids 5, 6 and 7. A
     * repeated id overwrites the earlier offset. The loop stops when fewer than 4 bytes remain in
     * the atom, and a zero count throws.
     */
    private fun parsePptPersistDirectory(stream: ByteArray, offset: Int): PptPersistDirectory {
        if (offset < 0 || offset + 8 > stream.size || stream.u16(offset + 2) != 0x1772) {
            throw OfficeCryptoException.Corrupt("PersistDirectoryAtom PPT không hợp lệ")
        }
        val length = stream.u32(offset + 4).toInt()
        val end = offset + 8 + length
        if (length < 0 || end > stream.size) throw OfficeCryptoException.Corrupt("PersistDirectoryAtom PPT bị cắt cụt")
        var position = offset + 8
        val offsets = mutableMapOf<Int, Int>()
        val entries = mutableListOf<PptPersistEntry>()
        while (position + 4 <= end) {
            val header = stream.u32(position)
            val firstId = (header and 0x000FFFFFL).toInt()
            val count = (header ushr 20).toInt()
            if (count <= 0 || position + 4 + count * 4 > end) throw OfficeCryptoException.Corrupt("PersistDirectoryEntry PPT không hợp lệ")
            entries += PptPersistEntry(firstId, count, position)
            var entryOffset = position + 4
            for (index in 0 until count) {
                offsets[firstId + index] = stream.u32(entryOffset).toInt()
                entryOffset += 4
            }
            position = entryOffset
        }
        return PptPersistDirectory(offsets, entries)
    }

    /**
     * Reads the key at payload + 2 and the verifier at payload + 4, and checks the password
     * through XlsXor before any data is touched. Records are chosen as in the RC4 path and decoded
     * in place on a copy, with the last argument true only for the range of a 0x0085 record.
     */
    private fun decryptXlsXor(
        original: ByteArray,
        cfb: CfbContainer,
        name: String,
        source: ByteArray,
        records: List<BiffRecord>,
        filePass: BiffRecord,
        password: String
    ): ByteArray {
        if (filePass.size < 6) throw OfficeCryptoException.Corrupt("FILEPASS XOR bị cắt cụt")
        val key = source.u16(filePass.payload + 2)
        val verifier = source.u16(filePass.payload + 4)
        if (!XlsXor.verify(password, verifier)) throw OfficeCryptoException.WrongPassword()
        val keyBytes = XlsXor.createArray(password, key)
        val output = source.copyOf()
        for (record in records) {
            val end = record.payload + record.size
            if (record.type == 0x002F) {
                output.putU16(record.offset, 0)
                output.fill(0, record.payload, end)
            } else if (record.type !in plainBiffRecords) {
                if (record.type == 0x0085 && record.size >= 4) XlsXor.decryptRange(output, record.payload + 4, end, keyBytes, true)
                else XlsXor.decryptRange(output, record.payload, end, keyBytes, false)
            }
        }
        return cfb.replacing(name, output)
    }

    /**
     * Each block gets a new RC4 state from legacyKey, numbered upward from firstBlock. For
     * example, 1300 bytes with block size 512 are split into 512, 512 and 276 bytes under blocks
     * 0, 1 and 2. Empty data yields an empty array.
     */
    private fun decryptRc4Blocks(
        data: ByteArray,
        password: String,
        info: Rc4Info,
        blockSize: Int,
        firstBlock: Int = 0
    ): ByteArray {
        if (blockSize <= 0) throw OfficeCryptoException.Corrupt("Block RC4 không hợp lệ")
        val result = ByteArray(data.size)
        var offset = 0
        var block = firstBlock
        while (offset < data.size) {
            val end = minOf(offset + blockSize, data.size)
            rc4(legacyKey(password, info, block), data.copyOfRange(offset, end)).copyInto(result, offset)
            offset = end
            block++
        }
        return result
    }

    /**
     * The password is encoded as UTF-16LE. With CryptoAPI the key is SHA-1 over the SHA-1 of salt
     * plus password, followed by the little-endian block number. It is then cut to keyBits / 8
     * bytes, which gives 7 bytes for 56 and 16 bytes for 128.
     */
    private fun legacyKey(password: String, info: Rc4Info, block: Int): ByteArray {
        val passwordBytes = password.toByteArray(Charsets.UTF_16LE)
        return if (info.cryptoApi) {
            // 40-bit keys are padded with 11 zero bytes to a 16-byte RC4 key.
            val hash = sha1(sha1(info.salt + passwordBytes) + le32(block))
            if (info.keyBits == 40) hash.copyOf(5) + ByteArray(11) else hash.copyOf(info.keyBits / 8)
        } else {
            // The first 5 bytes of MD5(password) and the 16-byte salt are repeated 16 times into
            // 336 bytes. The MD5 of that, cut to 5 bytes and followed by the block number, is
            // hashed again into a full 16-byte key, and keyBits plays no part here.
            val key16 = md5(passwordBytes).copyOf(5)
            val work = ByteArray((key16.size + info.salt.size) * 16)
            var offset = 0
            repeat(16) { key16.copyInto(work, offset); offset += key16.size; info.salt.copyInto(work, offset); offset += info.salt.size }
            md5(md5(work).copyOf(5) + le32(block))
        }
    }

    /**
     * Version 1.1 yields plain RC4 with 128 recorded as the key size, while major 2 to 4 with
     * minor 2 yields CryptoAPI and every other version is rejected.
     */
    private fun parseRc4Info(stream: ByteArray, offset: Int): Rc4Info {
        if (offset < 0 || offset + 4 > stream.size) throw OfficeCryptoException.Corrupt("Header mã hóa RC4 bị cắt cụt")
        val major = stream.u16(offset); val minor = stream.u16(offset + 2)
        if (major == 1 && minor == 1) {
            // Sau version là Salt(16), Verifier(16), Hash(16).
            if (offset + 52 > stream.size) throw OfficeCryptoException.Corrupt("Verifier RC4 bị cắt cụt")
            return Rc4Info(false, stream.copyOfRange(offset + 4, offset + 20), stream.copyOfRange(offset + 20, offset + 36), stream.copyOfRange(offset + 36, offset + 52), 128)
        }
        if (major !in 2..4 || minor != 2) throw OfficeCryptoException.Unsupported("Office 97-2003", "RC4 version=$major:$minor")
        if (offset + 12 > stream.size) throw OfficeCryptoException.Corrupt("Header RC4 CryptoAPI bị cắt")
        // headerSize counts the EncryptionHeader starting at offset + 12, whose algorithm id, hash
        // id and key size lie at its offsets 8, 12 and 16.
        val headerSize = stream.u32(offset + 8).toInt()
        if (headerSize < 32 || headerSize > stream.size - offset - 12) throw OfficeCryptoException.Corrupt("EncryptionHeader CryptoAPI không hợp lệ")
        val alg = stream.u32(offset + 20); val hash = stream.u32(offset + 24)
        val rawKeyBits = stream.u32(offset + 28).toInt()
        // keySize=0 được hiểu là 40-bit.
        val keyBits = if (rawKeyBits == 0) 40 else rawKeyBits
        if (alg != 0x00006801L || hash != 0x00008004L || keyBits !in setOf(40, 56, 128)) {
            throw OfficeCryptoException.Unsupported("Office 97-2003", "CryptoAPI alg=$alg hash=$hash key=$keyBits")
        }
        // The verifier follows the header: salt size (must be 16), salt, 16-byte encrypted
        // verifier, hash size (must be 20) and 20-byte encrypted hash, 60 bytes in all. With
        // offset 0 and headerSize 32, pos is 44 and the stream needs 104 bytes.
        val pos = offset + 12 + headerSize
        if (pos + 60 > stream.size || stream.u32(pos) != 16L) throw OfficeCryptoException.Corrupt("Verifier CryptoAPI không hợp lệ")
        val hashSize = stream.u32(pos + 36).toInt()
        if (hashSize != 20) throw OfficeCryptoException.Unsupported("Office 97-2003", "verifier hash=$hashSize")
        val salt = stream.copyOfRange(pos + 4, pos + 20)
        val encVerifier = stream.copyOfRange(pos + 20, pos + 36)
        val encHash = stream.copyOfRange(pos + 40, pos + 60)
        return Rc4Info(true, salt, encVerifier, encHash, keyBits)
    }

    /**
     * The verifier and its hash are decrypted as one keystream under the block 0 key, so the hash
     * bytes use keystream positions from 16 on. The digest of the first 16 plaintext bytes must
     * match the bytes that follow (20 for SHA-1, 16 for MD5), or WrongPassword is thrown.
     */
    private fun verifyPassword(password: String, info: Rc4Info) {
        val plain = rc4(legacyKey(password, info, 0), info.encryptedVerifier + info.encryptedVerifierHash)
        val expected = plain.copyOfRange(0, 16)
        val verifierHash = if (info.cryptoApi) sha1(expected) else md5(expected)
        if (!constantTimeEquals(verifierHash, plain.copyOfRange(16, 16 + verifierHash.size))) {
            throw OfficeCryptoException.WrongPassword()
        }
    }

    /**
     * Key scheduling cycles the key bytes across 256 state swaps, and then each output byte is the
     * data byte XORed with the next keystream byte. The state is local, so every call starts from
     * a fresh key.
     */
    private fun rc4(key: ByteArray, data: ByteArray): ByteArray {
        val state = IntArray(256) { it }
        var j = 0
        for (i in state.indices) { j = (j + state[i] + (key[i % key.size].toInt() and 0xFF)) and 0xFF; val t = state[i]; state[i] = state[j]; state[j] = t }
        var i = 0; j = 0
        return ByteArray(data.size) { index ->
            i = (i + 1) and 0xFF; val ti = state[i]; j = (j + ti) and 0xFF; state[i] = state[j]; state[j] = ti
            val k = state[(ti + state[i]) and 0xFF]
            (data[index].toInt() xor (k and 0xFF)).toByte()
        }
    }

    /**
     * ORs the XOR of every byte pair, so the loop visits all bytes wherever the first difference
     * lies, while unequal sizes return false at once.
     */
    private fun constantTimeEquals(a: ByteArray, b: ByteArray): Boolean {
        if (a.size != b.size) return false
        var diff = 0
        a.indices.forEach { diff = diff or (a[it].toInt() xor b[it].toInt()) }
        return diff == 0
    }

    private fun sha1(data: ByteArray) = MessageDigest.getInstance("SHA-1").digest(data)
    private fun md5(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data)
    /**
     * Little-endian bytes, so 2 becomes 02 00 00 00 and 1024 becomes 00 04 00 00.
     */
    private fun le32(i: Int) = byteArrayOf(i.toByte(), (i ushr 8).toByte(), (i ushr 16).toByte(), (i ushr 24).toByte())
    /**
     * Walks back-to-back 4-byte headers of type and size. It stops when fewer than 4 bytes remain
     * or after 1,000,000 records, and a record overrunning the stream throws.
     */
    private fun indexBiff(stream: ByteArray): List<BiffRecord> {
        val records = mutableListOf<BiffRecord>(); var offset = 0; var count = 0
        while (offset + 4 <= stream.size && count++ < 1_000_000) {
            val type = stream.u16(offset); val size = stream.u16(offset + 2)
            if (offset + 4 + size > stream.size) throw OfficeCryptoException.Corrupt("BIFF record bị cắt cụt")
            records += BiffRecord(type, size, offset, offset + 4); offset += 4 + size
        }
        return records
    }

    data class Rc4Info(val cryptoApi: Boolean, val salt: ByteArray, val encryptedVerifier: ByteArray, val encryptedVerifierHash: ByteArray, val keyBits: Int)
    data class PptUserEdit(val recordLength: Long, val persistDirectoryOffset: Int, val encryptionPersistId: Int?)
    data class PptPersistDirectory(val offsets: Map<Int, Int>, val entries: List<PptPersistEntry>)
    /**
     * headerOffset is the stream position of the entry's 32-bit header, which decryptPpt rewrites.
     */
    data class PptPersistEntry(val firstId: Int, val count: Int, val headerOffset: Int)
    /**
     * offset is the start of the record header, and payload is the start of its body four bytes
     * later.
     */
    data class BiffRecord(val type: Int, val size: Int, val offset: Int, val payload: Int)

    /**
     * Record types whose payload stays as stored in both XLS paths.
     */
    private val plainBiffRecords = setOf(0x0809, 0x002F, 0x0194, 0x0195, 0x00E1, 0x0196, 0x0138)
    private const val REC_FILE_PASS = 0x002F
    private const val REC_BOUND_SHEET = 0x0085
    private const val PPT_PERSIST_DIRECTORY = 0x1772
    private const val PPT_USER_EDIT = 0x0FF5
    private const val PPT_CRYPT_SESSION = 0x2F14
}
