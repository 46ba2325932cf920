package fontassist

import app.callbacks.FontAssistDialog
import app.fonts.OptionsViewer
import pdf.editor.ui.BlockEditRequest
import pdf.editor.ui.BlockSyncTask
import pdf.editor.ui.EditorController

/**
 * Download observer of the font-assist [sheet] that [controller] shows for [request]: the faces
 * installed by the download are loaded into the request's document for its block.
 */
class SheetDownloadCallback(
    val controller: EditorController,
    val sheet: FontAssistDialog,
    val request: BlockEditRequest,
) : OptionsViewer {
    fun select(faces: List<*>) {
        BlockSyncTask(controller, request.document, faces, request.block, request.originX, request.originY).run()
    }
}
