/*
 * Loads cached auth tokens, checks email and password input, and passes a Retrofit JSON response
 * to the view held through the inherited weak reference. Each validator returns 0 for valid input,
 * or else a string resource id for the error message. handleResponse and the two progress methods
 * act only while isViewAttached() holds. The progress methods reach the view as an InsetsCallback.
 * release clears and drops the view reference, then disposes and nulls the CompositeDisposable.
 */
package app.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.base.AsyncTaskBase;

import com.bumptech.glide.c_2;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;


import app.callback.ValueListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.state.DialogSession;

import java.lang.ref.WeakReference;

import ui.insets.InsetsCallback;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class AuthPresenter extends AsyncTaskBase{

    /**
     * Fills the shared token cache lazily: it creates the preferences session if needed and parses
     * the JSON stored under "tokens" with Gson. Once a non-null result is cached, later calls skip
     * preferences; while the cache is null, each call parses again.
     */
    public static Tokens getTokens() {
        if (c_2.cachedTokens == null) {
            Log.e("sdsad", "getTokens: token is null");
            Gson gson = new Gson();
            if (c_2.prefsSession == null) {
                c_2.prefsSession = new DialogSession(App.instance);
            }
            c_2.cachedTokens = gson.fromJson(((SharedPreferences) c_2.prefsSession.preferences).getString("tokens", ""), Tokens.class);
        }
        return c_2.cachedTokens;
    }

    /**
     * Checks emptiness first, so the pattern never sees null: TextUtils.isEmpty treats null and ""
     * alike and returns the enter-this-field message.
     */
    public static int validateEmail(String email) {
        int errorRes = TextUtils.isEmpty(email) ? R.string.f_cloud__txt_enter_this_field : 0;
        if (errorRes != 0) {
            return errorRes;
        }
        // The local part allows letters, digits and _+&*- with single dots between runs. After the
        // @ come one or more dot-ended labels and a 2 to 7 letter suffix, so two dots in a row or
        // a domain with no dot fails.
        if (email.matches("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$")) {
            return 0;
        }
        return R.string.f_cloud__txt_invalid_email;
    }

    /**
     * Same contract as validateEmail: emptiness is checked first, then length. Six characters
     * passes, and five returns the minimum-length message.
     */
    public static int validatePassword(String password) {
        int errorRes = TextUtils.isEmpty(password) ? R.string.f_cloud__txt_enter_this_field : 0;
        if (errorRes != 0) {
            return errorRes;
        }
        if (password.length() < 6) {
            return R.string.f_cloud__txt_password_min;
        }
        return 0;
    }

    /**
     * With no view attached, nothing happens. A 200 response with a body has its member named str
     * parsed into cls and passed to callback2. A parse exception or a null result falls through to
     * the error path, as does any other status code.
     */
    public static void handleResponse(AuthPresenter authPresenter, Response response, String str, Class cls, ValueListener callback2) {
        if (authPresenter.isViewAttached()) {
            if (response.code() == 200 && response.body() != null) {
                Gson gson = new Gson();
                try {
                    Object fromJson = gson.fromJson(((JsonObject) response.body()).get(str), cls);
                    if (fromJson != null) {
                        callback2.accept(fromJson);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            FormError form = null;
            // The error body is parsed as a FormError and closed in finally, whether or not
            // parsing succeeds. A failed parse leaves form null.
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    form = new Gson().fromJson(errorBody.string(), FormError.class);
                } catch (Exception e2) {
                } finally {
                    errorBody.close();
                }
            }
            // A parsed FormError is sent to the listener's onFormError.
            if (form != null) {
                ((AuthFormListener) ((WeakReference) authPresenter.weakReference).get()).onFormError(form);
            } else {
                AuthFormListener listener = (AuthFormListener) ((WeakReference) authPresenter.weakReference).get();
                new Throwable("Server error");
                listener.onSuccess();
            }
        }
    }

    /**
     * The reference is cleared before it is dropped. The null check on disposable lets release run
     * when no subscription was ever made.
     */
    public final void release() {
        ((WeakReference) this.weakReference).clear();
        this.weakReference = null;
        CompositeDisposable compositeDisposable = this.disposable;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            this.disposable = null;
        }
    }

    /**
     * Holds the RxJava subscriptions; release disposes it and sets it to null.
     */
    public CompositeDisposable disposable;

    public AuthPresenter(int id, boolean retained) {
        super(id, retained);
    }

    /** The attached view shows its progress while a request runs (onHide shows the spinner). */
    public final void showLoading() {
        if (isViewAttached()) {
            ((InsetsCallback) ((WeakReference) this.weakReference).get()).onHide();
        }
    }

    /** The attached view drops its progress once the request has finished. */
    public final void onRequestFinished() {
        if (isViewAttached()) {
            ((InsetsCallback) ((WeakReference) this.weakReference).get()).onShow();
        }
    }
}
