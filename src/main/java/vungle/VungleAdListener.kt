/*
 * An initialization callback that, on onInitializeSuccess, builds and loads the ad for one of four
 * flows picked by kind. On a reported AdError it logs the error and forwards it to that flow's
 * callback. Fields are reinterpreted per kind, so adapter, adData and listener must hold the types
 * that branch casts to. The five-argument constructor fixes kind to 1 and takes a Bundle of extras
 * as listener.
 */
package vungle

import app.delegate.TypedDelegate
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.vungle.ads.d_2
import com.vungle.ads.i0_2
import com.vungle.ads.x1_2
import com.vungle.ads.z1_2
import com.vungle.mediation.VungleInterstitialAdapter

// Initialization callback that creates and loads the ad selected by kind.
class VungleAdListener : tc.b {
    /**
     * 0, 1 and 2 choose their own branches; any other value takes the last branch in both methods.
     */
    val kind: Int
    val adapter: Any
    val context: Context?
    val placementId: String?
    val adData: Any
    /**
     * By kind: a MediationInterstitialListener (0), a Bundle of extras (1), a
     * MediationBannerAdConfiguration (2), or otherwise the String passed to load.
     */
    val listener: Any

    constructor(
        adapter: Any,
        context: Context?,
        placementId: String?,
        adData: Any,
        listener: Any,
        kind: Int
    ) {
        this.kind = kind
        this.adapter = adapter
        this.context = context
        this.placementId = placementId
        this.adData = adData
        this.listener = listener
    }

    constructor(
        adData: uc.a_2,
        listener: Bundle,
        adapter: MediationAppOpenAdConfiguration,
        context: Context?,
        placementId: String?
    ) {
        this.kind = 1
        this.adData = adData
        this.listener = listener
        this.adapter = adapter
        this.context = context
        this.placementId = placementId
    }

    override fun onInitializeSuccess() {
        when (this.kind) {
            // Passes an i0_2, built from context, placement id and adData (a d_2), to m. It then
            // sets a TypedDelegate listener on the object i returns and loads it with a null
            // argument.
            0 -> {
                VungleInterstitialAdapter.m(
                    this.adapter as VungleInterstitialAdapter,
                    i0_2(
                        this.context,
                        this.placementId,
                        this.adData as d_2
                    )
                )
                VungleInterstitialAdapter.i(this.adapter)
                    .setAdListener(TypedDelegate(this.adapter, 0))
                VungleInterstitialAdapter.i(this.adapter).load(null as String?)
            }

            1 -> {
                val configuration = this.adapter as MediationAppOpenAdConfiguration
                val appOpenAd = this.adData as uc.a_2
                val adConfig = d_2()
                val extras = this.listener as Bundle
                // Orientation is copied only when the key is present, so the default of 2 in
                // getInt never applies; without the key adConfig keeps its own value.
                if (extras.containsKey("adOrientation")) {
                    adConfig.setAdOrientation(extras.getInt("adOrientation", 2))
                }
                appOpenAd.b(adConfig, configuration)
                val placementId = this.placementId!!
                appOpenAd.c = i0_2(this.context, placementId, adConfig)
                appOpenAd.c.setAdListener(appOpenAd)
                // The listener is set to appOpenAd before load, so callbacks from the stored
                // object reach appOpenAd.
                appOpenAd.c.load(appOpenAd.a(configuration))
            }

            2 -> {
                val adapter2 = this.adapter as uc.b
                val adData = this.adData as x1_2
                val configuration = this.listener as MediationBannerAdConfiguration
                adapter2.c =
                    z1_2(
                        this.context,
                        this.placementId,
                        adData
                    )
                adapter2.c!!.setAdListener(adapter2)
                adapter2.a(adapter2.c, configuration)
            }

            else -> {
                val adapter4 = this.adapter as vc.c_2
                adapter4.c =
                    i0_2(
                        this.context,
                        this.placementId,
                        this.adData as d_2
                    )
                adapter4.c!!.setAdListener(adapter4)
                adapter4.c!!.load(
                    this.listener as String?
                )
            }
        }
    }

    /**
     * Kind 0 notifies the interstitial listener with the adapter before logging. The other kinds
     * log first, then call onFailure on the a field of their object.
     */
    override fun a(e: AdError) {
        when (this.kind) {
            0 -> {
                (this.listener as MediationInterstitialListener)
                    .onAdFailedToLoad(
                        this.adapter as VungleInterstitialAdapter?,
                        e
                    )
                Log.w(
                    VungleMediationAdapter.TAG,
                    e.toString()
                )
            }

            1 -> {
                Log.w(VungleMediationAdapter.TAG, e.toString())
                val adapter2 = this.adData as uc.a_2
                val adLoadCallback = adapter2.a
                adLoadCallback.onFailure(e)
            }

            2 -> {
                Log.w(VungleMediationAdapter.TAG, e.toString())
                val adb = this.adapter as uc.b
                adb.a.onFailure(e)
            }

            else -> {
                Log.w(VungleMediationAdapter.TAG, e.toString())
                (this.adapter as vc.c_2).a.onFailure(e)
            }
        }
    }
}
