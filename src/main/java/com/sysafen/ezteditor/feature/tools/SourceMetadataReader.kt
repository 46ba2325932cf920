package com.sysafen.ezteditor.feature.tools

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What the tools know about a picked file before validating it. */
data class SourceCandidate(
    val displayName: String,
    val mimeType: String?,
    val sizeBytes: Long?,
    val readable: Boolean,
    val signature: ContentSignature,
)

/** A picked file that passed validation, with the extension it is converted from. */
data class ValidatedSource(val candidate: SourceCandidate, val extension: String)

/** Reads the name, type, size and leading bytes of picked files, off the main thread. */
object SourceMetadataReader {
    private const val TEXT_SAMPLE_BYTES = 512

    /** One entry per uri, in the order given. */
    suspend fun readAll(resolver: ContentResolver, uris: List<Uri>): List<ResolvedSource> =
        withContext(Dispatchers.IO) { uris.map { ResolvedSource(it, read(resolver, it)) } }

    private fun read(resolver: ContentResolver, uri: Uri): SourceCandidate {
        var name: String? = null
        var size: Long? = null
        runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val nameColumn = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeColumn = c.getColumnIndex(OpenableColumns.SIZE)
                    if (nameColumn >= 0 && !c.isNull(nameColumn)) name = c.getString(nameColumn)
                    if (sizeColumn >= 0 && !c.isNull(sizeColumn)) size = c.getLong(sizeColumn)
                }
            }
        }
        val displayName = name?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment.orEmpty()
        val mimeType = runCatching { resolver.getType(uri) }.getOrNull()
        // A file that cannot be opened, or holds no bytes, is unreadable.
        val sample = runCatching {
            resolver.openInputStream(uri)?.use { input ->
                val buffer = ByteArray(TEXT_SAMPLE_BYTES)
                var read = 0
                while (read < buffer.size) {
                    val n = input.read(buffer, read, buffer.size - read)
                    if (n < 0) break
                    read += n
                }
                buffer.copyOf(read)
            }
        }.getOrNull()
        val readable = sample != null && sample.isNotEmpty()
        return SourceCandidate(displayName, mimeType, size, readable, if (readable) signatureOf(sample!!) else ContentSignature.UNKNOWN)
    }

    private fun signatureOf(bytes: ByteArray): ContentSignature {
        fun startsWith(vararg magic: Int) = bytes.size >= magic.size && magic.indices.all { bytes[it] == magic[it].toByte() }
        return when {
            startsWith(0x25, 0x50, 0x44, 0x46) -> ContentSignature.PDF // %PDF
            startsWith(0x50, 0x4B, 0x03, 0x04) -> ContentSignature.ZIP
            startsWith(0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1) -> ContentSignature.OLE_COMPOUND
            isText(bytes) -> ContentSignature.TEXT
            else -> ContentSignature.UNKNOWN
        }
    }

    /** No NUL byte and no other control character but tab, line feed, form feed and carriage return. */
    private fun isText(bytes: ByteArray): Boolean = bytes.isNotEmpty() && bytes.all { b ->
        val v = b.toInt() and 0xFF
        v >= 0x20 || v == 0x09 || v == 0x0A || v == 0x0C || v == 0x0D
    }
}
