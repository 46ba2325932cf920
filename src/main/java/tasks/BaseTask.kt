package tasks

import android.content.Context
import com.briteto.pdfreader.pdfviewer.v4.utils.PDFCompressor

/**
 * The compress task of the file lists and tool screens: PDFCompressor at the quality that
 * CompressPdfTask uses, with param as the password. Setting cancelled stops the scan.
 */
abstract class BaseTask(context: Context, inputPath: String, param: String?) :
    PDFCompressor(context, inputPath, 40, param) {

    var cancelled = false
        set(value) {
            field = value
            if (value) cancel()
        }

    abstract fun showProgress()

    abstract fun onProgress(percent: Int)

    abstract fun onFinished(outputPath: String, success: Boolean)

    override fun onPreExecute() = showProgress()

    override fun onProgressUpdate(progress: Int) = onProgress(progress)

    override fun onPostExecute(result: Boolean, path: String) = onFinished(path, result)
}
