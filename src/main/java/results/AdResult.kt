package results

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.state.TaggedDispatcher
import com.briteto.pdfreader.pdfviewer.cloud.model.Data
import java.io.File
import java.io.IOException
import java.net.URL
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Kind 26: download of a cloud file (CloudManagerActivity.exportFile). The presigned URL of the
 * answer is read into [outputFile] off the main thread; then the loading spinner closes and
 * [listener] gets the file, or a failure shows its message. [delivered] turns true once the
 * result has been handed on.
 */
class AdResult(
    val kind: Int,
    val listener: TaggedDispatcher,
    val context: Context,
    val outputFile: File,
    @JvmField var delivered: Boolean
) : Callback<Data<String>> {

    override fun onResponse(call: Call<Data<String>>, response: Response<Data<String>>) {
        val url = response.body()?.data
        if (response.code() != 200 || url.isNullOrBlank()) {
            fail(response.errorBody()?.string() ?: response.message())
            return
        }
        Thread {
            try {
                URL(url).openStream().use { input -> outputFile.outputStream().use { input.copyTo(it) } }
                Handler(Looper.getMainLooper()).post {
                    android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
                    delivered = true
                    listener.onFileDownloaded(outputFile)
                }
            } catch (e: IOException) {
                // A partial file is not left behind.
                outputFile.delete()
                Handler(Looper.getMainLooper()).post { fail(e.message.toString()) }
            }
        }.start()
    }

    override fun onFailure(call: Call<Data<String>>, t: Throwable) {
        fail(t.message.toString())
    }

    private fun fail(message: String) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
        delivered = true
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
