package com.bririzo.tools.ai.utils

import android.app.Application
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkdownUtilsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** G3: the translated text, written as Markdown, is saved as a PDF in Downloads. */
    @Test
    fun translatedMarkdownBecomesAPdf() {
        var saved: String? = null
        MarkdownUtils().convertMarkdownToPdf(context, "# Title\n- first point\nPlain line", "a/b", "en", { saved = it })
        val file = File(saved!!)
        assertEquals("a_b.pdf", file.name)
        val text = PdfTextExtractor.getTextFromPage(PdfReader(file.path), 1)
        assertTrue(text, text.contains("Title") && text.contains("• first point") && text.contains("Plain line"))
    }

    @Test
    fun blankTextIsRefusedWithoutAFile() {
        var saved: String? = null
        var error: Exception? = null
        MarkdownUtils().convertMarkdownToPdf(context, "  \n", "empty", "en", { saved = it }, { error = it })
        assertNull(saved)
        assertEquals("Markdown content is empty", error!!.message)
    }
}
