package com.sysafen.ezteditor.core.common

import android.app.Activity

interface RewardedAccessOwner {
    /**
     * By default there is no offer and no ready ad. Implementers override these to enable rewarded
     * unlocks.
     */
    fun rewardOffer(feature: String): RewardOffer? = null
    fun hasRewardedAccess(feature: String): Boolean
    fun isRewardedAdReady(feature: String): Boolean = false

    fun requestRewardedAccess(activity: Activity, feature: String, onGranted: (RewardedOutcome) -> Unit)

    /**
     * Tiêu một lần truy cập rewarded, nếu còn. Trả về true nếu một lần đã được tiêu.
     */
    fun consumeRewardedAccess(feature: String): Boolean
}
