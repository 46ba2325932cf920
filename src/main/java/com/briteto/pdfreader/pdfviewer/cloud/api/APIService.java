/*
 * Declares the HTTP endpoints of the cloud backend as a Retrofit interface, relative to the base
 * URL set in RetrofitClient. The account endpoints post form-encoded fields and return the raw
 * JSON as a JsonObject. The file endpoints take the token in a custom AuthorizationApi header and
 * return typed models that the Gson converter builds. Every method returns a Call that sends
 * nothing until it is executed or enqueued, except getAccessToken, which returns an RxJava Single
 * that sends when subscribed.
 */
package com.briteto.pdfreader.pdfviewer.cloud.api;

import com.briteto.pdfreader.pdfviewer.cloud.model.Data;
import com.briteto.pdfreader.pdfviewer.cloud.model.PaginationData;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.DeleteInfo;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.UpdateInfo;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {
    /**
     * The email argument is sent under the form field name "username", so the server sees it as
     * the username.
     */
    @POST("users/login")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> login(@Field("username") String email,
                           @Field("password") String password,
                           @Field("app_name") String appName);

    /**
     * Both the password and its confirmation are sent, along with the app name, as form fields.
     */
    @POST("users/register")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> register(@Field("username") String username,
                              @Field("password") String password,
                              @Field("password_confirmation") String passwordConfirm,
                              @Field("app_name") String appName);

    @POST("users/send-mail")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> sendEmailOtp(@Field("email") String email);

    @POST("users/verify-code")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> verifyEmailOtp(@Field("email") String email,
                                    @Field("code") String code);

    @POST("users/reset-password")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Call<JsonObject> resetPassword(@Field("email") String email,
                               @Field("code") String code,
                               @Field("new_password") String password);

    /**
     * The Single return type works only because the Retrofit instance registers the RxJava3 call
     * adapter; without it, creating this method's call fails.
     */
    @POST("users/access-token")
    @FormUrlEncoded
    @Headers("Accept: application/json")
    Single<Data<Tokens>> getAccessToken(@Field("refresh_token") String refreshToken);


    /**
     * The page number becomes a query string, for example page 2 gives files/list?page=2.
     */
    @GET("files/list")
    @Headers("Accept: application/json")
    Call<PaginationData<List<CloudFile>>> getFiles(@Header("AuthorizationApi") String token, @Query("page") int page);

    /**
     * The id is placed into the path segment, so an id of "abc" requests files/presignurl/abc.
     */
    @GET("files/presignurl/{id}")
    @Headers("Accept: application/json")
    Call<Data<String>> preSignUrl(@Header("AuthorizationApi") String token, @Path("id") String id);

    /**
     * The UpdateInfo object is written as the JSON request body by the Gson converter.
     */
    @POST("files/update/{id}")
    @Headers("Accept: application/json")
    Call<JsonObject> updateFile(@Header("AuthorizationApi") String token, @Path("id") String id, @Body UpdateInfo file);

    /**
     * Varargs parts let one multipart request carry several files, and the reply lists the
     * resulting CloudFile entries.
     */
    @Multipart
    @POST("files/upload")
    @Headers("Accept: application/json")
    Call<Data<List<CloudFile>>> uploadFiles(@Header("AuthorizationApi") String token, @Part MultipartBody.Part ...files);

    @HTTP(method = "DELETE", path = "files/delete", hasBody = true)
    @Headers("Accept: application/json")
    Call<JsonObject> deleteFiles(@Header("AuthorizationApi") String token, @Body DeleteInfo info);

}
