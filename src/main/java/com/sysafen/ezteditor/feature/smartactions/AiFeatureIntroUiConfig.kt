/*
 * Decides whether an action gets the simplified AI introduction: only the four listed actions
 * qualify, and only while SHOW_DETAILED_INTRO is false.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object AiFeatureIntroUiConfig {
    const val SHOW_DETAILED_INTRO = false

    private val supportedActions = setOf(
        SmartActionId.SUMMARY,
        SmartActionId.TRANSLATE,
        SmartActionId.CHAT_DOCUMENT,
        SmartActionId.PROOFREAD,
    )

    fun usesSimplifiedIntro(actionId: SmartActionId): Boolean =
        actionId in supportedActions && !SHOW_DETAILED_INTRO
}
