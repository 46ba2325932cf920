// Stand-in for the Vungle (Liftoff Monetize) ads SDK and its Google mediation adapter
// (com.vungle:vungle-ads, com.google.ads.mediation:vungle, not served): no Vungle ad is ever served.
// The adapter's SDK initialization listener (VungleInitializer's listener).

package tc;

import com.google.android.gms.ads.AdError;

public interface b {
    void onInitializeSuccess();

    void a(AdError error);
}
