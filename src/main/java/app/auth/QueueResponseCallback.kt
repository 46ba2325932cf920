/*
 * Turns each queue-poll reply into one HeartBeatStore outcome or one more poll, reading the body
 * as the multi or the general queue model depending on taskFamily. Polling stops with no listener
 * call when the code is not 200 or when the body or its data is null. Network failures always
 * reach onError, and an analytics event is logged only for the non-zero family.
 */
package app.auth

import android.content.Context
import android.os.Handler
import android.util.Log

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word.RootQueueGeneral
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word.RootQueueForMulti

import app.heartbeat.HeartBeatStore

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback Retrofit cho các lần poll hàng đợi của [ApiRequests.pollQueueStatus].
 * Trạng thái 2 trả URL kết quả cho [heartBeatListener], trạng thái 3 báo lỗi,
 * trạng thái khác lên lịch poll lại [sessionHandle] qua [ApiRequests.pollQueueStatus]
 * (sau 2 giây khi [taskFamily] là 0, sau 1 giây với loại còn lại).
 */
internal class QueueResponseCallback(
    private val sessionHandle: Int,
    private val taskFamily: Int,
    private val context: Context,
    private val heartBeatListener: HeartBeatStore,
) : Callback<Any> {
    /**
     * Each repeat poll reuses the same sessionHandle and listener, so one queue entry keeps
     * polling until status 2 or 3.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (taskFamily) {
            0 -> if (response.code() == 200) {
                // The cast holds because pollQueueStatus pairs family 0 only with checkMultiQueue.
                val body = response.body() as RootQueueForMulti?
                val data = body?.data ?: return
                when (data.status) {
                    2 -> {
                        // value and url are asserted non-null, so a status-2 reply without them
                        // throws NullPointerException here.
                        Log.e("Server", "Response: " + data.value!!.url)
                        heartBeatListener.onResultUrl(data.value!!.url)
                    }
                    3 -> heartBeatListener.onError(data.error.toString())
                    else -> Handler().postDelayed({ ApiRequests.pollQueueStatus(context, sessionHandle, true, heartBeatListener) }, 2000L)
                }
            }
            else -> if (response.code() == 200) {
                val body = response.body() as RootQueueGeneral?
                val data = body?.data ?: return
                when (data.status) {
                    // Unlike the multi branch, the URL is trimmed before delivery.
                    2 -> heartBeatListener.onResultUrl(data.value!!.url!!.trim())
                    3 -> {
                        Log.e("Server", "Error: " + data.error)
                        App.logEvent("on_server_error_QUEUE_ERROR")
                        heartBeatListener.onError(data.error.toString())
                    }
                    else -> Handler().postDelayed({ ApiRequests.pollQueueStatus(context, sessionHandle, false, heartBeatListener) }, 1000L)
                }
            }
        }
    }

    /**
     * A null t.message reaches the listener as the text "null".
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        when{
            taskFamily == 0 -> heartBeatListener.onError(t.message.toString())
            else -> {
                App.logEvent("on_server_error_QUEUE_FAILURE")
                heartBeatListener.onError(t.message.toString())
            }
        }
    }
}
