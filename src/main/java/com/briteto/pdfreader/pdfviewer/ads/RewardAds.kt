package com.briteto.pdfreader.pdfviewer.ads

import android.app.Activity
import app.ads.RewardedAds
import app.ads.RewardedCallback
import com.briteto.pdfreader.pdfviewer.Utils.Prefs

/** The rewarded ad that unlocks a feature of the viewer (the AI assistant). */
object RewardAds {
    /** Events of one rewarded ad; a caller overrides those it needs. */
    interface RewardCallback {
        fun onAdShowed() {}

        fun onAdDismiss() {}

        fun onAdFailedToShow() {}

        /** The reward was earned; onRewardEarned follows it. */
        fun onEarnedReward() {}

        fun onRewardEarned() {}

        /** A premium user gets the feature without an ad. */
        fun onPremium() {}
    }

    /** Loads and shows a rewarded ad (RewardedAds), reporting its events to callback. */
    @JvmStatic
    fun loadAndShowAds(activity: Activity, callback: RewardCallback) {
        if (Prefs(activity).premium == 1) {
            callback.onPremium()
            return
        }
        RewardedAds.showAd(activity, object : RewardedCallback {
            override fun onAdShowed() = callback.onAdShowed()

            override fun onAdNotAvailable() = callback.onAdFailedToShow()

            override fun onRewarded() {
                callback.onEarnedReward()
                callback.onRewardEarned()
            }

            override fun onAdFailed() = callback.onAdFailedToShow()

            override fun onAdClosed() = callback.onAdDismiss()
        })
    }
}
