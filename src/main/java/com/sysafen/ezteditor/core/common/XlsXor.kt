package com.sysafen.ezteditor.core.common

/**
 * XOR obfuscation helpers for legacy BIFF workbooks: password verifier check, XOR array
 * derivation and in-place decryption. Only the low byte of each of the first 15 password
 * characters is used.
 */
internal object XlsXor {
    private val PAD = intArrayOf(
        0xBB, 0xFF, 0xFF, 0xBA, 0xFF, 0xFF, 0xB9, 0x80, 0x00, 0xBE, 0x0F, 0x00, 0xBF, 0x0F, 0x00
    )

    private val INITIAL_CODE = intArrayOf(
        0xE1F0, 0x1D0F, 0xCC9C, 0x84C0, 0x110C, 0x0E10, 0xF1CE, 0x313E, 0x1872, 0xE139,
        0xD40F, 0x84F9, 0x280C, 0xA96A, 0x4EC3
    )

    private val XOR_MATRIX = intArrayOf(
        0xAEFC, 0x4DD9, 0x9BB2, 0x2745, 0x4E8A, 0x9D14, 0x2A09, 0x7B61, 0xF6C2, 0xFDA5, 0xEB6B,
        0xC6F7, 0x9DCF, 0x2BBF, 0x4563, 0x8AC6, 0x05AD, 0x0B5A, 0x16B4, 0x2D68, 0x5AD0, 0x0375,
        0x06EA, 0x0DD4, 0x1BA8, 0x3750, 0x6EA0, 0xDD40, 0xD849, 0xA0B3, 0x5147, 0xA28E, 0x553D,
        0xAA7A, 0x44D5, 0x6F45, 0xDE8A, 0xAD35, 0x4A4B, 0x9496, 0x390D, 0x721A, 0xEB23, 0xC667,
        0x9CEF, 0x29FF, 0x53FE, 0xA7FC, 0x5FD9, 0x47D3, 0x8FA6, 0x0F6D, 0x1EDA, 0x3DB4, 0x7B68,
        0xF6D0, 0xB861, 0x60E3, 0xC1C6, 0x93AD, 0x377B, 0x6EF6, 0xDDEC, 0x45A0, 0x8B40, 0x06A1,
        0x0D42, 0x1A84, 0x3508, 0x6A10, 0xAA51, 0x4483, 0x8906, 0x022D, 0x045A, 0x08B4, 0x1168,
        0x76B4, 0xED68, 0xCAF1, 0x85C3, 0x1BA7, 0x374E, 0x6E9C, 0x3730, 0x6E60, 0xDCC0, 0xA9A1,
        0x4363, 0x86C6, 0x1DAD, 0x3331, 0x6662, 0xCCC4, 0x89A9, 0x0373, 0x06E6, 0x0DCC, 0x1021,
        0x2042, 0x4084, 0x8108, 0x1231, 0x2462, 0x48C4
    )

    /** Derives the 16-bit XOR key from [password], walking its characters from last to first. */
    private fun createKey(password: String): Int {
        val length = password.length
        // An empty password yields key 0.
        if (length == 0) return 0
        // The starting code depends on the length. createArray keeps this within 1 to 15 by
        // truncating.
        var key = INITIAL_CODE[length - 1]
        val reversed = password.reversed()
        // 104 is the last index of XOR_MATRIX. Each character uses 7 entries, so 15 characters use
        // all 105 entries down to index 0.
        var xorIndex = 104
        for (index in reversed.indices) {
            var characterCode = reversed[index].code and 0xFF
            repeat(7) {
                // Bits 6 down to 0 are tested in turn. Bit 7 never affects the key.
                if ((characterCode and 0x40) != 0) {
                    key = key xor XOR_MATRIX[xorIndex]
                }
                characterCode = (characterCode shl 1) and 0xFF
                xorIndex -= 1
            }
        }
        return key and 0xFFFF
    }

    /** Circularly shifts [value] right by [bits] within a byte. */
    private fun rotateRight(value: Int, bits: Int): Int =
        ((value shl (8 - bits)) or (value ushr bits)) and 0xFF

