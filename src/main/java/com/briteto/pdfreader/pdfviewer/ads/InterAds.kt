package com.briteto.pdfreader.pdfviewer.ads

import android.app.Activity
import app.ads.InterstitialManager

/** The interstitial "ad break" before an action of the viewer and tool screens. */
object InterAds {
    /**
     * Shows an interstitial when one may be shown (InterstitialManager), then runs onDone, also
     * when no ad showed.
     */
    @JvmStatic
    fun showAdsBreak(activity: Activity, onDone: () -> Unit) {
        InterstitialManager.showInterstitial(activity) { onDone() }
    }
}
