/*
 * Pairs a Google Mobile Ads native ad with a loaded flag.
 */
package app.pdf.model;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdHolder {

    public boolean loaded;
    public NativeAd nativeAd;
}
