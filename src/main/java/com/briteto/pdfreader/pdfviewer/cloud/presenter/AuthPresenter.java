/*
 * Drives the cloud account screens: each auth call shows loading, sends a Retrofit request
 * asynchronously, hides loading, and routes the JSON reply through parseResponse. parseResponse
 * hands one field to the caller's callback, or reports a form error or generic error to the view.
 * Login and token refresh store the received tokens in a static, preference-backed holder that
 * getTokens reads, and logout clears it. The verify methods check form input locally and return a
 * string resource id, or 0 when the input passes. Callbacks and errors reach the view only while
 * one is attached, so a view must be attached before any request.
 */
package com.briteto.pdfreader.pdfviewer.cloud.presenter;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.Prefs;
import com.briteto.pdfreader.pdfviewer.cloud.api.RetrofitClient;
import com.briteto.pdfreader.pdfviewer.cloud.model.Data;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.UserInfo;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.views.AuthView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthPresenter extends BaseRxPresenter<AuthView> {
	
	/**
	 * Sent as the app name parameter with register and login requests.
	 */
	private static final String APP_NAME = "All PDF Reader";

	public void register(String email, String password, String passwordConfirmation, Consumer<String> messageCallback) {
		showLoading();
		// Retrofit runs the call off the main thread; loading is hidden in both outcomes before
		// anything else is reported.
		RetrofitClient.apiService().register(email, password, passwordConfirmation, APP_NAME).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				hideLoading();
				// On success the server's message string goes to messageCallback; form errors go
				// to the view instead.
				parseResponse(response, "message", String.class, messageCallback);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				hideLoading();
				// Network or conversion failures skip parseResponse and go straight to the view
				// when one is attached.
				if (isViewAttached()) getView().onError(t);
			}
		});
	}

	public void login(String email, String password, Consumer<UserInfo> onLogin) {
		showLoading();
		RetrofitClient.apiService().login(email, password, APP_NAME).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				hideLoading();
				// The data object is read as UserInfo; the tokens are stored before onLogin runs,
				// so getTokens already returns them inside the callback.
				parseResponse(response, "data", UserInfo.class, userInfo -> {
					if (userInfo != null) AuthTokenManager.setToken(userInfo.getTokens());
					acceptData(onLogin, userInfo);
				});
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				hideLoading();
				if (isViewAttached()) getView().onError(t);
			}
		});
	}

	public void sendEmailOtp(String email, Consumer<String> onSendOtp) {
		showLoading();
		RetrofitClient.apiService().sendEmailOtp(email).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				hideLoading();
				parseResponse(response, "message", String.class, onSendOtp);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				hideLoading();
				if (isViewAttached()) getView().onError(t);
			}
		});
	}

	public void verifyEmailOtp(String email, String otp, Consumer<String> messageCallback) {
		showLoading();
		RetrofitClient.apiService().verifyEmailOtp(email, otp).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				hideLoading();
				parseResponse(response, "message", String.class, messageCallback);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				hideLoading();
				if (isViewAttached()) getView().onError(t);
			}
		});
	}

	public void resetPassword(String email, String otp, String password, Consumer<String> messageCallback) {
		showLoading();
		RetrofitClient.apiService().resetPassword(email, otp, password).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				hideLoading();
				parseResponse(response, "message", String.class, messageCallback);
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				hideLoading();
				if (isViewAttached()) getView().onError(t);
			}
		});
	}

	public void logout() {
		// Clears the in-memory tokens and overwrites the stored preference entry.
		AuthTokenManager.setToken(null);
	}

	/**
	 * Exchanges the refresh token for new tokens on the IO scheduler and delivers the result on
	 * the main thread. Because the observer's default value is null, a failed request stores null,
	 * clearing the tokens, and still runs onDone; neither happens while no view is attached.
	 */
	public void refreshTokens(String refreshToken, Runnable onDone) {
		RetrofitClient.apiService().getAccessToken(refreshToken)
				.map(Data::getData)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(createSingleObserver("refreshTokens", null, tokens -> {
					AuthTokenManager.setToken(tokens);
        			onDone.run();
        		}));
	}

	public static Tokens getTokens() {
		return AuthTokenManager.getTokens();
	}

	/**
	 * Returns a string resource id describing the first problem, or 0 when the address is valid.
	 */
	public int verifyEmail(String email) {
		int id = verifyString(email);
		if (id != 0) return id;
		if (!email.matches("^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z" +
		                   "A-Z]{2,7}$"))
			return R.string.f_cloud__txt_invalid_email;
		return 0;
	}

	public int verifyPassword(String password) {
		int id = verifyString(password);
		if (id != 0) return id;
		// Only length is checked: "abc12" (5 characters) returns the minimum-length message,
		// "abc123" returns 0.
		if (password.length() < 6) return R.string.f_cloud__txt_password_min;
		return 0;
	}

	/**
	 * Only checks that the confirmation is non-empty and equal to password; the password itself is
	 * validated by verifyPassword.
	 */
	public int verifyPasswordConfirmation(String password, String passwordConfirmation) {
		int id = verifyString(passwordConfirmation);
		if (id != 0) return id;
		if (!password.equals(passwordConfirmation)) return R.string.f_cloud__txt_password_do_not_match;
		return 0;
	}

	private int verifyString(String input) {
		if (TextUtils.isEmpty(input)) return R.string.f_cloud__txt_enter_this_field;
		return 0;
	}

	/**
	 * Without an attached view nothing is delivered, not even an error. A 200 reply whose body
	 * holds a non-null value under key is parsed into clazz and passed to callback; a non-200
	 * code, a missing key or a parse exception falls through to error handling.
	 */
	private <T> void parseResponse(Response<JsonObject> response, String key, Class<T> clazz, Consumer<T> callback) {
		if (!isViewAttached()) return;
		if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
			Gson gson = new Gson();
			try {
				T data = gson.fromJson(response.body().get(key), clazz);
				if (data != null) {
					acceptData(callback, data);
					return;
				}
			} catch (Exception ignore) {
			}
		}
		// Retrofit supplies an error body only for unsuccessful responses, so a 200 reply that
		// failed to parse ends in the generic Server error.
		FormError error = parseError(response.errorBody());
		if (error != null) getView().onFormError(error);
		else getView().onError(new Throwable("Server error"));
	}

	/**
	 * Reads the error body as a FormError, returning null when there is no body or it can't be
	 * parsed; the body is closed in every case.
	 */
	private static FormError parseError(ResponseBody errorBody) {
		if (errorBody == null) return null;
		try {
			Gson gson = new Gson();
			return gson.fromJson(errorBody.string(), FormError.class);
		} catch (Exception ignore) {
		} finally {
			errorBody.close();
		}
		return null;
	}

	/**
	 * Attaches an AuthView whose methods all do nothing, so view notifications are discarded.
	 */
	public void attachView() {
		super.attachView(new AuthView() {
			@Override
			public void hideLoading() {
			}

			@Override
			public void onError(Throwable error) {
			}

			@Override
			public void onFormError(FormError error) {
			}

			@Override
			public void showError(Throwable throwable) {
			}

			@Override
			public void showLoading() {
			}
		});
	}

	/**
	 * Static token holder shared by all presenter instances: the in-memory copy is loaded lazily
	 * from preferences, and every change is written back as JSON under "tokens".
	 */
	private static class AuthTokenManager {

		private static Tokens tokens;
		private static Prefs prefs;

		private static void setToken(Tokens tokens) {
			AuthTokenManager.tokens = tokens;
			getPrefs().setString("tokens", new Gson().toJson(tokens));
			Log.e("sdsad", "setToken");
		}

		private static Tokens getTokens() {
			if (tokens == null)
				{
					Log.e("sdsad", "getTokens: token is null");
					// Runs on each call while the cached value is null, including after logout, so
					// the stored entry is read back until it yields a non-null value.
					tokens = new Gson().fromJson(getPrefs().getString("tokens", ""), Tokens.class);
				}


			return tokens;
		}

		private static Prefs getPrefs() {
			// Created on first use from the application instance.
			if (prefs == null) prefs = new Prefs(App.getMyApp());
			return prefs;
		}

	}
}
