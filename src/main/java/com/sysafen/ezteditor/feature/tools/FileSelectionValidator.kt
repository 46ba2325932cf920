/*
 * Checks a file selection against a conversion tool before conversion. It first rejects a
 * selection that is empty, has too many files, or has several files for a single-file tool. It
 * then checks each file in order and stops at the first failure, returning that error with the
 * file's display name. Each file's extension comes from its name or, failing that, from a MIME
 * match with only one result. The tool must accept the extension, and the extension must agree
 * with both the content signature and the reported MIME type.
 */
package com.sysafen.ezteditor.feature.tools

import java.util.Locale

object FileSelectionValidator {
    /**
     * The size check runs before the multiple-file check, so 51 files give TOO_MANY even for a
     * tool that allows several files.
     */
    const val MAX_BATCH_FILES = 50

    /**
     * These container formats must carry the ZIP signature and may report plain application/zip as
     * their MIME type.
     */
    private val zipExtensions = setOf("docx", "xlsx", "pptx", "hwpx", "odt", "ods", "odp")
    private val oleExtensions = setOf("doc", "xls", "ppt", "hwp")

    fun validate(
        tool: ConversionTool,
        sources: List<SourceCandidate>,
    ): SelectionValidation {
        if (sources.isEmpty()) return SelectionValidation.Invalid(SelectionError.EMPTY)
        if (sources.size > MAX_BATCH_FILES) return SelectionValidation.Invalid(SelectionError.TOO_MANY)
        if (!tool.allowsMultiple && sources.size > 1) {
            return SelectionValidation.Invalid(SelectionError.SINGLE_ONLY)
        }

        val validated = ArrayList<ValidatedSource>(sources.size)
        for (source in sources) {
            if (!source.readable) {
                return SelectionValidation.Invalid(SelectionError.UNREADABLE, source.displayName)
            }
            // The file name wins over the MIME type, which is consulted only when the name has no
            // usable extension.
            val extension = extensionOf(source.displayName) ?: inferExtension(source.mimeType, tool.sourceExtensions)
                ?: return SelectionValidation.Invalid(SelectionError.UNSUPPORTED_EXTENSION, source.displayName)
            // An extension the tool does not accept and a content signature that disagrees both
            // produce the same error.
            if (extension !in tool.sourceExtensions || !signatureMatches(extension, source.signature)) {
                return SelectionValidation.Invalid(SelectionError.UNSUPPORTED_EXTENSION, source.displayName)
            }
            if (!mimeMatches(extension, source.mimeType)) {
                return SelectionValidation.Invalid(SelectionError.MIME_MISMATCH, source.displayName)
            }
            validated += ValidatedSource(source, extension)
        }
        return SelectionValidation.Valid(validated)
    }

    fun extensionOf(displayName: String): String? {
        // Keeps the last path segment and drops any query, so "a/b/Report.PDF?x=1" becomes
        // "Report.PDF" and yields "pdf".
        val name = displayName.substringAfterLast('/').substringBefore('?').trim()
        val dot = name.lastIndexOf('.')
        // A leading dot (".hidden"), a trailing dot ("name.") or no dot at all means there is no
        // extension.
        if (dot <= 0 || dot == name.lastIndex) return null
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        return name.substring(dot + 1).lowercase(Locale.ROOT)
    }

    // Only an unambiguous match counts: null when none or several supported extensions fit the MIME type.
    private fun inferExtension(mimeType: String?, supported: Set<String>): String? {
        return MimeTypes.extensionsFor(mimeType).singleOrNull { it in supported }
    }

    private fun mimeMatches(extension: String, reportedMime: String?): Boolean {
        // A missing or generic MIME type says nothing about the format, so it is accepted.
        if (reportedMime.isNullOrBlank() || reportedMime == "application/octet-stream" || reportedMime == "*/*") {
            return true
        }
        if (reportedMime == "application/zip" && extension in zipExtensions) return true
        return extension in MimeTypes.extensionsFor(reportedMime)
    }

    /**
     * Known formats need their exact signature, while any other extension only needs a recognised
     * signature.
     */
    private fun signatureMatches(extension: String, signature: ContentSignature): Boolean = when (extension) {
        "pdf" -> signature == ContentSignature.PDF
        in zipExtensions -> signature == ContentSignature.ZIP
        in oleExtensions -> signature == ContentSignature.OLE_COMPOUND
        "csv", "txt" -> signature == ContentSignature.TEXT
        else -> signature != ContentSignature.UNKNOWN
    }
}
