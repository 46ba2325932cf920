/*
 * Wraps the cloud API calls for listing, uploading, updating, deleting and downloading files in
 * asynchronous Retrofit enqueues. Each call ends in exactly one CloudCallback call. onResponse
 * fires on HTTP 200 with a usable body; otherwise onError gets a localized message, the error body
 * text, or the throwable's message. downloadFile first settles a local target folder and a free
 * file name, then asks the server for a presigned URL and passes it to FileUtils.downloadFile.
 * validateFileName(CloudFile) changes the item's name in place, while the private File overload
 * only computes a non-colliding path.
 */
package com.briteto.pdfreader.pdfviewer.cloud.api

import android.content.Context
import android.os.Environment
import android.util.Log
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudCallback
import com.briteto.pdfreader.pdfviewer.cloud.model.Data
import com.briteto.pdfreader.pdfviewer.cloud.model.PaginationData
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.cloud.model.files.DeleteInfo
import com.briteto.pdfreader.pdfviewer.cloud.model.files.UpdateInfo
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.google.gson.JsonObject
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CloudFileUtils {
    @JvmStatic
    fun getPageData(
        token: String,
        fromPage: Int,
        callback: CloudCallback<List<CloudFile>?, String>
    ) {
        val call = RetrofitClient.apiService().getFiles(token, fromPage)
        call.enqueue(object : Callback<PaginationData<List<CloudFile>>> {
            override fun onResponse(
                call: Call<PaginationData<List<CloudFile>>>,
                response: Response<PaginationData<List<CloudFile>>>
            ) {
                // Only an exact 200 counts as success; any other status takes the error-body
                // branch.
                if (response.code() == 200) {
                    if (response.body() == null) {
                        callback.onError(App.getMyApp().getString(R.string.no_data_found))
                        return
                    }
                    // The body's data can itself be null, which the List<CloudFile>? callback type
                    // allows, so onResponse may receive null.
                    val listFile = response.body()?.data
                    callback.onResponse(listFile)
                } else {
                    // When there is no error body, the safe call yields null and toString() turns
                    // it into the literal text "null".
                    callback.onError(response.errorBody()?.string().toString())
                }
            }

            override fun onFailure(call: Call<PaginationData<List<CloudFile>>>, t: Throwable) {
                // Throwable.message is nullable, so the error text may be the literal string
                // "null".
                callback.onError(t.message.toString())
            }

        })
    }

    @JvmStatic
    fun uploadData(token: String, data: List<FileSpec>, callback: CloudCallback<Boolean, String>) {
        val parts = data.map {
            val file = it.toFile()!!
            val requestBody: RequestBody = file.asRequestBody("*/*".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("files[]", file.name, requestBody)
        }.toTypedArray()
        // The parts array is spread into the vararg parameter, so one request carries every file.
        val call = RetrofitClient.apiService().uploadFiles(token, *parts)
        call.enqueue(object : Callback<Data<List<CloudFile>>?> {
            override fun onResponse(
                call: Call<Data<List<CloudFile>>?>,
                response: Response<Data<List<CloudFile>>?>
            ) {
                if (response.code() == 200) {
                    if (response.body() == null) {
                        callback.onError(App.getMyApp().getString(R.string.failed_to_upload))
                        return
                    }
                    val fileList = response.body()!!.data
                    // A 200 whose data list is empty is still reported as an upload failure;
                    // success requires the server to return at least one file.
                    if (fileList.isNotEmpty()) {
                        callback.onResponse(true)
                    } else {
                        callback.onError(App.getMyApp().getString(R.string.failed_to_upload))
                    }
                } else {
                    callback.onError(response.errorBody()?.string().toString())
                }
            }

            override fun onFailure(call: Call<Data<List<CloudFile>>?>, t: Throwable) {
                callback.onError(t.message.toString())
            }

        })
    }

    @JvmStatic
    fun updateData(token: String, cloudFile: CloudFile, callback: CloudCallback<Boolean, String>) {
        // Only name and favorite are sent, and the file is identified separately by its id.
        val updateInfo = UpdateInfo(cloudFile.name, cloudFile.favorite)
        val call = RetrofitClient.apiService().updateFile(token, cloudFile.id, updateInfo)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                if (response.code() == 200) {
                    if (response.body() == null) {
                        callback.onError(App.getMyApp().getString(R.string.failed_to_update))
                        return
                    }
                    // The JSON body is not inspected; any non-null body counts as success.
                    callback.onResponse(true)
                } else {
                    callback.onError(response.errorBody()?.string().toString())
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                callback.onError(t.message.toString())
            }

        })
    }

    // Appends the extension of the stored file to the display name if it is missing
    @JvmStatic
    fun validateFileName(item: CloudFile) {
        // Both path and name must be non-null or !! throws. For example, a stored file "abc.pdf"
        // with the name "Report" becomes "Report.pdf", while "Report.pdf" is left as it is.
        val type = File(item.path!!.fileName).extension
        if (item.name!!.endsWith(".$type")) {
            return
        }
        item.name += ".$type"
    }

    @JvmStatic
    fun deleteData(token: String, cloudFile: CloudFile, callback: CloudCallback<Boolean, String>) {
        // The delete request identifies the file by its id alone.
        val deleteInfo = DeleteInfo(cloudFile.id)
        val call = RetrofitClient.apiService().deleteFiles(token, deleteInfo)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(
                call: Call<JsonObject?>,
                response: Response<JsonObject?>
            ) {
                if (response.code() == 200) {
                    if (response.body() == null) {
                        callback.onError(App.getMyApp().getString(R.string.failed_to_delete))
                        return
                    }
                    callback.onResponse(true)
                } else {
                    callback.onError(response.errorBody()?.string().toString())
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Log.e("FAILDE", "onFailure: ${t.message}")
                callback.onError(t.message.toString())
            }

        })
    }

    @JvmStatic
    fun downloadFile(
        context: Context,
        token: String,
        item: CloudFile,
        callback: CloudCallback<String, String>,
        cache: Boolean = false
    ) {
        // cacheFile is only used to split item.name into base name and extension; nothing is
        // created on disk. With cache set, "notes.pdf" becomes "notes-copy-<current millis>.pdf".
        val cacheFile = File(context.cacheDir, item.name)
        val name = if (cache) {
            "${cacheFile.nameWithoutExtension}" +
                    "-copy-${System.currentTimeMillis()}." +
                    cacheFile.extension
        } else {
            item.name
        }
        // Documents, then Downloads, then the app's own files directory
        var folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        if (!folderPath.exists()) {
            folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!folderPath.exists()) {
                folderPath = context.filesDir
            }
        }
        // The cache flag overrides the public-folder choice above, so cache copies always go to
        // cacheDir.
        if (cache) {
            folderPath = context.cacheDir
        }
        var v = File(folderPath, name)
        // Calls the private File overload, so a taken name gets a "(n)" suffix before the network
        // request starts.
        v = validateFileName(v)
        // Rejects a name whose canonical path ends up outside folderPath, such as one containing
        // "../". The appended separator keeps a sibling folder like "Documents2" from passing a
        // plain prefix test against "Documents".
        if (!v.canonicalPath.startsWith(folderPath.canonicalPath + File.separator)) {
            callback.onError(context.getString(R.string.failed_to_download))
            return
        }
        // The presigned URL is only requested once the local path is fixed.
        val call = RetrofitClient.apiService().preSignUrl(token, item.id)
        call.enqueue(object : Callback<Data<String>?> {
            override fun onResponse(
                call: Call<Data<String>?>,
                response: Response<Data<String>?>
            ) {
                if (response.code() == 200) {
                    if (response.body() == null) {
                        callback.onError(context.getString(R.string.failed_to_download))
                        return
                    }
                    val url = response.body()!!.data
                    // A 200 response with an empty URL string is treated as a download failure.
                    if (url.isEmpty()) {
                        callback.onError(context.getString(R.string.failed_to_download))
                        return
                    }
                    // FileUtils reports success as a boolean. On success the callback receives the
                    // same path that was checked and reserved above.
                    FileUtils.downloadFile(context, url, v.path) { ok ->
                        if (ok) {
                            callback.onResponse(v.path)
                        } else {
                            callback.onError(context.getString(R.string.failed_to_download_network_error))
                        }
                    }
                } else {
                    callback.onError(response.errorBody()?.string().toString())
                }
            }

            override fun onFailure(call: Call<Data<String>?>, t: Throwable) {
                callback.onError(t.message.toString())
            }

        })
    }

    // Adds a counter suffix until the name no longer collides with an existing file
    private fun validateFileName(destPath: File): File {
        // Tries the original name first, then name(0).ext, name(1).ext and so on, always building
        // from destPath so suffixes never stack. For example, if "a.pdf" and "a(0).pdf" both
        // exist, the result is "a(1).pdf".
        var path = File(destPath.path)
        var i = 0
        while (path.exists()) {
            path = File(
                destPath.parent,
                "${destPath.nameWithoutExtension}(${i}).${destPath.extension}"
            )
            i++
        }
        return path
    }


}
