package download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.coroutineContext

private val client by lazy { OkHttpClient() }

/**
 * Downloads [url] into [path] on the calling (IO) coroutine. [onProgress] gets the percentage
 * done and [onDone] the outcome, both on the main thread. Cancelling the coroutine stops the copy
 * and reports nothing.
 */
suspend fun downloadFile(url: String, onDone: (Boolean) -> Any?, path: String, onProgress: (Int) -> Any?) {
    val ok = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                false
            } else {
                File(path).parentFile?.mkdirs()
                val total = body.contentLength()
                var copied = 0L
                var lastPercent = -1
                body.byteStream().use { input ->
                    FileOutputStream(path).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            coroutineContext.ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            copied += read
                            if (total > 0) {
                                val percent = (copied * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    withContext(Dispatchers.Main) { onProgress(percent) }
                                }
                            }
                        }
                    }
                }
                true
            }
        }
    } catch (e: IOException) {
        false
    }
    withContext(Dispatchers.Main) { onDone(ok) }
}
