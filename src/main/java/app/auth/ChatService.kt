package app.auth

import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatBody
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * AI chat endpoints of the converter server ([ApiRequests.retrofit]), authorised with the device
 * token: a message or a file goes in and returns a queue id, the queue is then polled for the
 * answer.
 */
interface ChatService {
    @POST("chatpdf/chat")
    fun sendChat(
        @Body chatBody: ChatBody,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<ResponseQueueID>

    @Multipart
    @POST("chatpdf/put-file")
    fun putFile(
        @Part file: MultipartBody.Part,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<ResponseQueueID>

    /** State of chat queue entry [queueId]: status 0 or 1 still running, 2 done. */
    @GET("queues/{queueId}")
    fun submitTask(
        @Path("queueId") queueId: String,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<ChatResult>
}
