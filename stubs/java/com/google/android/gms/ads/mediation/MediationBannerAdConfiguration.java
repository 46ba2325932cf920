// Stand-in for the Google Mobile Ads SDK mediation API (com.google.android.gms:play-services-ads):
// the app's own adapters are built against it, and no mediated ad is ever served.

package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public AdSize getAdSize() { return adSize; }
}
