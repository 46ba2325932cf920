/*
 * A Retrofit interface for a conversion service. Four multipart POST endpoints each upload one
 * file part, a GET reads a Queue entry by id, and a streamed GET fetches a body from any URL.
 * Every call except the download sends the caller's token in an AuthorizationApi header and asks
 * for JSON.
 */
package remote;

import com.briteto.pdfreader.pdfviewer.convert.model.queue.Queue;
import com.briteto.pdfreader.pdfviewer.convert.model.status.ConvertStatus;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import network.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ConvertApi {
    /**
     * Each conversion endpoint uploads a single multipart part and returns a ConvertStatus.
     */
    @POST("/api/v1/converter/convert-image-to-docx")
    @Multipart
    @Headers("Accept: application/json")
    ApiCall<ConvertStatus> convertImageToDocx(
            @Header("AuthorizationApi") String authorizationApiLocal,
            @Part MultipartBody.Part files);

    @POST("/api/v1/converter/convert-pdf-to-docx")
    @Multipart
    @Headers("Accept: application/json")
    ApiCall<ConvertStatus> convertPdfToDocx(
            @Header("AuthorizationApi") String authorizationApiLocal,
            @Part MultipartBody.Part files);
    @POST("/api/v1/converter/convert-image-to-table")
    @Multipart
    @Headers("Accept: application/json")
    ApiCall<ConvertStatus> convertImageToTable(
            @Header("AuthorizationApi") String authorizationApiLocal,
            @Part MultipartBody.Part files);

    @POST("/api/v1/converter/convert-to-pdf")
    @Multipart
    @Headers("Accept: application/json")
    ApiCall<ConvertStatus> convertToPdf(
            @Header("AuthorizationApi") String authorizationApiLocal,
            @Part MultipartBody.Part files);

    /**
     * Retrofit substitutes the id into the path and URL-encodes it.
     */
    @GET("/api/v1/queues-convert/{id}")
    @Headers("Accept: application/json")
    ApiCall<Queue> getQueueStatus(@Header("AuthorizationApi") String authorizationApiLocal,
                                  @Path("id") String id);

    @GET
    @Streaming
    ApiCall<ResponseBody> downloadFile(@Url String fileUrl);
}
