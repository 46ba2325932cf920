/*
 * Acts as the entry screen for the cloud feature. onCreate reads the Premium flag from the app's
 * private preferences and uses it to pick the sign-in panel or the enable-cloud panel. For premium
 * users it checks the stored tokens: a live access token moves straight on to
 * CloudManagerActivity, and a live refresh token alone starts an asynchronous refresh. The
 * AuthPresenter is attached in onCreate before any request is made and released in onDestroy.
 */
package com.briteto.pdfreader.pdfviewer.cloud.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Scheduler;

import app.dispatch.DispatchHolder;

import app.cloud.api.CloudRetrofitClient;

import app.auth.AuthPresenter;

import app.pdf.NoopListener;

import callbacks.ActivityCallback;

import insets.InsetsUtils;

import mappers.ResponseMapper;

import app.ui.callbacks.ActionConsumer;


import app.cloud.ui.CloudIntroClickListener;

import base.PopupHost;

import loading.ProgressStyle;

import app.databinding.ActivityCloudIntroBinding;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.model.Data;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens;

import app.util.MiscUtils;

public class CloudIntroActivity extends PopupHost<ActivityCloudIntroBinding> {

    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Created in onCreate and nulled in onDestroy. refreshSession hands it to the request
     * subscriber, so it is only usable between those two calls.
     */
    public AuthPresenter cloudManager;

    @Override
    public void applyInsetsNavigationBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 2);
    }

    @Override
    public void applyInsetsNavigationBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(2, view);
    }

    @Override
    public void applyInsetsStatusBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 1);
    }

    @Override
    public void applyInsetsStatusBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(1, view);
    }

    @Override
    public final Class<ActivityCloudIntroBinding> getBindingClass() {
        return ActivityCloudIntroBinding.class;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true, this);

        cloudManager = new AuthPresenter(4, false);
        cloudManager.attach(new NoopListener());

        SharedPreferences preferences = App.instance.getSharedPreferences(App.instance.getString(R.string.app_name), MODE_PRIVATE);
        preferences.edit();
        // Only a stored value of exactly 1 shows the auth panel and checks the session. A missing
        // key reads as 0, which shows the enable-cloud panel.
        if (preferences.getInt("Premium", 0) == 1) {
            binding.layoutAuth.setVisibility(View.VISIBLE);
            binding.layoutEnableCloud.setVisibility(View.GONE);
            refreshSession();
        } else {
            binding.layoutAuth.setVisibility(View.GONE);
            binding.layoutEnableCloud.setVisibility(View.VISIBLE);
        }

        // The toolbar and the three buttons each get their own CloudIntroClickListener, told apart
        // only by the index 0 to 3.
        binding.toolbar.setNavigationOnClickListener(new CloudIntroClickListener(this, 0));
        com.facebook.appevents.EditorViewHelpers.singleClick(binding.btnEnableCloud, new CloudIntroClickListener(this, 1));
        com.facebook.appevents.EditorViewHelpers.singleClick(binding.btnLogin, new CloudIntroClickListener(this, 2));
        com.facebook.appevents.EditorViewHelpers.singleClick(binding.btnSignUp, new CloudIntroClickListener(this, 3));
    }

    public final void refreshSession() {
        // A null Tokens object leaves the screen unchanged. Each getter clears its token when the
        // token has expired or cannot be decoded, so the checks below see only live tokens.
        Tokens tokens = AuthPresenter.getTokens();

        if (tokens == null) return;

        if (tokens.getAccessToken() != null) {
            startActivity(new Intent(this, CloudManagerActivity.class));
            // finish removes this screen, so pressing back from the manager does not come back to
            // it.
            finish();
            return;
        }

        // This branch runs only when there is no live access token but there is a live refresh
        // token. With neither token, nothing happens.
        if (tokens.getRefreshToken() != null) {
            android.support.v4.media.session.LoadingDialogHelper.showLoading(this, ProgressStyle.Spinner);
            AuthPresenter presenter = cloudManager;
            String refreshToken = tokens.getRefreshToken();
            ActivityCallback callback = new ActivityCallback(this, 26);
            // Request new tokens with the refresh token
            Single<Data<Tokens>> request = CloudRetrofitClient.getApi().refreshToken(refreshToken);
            ResponseMapper mapper = new ResponseMapper(21);
            // The network call and the ResponseMapper run on the io scheduler. observeOn then
            // moves the result to the main thread before the wrapped ActivityCallback runs.
            Single<Object> backgroundCall = request.map(mapper).subscribeOn(Schedulers.io());
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            Single<Object> resultCall = backgroundCall.observeOn(mainScheduler);
            ActionConsumer wrappedCallback = new ActionConsumer(callback, 7);
            resultCall.subscribe(new DispatchHolder(22, presenter, wrappedCallback, false));
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        cloudManager.release();
        cloudManager = null;
    }
}
