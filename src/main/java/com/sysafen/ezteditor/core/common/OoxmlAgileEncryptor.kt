/*
 * Turns a plain OOXML ZIP into a compound file holding EncryptionInfo and EncryptedPackage.
 * encrypt draws random salts, a verifier and a 32-byte package key, then derives three AES keys
 * from one spun password hash to wrap them. It encrypts the package in 4096-byte segments with
 * per-segment IVs from the key-data salt. An HMAC of the encrypted stream is also wrapped under
 * the package key, and all wrapped values go into the EncryptionInfo XML.
 */
package com.sysafen.ezteditor.core.common

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Bộ mã hóa OOXML ECMA-376 Agile: AES-256/SHA-512, 100.000 vòng spin,
 * EncryptionInfo XML cùng HMAC SHA-512 trên toàn bộ gói đã mã hóa theo từng đoạn 4 KiB.
 */
object OoxmlAgileEncryptor {
    private const val HASH_SIZE = 64
    private const val BLOCK_SIZE = 16
    private const val KEY_SIZE = 32
    private const val SEGMENT_SIZE = 4096
    private const val SPIN_COUNT = 100_000
    private val random = SecureRandom()

    // Block key cho password verifier, key encryptor và data integrity.
    private val verifierInputBlock =
        byteArrayOf(0xFE.toByte(), 0xA7.toByte(), 0xD2.toByte(), 0x76.toByte(), 0x3B.toByte(), 0x4B.toByte(), 0x9E.toByte(), 0x79)
    private val verifierHashBlock =
        byteArrayOf(0xD7.toByte(), 0xAA.toByte(), 0x0F.toByte(), 0x6D.toByte(), 0x30.toByte(), 0x61.toByte(), 0x34.toByte(), 0x4E)
    private val encryptedKeyBlock =
        byteArrayOf(0x14, 0x6E, 0x0B, 0xE7.toByte(), 0xAB.toByte(), 0xAC.toByte(), 0xD0.toByte(), 0xD6.toByte())
    private val integrityKeyBlock =
        byteArrayOf(0x5F, 0xB2.toByte(), 0xAD.toByte(), 0x01, 0x0C, 0xB9.toByte(), 0xE1.toByte(), 0xF6.toByte())
    private val integrityValueBlock =
        byteArrayOf(0xA0.toByte(), 0x67, 0x7F, 0x02, 0xB2.toByte(), 0x2C, 0x84.toByte(), 0x33)

    /** Mã hóa package OOXML hiện có sang compound file chứa `EncryptionInfo` và `EncryptedPackage`. */
    fun encrypt(packageBytes: ByteArray, password: String): ByteArray {
        require(packageBytes.isNotEmpty()) { "Cannot protect an empty Office package" }
        require(password.isNotEmpty()) { "Password cannot be empty" }
        // The limit counts code points, not chars, so 255 characters outside the BMP pass even
        // though the String length is 510.
        require(password.codePointCount(0, password.length) <= 0xFF) {
            "Office passwords are limited to 255 characters"
        }
        val passwordSalt = random.bytes(BLOCK_SIZE)
        val keyDataSalt = random.bytes(BLOCK_SIZE)
        val verifierInput = random.bytes(BLOCK_SIZE)
        val packageKey = random.bytes(KEY_SIZE)
        val passwordHash = passwordHash(passwordSalt, password)
        // passwordSalt is already 16 bytes, so this is an equal copy; it serves as the IV for all
        // three password-derived encryptions.
        val vectorSalt = passwordSalt.normalizedVector()

        // The verifier input (16 bytes) and its 64-byte SHA-512 are encrypted under keys that
        // differ only by block key. Both lengths are whole AES blocks, as aesCbc requires.
        val encryptedVerifierInput = aesCbc(
            agileKey(passwordHash, verifierInputBlock),
            vectorSalt,
            verifierInput,
        )
        val encryptedVerifierHash = aesCbc(
            agileKey(passwordHash, verifierHashBlock),
            vectorSalt,
            digest(verifierInput),
        )
        val encryptedPackageKey = aesCbc(
            agileKey(passwordHash, encryptedKeyBlock),
            vectorSalt,
            packageKey,
        )
        val encryptedPackage = encryptPackage(packageBytes, packageKey, keyDataSalt)
        val hmacKey = random.bytes(HASH_SIZE)
        // The HMAC covers the whole EncryptedPackage stream, including its 8-byte length prefix
        // and any zero fill.
        val hmacValue = hmacSha512(hmacKey, encryptedPackage)
        // Both integrity values use the package key, with IVs from the key-data salt and distinct
        // block keys, so the two IVs differ.
        val encryptedHmacKey = aesCbc(
            packageKey,
            blockIv(keyDataSalt, integrityKeyBlock),
            hmacKey,
        )
        val encryptedHmacValue = aesCbc(
            packageKey,
            blockIv(keyDataSalt, integrityValueBlock),
            hmacValue,
        )
        val encryptionInfo = buildEncryptionInfo(
            passwordSalt = passwordSalt,
            keyDataSalt = keyDataSalt,
            encryptedVerifierInput = encryptedVerifierInput,
            encryptedVerifierHash = encryptedVerifierHash,
            encryptedPackageKey = encryptedPackageKey,
            encryptedHmacKey = encryptedHmacKey,
            encryptedHmacValue = encryptedHmacValue,
        )
        return CfbWriter.writeTwoStreams("EncryptionInfo", encryptionInfo, "EncryptedPackage", encryptedPackage)
    }

