package com.sysafen.ezteditor.core.common

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

/**
 * Bảo đảm tên hiển thị của tài liệu SAF kết thúc đúng phần mở rộng mong đợi,
 * đổi tên tài liệu khi cần.
 */
object SafDocumentNamePolicy {
    @JvmStatic
    fun ensureExtension(context: Context, uri: Uri, expectedExtension: String): Uri {
        // An invalid extension throws in normalization. That is swallowed here and the uri is
        // returned untouched.
        val extension = runCatching { normalizedExtension(expectedExtension) }.getOrNull() ?: return uri
        val current = queryDisplayName(context, uri) ?: return uri
        val desired = withExpectedExtension(current, extension)
        // When the name already matches, no rename is made.
        if (desired == current) return uri
        // A rename failure or null result keeps the original uri. Callers should use the returned
        // uri either way.
        return runCatching {
            DocumentsContract.renameDocument(context.contentResolver, uri, desired)
        }.getOrNull() ?: uri
    }

    internal fun withExpectedExtension(displayName: String, expectedExtension: String): String {
        val extension = normalizedExtension(expectedExtension)
        // Case-insensitive, so "Scan.PDF" is kept as is for "pdf".
        if (displayName.endsWith(".$extension", ignoreCase = true)) return displayName
        // "report.txt" becomes "report.pdf". "notes" becomes "notes.pdf". ".txt" or a blank name
        // becomes "document.pdf".
        val stem = displayName.trimEnd().substringBeforeLast('.').ifBlank { "document" }
        return "$stem.$extension"
    }

    /** Bỏ khoảng trắng và dấu chấm đầu, chuyển về chữ thường; ném lỗi nếu phần mở rộng không hợp lệ. */
    private fun normalizedExtension(raw: String): String {
        val extension = raw.trim().trimStart('.').lowercase()
        require(extension.isNotBlank() && extension.all { it.isLetterOrDigit() || it == '-' || it == '_' }) {
            "Invalid file extension: $raw"
        }
        return extension
    }

    private fun queryDisplayName(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(
            uri,
            arrayOf(DocumentsContract.Document.COLUMN_DISPLAY_NAME),
            null,
            null,
            null
        )?.use { cursor ->
            val column = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
            // A missing column or empty cursor yields null. A blank name is also treated as
            // unknown.
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    }.getOrNull()?.takeIf(String::isNotBlank)
}
