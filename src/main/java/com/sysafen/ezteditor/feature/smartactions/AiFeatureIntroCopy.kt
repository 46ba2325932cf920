/*
 * Maps the four smart actions that have an AI feature introduction to one description string and
 * two highlight strings each; any other action makes either function throw IllegalStateException.
 */
package com.sysafen.ezteditor.feature.smartactions

import androidx.annotation.StringRes

internal object AiFeatureIntroCopy {
    @StringRes
    fun descriptionRes(actionId: SmartActionId): Int = when (actionId) {
        SmartActionId.SUMMARY -> R.string.smart_ai_intro_summary_description
        SmartActionId.TRANSLATE -> R.string.smart_ai_intro_translate_description
        SmartActionId.CHAT_DOCUMENT -> R.string.smart_ai_intro_chat_document_description
        SmartActionId.PROOFREAD -> R.string.smart_ai_intro_proofread_description
        else -> error("$actionId does not use an AI feature introduction.")
    }

    /**
     * Each supported action yields exactly two highlight ids, in the order listed.
     */
    fun highlightRes(actionId: SmartActionId): List<Int> = when (actionId) {
        SmartActionId.SUMMARY -> listOf(
            R.string.smart_ai_intro_summary_highlight_main_ideas,
            R.string.smart_ai_intro_summary_highlight_editable_docx,
        )
        SmartActionId.TRANSLATE -> listOf(
            R.string.smart_ai_intro_translate_highlight_entire_document,
            R.string.smart_ai_intro_translate_highlight_new_file,
        )
        SmartActionId.CHAT_DOCUMENT -> listOf(
            R.string.smart_ai_intro_chat_highlight_grounded_answers,
            R.string.smart_ai_intro_chat_highlight_follow_up,
        )
        SmartActionId.PROOFREAD -> listOf(
            R.string.smart_ai_intro_proofread_highlight_review_changes,
            R.string.smart_ai_intro_proofread_highlight_corrected_copy,
        )
        else -> error("$actionId does not use an AI feature introduction.")
    }
}
