package app.auth

import com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk.IAPPurchase
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Purchase records sent to the IAP server ([ApiRequests.iapRetrofit]) with the IAP token. The
 * answer is only logged, so it is read as plain JSON.
 */
interface IapService {
    @POST("purchases")
    fun sendPurchase(
        @Body purchase: IAPPurchase,
        @Header("Accept") type: String,
        @Header("AuthorizationApi") token: String
    ): Call<Any>
}
