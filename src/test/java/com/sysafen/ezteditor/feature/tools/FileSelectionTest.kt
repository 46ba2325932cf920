package com.sysafen.ezteditor.feature.tools

import android.app.Application
import android.net.Uri
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Picking files for a conversion tool: read what the files are, then validate them as the tools screen does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileSelectionTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun pick(tool: ConversionToolId, vararg files: Pair<String, ByteArray>): SelectionValidation = runBlocking {
        val uris = files.map { (name, bytes) -> Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(bytes) }) }
        val metadata = SourceMetadataReader.readAll(context.contentResolver, uris)
        FileSelectionValidator.validate(ConversionToolCatalog.get(tool), metadata.map { it.candidate })
    }

    private val zip = byteArrayOf(0x50, 0x4B, 0x03, 0x04, 0x14, 0x00)
    private val pdf = "%PDF-1.4\n".toByteArray()

    @Test
    fun officeFileIsAcceptedForPdfConversion() {
        val result = pick(ConversionToolId.OFFICE_PDF, "Report.DOCX" to zip) as SelectionValidation.Valid
        assertEquals(listOf("docx"), result.sources.map { it.extension })
    }

    @Test
    fun selectionErrorsNameTheFirstFailure() {
        // A renamed file whose bytes are another format.
        assertEquals(SelectionValidation.Invalid(SelectionError.UNSUPPORTED_EXTENSION, "fake.pdf"), pick(ConversionToolId.PDF_DOCUMENT, "fake.pdf" to zip))
        assertEquals(SelectionValidation.Invalid(SelectionError.UNREADABLE, "empty.pdf"), pick(ConversionToolId.PDF_DOCUMENT, "empty.pdf" to ByteArray(0)))
        assertEquals(SelectionValidation.Invalid(SelectionError.SINGLE_ONLY), pick(ConversionToolId.PDF_DOCUMENT, "a.pdf" to pdf, "b.pdf" to pdf))
        assertEquals(SelectionValidation.Invalid(SelectionError.EMPTY), pick(ConversionToolId.BATCH))
    }

    @Test
    fun mimeTypeDecidesOnlyWhenItCarriesAFormat() {
        val tool = ConversionToolCatalog.get(ConversionToolId.OFFICE_PDF)
        fun candidate(name: String, mime: String?) = SourceCandidate(name, mime, 6, true, ContentSignature.ZIP)
        assertEquals(SelectionError.MIME_MISMATCH, (FileSelectionValidator.validate(tool, listOf(candidate("a.docx", "application/pdf"))) as SelectionValidation.Invalid).error)
        assertEquals("docx", (FileSelectionValidator.validate(tool, listOf(candidate("a.docx", "application/zip"))) as SelectionValidation.Valid).sources.single().extension)
        // With no extension in the name, an unambiguous MIME type names the format.
        assertEquals("xlsx", (FileSelectionValidator.validate(tool, listOf(candidate("download", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))) as SelectionValidation.Valid).sources.single().extension)
    }
}
