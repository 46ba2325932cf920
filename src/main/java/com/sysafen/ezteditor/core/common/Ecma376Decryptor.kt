/*
 * Opens a password-protected OOXML document stored in a compound-file container. It pulls the
 * EncryptionInfo and EncryptedPackage streams and picks the Agile or Standard scheme from the
 * version fields. It then derives a key from the password, checks that key against the stored
 * verifier, and decrypts the package. Agile keys come from an iterated salted hash plus fixed
 * block keys, with an optional HMAC check and 4096-byte segments that each use their own IV.
 * Standard keys come from a 50,000-round SHA-1 chain, and the whole payload is decrypted in one
 * ECB pass. Both paths end by checking the plaintext for a ZIP signature.
 */
package com.sysafen.ezteditor.core.common

import java.security.MessageDigest
import java.util.Base64
import java.util.Locale
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Ecma376Decryptor {
    /**
     * Cap on the EncryptionInfo size, checked only in the Agile path before the XML is decoded
     * into a string.
     */
    private const val MAX_ENCRYPTION_INFO = 4 * 1024 * 1024
    /**
     * Upper bound on the Agile spinCount; each spin is one hash call, so this limits the hashing
     * work a file can demand.
     */
    private const val MAX_SPIN_COUNT = 10_000_000
    /**
     * Largest plaintext length accepted from a package header (512 MiB), which bounds the output
     * allocation.
     */
    private const val MAX_DECRYPTED_BYTES = 512L * 1024 * 1024
    /**
     * Agile packages are decrypted in segments of this many plaintext bytes, each with its own IV.
     */
    private const val AGILE_SEGMENT_BYTES = 4096

    /**
     * Wrong passwords raise WrongPassword, malformed data raises Corrupt and unknown schemes raise
     * Unsupported.
     */
    fun decrypt(fileBytes: ByteArray, password: String): ByteArray {
        val cfb = CfbContainer.parse(fileBytes)
        val info = cfb.stream("EncryptionInfo")
        val encryptedPackage = cfb.stream("EncryptedPackage")
        // The 8 bytes cover the two 16-bit version fields read below plus the following 4-byte
        // field, which the Agile path skips before its XML.
        if (info.size < 8) {
            throw OfficeCryptoException.Corrupt("EncryptionInfo bị cắt cụt")
        }
        val major = info.u16(0)
        val minor = info.u16(2)
        // Version 4.4 selects Agile and any major 2–4 with minor 2 selects Standard. Versions 3.3
        // and 4.3 are recognised but rejected, and anything else is reported with its pair, e.g.
        // "EncryptionInfo 1:1".
        if (major == 4 && minor == 4) {
            return decryptAgile(info, encryptedPackage, password)
        }
        if (major in 2..4 && minor == 2) {
            return decryptStandard(info, encryptedPackage, password)
        }
        if (major in 3..4 && minor == 3) {
            throw OfficeCryptoException.Unsupported("OOXML", "Extensible Encryption")
        }
        throw OfficeCryptoException.Unsupported("OOXML", "EncryptionInfo $major:$minor")
    }

    private fun decryptAgile(info: ByteArray, encryptedPackage: ByteArray, password: String): ByteArray {
        if (info.size > MAX_ENCRYPTION_INFO) {
            throw OfficeCryptoException.Corrupt("EncryptionInfo Agile quá lớn")
        }
        // The XML descriptor starts right after the 8-byte prefix.
        val xml = info.copyOfRange(8, info.size).toString(Charsets.UTF_8)
        // keyData describes the package encryption and encryptedKey the password-based key that
        // wraps it; a missing dataIntegrity yields an empty map instead of an error.
        val keyData = tagAttributes(xml, "keyData")
        val encryptedKey = tagAttributes(xml, "encryptedKey")
        val dataIntegrity = tagAttributes(xml, "dataIntegrity", required = false)
        requireAesCbc(keyData, "keyData")
        requireAesCbc(encryptedKey, "encryptedKey")

        val keyDataSalt = encryptedKey.base64Field("saltValue")
        val keyDataHash = encryptedKey.required("hashAlgorithm")
        // A spinCount of 0 is allowed and leaves only the initial salted hash.
        val spin = encryptedKey.readIntParam("spinCount", 0, MAX_SPIN_COUNT)
        val keyBits = encryptedKey.readIntParam("keyBits", 128, 256)
        val blockSize = encryptedKey.readIntParam("blockSize", 16, 16)
        val encryptedVerifierInput = encryptedKey.base64Field("encryptedVerifierHashInput")
        val encryptedVerifierHash = encryptedKey.base64Field("encryptedVerifierHashValue")
        val encryptedSecret = encryptedKey.base64Field("encryptedKeyValue")

        // The iterated hash is shared by all three keys; they differ only in the fixed block key
        // appended before the final hash.
        val iteratedHash = agileIteratedHash(password, keyDataSalt, keyDataHash, spin)
        val verifierInputKey = agileKey(iteratedHash, verifierInputBlock, keyDataHash, keyBits)
        val verifierHashKey = agileKey(iteratedHash, verifierHashBlock, keyDataHash, keyBits)
        // The IV is the salt cut or padded with 0x36 to blockSize, so a 16-byte salt is used
        // unchanged.
        val iv = normalize(keyDataSalt, blockSize, 0x36)
        val verifierInput = aesDecryptCbc(encryptedVerifierInput, verifierInputKey, iv)
        // The hash of the decrypted verifier input must match the decrypted verifier hash. That
        // value is block-padded (e.g. 32 bytes against a 20-byte SHA-1 digest), hence the prefix
        // compare.
        val expectedVerifier = digest(keyDataHash, verifierInput)
        val verifierHash = aesDecryptCbc(encryptedVerifierHash, verifierHashKey, iv)
        if (!constantTimePrefixEquals(expectedVerifier, verifierHash)) {
            throw OfficeCryptoException.WrongPassword()
        }
        // The unwrapped secret is trimmed to keyBits/8, e.g. 32 bytes for 256 bits, which drops
        // the block padding.
        val secretKey = aesDecryptCbc(
            encryptedSecret,
            agileKey(iteratedHash, encryptedKeyBlock, keyDataHash, keyBits),
            iv,
        ).copyOf(keyBits / 8)

        val packageSalt = keyData.base64Field("saltValue")
        val packageHash = keyData.required("hashAlgorithm")
        val packageBlockSize = keyData.readIntParam("blockSize", 16, 16)
        val packageKeyBits = keyData.readIntParam("keyBits", 128, 256)
        // The trimmed secret becomes the package AES key, so its length must agree with keyData's
        // keyBits.
        if (secretKey.size != packageKeyBits / 8) {
            throw OfficeCryptoException.Corrupt("Độ dài khóa Agile không khớp")
        }
        // The integrity check runs over the still-encrypted package, and only when a dataIntegrity
        // element was found.
        if (dataIntegrity.isNotEmpty()) {
            verifyAgileIntegrity(
                secretKey,
                packageSalt,
                packageHash,
                packageBlockSize,
                dataIntegrity.base64Field("encryptedHmacKey"),
                dataIntegrity.base64Field("encryptedHmacValue"),
                encryptedPackage,
            )
        }
        if (encryptedPackage.size < 8) {
            throw OfficeCryptoException.Corrupt("EncryptedPackage bị cắt cụt")
        }
        // The first 8 bytes hold the plaintext length, and the ciphertext segments start at offset
        // 8.
        val size = encryptedPackage.u64(0)
        // The length must be positive and within MAX_DECRYPTED_BYTES, so the toInt below cannot
        // truncate it.
        if (size <= 0 || size > MAX_DECRYPTED_BYTES || size > Int.MAX_VALUE) {
            throw OfficeCryptoException.Corrupt("Kích thước OOXML sau giải mã không hợp lệ")
        }
        val output = ByteArray(size.toInt())
        var cipherOffset = 8
        var plainOffset = 0
        var segment = 0
        // Example for size 5000: segment 0 uses 4096 plain and 4096 cipher bytes. Segment 1 has
        // 904 plain bytes and reads roundUp(904,16)=912 cipher bytes, and endIndex drops the 8
        // padding bytes.
        while (plainOffset < output.size) {
            val plainPart = minOf(AGILE_SEGMENT_BYTES, output.size - plainOffset)
            val cipherPart = roundUp(plainPart, packageBlockSize)
            if (cipherOffset + cipherPart > encryptedPackage.size) {
                throw OfficeCryptoException.Corrupt("EncryptedPackage Agile bị cắt cụt")
            }
            // Each segment IV is the hash of the keyData salt plus the little-endian segment
            // index, fitted to the block size; for segment 1 the suffix is 01 00 00 00.
            val segmentIv = normalize(digest(packageHash, packageSalt + le32(segment)), packageBlockSize, 0x36)
            aesDecryptCbc(encryptedPackage.copyOfRange(cipherOffset, cipherOffset + cipherPart), secretKey, segmentIv)
                .copyInto(output, plainOffset, endIndex = plainPart)
            plainOffset += plainPart
            cipherOffset += cipherPart
            segment++
        }
        // Output without a ZIP signature is reported as WrongPassword.
        validateZip(output)
        return output
    }

    private fun decryptStandard(info: ByteArray, encryptedPackage: ByteArray, password: String): ByteArray {
        if (info.size < 12) {
            throw OfficeCryptoException.Corrupt("EncryptionInfo Standard bị cắt")
        }
        // The header length sits at offset 8 and the header starts at 12; it must be at least 32
        // bytes and fit inside the stream.
        val headerLength = info.u32(8).toInt()
        if (headerLength < 32 || headerLength > info.size - 12) {
            throw OfficeCryptoException.Corrupt("EncryptionHeader Standard không hợp lệ")
        }
        // Only the listed algorithm ids, hash id, provider type and key sizes are accepted;
        // anything else raises Unsupported showing the values read.
        val algorithm = info.u32(20)
        val hashAlgorithm = info.u32(24)
        val keyBits = info.u32(28).toInt()
        val providerType = info.u32(32)
        if (algorithm !in setOf(0x660EL, 0x660FL, 0x6610L) ||
            hashAlgorithm != 0x8004L ||
            providerType != 24L ||
            keyBits !in setOf(128, 192, 256)
        ) {
            throw OfficeCryptoException.Unsupported("OOXML", "Standard alg=$algorithm hash=$hashAlgorithm key=$keyBits")
        }
        // From this offset the verifier holds a 4-byte salt size (must be 16), a 16-byte salt, a
        // 16-byte encrypted verifier, a 4-byte hash size (must be 20) and a 32-byte encrypted
        // hash, ending at +72. The +40 check covers reading the hash-size field.
        val verifier = 12 + headerLength
        if (verifier + 40 > info.size) {
            throw OfficeCryptoException.Corrupt("EncryptionVerifier Standard bị cắt")
        }
        if (info.u32(verifier).toInt() != 16) {
            throw OfficeCryptoException.Corrupt("Salt Standard không hợp lệ")
        }
        val salt = info.copyOfRange(verifier + 4, verifier + 20)
        val encryptedVerifier = info.copyOfRange(verifier + 20, verifier + 36)
        if (info.u32(verifier + 36).toInt() != 20 || verifier + 72 > info.size) {
            throw OfficeCryptoException.Corrupt("Verifier hash Standard không hợp lệ")
        }
        val encryptedVerifierHash = info.copyOfRange(verifier + 40, verifier + 72)
        val key = standardKey(password, salt, keyBits)
        // The decrypted 16-byte verifier is SHA-1 hashed to 20 bytes and compared with the first
        // 20 of the 32 decrypted hash bytes.
        val verifierHash = aesDecryptEcb(encryptedVerifier, key)
        val expected = digest("SHA-1", verifierHash)
        val actual = aesDecryptEcb(encryptedVerifierHash, key)
        if (!constantTimePrefixEquals(expected, actual)) {
            throw OfficeCryptoException.WrongPassword()
        }
        if (encryptedPackage.size < 8) {
            throw OfficeCryptoException.Corrupt("EncryptedPackage Standard bị cắt")
        }
        // This path reads a 4-byte length at offset 0, while the Agile path reads 8 bytes; in
        // both, the payload starts at offset 8.
        val size = encryptedPackage.u32(0)
        if (size <= 0 || size > MAX_DECRYPTED_BYTES || size > Int.MAX_VALUE) {
            throw OfficeCryptoException.Corrupt("Kích thước OOXML Standard không hợp lệ")
        }
        val encryptedPayload = encryptedPackage.copyOfRange(8, encryptedPackage.size)
        // ECB with NoPadding needs whole 16-byte blocks; the decrypted tail beyond size is padding
        // and is cut off below.
        if (encryptedPayload.size % 16 != 0) {
            throw OfficeCryptoException.Corrupt("Payload Standard không căn block AES")
        }
        val plain = aesDecryptEcb(encryptedPayload, key)
        if (size > plain.size) {
            throw OfficeCryptoException.Corrupt("Payload Standard bị cắt cụt")
        }
        return plain.copyOf(size.toInt()).also(::validateZip)
    }

    /**
     * Hashes the salt with the UTF-16LE password, then runs 50,000 SHA-1 rounds over index plus
     * hash. A final hash with a zero index appended is then expanded into key material.
     */
    internal fun standardKey(password: String, salt: ByteArray, keyBits: Int): ByteArray {
        var hash = digest("SHA-1", salt + password.toByteArray(Charsets.UTF_16LE))
        repeat(50_000) { hash = digest("SHA-1", le32(it) + hash) }
        hash = digest("SHA-1", hash + le32(0))
        // The 20-byte hash is XORed into the front of two 64-byte buffers of 0x36 and 0x5C.
        // Hashing both gives 40 bytes, trimmed to keyBits/8: 16 bytes for 128 bits, 32 for 256.
        val ipad = ByteArray(64) { 0x36 }
        val opad = ByteArray(64) { 0x5C }
        hash.forEachIndexed { index, value ->
            ipad[index] = (ipad[index].toInt() xor value.toInt()).toByte()
            opad[index] = (opad[index].toInt() xor value.toInt()).toByte()
        }
        val derived = digest("SHA-1", ipad) + digest("SHA-1", opad)
        return derived.copyOf(keyBits / 8)
    }

    /**
     * Computes H = hash(salt + UTF-16LE password), then spinCount rounds of H = hash(le32(i) + H);
     * the algorithm name must pass normalizeHashName.
     */
    internal fun agileIteratedHash(
        password: String,
        salt: ByteArray,
        hashAlgorithm: String,
        spinCount: Int,
    ): ByteArray {
        var hash = digest(hashAlgorithm, salt + password.toByteArray(Charsets.UTF_16LE))
        repeat(spinCount) { iteration -> hash = digest(hashAlgorithm, le32(iteration) + hash) }
        return hash
    }

    /**
     * Fits hash(iteratedHash + blockKey) to keyBits/8 bytes. For a 256-bit key, SHA-512 output is
     * cut to 32 bytes, while 20-byte SHA-1 output gets 12 bytes of 0x36 appended.
     */
    internal fun agileKey(
        iteratedHash: ByteArray,
        blockKey: ByteArray,
        hashAlgorithm: String,
        keyBits: Int,
    ): ByteArray = normalize(digest(hashAlgorithm, iteratedHash + blockKey), keyBits / 8, 0x36)

    /**
     * The HMAC key and the expected HMAC value are both stored encrypted under the package key.
     * Each uses an IV hashed from the keyData salt and its own block key.
     */
    private fun verifyAgileIntegrity(
        secretKey: ByteArray,
        salt: ByteArray,
        hashAlgorithm: String,
        blockSize: Int,
        encryptedHmacKey: ByteArray,
        encryptedHmacValue: ByteArray,
        encryptedPackage: ByteArray,
    ) {
        val hmacKeyIv = normalize(digest(hashAlgorithm, salt + integrityKeyBlock), blockSize, 0x36)
        val hmacValueIv = normalize(digest(hashAlgorithm, salt + integrityValueBlock), blockSize, 0x36)
        // The decrypted HMAC key is trimmed to the digest length, e.g. 64 bytes for SHA-512, which
        // drops block padding.
        val hmacKey = aesDecryptCbc(encryptedHmacKey, secretKey, hmacKeyIv)
            .copyOf(MessageDigest.getInstance(normalizeHashName(hashAlgorithm)).digestLength)
        val expected = aesDecryptCbc(encryptedHmacValue, secretKey, hmacValueIv)
        // The HMAC covers the whole EncryptedPackage stream including its size prefix; the
        // decrypted expected value may carry padding past the digest length.
        if (!constantTimePrefixEquals(hmac(hashAlgorithm, hmacKey, encryptedPackage), expected)) {
            throw OfficeCryptoException.Corrupt("Kiểm tra toàn vẹn Agile thất bại")
        }
    }

    /**
     * Integer ceiling to a multiple, e.g. roundUp(904, 16) = 912; a value of 0 gives 0.
     */
    private fun roundUp(value: Int, multiple: Int): Int =
        ((value + multiple - 1) / multiple) * multiple

    /**
     * NoPadding needs a non-empty multiple of 16 bytes. Provider errors, such as an unusable key
     * length, are rethrown as Corrupt.
     */
    private fun aesDecryptCbc(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        if (data.isEmpty() || data.size % 16 != 0 || iv.size != 16) {
            throw OfficeCryptoException.Corrupt("Dữ liệu AES-CBC không hợp lệ")
        }
        return try {
            Cipher.getInstance("AES/CBC/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            }.doFinal(data)
        } catch (e: Exception) {
            throw OfficeCryptoException.Corrupt("Không giải mã được AES-CBC: ${e.message}")
        }
    }

    /**
     * Same input checks as the CBC helper but without an IV; each 16-byte block decrypts
     * independently.
     */
    private fun aesDecryptEcb(data: ByteArray, key: ByteArray): ByteArray {
        if (data.isEmpty() || data.size % 16 != 0) {
            throw OfficeCryptoException.Corrupt("Dữ liệu AES-ECB không hợp lệ")
        }
        return try {
            Cipher.getInstance("AES/ECB/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
            }.doFinal(data)
        } catch (e: Exception) {
            throw OfficeCryptoException.Corrupt("Không giải mã được AES-ECB: ${e.message}")
        }
    }

    private fun digest(algorithm: String, data: ByteArray): ByteArray =
        MessageDigest.getInstance(normalizeHashName(algorithm)).digest(data)

    /**
     * Builds the JCA MAC name by dropping the dash, e.g. SHA-256 becomes HmacSHA256; the key is
     * tagged with the Mac's own algorithm name.
     */
    private fun hmac(algorithm: String, key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("Hmac${normalizeHashName(algorithm).replace("-", "")}").apply {
            init(SecretKeySpec(key, this.algorithm))
        }.doFinal(data)

    /**
     * Accepts each supported name with or without the dash, in any case; other names raise
     * Unsupported.
     */
    private fun normalizeHashName(name: String): String = when (name.uppercase(Locale.ROOT)) {
        "SHA1", "SHA-1" -> "SHA-1"
        "SHA256", "SHA-256" -> "SHA-256"
        "SHA384", "SHA-384" -> "SHA-384"
        "SHA512", "SHA-512" -> "SHA-512"
        else -> throw OfficeCryptoException.Unsupported("OOXML", "hash $name")
    }

    /**
     * Returns exactly size bytes: value's prefix, with any shortfall filled with fill.
     */
    private fun normalize(value: ByteArray, size: Int, fill: Int): ByteArray =
        ByteArray(size) { value.getOrElse(it) { fill.toByte() } }

    /**
     * Little-endian 32-bit encoding, e.g. 1 becomes 01 00 00 00 and 50,000 becomes 50 C3 00 00.
     */
    private fun le32(value: Int): ByteArray = byteArrayOf(
        value.toByte(),
        (value ushr 8).toByte(),
        (value ushr 16).toByte(),
        (value ushr 24).toByte(),
    )

    /**
     * Compares only expected's length, so block-padded decrypted values can still match. A shorter
     * actual fails, and the loop visits every byte instead of stopping at the first difference.
     */
    private fun constantTimePrefixEquals(expected: ByteArray, actual: ByteArray): Boolean {
        if (actual.size < expected.size) return false
        var diff = 0
        expected.indices.forEach { diff = diff or (expected[it].toInt() xor actual[it].toInt()) }
        return diff == 0
    }

    /**
     * Requires 'P','K', then byte 2 from {3,5,7} and byte 3 from {4,6,8}; any other start raises
     * WrongPassword.
     */
    private fun validateZip(bytes: ByteArray) {
        if (bytes.size < 4 || bytes[0] != 'P'.code.toByte() || bytes[1] != 'K'.code.toByte() ||
            bytes[2] !in byteArrayOf(3, 5, 7) || bytes[3] !in byteArrayOf(4, 6, 8)
        ) {
            throw OfficeCryptoException.WrongPassword()
        }
    }

    /**
     * Finds the first element whose local name equals tag, ignoring case, and maps its attributes
     * by local name. A missing element throws only when required is true.
     */
    private fun tagAttributes(xml: String, tag: String, required: Boolean = true): Map<String, String> {
        // Match an optionally namespaced element by its local name.
        val escapedTag = Pattern.quote(tag)
        val elementPattern = "<(?:(?:[A-Za-z_][\\w.-]*):)?$escapedTag\\b([^>]*)/?>"
        val match = Regex(
            pattern = elementPattern,
            options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        ).find(xml)
        if (match == null) {
            if (required) throw OfficeCryptoException.Corrupt("EncryptionInfo thiếu <$tag>")
            return emptyMap()
        }
        // Group 3 holds a double-quoted value and group 4 a single-quoted one. For duplicate
        // attribute names, associate keeps the last occurrence.
        return Regex("([A-Za-z_][\\w:.-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")
            .findAll(match.groupValues[1])
            .associate {
                // Namespace prefixes must not affect required-field lookup.
                val attributeName = it.groupValues[1].substringAfterLast(':')
                attributeName to it.groupValues[3].ifEmpty { it.groupValues[4] }
            }
    }

    /**
     * Absent and blank values are both treated as missing.
     */
    private fun Map<String, String>.required(name: String): String =
        this[name]?.takeIf(String::isNotBlank) ?: throw OfficeCryptoException.Corrupt("EncryptionInfo thiếu $name")

    private fun Map<String, String>.base64Field(name: String): ByteArray = try {
        Base64.getDecoder().decode(required(name))
    } catch (_: IllegalArgumentException) {
        throw OfficeCryptoException.Corrupt("EncryptionInfo có $name Base64 không hợp lệ")
    }

    /**
     * A non-numeric value is Corrupt, while a number outside min..max is Unsupported; e.g.
     * blockSize 32 fails the 16..16 range.
     */
    private fun Map<String, String>.readIntParam(name: String, min: Int, max: Int): Int {
        val value = required(name).toIntOrNull() ?: throw OfficeCryptoException.Corrupt("EncryptionInfo có $name không hợp lệ")
        if (value !in min..max) throw OfficeCryptoException.Unsupported("OOXML Agile", "$name=$value")
        return value
    }

    /**
     * Both encrypted layers must declare AES with CBC chaining, compared case-insensitively.
     */
    private fun requireAesCbc(fields: Map<String, String>, name: String) {
        val cipher = fields.required("cipherAlgorithm")
        val mode = fields.required("cipherChaining")
        if (!cipher.equals("AES", true) || !mode.equals("ChainingModeCBC", true)) {
            throw OfficeCryptoException.Unsupported("OOXML Agile", "$name $cipher/$mode")
        }
    }

    /**
     * Fixed 8-byte block keys. The first three feed agileKey for the verifier input, verifier hash
     * and package key, and the last two feed the integrity IVs.
     */
    private val verifierInputBlock = byteArrayOf(0xFE.toByte(), 0xA7.toByte(), 0xD2.toByte(), 0x76.toByte(), 0x3B, 0x4B, 0x9E.toByte(), 0x79)
    private val verifierHashBlock = byteArrayOf(0xD7.toByte(), 0xAA.toByte(), 0x0F, 0x6D, 0x30, 0x61, 0x34, 0x4E)
    private val encryptedKeyBlock = byteArrayOf(0x14, 0x6E, 0x0B, 0xE7.toByte(), 0xAB.toByte(), 0xAC.toByte(), 0xD0.toByte(), 0xD6.toByte())
    private val integrityKeyBlock = byteArrayOf(0x5F, 0xB2.toByte(), 0xAD.toByte(), 0x01, 0x0C, 0xB9.toByte(), 0xE1.toByte(), 0xF6.toByte())
    private val integrityValueBlock = byteArrayOf(0xA0.toByte(), 0x67, 0x7F, 0x02, 0xB2.toByte(), 0x2C, 0x84.toByte(), 0x33)
}
