// Stand-in for the ad helper library's native ad pool: no ad network here, so the pool never holds an ad.
package com.ixronia.app.helper.admob.ads;

public class NativeAdsPool {
    public boolean hasAds() {
        return false;
    }
}
