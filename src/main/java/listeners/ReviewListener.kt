package listeners

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudCallback
import com.briteto.pdfreader.pdfviewer.cloud.model.PaginationData
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback of one page of the cloud file list (CloudManagerActivity.refreshFiles): a 200
 * answer hands the page's files to [callback], any other answer or a failed call the error text.
 */
class ReviewListener(private val callback: CloudCallback<List<CloudFile>?, String>) :
    Callback<PaginationData<List<CloudFile>>> {

    override fun onResponse(
        call: Call<PaginationData<List<CloudFile>>>,
        response: Response<PaginationData<List<CloudFile>>>
    ) {
        if (response.code() == 200) {
            val body = response.body()
            if (body == null) {
                callback.onError(App.getMyApp().getString(R.string.no_data_found))
                return
            }
            callback.onResponse(body.data)
        } else {
            callback.onError(response.errorBody()?.string().toString())
        }
    }

    override fun onFailure(call: Call<PaginationData<List<CloudFile>>>, t: Throwable) {
        callback.onError(t.message.toString())
    }
}
