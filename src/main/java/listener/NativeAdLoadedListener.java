package listener;

import android.view.View;
import android.widget.FrameLayout;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.nativetemplates.TemplateView;

import databinding.ActivityMainV2Binding;

/**
 * The home screen's native ad has arrived: it is shown in its container in place of an earlier one,
 * which is destroyed, and kept until the activity is destroyed; an ad arriving after the activity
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
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = nativeAd;
        TemplateView template = (TemplateView) activity.getLayoutInflater().inflate(R.layout.native_banner, null);
        template.setNativeAd(nativeAd);
        FrameLayout container = ((ActivityMainV2Binding) activity.binding).content.nativeAdContainer;
        container.removeAllViews();
        container.addView(template);
        container.setVisibility(View.VISIBLE);
    }
}
