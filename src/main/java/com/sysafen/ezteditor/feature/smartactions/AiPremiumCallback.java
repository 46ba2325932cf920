/*
 * No-argument callback that showRewardedAd uses to report success or failure.
 */
package com.sysafen.ezteditor.feature.smartactions;

public interface AiPremiumCallback {
    void invoke();
}
