package com.google.ads.mediation;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ads.fallback.BannerAdManager;
import ads.fallback.BannerState;

/**
 * The app's listener of the shared banner (kind 1): records the load result in BannerAdManager
 * and shows the banner in the activity that asked for it while it was loading.
 */
public final class SharedBannerListener extends AdListener {
    public final AdView adView;
    public final Activity activity;
    public final int kind;

    public SharedBannerListener(AdView adView, Activity activity, int kind) {
        this.adView = adView;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        BannerAdManager manager = BannerAdManager.INSTANCE;
        manager.setState(BannerState.LOADED);
        FragmentActivity pending = manager.getPendingActivity() == null ? null : manager.getPendingActivity().get();
        manager.setPendingActivity(null);
        if (pending != null) {
            manager.attachAdView(pending, adView);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        BannerAdManager.INSTANCE.setState(BannerState.FAILED);
        BannerAdManager.INSTANCE.setPendingActivity(null);
    }
}
