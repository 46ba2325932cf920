package app.auth

import android.content.Context
import android.util.Log

import com.android.billingclient.api.Purchase
import com.auth0.jwt.JWT
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word.RootQueueGeneral
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word.RootQueueForMulti
import com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk.IAPPurchase
import com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize.ResponseResult

import java.util.Date

import app.heartbeat.HeartBeatStore
import app.holder.PolyHolder
import app.dalmedor.DalmeDor
import app.state.DialogSession
import chat.ChatCallback

import retrofit2.Callback
import retrofit2.Retrofit

/**
 * Các request Retrofit tới backend: poll hàng đợi chuyển đổi, lấy kết quả
 * tác vụ và gửi thông tin mua hàng IAP, dùng hai instance [Retrofit] được
 * gán từ bên ngoài.
 */
object ApiRequests {
    var retrofit: Retrofit? = null

    var iapRetrofit: Retrofit? = null

    // Thời điểm (ms) của lần gửi purchase gần nhất; các lần gọi cách nhau dưới 500 ms bị bỏ qua.
    var lastPurchaseSyncTime = 0L

    /**
     * Poll trạng thái mục hàng đợi [attempt] bằng token lưu trong
     * SharedPreferences; kết quả được trả về [heartBeatStore] qua
     * [QueueResponseCallback].
     */
    fun pollQueueStatus(context: Context, attempt: Int, isMulti: Boolean, heartBeatStore: HeartBeatStore) {
        // A missing token defaults to "failed". Both it and "unavailable" are reported as an
        // expired token.
        val session = context.getSharedPreferences("access_token", Context.MODE_PRIVATE).getString("token", "failed").toString()
        if (!session.equals("unavailable") && !session.equals("failed")) {
            val client = retrofit
            // Without a Retrofit instance, polling returns silently with no callback.
            if (client != null) {
                if (isMulti) client.create(ActivityRef::class.java)
                    .checkMultiQueue(attempt.toString(), "application/json", session)?.enqueue(QueueResponseCallback(attempt, 0, context, heartBeatStore) as Callback<RootQueueForMulti>)
                else client.create(ActivityRef::class.java)
                    .checkQueue(attempt.toString(), "application/json", session)?.enqueue(QueueResponseCallback(attempt, 1, context, heartBeatStore) as Callback<RootQueueGeneral>)
            }
            return
        }
        heartBeatStore.onError("AuthenticationToken Expired")
    }

    /**
     * Lấy kết quả tác vụ [message] với token thiết bị từ [TokenProvider.getAccessToken];
     * báo lỗi cho [dialogSession] khi không tạo được token.
     */
    fun fetchTaskResult(message: Int, context: Context, dialogSession: DialogSession) {
        val user = TokenProvider.getAccessToken(context)
        if (!user.equals("failed")) {
            // If retrofit is unset, nothing is sent and dialogSession receives no callback.
            retrofit?.create(TaskService::class.java)?.getResult(message.toString(), "application/json", user)?.enqueue(
                    PolyHolder(dialogSession, context, message, 7) as Callback<ResponseResult>
                )
            return
        }
        dialogSession.showError(context.getString(R.string.authenticationtoken_expired))
    }

    /**
     * Gửi request cho tác vụ [message] với token thiết bị; báo lỗi mạng khi
     * chưa có [retrofit] và lỗi token khi không tạo được token.
     */
    fun submitTask(
        context: Context,
        message: Int,
        resultListener: ChatCallback
    ) {
        val user = TokenProvider.getAccessToken(context)
        if (!user.equals("failed")) {
            retrofit?.create(ChatService::class.java)?.submitTask(message.toString(), "application/json", user)?.enqueue(
                    PolyHolder(resultListener, context, message, 6) as Callback<ChatResult>
                )
            // This is checked after the call so that a missing client reports a network error
            // instead of doing nothing.
            if (retrofit == null) resultListener.onError(context.getString(R.string.network_error))
            return
        }
        resultListener.onError(context.getString(R.string.authenticationtoken_expired))
    }

    /**
     * Gửi [purchase] tới máy chủ IAP với token IAP (tạo lại khi đã hết hạn);
     * các lần gọi cách nhau dưới 500 ms bị bỏ qua.
     */
    fun sendPurchaseToken(context: Context, purchase: Purchase) {
        var accessToken = TokenProvider.iapAccessToken
        var expired = true
        try { expired = JWT.decode(accessToken).expiresAt.before(Date()) } catch (e: Exception) {}
        // The token is refreshed before the throttle check, so even skipped calls rebuild an
        // expired token.
        if (expired) TokenProvider.iapAccessToken = TokenProvider.buildIapToken(context)

        accessToken = TokenProvider.iapAccessToken!!
        Log.e("Server", "getAccessTokenForIAPSDK")

        val currentTime = System.currentTimeMillis()
        // For example, with calls at 1000 ms and 1300 ms the second is dropped, and one at 1600 ms
        // goes through.
        if (currentTime - lastPurchaseSyncTime < 500) return
        // The time is stamped before the token check, so a "failed" token still opens a 500 ms
        // window.
        lastPurchaseSyncTime = currentTime
        // A "failed" token drops the purchase without any error report.
        if (!accessToken.equals("failed")) {
            iapRetrofit?.create(IapService::class.java)
                ?.sendPurchase(IAPPurchase.fromPurchase(purchase), "application/json", accessToken)
                ?.enqueue(DalmeDor(15))
        }
    }
}
