// Stand-in for the Pangle adapter of Google Mobile Ads mediation (com.google.ads.mediation:pangle, not
// served): the app's own adapter code logs under its tag. No mediated ad is ever served.

package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    public static final String TAG = "PangleMediationAdapter";
}
