package com.sysafen.ezteditor.feature.smartactions

import java.security.MessageDigest

/** Lower-case hex SHA-256 digests that identify documents, segments and AI exchanges. */
object ExchangeHash {

    fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { formatByte(it) }

    fun sha256(text: String): String = sha256(text.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun formatByte(b: Byte): CharSequence = "%02x".format(b)
}
