package documents

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.facebook.appevents.n

/**
 * File type icons of the document lists and opening a listed file by its type. A name, a path or
 * a bare extension all select by the text after the last dot; as in the other lists of the app,
 * the match is case-sensitive.
 */
object DocumentUtils {

    /**
     * Icon and accent colour of the PDF and office types, the same pairs the home menu uses; null
     * for any other type, which keeps the layout's own icon and tints.
     */
    @JvmStatic
    fun getFileTypeIcon(nameOrExtension: String): Pair<Drawable, Int>? {
        val (icon, color) = when (nameOrExtension.substringAfterLast('.')) {
            "pdf" -> R.drawable.ic_pdfv2 to "#E5252A"
            "doc", "docx" -> R.drawable.ic_docxv2 to "#4C86F9"
            "xls", "xlsx" -> R.drawable.ic_xlxsv2 to "#49A84C"
            "ppt", "pptx" -> R.drawable.ic_pptv2 to "#F26925"
            else -> return null
        }
        return Pair(ContextCompat.getDrawable(App.instance, icon)!!, Color.parseColor(color))
    }

    /** List icon of a file: the type icon above, the Hancom icon, else the text file icon. */
    @JvmStatic
    fun getFileIcon(nameOrExtension: String): Drawable? {
        getFileTypeIcon(nameOrExtension)?.let { return it.first }
        val icon = when (nameOrExtension.substringAfterLast('.')) {
            "hwp", "hwpx" -> R.drawable.ic_hwp
            else -> R.drawable.file_txt
        }
        return ContextCompat.getDrawable(App.instance, icon)
    }

    /** Opens a file from the app's own lists in the viewer of its type. */
    @JvmStatic
    fun openDocument(activity: Activity, path: String) {
        n.openFile(activity, path, false, false)
    }
}
