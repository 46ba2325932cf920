package ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/** Starts the ads SDK for a screen that shows ads (MainActivityV2's home). */
public final class AdsHelper {
    private AdsHelper() {
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }
}
