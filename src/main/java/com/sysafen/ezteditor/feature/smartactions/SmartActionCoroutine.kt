/*
 * Runs one smart action end to end. It takes a snapshot from the host, resolves the page range,
 * and runs SmartActionRunner with the config copied to carry that range. It then marks the action
 * used, renders the output and tracks success with its MIME type. Progress and summary callbacks
 * are posted to the content view so they run on its UI thread. Any failure other than cancellation
 * is tracked and rendered as an error.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.util.concurrent.CancellationException

internal suspend fun SmartActionsBottomSheet.runSmartAction(
    actionId: SmartActionId,
    context: SmartDocumentContext,
    definition: SmartActionDefinition,
    analyticsAction: String
) {
    try {
        val snapshot = host?.smartDocumentSnapshot(actionId)
            ?: error(getString(R.string.smart_snapshot_failed))
        val pageResolution = resolveAiPageRange(actionId, context, snapshot)
        if (!pageResolution.proceed) {
            // When the page range step declines to proceed, the detail view is shown again, and
            // the action is neither marked used nor tracked.
            renderDetail(actionId)
            return
        }
        val output = SmartActionRunner(requireContext()).run(
            actionId,
            context,
            snapshot,
            config.copy(pageRange = pageResolution.range),
            { progress, message ->
                content.post { updateProgress(progress, message) }
            },
            { update ->
                if (update.summary.isNotBlank()) {
                    content.post { queueSummaryRender(update.summary) }
                }
            }
        )
        store.markUsed(actionId)
        renderSuccess(output, definition)
        trackOfficeResult(actionId, analyticsAction, "success", output.mimeType)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        trackOfficeResult(actionId, analyticsAction, "failed")
        renderError(error.message ?: getString(R.string.smart_action_failed), true)
    }
}
