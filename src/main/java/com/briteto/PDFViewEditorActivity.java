/*
 * Runs the document reader with optional native and banner ads. Both ad providers are built lazily
 * through EditorSupplier and handed out only while shouldShowAds finds no premium or ad-removal
 * flag in the app's preferences. onCreate builds a NativeAdHolder from the banner provider when
 * collapsible native ads are enabled, and onReaderPageProgress passes it the current page; pause,
 * resume and destroy are forwarded to it as well. onDestroy then releases only the providers that
 * were actually created.
 */
package com.briteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import app.ads.EditorSupplier;
import app.ads.OfficeNativeAdProvider;
import app.banner.BannerAdManager;
import app.banner.BannerRunnable;
import app.photoeditor.CompatUtils;

import ads.fallback.AdTaskRunner;
import ads.fallback.NativeAdHolder;

import com.facebook.appevents.n;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.App;
import com.sysafen.ezteditor.core.common.BannerAdProvider;
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner;
import com.sysafen.ezteditor.core.common.NativeAdProvider;
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner;
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner;

import mu.bruno.lib.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import util.MathUtils;

public final class PDFViewEditorActivity extends DocumentActivity implements NativeAdProviderOwner, BannerAdProviderOwner, ReaderPageProgressOwner {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Each provider is created on its first getValue call. EditorSupplier mode 0 must yield the
     * native provider and mode 1 the banner provider, because the casts in the getters and in
     * onDestroy expect those types.
     */
    public final Lazy nativeAdProviderLazy = LazyKt.lazy(new EditorSupplier(this, 0));
    public final Lazy bannerAdProviderLazy = LazyKt.lazy(new EditorSupplier(this, 1));

    public NativeAdHolder nativeAdController;
    public boolean redirected;

    /**
     * Holds the last page reported by onReaderPageProgress, so a controller built in onCreate
     * starts from the known progress. Until a report arrives the values are -1 of 0 pages.
     */
    public int pageIndex = -1;
    public int pageTotal = 0;

    /**
     * Reads the preferences file named after the app_name string. An int "Premium" of 1 or a true
     * "RemoveAd" turns ads off. Missing keys default to 0 and false, which leaves ads on.
     */
    public final boolean shouldShowAds() {
        Context appContext = getApplicationContext();
        String appName = appContext.getString(R.string.app_name);
        SharedPreferences prefs = appContext.getSharedPreferences(appName, 0);
        prefs.edit();
        int premium = prefs.getInt("Premium", 0);
        if (premium == 1 || prefs.getBoolean("RemoveAd", false)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean interceptExit() {
        // Only the first call hands the activity and its intent to n.handleExit. Every call
        // returns true.
        if (!redirected) {
            redirected = true;
            n.handleExit(this, getIntent());
        }
        return true;
    }

    @Override
    public final NativeAdProvider getNativeAdProvider() {
        // Returns null while ads are off, so this path never creates the lazy provider in that
        // case.
        if (shouldShowAds()) {
            return (OfficeNativeAdProvider) nativeAdProviderLazy.getValue();
        } else {
            return null;
        }
    }

    @Override
    public final BannerAdProvider getBannerAdProvider() {
        if (shouldShowAds()) {
            return (BannerAdManager) bannerAdProviderLazy.getValue();
        } else {
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        CompatUtils.INSTANCE.prepareViewIntent(getIntent());
        // Only a definite night or day mode is passed on through the intent extra; an undefined
        // mode adds nothing. The extra is set before super.onCreate so it is already on the intent
        // while the base activity starts.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES || currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            getIntent().putExtra("com.sysafen.ezteditor.pdfengine.extra.HOST_UI_NIGHT_MODE", currentNightMode);
        }
        super.onCreate(savedInstanceState);

        // The native ad controller is built only when collapsible natives are enabled, ads are on
        // and the activity is not already finishing. Otherwise nativeAdController stays null, and
        // every lifecycle forward below is skipped.
        if (!App.isCollapsibleNativeEnabled()) {
            return;
        }
        if (!shouldShowAds()) return;

        if (!isFinishing()) {
            boolean enabledCollapsible = com.bumptech.glide.c_2.o(App.instance, "show_collapse_when_read_done");

            BannerAdManager banner = (BannerAdManager) bannerAdProviderLazy.getValue();
            BannerRunnable provider = new BannerRunnable(banner, 2);
            AdTaskRunner requester = new AdTaskRunner(this, 18);

            NativeAdHolder controller = new NativeAdHolder(this, enabledCollapsible, provider, requester);
            // Replays the stored progress. It is -1 of 0 unless a page report arrived during
            // super.onCreate.
            controller.onScrolled(pageIndex, pageTotal);
            this.nativeAdController = controller;
        }
    }

    @Override
    public final void onDestroy() {
        // The controller is destroyed before super.onDestroy, and the field is cleared so no later
        // callback reaches it.
        if (nativeAdController != null) {
            nativeAdController.destroy();
        }
        nativeAdController = null;
        super.onDestroy();

        Lazy lazy = nativeAdProviderLazy;
        // The isInitialized checks avoid building a provider only to tear it down. An initialized
        // native provider stops listening to its preferences and drops its loaded ads, and an
        // initialized banner manager has cancelAll called.
        if (lazy.isInitialized()) {
            OfficeNativeAdProvider provider = (OfficeNativeAdProvider) lazy.getValue();
            SharedPreferences prefs = provider.prefs;
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(provider.prefsListener);
            }
            provider.prefs = null;
            provider.destroyLoadedAds();
        }
        Lazy lazy2 = bannerAdProviderLazy;
        if (lazy2.isInitialized()) {
            BannerAdManager manager = (BannerAdManager) lazy2.getValue();
            manager.cancelAll();
        }
    }

    @Override
    public final void onPause() {
        if (nativeAdController != null) {
            nativeAdController.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (nativeAdController != null) {
            nativeAdController.resume();
        }
    }

    @Override
    public final void onReaderPageProgress(int currentPage, int totalPages) {
        // The progress is stored even when no controller exists, so onCreate can replay it.
        pageIndex = currentPage;
        pageTotal = totalPages;
        if (nativeAdController != null) {
            nativeAdController.onScrolled(currentPage, totalPages);
        }
    }
}
