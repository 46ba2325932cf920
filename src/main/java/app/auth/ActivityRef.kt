package app.auth

import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word.RootQueueGeneral
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word.RootQueueForMulti
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Conversion queue of the converter server, polled by [ApiRequests.pollQueueStatus]: status 2
 * carries the result URL, 3 an error, anything else is still running.
 */
interface ActivityRef {
    @GET("queues-convert/{queueId}")
    fun checkQueue(
        @Path("queueId") queueId: String,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<RootQueueGeneral>

    /** Same for a conversion of several files. */
    @GET("queues-convert-multi/{queueId}")
    fun checkMultiQueue(
        @Path("queueId") queueId: String,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<RootQueueForMulti>
}
