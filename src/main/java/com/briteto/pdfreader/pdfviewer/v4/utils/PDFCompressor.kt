/*
 * Shrinks a PDF by re-encoding its image streams as JPEG at the given quality and writing them to
 * a new, fully compressed file. Callers subclass it, implement the callbacks, and then call
 * execute. onPreExecute runs on the calling thread. The work and the onProgressUpdate calls run on
 * an IO coroutine, and onPostExecute arrives on the main thread with the success flag and the
 * output path. cancel sets a flag that is checked before each PDF object.
 */
package com.briteto.pdfreader.pdfviewer.v4.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import com.itextpdf.text.pdf.PRStream
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.itextpdf.text.pdf.PdfObject
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfStream
import com.itextpdf.text.pdf.parser.PdfImageObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PDFCompressor(
    var context: Context,
    var pdfPath: String,
    var quality: Int,
    var password: String? = null

) {

    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    abstract fun onPreExecute(): Unit
    abstract fun onProgressUpdate(progress: Int)

    abstract fun onPostExecute(result: Boolean, path: String)

    fun execute() {
        onPreExecute()

        CoroutineScope(Dispatchers.IO).launch {
            val imgFile = File(pdfPath)
            val orginalFileSize = imgFile.length()
            val dirPath = getSavedPath()

            // For example, report.pdf becomes report-compressed.pdf in the directory chosen by
            // getSavedPath.
            val compressedFileName = imgFile.nameWithoutExtension + "-compressed" + ".pdf"
            val compressedFilePDF = File(dirPath, compressedFileName)
            var reader: PdfReader? = null
            var out: FileOutputStream? = null
            try {
                reader = if (password == null) {
                    PdfReader.debugmode
                    PdfReader(pdfPath)
                } else {
                    PdfReader.debugmode
                    PdfReader(pdfPath, password!!.toByteArray())
                }
                reader.isEncrypted

                val numberOfPdfObjects: Int = reader.xrefSize
                // Visits every cross-reference number. A cancel stops the scan, but the images
                // already re-encoded are still written out and reported as success.
                for (i in 0 until numberOfPdfObjects) {
                    if (cancelled) {
                        break
                    }


                    val pdfObject: PdfObject? = reader.getPdfObject(i)
                    if (pdfObject == null || !pdfObject.isStream) continue
                    val stream: PRStream = pdfObject as PRStream
                    val type: PdfObject? = stream.get(PdfName.SUBTYPE)

                    // Only streams whose Subtype is Image are re-encoded; fonts, content streams
                    // and other objects pass through unchanged.
                    if (type != null && type.toString() == PdfName.IMAGE.toString()) {

                        val image = PdfImageObject(stream)

                        // ImageUtils produces a Bitmap from the image bytes. The bitmap is
                        // JPEG-encoded below at the caller's quality, which Bitmap.compress
                        // expects in the range 0 to 100.
                        val compressedBitmap =
                            ImageUtils.getInstant().getPdfCompressedBitmap(image.imageAsBytes)

                        val imgBytes = ByteArrayOutputStream()

                        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, imgBytes)
                        stream.setData(imgBytes.toByteArray(),false, PdfStream.BEST_COMPRESSION);
                        stream.put(PdfName.FILTER, PdfName.DCTDECODE)
                        imgBytes.close()
                        stream.clear()
                        // The JPEG bytes are stored without a further deflate pass, and the
                        // DCTDecode filter tells readers to decode them as JPEG.
                        stream.setData(imgBytes.toByteArray(), false, PdfStream.NO_COMPRESSION)

                        // The dictionary is rewritten to describe the new data, 8-bit RGB at the
                        // bitmap's size, because the old entries described the previous encoding.
                        stream.put(PdfName.TYPE, PdfName.XOBJECT);
                        stream.put(PdfName.SUBTYPE, PdfName.IMAGE);
                        stream.put(PdfName.FILTER, PdfName.DCTDECODE);
                        stream.put(PdfName.WIDTH, PdfNumber(compressedBitmap.width));
                        stream.put(PdfName.HEIGHT, PdfNumber(compressedBitmap.height));
                        stream.put(PdfName.BITSPERCOMPONENT, PdfNumber(8));
                        stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                        // Recycled at once so that large bitmaps do not pile up across many
                        // images.
                        if (compressedBitmap.isRecycled.not())
                            compressedBitmap.recycle()
                        // Progress counts object numbers rather than images and fires only after
                        // an image. For example, an image at object 49 of 200 reports 50*100/200 =
                        // 25.
                        this@PDFCompressor.onProgressUpdate(((i + 1) * 100 / numberOfPdfObjects).coerceAtMost(100))

                    }
                }
                // Unreferenced objects are dropped before the stamper rewrites the file with full
                // compression.
                reader.removeUnusedObjects()
                out =
                    FileOutputStream(compressedFilePDF)
                val stamper = PdfStamper(reader, out)
                stamper.setFullCompression()
                stamper.close()
                // Registers the new file with the media store so that file browsers can list it.
                MediaScannerConnection.scanFile(
                    context, arrayOf(
                        compressedFilePDF.path
                    ), arrayOf("application/pdf"), null
                )
                withContext(Dispatchers.Main) {
                    onPostExecute(true, compressedFilePDF.path)
                }


            } catch (e: Exception) {
                e.printStackTrace()
                // On failure, the output stream and reader are closed, and the caller gets false
                // with an empty path.
                try {
                    out?.close()
                } catch (ignored: Exception) {
                }
                reader?.close()
                withContext(Dispatchers.Main) {
                    onPostExecute(false, "")
                }

            }

        }
    }

    /**
     * Prefers the public Documents folder, then Downloads, and falls back to an app-private
     * Compress folder that is created on demand.
     */
    private fun getSavedPath(): File {
        var filesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        if (!filesDir.exists()) {
            filesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!filesDir.exists()) {
                filesDir = File(this.context.filesDir, "Compress")
                filesDir.mkdirs()

            }
        }
        return filesDir!!
    }
}