    private fun encryptPackage(packageBytes: ByteArray, key: ByteArray, salt: ByteArray): ByteArray {
        val segments = ArrayList<ByteArray>()
        // Starts at 8 to reserve the little-endian 64-bit plaintext length that precedes the
        // segments.
        var totalLength = 8
        var index = 0
        while (index < packageBytes.size) {
            val end = minOf(index + SEGMENT_SIZE, packageBytes.size)
            val plaintext = packageBytes.copyOfRange(index, end).padToBlock()
            // Each IV comes from the key-data salt plus the segment index as 4 little-endian
            // bytes. For example, 5000 bytes give segment 0 (4096 bytes) and segment 1 (904 bytes,
            // padded to 912), so totalLength is 8 + 4096 + 912 = 5016.
            val encrypted = aesCbc(key, blockIv(salt, index.div(SEGMENT_SIZE).toLong().le32()), plaintext)
            segments.add(encrypted)
            totalLength += encrypted.size
            index = end
        }
        // The output is at least 4096 bytes; a short package leaves zeros after its last segment,
        // and the stored length tells a reader where the data ends.
        val result = ByteArray(maxOf(SEGMENT_SIZE, totalLength))
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putLong(packageBytes.size.toLong())
        var cursor = 8
        segments.forEach { segment ->
            segment.copyInto(result, cursor)
            cursor += segment.size
        }
        return result
    }

