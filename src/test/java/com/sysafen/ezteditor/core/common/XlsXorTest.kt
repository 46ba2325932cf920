package com.sysafen.ezteditor.core.common

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class XlsXorTest {
    /** The 16-bit verifier of MS-XLS XOR obfuscation, worked out by hand for "ab". */
    @Test
    fun verifierAcceptsOnlyTheRightPassword() {
        val expected = 328 xor 0xCE4B
        assertTrue(XlsXor.verify("ab", expected))
        assertFalse(XlsXor.verify("ba", expected))
        assertFalse(XlsXor.verify("abc", expected))
    }

    @Test(expected = OfficeCryptoException.WrongPassword::class)
    fun xorArrayRefusesAWrongKey() {
        XlsXor.createArray("secret", 0x1234)
    }

    @Test
    fun decryptRangeLeavesBytesOutsideTheRange() {
        val bytes = byteArrayOf(1, 2, 3, 4, 5, 6)
        XlsXor.decryptRange(bytes, 2, 4, IntArray(16), false)
        assertArrayEquals(byteArrayOf(1, 2, 0x18, 0x20, 5, 6), bytes)
    }
}
