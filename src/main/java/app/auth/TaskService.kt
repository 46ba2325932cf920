package app.auth

import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResponseResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** Result of a queued AI task (summary) on the converter server, polled by queue id. */
interface TaskService {
    @GET("queues/{queueId}")
    fun getResult(
        @Path("queueId") queueId: String,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<ResponseResult>
}
