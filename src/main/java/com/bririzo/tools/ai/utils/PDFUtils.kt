/*
 * Copies a file through NIO channels and renders the first page of a PDF into a bitmap. The two
 * methods share no state. Rendering opens a read-only descriptor, builds a PdfRenderer over it and
 * opens page 0, then closes the page, the renderer and the descriptor in that order.
 */
package com.bririzo.tools.ai.utils

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PDFUtils {
    fun copyFile(sourceFile: File, destFile: File) {
        if (!destFile.exists()) {
            destFile.createNewFile()
        }
        FileInputStream(sourceFile).use { inputStream ->
            FileOutputStream(destFile).use { outputStream ->
                val inChannel = inputStream.channel
                val outChannel = outputStream.channel
                // Transfers bytes into the destination from offset 0, using the source size read
                // at this moment as the count.
                outChannel.transferFrom(inChannel, 0, inChannel.size())
            }
        }
    }

    fun getFirstPdfPage(filePath: String): Bitmap? {
        val file = File(filePath)
        if (file.exists()) {
            val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // If building the renderer or opening the page throws, everything already opened is
            // closed before the exception is rethrown; a PDF with zero pages takes this path at
            // openPage(0).
            val pdfRenderer = try { PdfRenderer(pfd) } catch (e: Throwable) { pfd.close(); throw e }

            val page = try { pdfRenderer.openPage(0) } catch (e: Throwable) { pdfRenderer.close(); pfd.close(); throw e }
            // The bitmap has the page's own width and height, so its size follows the document's
            // page size.
            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            page.close()

            pdfRenderer.close()
            pfd.close()
            return bitmap
        }
        return null
    }
}
