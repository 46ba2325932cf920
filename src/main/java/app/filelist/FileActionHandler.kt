package app.filelist

import app.convert.ConvertType
import app.dispatch.AppHelper
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import java.io.File

// Kind 0 matches an item against the file's path; any other kind queues a PDF-to-DOC conversion of the file.
class FileActionHandler(@JvmField val file: File, @JvmField val kind: Int) : Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> {
                // Kind 0 expects a PdfFileItem; any other value type throws ClassCastException.
                val item = value as PdfFileItem
                return item.absolutePath == file.absolutePath
            }
            else -> {
                val msg = value as String
                val manager = AppHelper.getConvertInstance()
                // The task goes to insertItem before scheduleNextConversion, so the manager has
                // it before the work is started.
                val spec = ConvertSpec(file.absolutePath, ConvertType.PDF_TO_DOC, 30L * 60_000L, file.name)
                spec.pathConverted = msg
                manager.insertItem(spec)
                manager.scheduleNextConversion()
                return Unit
            }
        }
    }
}
