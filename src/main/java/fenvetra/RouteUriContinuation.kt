/*
 * Runs the suspending part of opening a Uri in EztOfficeActivity. It detects the document kind on
 * the IO dispatcher and drops the result if a newer routing request has started. Otherwise it
 * hosts the editor, sheets or slides fragment, or hands off to the PDF viewer or the unknown-type
 * route. Only a LEGACY_CFB content result gets the extension-aware second pass.
 */
package fenvetra

import android.net.Uri
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.feature.editor.EditorFragment
import com.sysafen.ezteditor.feature.sheets.SheetsFragment
import com.sysafen.ezteditor.feature.slides.SlidesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RouteUriContinuation {

    /**
     * Snapshot of the activity's routing generation when this request began. Constructed with 3
     * while the activity has moved to 4, invoke returns without touching the UI.
     */
    val generation: Int
    val activity: EztOfficeActivity
    val uri: Uri
    /**
     * Becomes requireSaveAs for the editor and sheets, readOnly for slides and automaticSaveAs for
     * PDFs.
     */
    val readOnly: Boolean
    val extension: String

    constructor(
        generation: Int,
        activity: EztOfficeActivity,
        uri: Uri,
        readOnly: Boolean,
        extension: String
    ) {
        this.generation = generation
        this.activity = activity
        this.uri = uri
        this.readOnly = readOnly
        this.extension = extension
    }

    suspend fun invoke() {
        // Detect the document kind from the file content on the IO dispatcher.
        val signatureKind = withContext(Dispatchers.IO) {
            DocumentKindDetector.detectByContent(activity, uri)
        }
        // Legacy compound files get a second, more specific detection pass.
        val routedKind = if (signatureKind == DocKind.LEGACY_CFB) {
            withContext(Dispatchers.IO) {
                DocumentKindDetector.refineLegacyCfbByStreamNames(activity, uri, extension)
            }
        } else {
            signatureKind
        }

        // A newer routing request has superseded this one.
        if (generation != activity.routeGeneration) {
            return
        }

        // The check comes after both IO steps, so a slow detection for an older Uri cannot replace
        // a newer fragment.
        when (routedKind) {
            DocKind.DOCX,
            DocKind.DOC,
            DocKind.TXT,
            DocKind.ODT,
            DocKind.HWPX,
            DocKind.HWP,
            DocKind.LEGACY_CFB -> activity.replaceHostFragment(
                EditorFragment.newInstance(
                    uri = uri,
                    requireSaveAs = readOnly
                )
            )
            DocKind.XLSX,
            DocKind.XLS,
            DocKind.CSV,
            DocKind.ODS -> activity.replaceHostFragment(
                SheetsFragment.newInstance(
                    uri = uri,
                    requireSaveAs = readOnly
                )
            )
            DocKind.PPTX,
            DocKind.PPT,
            DocKind.ODP -> activity.replaceHostFragment(
                SlidesFragment.newInstance(
                    uri = uri,
                    readOnly = readOnly
                )
            )
            // PDFs open in the original PDF viewer.
            DocKind.PDF -> activity.openWithOriginalPdfViewer(uri = uri, finishCurrent = true, automaticSaveAs = readOnly)
            // The extension is passed along, since content detection alone could not place this
            // file.
            DocKind.UNKNOWN -> activity.routeUnknown(uri, extension, readOnly)
        }
    }
}
