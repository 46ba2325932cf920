package listener;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.google.android.gms.ads.nativead.NativeAd;

import databinding.ActivityMainV2Binding;

/**
 * The home screen's native ad has arrived: its container shows; an ad arriving after the activity
 * is gone is destroyed.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivityV2 activity;

    public NativeAdLoadedListener(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        ((ActivityMainV2Binding) activity.binding).content.nativeAdContainer.setVisibility(View.VISIBLE);
    }
}
