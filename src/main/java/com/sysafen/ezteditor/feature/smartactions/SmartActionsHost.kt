/*
 * Callbacks through which smart actions drive the editor: tools, output, read and edit modes,
 * saving, sharing, and suspend reads of document data.
 */
package com.sysafen.ezteditor.feature.smartactions

internal interface SmartActionsHost {
    fun openDocumentTools()
    fun openSmartActionOutput(output: SmartActionOutput)
    fun enterReadMode()
    fun enterEditMode()

    fun startReadAloud() = Unit

    fun saveCurrentDocument()
    fun shareSmartActionOutput(output: SmartActionOutput)

    suspend fun smartDocumentSnapshot(actionId: SmartActionId): SmartDocumentSnapshot

    suspend fun smartDocumentContext(): SmartDocumentContext

    /**
     * Default throws IllegalStateException; only startReadAloud has a no-op default, so editors
     * must override the other optional calls before using them.
     */
    suspend fun insertOutline(outline: SmartOutline): SmartActionMutationResult =
        error("Build outline is not available in this editor.")

    fun startSpellcheckReview(review: SpellcheckReviewSession) {
        error("Spellcheck review is not available in this editor.")
    }
}
