package com.sysafen.ezteditor.core.common

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test

/** The converters pick the engine for a file by its content first, then by its name. */
class DocKindTest {
    private fun zip(name: String, body: String) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry(name)); it.write(body.toByteArray()); it.closeEntry() }
    }.toByteArray()

    private fun sniff(bytes: ByteArray, name: String) = DocKind.sniff(ByteArrayInputStream(bytes), name)

    @Test
    fun packageContentWinsOverTheName() {
        val sheet = zip("[Content_Types].xml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml")
        assertEquals(DocKind.XLSX, sniff(sheet, "misnamed.docx"))
        assertEquals(DocKind.ODP, sniff(zip("mimetype", "application/vnd.oasis.opendocument.presentation"), "deck.zip"))
        assertEquals(DocKind.HWPX, sniff(zip("mimetype", "application/hwp+zip"), "a.bin"))
        assertEquals(DocKind.PDF, sniff("%PDF-1.7\n".toByteArray(), "a.docx"))
    }

    @Test
    fun nameDecidesWhenTheContentCannot() {
        // An unknown package, a short file and text kinds fall back to the extension.
        assertEquals(DocKind.PPTX, sniff(zip("readme", "x"), "a.PPTX"))
        assertEquals(DocKind.DOCX, sniff(byteArrayOf(1, 2), "a.docx"))
        assertEquals(DocKind.CSV, sniff("%PDF-1.7".toByteArray(), "table.csv"))
        val cfb = byteArrayOf(0xD0.toByte(), 0xCF.toByte(), 0x11, 0xE0.toByte(), 0, 0, 0, 0)
        assertEquals(DocKind.XLS, sniff(cfb, "book.xls"))
        assertEquals(DocKind.LEGACY_CFB, sniff(cfb, "unknown.dat"))
    }
}
