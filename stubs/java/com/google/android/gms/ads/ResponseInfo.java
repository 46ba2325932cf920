// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): no ad is ever served;
// every load reports a no-fill failure to its callback.

package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ResponseInfo {
    private ResponseInfo() {
    }

    public String getResponseId() { return null; }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return null; }

    public List<AdapterResponseInfo> getAdapterResponses() { return new ArrayList<>(); }

    public Bundle getResponseExtras() { return new Bundle(); }
}
