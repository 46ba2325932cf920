package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The list native ad, posted to observers through NativeListAds.nativeListCache under
 * "ads_native_list". index 1 means nativeAd is loaded and can be shown, -1 that loading failed;
 * any other value means no result yet.
 */
public final class NativeAdHolder {
    public int index;
    public NativeAd nativeAd;
}
