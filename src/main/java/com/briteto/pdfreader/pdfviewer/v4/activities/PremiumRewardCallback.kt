/*
 * Reward-ad callback that unlocks the AI assistant. The upload starts when the ad appears, and the
 * action runs on dismiss only if onEarnedReward set earned first. A failed show or a premium user
 * grants access directly, and isAdsRewardAIShow is set so that later requests skip the ad.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.ads.RewardAds
import com.google.android.material.snackbar.Snackbar

internal class PremiumRewardCallback(
    private val activity: PDFViewEditorActivity,
    private val callback: () -> Unit
) : RewardAds.RewardCallback {
    /**
     * Set by onEarnedReward and read when the ad is dismissed.
     */
    var earned = false

    override fun onAdShowed() {
        activity.putDataToFragment()
    }

    override fun onAdDismiss() {
        if (earned) {
            activity.isAdsRewardAIShow = true
            callback()
        } else {
            Snackbar.make(
                activity.binding.root,
                activity.getString(R.string.the_action_cannot_be_performed),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun onAdFailedToShow() {
        App.trackingEvent("failed_to_Show_reward")
        activity.putDataToFragment()
        activity.isAdsRewardAIShow = true
        callback()
    }

    override fun onEarnedReward() {
        App.trackingEvent("earned_reward")
        earned = true
    }

    override fun onPremium() {
        activity.putDataToFragment()
        activity.isAdsRewardAIShow = true
        callback()
    }
}
