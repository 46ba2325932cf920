/*
 * Builds a local outline from the document context and inserts it into the editor through the
 * sheet's host, reporting progress, success and failure along the way. Slides get the agenda title
 * and every other family gets the document title. Fewer than two outline items, a missing host or
 * a null insert result each raise an error that falls into the generic failure branch, which
 * tracks and renders it.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.util.concurrent.CancellationException

internal suspend fun SmartActionsBottomSheet.runOutlineInsert(
    context: SmartDocumentContext,
    actionId: SmartActionId,
    definition: SmartActionDefinition,
    analyticsAction: String
) {
    try {
        val outline = LocalOutlineBuilder.build(
            context,
            getString(
                if (context.family == SmartDocumentFamily.SLIDES) R.string.smart_outline_agenda_title else R.string.smart_outline_document_title
            )
        )
        if (outline.items.size < 2) {
            error(getString(R.string.smart_sheet_at_least_two_reliable_sections_are_needed_to))
        }
        updateProgress(58, getString(R.string.smart_sheet_adding_the_outline))
        // A missing host or a null result both mean the editor cannot take the outline.
        val output = host?.insertOutline(outline)
            ?: error(getString(R.string.smart_outline_editor_unsupported))
        store.markUsed(actionId)
        updateProgress(100, getString(R.string.smart_runner_ui_done))
        renderMutationSuccess(output, definition)
        trackOfficeResult(actionId, analyticsAction, "success")
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that cancelling the coroutine is neither tracked as a failed
        // action nor shown as an error.
        throw error
    } catch (error: Throwable) {
        trackOfficeResult(actionId, analyticsAction, "failed")
        renderError(error.message ?: getString(R.string.smart_outline_insert_failed), true)
    }
}
