/*
 * Encrypts and decrypts text with AES/CBC/PKCS5Padding, using the UTF-8 bytes of a string key
 * directly as the AES key. decrypt expects the same layout that encrypt produces, so the two
 * methods are inverses for the same key.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.security.SecureRandom
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AiOfficeSecretCipher {
    private const val AES = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_BYTES = 16
    /**
     * These are the AES-128, -192 and -256 key lengths. The key is neither hashed nor padded, so
     * its byte length must match one of them exactly.
     */
    private val VALID_AES_KEY_BYTES = setOf(16, 24, 32)

    // The IV is prepended to the ciphertext before Base64 encoding.
    @Throws(Exception::class)
    fun encrypt(stringToEncrypt: String, key: String): String {
        val keyBytes = validatedKeyBytes(key)
        val encryptionIv = ByteArray(IV_BYTES)
        SecureRandom().nextBytes(encryptionIv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(keyBytes, AES),
            IvParameterSpec(encryptionIv),
        )
        val encrypted = cipher.doFinal(stringToEncrypt.toByteArray(Charsets.UTF_8))
        // For example, a 30-byte payload pads to 32 ciphertext bytes, giving 48 bytes in total and
        // a 64-character Base64 string.
        val payload = ByteArray(IV_BYTES + encrypted.size).apply {
            System.arraycopy(encryptionIv, 0, this, 0, IV_BYTES)
            System.arraycopy(encrypted, 0, this, IV_BYTES, encrypted.size)
        }
        return Base64.getEncoder().encodeToString(payload)
    }

    @Throws(Exception::class)
    fun decrypt(encoded: String, key: String): String {
        val decoded = Base64.getDecoder().decode(encoded)
        // Real ciphertext is a non-empty multiple of 16 bytes, so valid input decodes to at least
        // 32 bytes.
        require(decoded.size > IV_BYTES) { "Encrypted AI Office secret is invalid." }
        val iv = decoded.copyOfRange(0, IV_BYTES)
        val encrypted = decoded.copyOfRange(IV_BYTES, decoded.size)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(validatedKeyBytes(key), AES),
            IvParameterSpec(iv),
        )
        return cipher.doFinal(encrypted).toString(Charsets.UTF_8)
    }

    private fun validatedKeyBytes(key: String): ByteArray {
        // The check counts bytes, not characters. Sixteen ASCII letters pass, but fifteen letters
        // plus one two-byte character make 17 bytes and fail.
        val bytes = key.toByteArray(Charsets.UTF_8)
        require(bytes.size in VALID_AES_KEY_BYTES) {
            "AI_OFFICE_SECRET_KEY must encode to 16, 24, or 32 UTF-8 bytes."
        }
        return bytes
    }
}
