// Stand-in for the Google Mobile Ads SDK's full-screen ad activity (com.google.android.gms:play-services-ads).
// No ad is ever served, so nothing starts it; the app only tells it apart from its own screens.

package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
