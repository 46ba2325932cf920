/*
 * Guesses a document's kind from the path extension and the first bytes of its stream. sniff
 * trusts the csv and txt extensions outright, then reads up to eight bytes. A zip signature leads
 * to a scan of archive entries, a compound file signature picks a kind by extension, a PDF
 * signature returns PDF, and anything else, or a zip that yields no verdict, falls back to
 * fromExt. Only the zip path resets the stream to the marked start before reading further.
 */
package com.sysafen.ezteditor.core.common

import java.io.BufferedInputStream
import java.io.InputStream
import java.util.Locale
import java.util.zip.ZipInputStream

/** Loại tài liệu, nhận diện từ phần mở rộng và magic bytes. */
enum class DocKind {
    DOCX,
    DOC,
    TXT,
    XLSX,
    XLS,
    PPTX,
    PPT,
    CSV,
    PDF,
    ODT,
    ODS,
    ODP,
    HWPX,
    HWP,
    LEGACY_CFB,
    UNKNOWN;

    companion object {
        fun sniff(stream: InputStream, path: String?): DocKind {
            val ext = extOf(path)
            if (ext == "csv") return CSV
            // Với csv/txt, phần mở rộng được ưu tiên hơn magic bytes.
            if (ext == "txt") return TXT
            // Wrapping adds mark and reset support, and the 64 KB buffer keeps the eight marked
            // bytes available for reset.
            val input = stream as? BufferedInputStream
                ?: BufferedInputStream(stream, 64 * 1024)
            input.mark(8)
            val magic = ByteArray(8)
            var read = 0
            // A single read may return fewer bytes, so it loops until eight bytes are read or the
            // stream ends.
            while (read < magic.size) {
                val n = input.read(magic, read, magic.size - read)
                if (n < 0) break
                read += n
            }
            // Fewer than four bytes cannot match any signature checked below.
            if (read < 4) return fromExt(ext)
            val isZip = magic[0] == 'P'.code.toByte() && magic[1] == 'K'.code.toByte() &&
                magic[2] == 3.toByte() && magic[3] == 4.toByte()
            if (isZip) {
                input.reset()
                return sniffZip(input) ?: fromExt(ext)
            }
            val isCfb = magic[0] == 0xD0.toByte() &&
                magic[1] == 0xCF.toByte() && magic[2] == 0x11.toByte() &&
                magic[3] == 0xE0.toByte()
            // All compound files share one signature, so the extension decides, and any other
            // extension gives LEGACY_CFB.
            if (isCfb) when (ext) {
                "doc" -> return DOC
                "xls" -> return XLS
                "hwp" -> return HWP
                "ppt" -> return PPT
                else -> return LEGACY_CFB
            }
            if (magic[0] == '%'.code.toByte() && magic[1] == 'P'.code.toByte() &&
                magic[2] == 'D'.code.toByte() && magic[3] == 'F'.code.toByte()
            ) return PDF
            return fromExt(ext)
        }

        fun fromExt(ext: String): DocKind = when (ext) {
            "docx" -> DOCX
            "doc" -> DOC
            "txt" -> TXT
            "xlsx", "xlsm" -> XLSX
            "xls" -> XLS
            "pptx" -> PPTX
            "ppt" -> PPT
            "csv" -> CSV
            "pdf" -> PDF
            "odt" -> ODT
            "ods" -> ODS
            "odp" -> ODP
            "hwpx" -> HWPX
            "hwp" -> HWP
            else -> UNKNOWN
        }

        /**
         * Only the last path segment is used, so "dir.v2/notes" gives "" and "/a/Report.DOCX"
         * gives "docx".
         */
        fun extOf(path: String?): String = (path ?: "")
            .substringAfterLast('/')
            .lowercase(Locale.ROOT)
            .substringAfterLast('.', "")

        /**
         * runCatching turns any exception from a malformed archive into null, and at most 96
         * entries are examined. The first mimetype or [Content_Types].xml entry ends the scan with
         * its verdict, even a null one; Contents/content.hpf counts only if neither appears.
         */
        private fun sniffZip(stream: InputStream): DocKind? = runCatching {
            val zip = ZipInputStream(stream)
            var hasHwpxHeader = false
            var entries = 0
            while (entries < 96) {
                val entry = zip.nextEntry ?: break
                entries++
                when {
                    entry.name == "mimetype" -> {
                        val mimeType = readCapped(zip, 512)
                        // An unrecognized mimetype returns null here rather than letting the scan
                        // go on.
                        return@runCatching when {
                            mimeType.contains("application/hwp+zip") -> HWPX
                            mimeType.contains("opendocument.text") -> ODT
                            mimeType.contains("opendocument.spreadsheet") -> ODS
                            mimeType.contains("opendocument.presentation") -> ODP
                            else -> null
                        }
                    }
                    entry.name.equals("[Content_Types].xml", ignoreCase = true) ->
                        return@runCatching sniffOoxmlContentTypes(
                            readCapped(zip, 1024 * 1024),
                        )
                    entry.name == "Contents/content.hpf" -> hasHwpxHeader = true
                }
                zip.closeEntry()
            }
            if (hasHwpxHeader) HWPX else null
        }.getOrNull()

        /**
         * All three main-part types are tried before the broader substrings, so a main-part match
         * for one kind wins over a looser match for a kind checked earlier.
         */
        private fun sniffOoxmlContentTypes(contentTypes: String): DocKind? = when {
            contentTypes.contains("wordprocessingml.document.main+xml", ignoreCase = true) -> DOCX
            contentTypes.contains("spreadsheetml.sheet.main+xml", ignoreCase = true) -> XLSX
            contentTypes.contains("presentationml.presentation.main+xml", ignoreCase = true) -> PPTX
            // Dự phòng: khớp content type rộng hơn khi không có phần main.
            contentTypes.contains("wordprocessingml.document", ignoreCase = true) -> DOCX
            contentTypes.contains("spreadsheetml.sheet", ignoreCase = true) -> XLSX
            contentTypes.contains("presentationml.presentation", ignoreCase = true) -> PPTX
            else -> null
        }

        /**
         * The cap is checked before each read, so up to one 8 KB chunk past maxBytes may be kept,
         * and each chunk is decoded as UTF-8 on its own.
         */
        private fun readCapped(stream: InputStream, maxBytes: Int): String {
            val buffer = ByteArray(8 * 1024)
            var total = 0
            val out = StringBuilder()
            while (total < maxBytes) {
                val read = stream.read(buffer)
                if (read < 0) break
                out.append(String(buffer, 0, read, Charsets.UTF_8))
                total += read
            }
            return out.toString()
        }
    }
}
