/*
 * Receives a loaded native ad for the search screen, logs it, and passes the ad together with this
 * listener to the ad manager through a dispatch handler.
 */
package app.search;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;
import com.google.android.gms.ads.nativead.NativeAd;

import app.dispatch.DispatchHandler;
import app.ads.AdManager;

public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final SearchActivity activity;

    public AdLoadedListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        Log.d("logAdapterCoin", "Native Ad Loaded A");
        AdManager.loadNativeAd(ad, new DispatchHandler(this, ad, 21));
    }
}
