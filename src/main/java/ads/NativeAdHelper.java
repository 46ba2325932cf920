package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.bumptech.glide.c_2;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdListenerWrapper;
import shimmer.ShimmerAdCallback;

/**
 * The exit dialog's native ad: with Premium or RemoveAd set only the shimmer placeholder goes;
 * otherwise the ad (remote key "native_exit_new_v2") is requested into the frame.
 */
public final class NativeAdHelper {
    private NativeAdHelper() {
    }

    public static void load(Context context, Activity activity, FrameLayout adFrame, ShimmerAdCallback shimmer) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        if (prefs.getInt("Premium", 0) == 1 || prefs.getBoolean("RemoveAd", false)) {
            shimmer.hide();
            return;
        }
        String adUnitId = c_2.v(context, "native_exit_new_v2");
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = "YOUR_EXIT_NATIVE_AD_UNIT_ID";
        }
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new ExitNativeAdCallback(shimmer, activity, adFrame))
                .withAdListener(new AdListenerWrapper(shimmer, 2))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