    private fun xorRotateRight(value: Int, key: Int): Int = rotateRight(value xor key, 1)

    /**
     * Derives the 16-entry XOR array for [password]. Throws
     * [OfficeCryptoException.WrongPassword] if the password's key differs from [expectedKey].
     */
    @Throws(OfficeCryptoException.WrongPassword::class)
    fun createArray(password: String, expectedKey: Int): IntArray {
        var arrayIndex = 15
        val truncated = password.take(15)
        val key = createKey(truncated)
        // The key is checked before any array entry is computed, so a wrong password produces no
        // array.
        if (key != expectedKey) {
            throw OfficeCryptoException.WrongPassword()
        }
        val array = IntArray(16)
        var index = truncated.length
        // Odd positions use the high key byte and even positions the low byte. With 3 characters,
        // position 3 gets PAD[0] and positions 2, 1, 0 get the characters.
        if (index % 2 == 1) {
            array[index] = xorRotateRight(PAD[0], (key ushr 8) and 0xFF)
            index -= 1
            array[index] = xorRotateRight(truncated.last().code and 0xFF, key and 0xFF)
        }
        while (index > 0) {
            array[index - 1] = xorRotateRight(truncated[index - 1].code and 0xFF, (key ushr 8) and 0xFF)
            index -= 2
            array[index] = xorRotateRight(truncated[index].code and 0xFF, key and 0xFF)
        }
        // The remaining tail of the array is filled from the pad bytes.
        var padIndex = 15 - truncated.length
        // Positions after the password are filled from 15 downward, walking PAD backward. With 3
        // characters, PAD[12]..PAD[1] fill positions 15..4.
        while (padIndex > 0) {
            array[arrayIndex] = xorRotateRight(PAD[padIndex], (key ushr 8) and 0xFF)
            array[arrayIndex - 1] = xorRotateRight(PAD[padIndex - 1], key and 0xFF)
            arrayIndex -= 2
            padIndex -= 2
        }
        return array
    }

    /**
     * Decrypts [bytes] from [startOffset] up to the exclusive [endOffset] in place. The
     * position in [xorArray] starts at [endOffset] (plus 4 when [includeRecordHeader]) modulo 16.
     * [xorArray] comes from [createArray].
     */
    @Throws(OfficeCryptoException.Corrupt::class)
    fun decryptRange(
        bytes: ByteArray,
        startOffset: Int,
        endOffset: Int,
        xorArray: IntArray,
        includeRecordHeader: Boolean
    ) {
        // The range is checked before any byte is changed.
        if (startOffset < 0 || endOffset < startOffset || endOffset > bytes.size) {
            throw OfficeCryptoException.Corrupt("Vùng XOR BIFF không hợp lệ")
        }
        // The position depends on the end offset, not the start. For example, endOffset 20 with
        // the header gives (4 + 20) % 16 = 8.
        var index = ((if (includeRecordHeader) 4 else 0) + endOffset) % 16
        var cursor = startOffset
        while (cursor < endOffset) {
            // Each byte is XORed first, then rotated right by 5 within the byte.
            bytes[cursor] = rotateRight(
                (bytes[cursor].toInt() and 0xFF) xor xorArray[index],
                5
            ).toByte()
            cursor += 1
            index += 1
            if (index == 16) index = 0
        }
    }

    /**
     * Checks [password] against the 16-bit password verifier [expected]. Characters are
     * processed from last to first, followed by the password length.
     */
    fun verify(password: String, expected: Int): Boolean {
        val truncated = password.take(15)
        val codes = truncated.map { it.code and 0xFF }
        var code = 0
        // The order is last character to first, then the length. For "ab", code goes 98, 165, 328
        // before the final XOR.
        for (value in (listOf(codes.size) + codes).reversed()) {
            code = rol1(code) xor value
        }
        return (code xor CONST_VALUE) == expected
    }

    private const val CONST_VALUE = 0xCE4B

    /**
     * A 15-bit rotate left: bit 14 wraps to bit 0. Inputs stay below 0x8000.
     */
    private fun rol1(value: Int): Int =
        ((value shl 1) and 0x7FFF) or ((value ushr 14) and 1)
}
