package com.sysafen.ezteditor.core.engine

import android.net.Uri
import com.briteto.pdfreader.pdfviewer.shell.AppShell
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** E2 Office to PDF: inputs that cannot become a PDF are refused with the stage that failed. */
@RunWith(AppShell.Host::class)
class OfficeToPdfConverterTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun stageOf(block: suspend () -> Unit): OfficePdfErrorStage {
        try {
            runBlocking { block() }
        } catch (e: OfficeToPdfException) {
            return e.stage
        }
        fail("converted")
        throw AssertionError()
    }

    @Test
    fun emptyFileFailsAtReading() {
        val empty = File(context.filesDir, "empty.docx").apply { writeBytes(ByteArray(0)) }
        assertEquals(OfficePdfErrorStage.READ, stageOf { OfficeToPdfConverter.convert(context, Uri.fromFile(empty)) })
    }

    @Test
    fun nonOfficeInputIsUnsupported() {
        // A PDF renamed to .docx is sniffed by its content.
        assertEquals(OfficePdfErrorStage.UNSUPPORTED,
            stageOf { OfficeToPdfConverter.convert(context, "%PDF-1.4\n%%EOF".toByteArray(), "a.docx") })
        assertEquals("a_b_.pdf", OfficeToPdfConverter.outputName("dir/a:b?.docx"))
    }
}
