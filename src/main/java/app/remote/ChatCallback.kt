package app.remote

import android.content.Context
import app.auth.ApiRequests
import app.reply.ReplyHandler
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of the AI assistant's chat request: the server queues the message, and the queue entry is
 * then polled through [ApiRequests.submitTask] until [replyHandler] gets the reply or an error.
 */
class ChatCallback(val replyHandler: chat.ChatCallback, val context: Context) : Callback<ResponseQueueID> {

    override fun onResponse(call: Call<ResponseQueueID>, response: Response<ResponseQueueID>) {
        val id = response.body()?.data?.id
        if (response.code() == 200 && id != null) {
            ApiRequests.submitTask(context, id, replyHandler)
        } else {
            replyHandler.onError(response.errorBody()?.string() ?: response.code().toString())
        }
    }

    override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
        replyHandler.onError(t.message.toString())
    }
}
