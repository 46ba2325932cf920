/*
 * Declares the Retrofit endpoints of a cloud file service: account login, registration, a password
 * reset done by emailed code, token refresh, and file listing, upload, presigned-URL lookup,
 * update and delete. Account calls send form-encoded fields and no token, while every file call
 * passes the access token in an AuthorizationApi header. Each method but refreshToken returns a
 * Call that the caller must execute or enqueue itself. The Gson converter parses replies into a
 * raw JsonObject or into the Data and PaginationData wrappers.
 */
package app.cloud.api;

import com.briteto.pdfreader.pdfviewer.cloud.model.Data;
import com.briteto.pdfreader.pdfviewer.cloud.model.PaginationData;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.DeleteInfo;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.UpdateInfo;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;

import io.reactivex.rxjava3.core.Single;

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

/**
 * Paths are relative to the base URL set in CloudRetrofitClient. A leading slash would make Retrofit
 * resolve them from the host root instead.
 */
public interface CloudApi {
    /**
     * The app_name field goes with the credentials, so the same account endpoint can serve more
     * than one client app.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/login")
    Call<JsonObject> login(@Field("username") String username, @Field("password") String password, @Field("app_name") String appName);

    /**
     * The password and its confirmation are sent as separate fields; this method does not compare
     * them.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/register")
    Call<JsonObject> register(@Field("username") String username, @Field("password") String password, @Field("password_confirmation") String passwordConfirmation, @Field("app_name") String appName);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/send-mail")
    Call<JsonObject> sendMail(@Field("email") String email);

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/verify-code")
    Call<JsonObject> verifyCode(@Field("email") String email, @Field("code") String code);

    /**
     * The email and code sent to verifyCode are sent again here, together with the new password.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/reset-password")
    Call<JsonObject> resetPassword(@Field("email") String email, @Field("code") String code, @Field("new_password") String newPassword);

    /**
     * This is the only method returning Single rather than Call. It depends on the
     * RxJava3 call adapter registered in CloudRetrofitClient.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("users/access-token")
    Single<Data<Tokens>> refreshToken(@Field("refresh_token") String refreshToken);

    /**
     * Results come one page at a time, and the page number goes into the query string.
     */
    @GET("files/list")
    @Headers("Accept: application/json")
    Call<PaginationData<List<CloudFile>>> listFiles(@Header("AuthorizationApi") String token, @Query("page") int page);

    /**
     * Each vararg part becomes one section of the multipart body, so several files can go in one
     * request; the reply lists the stored CloudFile entries.
     */
    @Headers("Accept: application/json")
    @Multipart
    @POST("files/upload")
    Call<Data<List<CloudFile>>> uploadFile(@Header("AuthorizationApi") String token, @Part MultipartBody.Part... parts);

    /**
     * Retrofit URL-encodes the id before putting it into the path segment.
     */
    @GET("files/presignurl/{id}")
    @Headers("Accept: application/json")
    Call<Data<String>> getPresignUrl(@Header("AuthorizationApi") String token, @Path("id") String id);

    /**
     * Gson serializes UpdateInfo as the JSON request body.
     */
    @Headers("Accept: application/json")
    @POST("files/update/{id}")
    Call<JsonObject> updateFile(@Header("AuthorizationApi") String token, @Path("id") String id,  @Body UpdateInfo updateInfo);

    @HTTP(method = "DELETE", path = "files/delete", hasBody = true)
    @Headers("Accept: application/json")
    Call<JsonObject> deleteFile(@Header("AuthorizationApi") String token, @Body DeleteInfo deleteInfo);
}
