package com.sysafen.ezteditor.core.common

/**
 * HWP password handling: encrypted HWP files are reported as unsupported,
 * other files are returned unchanged.
 */
object HwpPasswordDecryptor {

    @Throws(
        OfficeCryptoException.Corrupt::class,
        OfficeCryptoException.Unsupported::class,
        OfficeCryptoException.WrongPassword::class,
    )
    fun decrypt(bytes: ByteArray, password: String): ByteArray {
        // An empty password is rejected before parsing, even for a file that is not encrypted.
        if (password.isEmpty()) throw OfficeCryptoException.WrongPassword()
        val container = CfbContainer.parse(bytes)
        val header = container.stream("FileHeader")
        // Offset 36: flags, bit 1 marks a password-encrypted file. Offset 40: EncryptVersion.
        if (header.size >= 44 && (header.u32(36) and 2L) != 0L) {
            val version = header.u32(40)
            throw OfficeCryptoException.Unsupported(
                "HWP",
                "mã hóa HWP EncryptVersion=$version chưa được Hancom công bố",
            )
        }
        // Unencrypted files, and headers shorter than 44 bytes, return the input array itself, not
        // a copy.
        return bytes
    }
}
