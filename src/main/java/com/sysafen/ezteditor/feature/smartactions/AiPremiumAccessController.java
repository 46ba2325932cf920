/*
 * Reports premium status, builds an intent for the upgrade screen, and shows a rewarded ad that
 * reports success or failure through callbacks.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface AiPremiumAccessController {
    boolean isPremium(Context context);

    Intent premiumIntent(Context context);

    void showRewardedAd(Activity activity, AiPremiumCallback onSuccess, AiPremiumCallback onFailure);
}
