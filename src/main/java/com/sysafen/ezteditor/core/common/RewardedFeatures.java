/*
 * Holds the feature keys for rewarded ads, such as smart output, batch conversion, document
 * security and AI actions. Each value appears in AdPlacements after a "rewarded_" prefix.
 */
package com.sysafen.ezteditor.core.common;

public final class RewardedFeatures {

    public static final String AI_ACTION = "ai_action";
    public static final String BATCH_CONVERSION = "batch_conversion";
    public static final String DOCUMENT_SECURITY = "document_security";
    public static final String SAVE_CONVERSION = "save_conversion";
    public static final String SIGNED_EXPORT = "signed_export";
    public static final String SMART_OUTPUT = "smart_output";

    public static final RewardedFeatures INSTANCE;

    static {
        RewardedFeatures rewardedFeatures = new RewardedFeatures();
        INSTANCE = rewardedFeatures;
    }

    private RewardedFeatures() {
    }
}
