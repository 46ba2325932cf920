package app.pdf.editor

import android.content.Context
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.sysafen.ezteditor.core.engine.VdNative
import java.io.File

/** Told when an offline PDF to Word conversion ends: the input path and the written file, null on failure. */
fun interface ConversionListener {
    fun onConverted(inputPath: String, downloadUri: String?)
}

/**
 * Converts the PDF at [inputPath] to Word on the device with the native engine. The result goes to
 * [cacheDir]/convert/download under the input's name with a docx extension, where ConvertWorker
 * takes its download from; the listener gets that path, or null when the conversion fails.
 */
fun convertPdfToDocxOffline(inputPath: String, listener: ConversionListener, cacheDir: File, context: Context) {
    val input = File(inputPath)
    val output = File(cacheDir.resolve("convert/download").apply { mkdirs() }, input.nameWithoutExtension + ".docx")
    var handle = 0L
    val written = try {
        handle = VdNative.INSTANCE.pdfOpen(input.readBytes())
        val bytes = if (handle == 0L) null
        else VdNative.INSTANCE.pdfToDocx(handle, 0, PdfProgressListener { _, _, _ -> })
        if (bytes == null || bytes.isEmpty()) false else {
            output.writeBytes(bytes)
            true
        }
    } catch (e: Exception) {
        false
    } finally {
        if (handle != 0L) VdNative.INSTANCE.pdfClose(handle)
    }
    listener.onConverted(inputPath, if (written) output.absolutePath else null)
}
