/*
 * Declares the converter server's REST calls for Retrofit: a device login that trades an encoded
 * secret for an access token, uploads that start PDF, document, image and table conversions, a
 * queue lookup by id, and a raw file download. Each call returns an RxJava Single that emits one
 * parsed response or one error.
 */
package com.briteto.pdfreader.pdfviewer.convert.retrofit;

import com.briteto.pdfreader.pdfviewer.convert.model.device.DeviceRoot;
import com.briteto.pdfreader.pdfviewer.convert.model.queue.Queue;
import com.briteto.pdfreader.pdfviewer.convert.model.status.ConvertStatus;

import io.reactivex.rxjava3.core.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("/api/v1/auth/device")
    Single<DeviceRoot> getAccessToken(@Field("secret") String secret);

    /**
     * Conversion uploads send the token in the custom AuthorizationApi header rather than the
     * standard Authorization header, and the file as a single multipart part.
     */
    @Multipart
    @Headers({"Accept: application/json"})
    @POST("/api/v1/converter/convert-pdf-to-docx")
    Single<ConvertStatus> convertPDF2Docx(@Header("AuthorizationApi") String accessToken, @Part MultipartBody.Part file);

    @Multipart
    @Headers({"Accept: application/json"})
    @POST("/api/v1/converter/convert-to-pdf")
    Single<ConvertStatus> convert2PDF(@Header("AuthorizationApi") String accessToken, @Part MultipartBody.Part file);

    /**
     * The id fills the {id} path segment; for example, id "42" requests /api/v1/queues-convert/42.
     */
    @Headers({"Accept: application/json"})
    @GET("/api/v1/queues-convert/{id}")
    Single<Queue> getFileConverted(@Header("AuthorizationApi") String accessToken, @Path("id") String id);

    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String fileUrl);

    @Multipart
    @Headers({"Accept: application/json"})
    @POST("/api/v1/converter/convert-image-to-docx")
    Single<ConvertStatus> convertImage2Docx(@Header("AuthorizationApi") String accessToken, @Part MultipartBody.Part file);

    @Multipart
    @Headers({"Accept: application/json"})
    @POST("/api/v1/converter/convert-image-to-table")
    Single<ConvertStatus> convertImage2Xls(@Header("AuthorizationApi") String accessToken, @Part MultipartBody.Part file);
}
