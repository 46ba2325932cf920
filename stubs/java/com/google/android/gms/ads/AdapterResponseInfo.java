// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no ad is ever served;
// every load reports a no-fill failure to its callback.

package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private AdapterResponseInfo() {
    }

    public String getAdapterClassName() { return null; }

    public String getAdSourceName() { return null; }

    public String getAdSourceId() { return null; }

    public String getAdSourceInstanceName() { return null; }

    public String getAdSourceInstanceId() { return null; }

    public long getLatencyMillis() { return 0L; }

    public AdError getAdError() { return null; }
}
