package api

import com.briteto.pdfreader.pdfviewer.v5.apis.template.TemplateData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/** Template catalogue of the template server, loaded by the home screen's template list. */
interface TemplateApi {
    @GET("templates")
    fun getTemplates(@Header("Accept") type: String): Call<TemplateData>
}
