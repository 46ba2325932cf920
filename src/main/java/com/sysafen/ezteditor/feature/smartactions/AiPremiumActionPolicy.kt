/*
 * Maps each smart action to the premium feature that gates it. Four actions have a feature; any
 * other id gets null, and requiresPremium treats null as not gated.
 */
package com.sysafen.ezteditor.feature.smartactions

/**
 * Centralizes which ordinary AI actions are premium-gated.
 */
internal object AiPremiumActionPolicy {
    fun feature(actionId: SmartActionId): AiPremiumFeature? = when (actionId) {
        SmartActionId.SUMMARY -> AiPremiumFeature.SUMMARY
        SmartActionId.TRANSLATE -> AiPremiumFeature.TRANSLATE
        SmartActionId.PROOFREAD -> AiPremiumFeature.PROOFREAD
        SmartActionId.CHAT_DOCUMENT -> AiPremiumFeature.CHAT_DOCUMENT
        else -> null
    }

    fun requiresPremium(actionId: SmartActionId): Boolean = feature(actionId) != null
}
