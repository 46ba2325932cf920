package com.briteto.pdfreader.pdfviewer.v4.utils

import android.app.Application
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PDFCompressorTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /** A page holding a noisy 400x400 picture, stored losslessly, optionally with a password. */
    private fun samplePdf(password: String? = null): File {
        val picture = BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB)
        val random = Random(7)
        for (x in 0 until 400) for (y in 0 until 400) picture.setRGB(x, y, random.nextInt(0xFFFFFF))
        val png = ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
        val file = File(context.cacheDir, "sample.pdf")
        val document = Document()
        val writer = PdfWriter.getInstance(document, FileOutputStream(file))
        if (password != null) {
            writer.setEncryption(password.toByteArray(), password.toByteArray(), 0, PdfWriter.STANDARD_ENCRYPTION_128)
        }
        document.open()
        document.add(Image.getInstance(png))
        document.close()
        return file
    }

    private fun compress(file: File, password: String?): Pair<Boolean, String> {
        var outcome: Pair<Boolean, String>? = null
        object : PDFCompressor(context, file.path, 40, password) {
            override fun onPreExecute() {}
            override fun onProgressUpdate(progress: Int) {}
            override fun onPostExecute(result: Boolean, path: String) {
                outcome = result to path
            }
        }.execute()
        val deadline = System.currentTimeMillis() + 20_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return outcome ?: throw AssertionError("the compressor never finished")
    }

    /** F7: compressing writes "<name>-compressed.pdf", smaller, with the same pages. */
    @Test
    fun compressedCopyIsSmallerWithTheSamePages() {
        val original = samplePdf()
        val (ok, path) = compress(original, null)
        assertTrue(ok)
        val result = File(path)
        assertEquals("sample-compressed.pdf", result.name)
        assertTrue(result.length() < original.length())
        assertEquals(1, PdfReader(path).numberOfPages)
    }

    @Test
    fun protectedFileOpensWithItsPasswordOnly() {
        val locked = samplePdf("secret")
        assertTrue(compress(locked, "secret").first)
        assertEquals(false to "", compress(locked, "wrong"))
        assertFalse(compress(locked, null).first)
    }
}
