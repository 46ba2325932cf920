/*
 * Allow-list of the smart actions that may send document text to an AI provider.
 */
package com.sysafen.ezteditor.feature.smartactions

internal object SmartAiPolicy {
    val allowedActions = setOf(
        SmartActionId.TRANSLATE,
        SmartActionId.SUMMARY,
        SmartActionId.CHAT_DOCUMENT,
        SmartActionId.PROOFREAD,
        SmartActionId.SPEAKER_NOTES,
    )

    fun isAllowed(actionId: SmartActionId): Boolean = actionId in allowedActions

    /**
     * Throws IllegalArgumentException unless the id is on the allow-list and the action is not
     * declared LOCAL, so both checks must pass.
     */
    fun requireAllowed(action: SmartActionDefinition) {
        require(action.id in allowedActions) {
            "${action.id.name} is an on-device action and cannot send document data to AI."
        }
        require(action.capability != SmartCapability.LOCAL) {
            "${action.id.name} is an on-device action and cannot send document data to AI."
        }
    }
}
