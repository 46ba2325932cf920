/*
 * Sends a cloud file's name and favorite flag to the update endpoint for its id, and the reply
 * goes back through an optional UpdateCallback.
 */
package app.cloud.api

import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.cloud.model.files.UpdateInfo
import app.heartbeat.HeartBeatStore
import com.google.gson.JsonObject
import retrofit2.Callback

object CloudFileUpdater {

    @JvmStatic
    fun updateFile(
        authToken: String?,
        file: CloudFile,
        callback: UpdateCallback?
    ) {
        val updateRequest = UpdateInfo(
            file.name,
            file.favorite.toInt()
        )
        // enqueue returns at once, and the HeartBeatStore wrapper receives the JsonObject reply,
        // even with a null callback.
        CloudRetrofitClient.getApi().updateFile(
            authToken,
            file.id,
            updateRequest
        ).enqueue(HeartBeatStore(callback) as Callback<JsonObject>)
    }
}
