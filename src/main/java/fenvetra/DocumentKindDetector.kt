package fenvetra

import android.net.Uri
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import com.sysafen.ezteditor.core.common.CfbContainer
import com.sysafen.ezteditor.core.common.DocKind

/** Tells the kind of a document that RouteUriContinuation routes from its content. */
object DocumentKindDetector {

    /** From the leading bytes, the display name's extension deciding where they can't; UNKNOWN when unreadable. */
    fun detectByContent(activity: EztOfficeActivity, uri: Uri): DocKind = runCatching {
        activity.contentResolver.openInputStream(uri)?.use { DocKind.sniff(it, activity.queryDisplayName(uri)) }
    }.getOrNull() ?: DocKind.UNKNOWN

    /** A compound file's kind from the streams it holds; the extension decides when it can't be read. */
    fun refineLegacyCfbByStreamNames(activity: EztOfficeActivity, uri: Uri, extension: String): DocKind {
        val cfb = runCatching {
            activity.contentResolver.openInputStream(uri)?.use { CfbContainer.parse(it.readBytes()) }
        }.getOrNull() ?: return DocKind.fromExt(extension)
        return when {
            cfb.hasStream("WordDocument") -> DocKind.DOC
            cfb.hasStream("Workbook") || cfb.hasStream("Book") -> DocKind.XLS
            cfb.hasStream("PowerPoint Document") -> DocKind.PPT
            cfb.hasStream("FileHeader") -> DocKind.HWP
            else -> DocKind.LEGACY_CFB
        }
    }
}