    private fun buildEncryptionInfo(
        passwordSalt: ByteArray,
        keyDataSalt: ByteArray,
        encryptedVerifierInput: ByteArray,
        encryptedVerifierHash: ByteArray,
        encryptedPackageKey: ByteArray,
        encryptedHmacKey: ByteArray,
        encryptedHmacValue: ByteArray,
    ): ByteArray {
        fun ByteArray.toBase64(): String = Base64.getEncoder().encodeToString(this)
        val xmlBuilder = StringBuilder()
        xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
        xmlBuilder.append("<encryption xmlns=\"http://schemas.microsoft.com/office/2006/encryption\" ")
        xmlBuilder.append("xmlns:p=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">")
        xmlBuilder.append("<keyData saltSize=\"16\" blockSize=\"16\" keyBits=\"256\" hashSize=\"64\" ")
        xmlBuilder.append("cipherAlgorithm=\"AES\" cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA512\" ")
        xmlBuilder.append("saltValue=\"")
        xmlBuilder.append(keyDataSalt.toBase64())
        xmlBuilder.append("\"/>")
        xmlBuilder.append("<dataIntegrity encryptedHmacKey=\"")
        xmlBuilder.append(encryptedHmacKey.toBase64())
        xmlBuilder.append("\" encryptedHmacValue=\"")
        xmlBuilder.append(encryptedHmacValue.toBase64())
        xmlBuilder.append("\"/>")
        xmlBuilder.append("<keyEncryptors><keyEncryptor uri=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\">")
        xmlBuilder.append("<p:encryptedKey spinCount=\"100000\" saltSize=\"16\" blockSize=\"16\" keyBits=\"256\" ")
        xmlBuilder.append("hashSize=\"64\" cipherAlgorithm=\"AES\" cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA512\" ")
        xmlBuilder.append("saltValue=\"")
        xmlBuilder.append(passwordSalt.toBase64())
        xmlBuilder.append("\" encryptedVerifierHashInput=\"")
        xmlBuilder.append(encryptedVerifierInput.toBase64())
        xmlBuilder.append("\" encryptedVerifierHashValue=\"")
        xmlBuilder.append(encryptedVerifierHash.toBase64())
        xmlBuilder.append("\" encryptedKeyValue=\"")
        xmlBuilder.append(encryptedPackageKey.toBase64())
        xmlBuilder.append("\"/></keyEncryptor></keyEncryptors></encryption>")
        val xmlFooter = "</encryption>"
        var xml = xmlBuilder.toString()
        val estimatedSize = 8 + xml.toByteArray(Charsets.UTF_8).size
        // Đệm khoảng trắng trước thẻ đóng để EncryptionInfo đủ 4096 byte.
        if (estimatedSize < SEGMENT_SIZE) {
            xml = StringBuilder(xml)
                .insert(xml.lastIndexOf(xmlFooter), " ".repeat(SEGMENT_SIZE - estimatedSize))
                .toString()
        }
        val xmlBytes = xml.toByteArray(Charsets.UTF_8)
        // An 8-byte little-endian header, made of two 16-bit values of 4 and the 32-bit value
        // 0x40, precedes the XML.
        return ByteBuffer.allocate(8 + xmlBytes.size).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(4)
            .putShort(4)
            .putInt(0x40)
            .put(xmlBytes)
            .array()
    }

    private fun passwordHash(salt: ByteArray, password: String): ByteArray {
        // Starts from SHA-512 of the salt followed by the UTF-16LE password. Each of the 100,000
        // rounds then hashes the round number, as 4 little-endian bytes, prepended to the previous
        // hash.
        var hash = digest(salt + password.toByteArray(Charsets.UTF_16LE))
        repeat(SPIN_COUNT) { hash = digest(it.toLong().le32() + hash) }
        return hash
    }

    /**
     * Keeps the first 32 of the 64 digest bytes for AES-256; the 0x36 fill would only apply to a
     * shorter input, which SHA-512 never produces.
     */
    private fun agileKey(passwordHash: ByteArray, blockKey: ByteArray) =
        digest(passwordHash + blockKey).normalizedVector(size = KEY_SIZE, fill = 0x36)

    /**
     * The IV is the first 16 bytes of SHA-512(salt + block key).
     */
    private fun blockIv(salt: ByteArray, blockKey: ByteArray) =
        digest(salt + blockKey).normalizedVector()

    private fun aesCbc(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray {
        // The cipher runs with NoPadding, so inputs must be whole 16-byte blocks. encryptPackage
        // pads with padToBlock, and every other input here is 16, 32 or 64 bytes.
        require(data.size % BLOCK_SIZE == 0)
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    private fun hmacSha512(key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA512")
        mac.init(SecretKeySpec(key, "HmacSHA512"))
        return mac.doFinal(data)
    }

    private fun digest(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-512").digest(data)

    private fun ByteArray.normalizedVector(size: Int = BLOCK_SIZE, fill: Int = 0): ByteArray =
        ByteArray(size) { index -> if (index < this.size) this[index] else fill.toByte() }

    private fun ByteArray.padToBlock(): ByteArray {
        if (size % BLOCK_SIZE == 0) return this
        // Zero-fills up to the next multiple of 16; for example, 904 bytes become ((904 + 15) /
        // 16) * 16 = 912.
        return copyOf(((size + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE)
    }

    private fun Int.le32(): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this).array()
    /**
     * Masks to the low 32 bits before encoding, so a large value wraps instead of failing.
     */
    private fun Long.le32() = (this and 0xFFFF_FFFFL).toInt().le32()
    private fun SecureRandom.bytes(size: Int) = ByteArray(size).also { nextBytes(it) }
}
