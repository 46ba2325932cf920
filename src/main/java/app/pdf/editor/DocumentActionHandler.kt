/*
 * Handles the outcome of document actions for a DocumentActivity. As a ResultListener it refreshes
 * the viewer after a form action succeeds, or shows a failure toast. As a FileCallback it receives
 * a PDF snapshot file and, depending on kind, prints it, shares it or opens it in a translation
 * sheet. The snapshot file is deleted whenever that hand-off fails or is skipped. On success it is
 * left in place for the receiver.
 */
package app.pdf.editor

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.print.PrintManager
import android.widget.Toast
import androidx.core.content.FileProvider
import app.print.PdfPrintAdapter
import app.task.ResultListener
import app.task.TaskResult
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.R
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import java.io.File

class DocumentActionHandler(@JvmField val activity: DocumentActivity, @JvmField val kind: Int) : ResultListener, FileCallback {
   /**
    * Success needs both a cached result and a value of exactly true. A false, null or uncached
    * result falls to the failure toast.
    */
   override fun onResult(result: TaskResult) {
      if (result.cached && result.value == true) {
         this.activity.pagerView?.clearSelection()
         this.activity.pagerView?.refreshAnnotations()
         this.activity.refreshChrome()
         this.activity.markRecovery("form")
         this.activity.chrome?.refreshLayout()
      } else {
         Toast.makeText(this.activity, R.string.chrome_form_action_failed, Toast.LENGTH_SHORT).show()
      }
   }

   override fun accept2(file: File) {
      // kind 2 shares and kind 1 prints. Every other value, including 0, opens translation.
      when (this.kind) {
         KIND_SHARE -> {
            this.shareSnapshot(file)
         }

         KIND_PRINT -> {
            this.printSnapshot(file)
         }

         else -> {
            this.openTranslation(file)
         }
      }
   }

   private fun printSnapshot(file: File) {
      try {
         // A missing print service becomes an IllegalStateException. Since that is a
         // RuntimeException, the catch below deletes the snapshot and reports the error.
         val printManager = this.activity.getSystemService("print") as PrintManager?
            ?: throw IllegalStateException("Print service is unavailable")
         val title = this.activity.documentTitle
         // String.trim() semantics: strips characters up to and including the space
         val jobName = if (title != null && title.trim { it <= ' ' }.isNotEmpty()) title else "document.pdf"
         ExternalOpenAdsBridge.pendingOpenAds()
         // The adapter copies the whole snapshot and leaves the page count to the print framework.
         printManager.print(jobName, PdfPrintAdapter(this.activity, Uri.fromFile(file)), null)
      } catch (e: RuntimeException) {
         // Only the failure path deletes the snapshot. After a successful print call, the file
         // must remain readable by the adapter.
         file.delete()
         Toast.makeText(this.activity, this.activity.getString(R.string.chrome_more_print_failed, this.activity.describeError(e)), Toast.LENGTH_LONG).show()
      }
   }

   private fun shareSnapshot(file: File) {
      try {
         // The authority is the package name plus ".provider". A file outside the provider's
         // configured paths makes getUriForFile throw, which lands in the catch below.
         val uri = FileProvider.getUriForFile(this.activity, this.activity.packageName + ".provider", file)
         val intent = Intent("android.intent.action.SEND")
         intent.type = "application/pdf"
         intent.putExtra("android.intent.extra.STREAM", uri)
         // The uri is also placed in clip data, labelled with the title or "PDF" when the title is
         // null, alongside the stream extra.
         intent.clipData = ClipData.newRawUri(this.activity.documentTitle ?: "PDF", uri)
         intent.addFlags(1)
         ExternalOpenAdsBridge.pendingOpenAds()
         this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.chrome_more_share_title)))
      } catch (e: RuntimeException) {
         file.delete()
         Toast.makeText(this.activity, this.activity.getString(R.string.chrome_more_share_failed, this.activity.describeError(e)), Toast.LENGTH_LONG).show()
      }
   }

   /**
    * Unlike print and share, failures here are not turned into a toast. The snapshot is deleted
    * and the exception rethrown to the caller.
    */
   private fun openTranslation(file: File) {
      val manager = this.activity.supportFragmentManager
      // The fallback title here is "Document.pdf". The print path uses "document.pdf".
      val title = this.activity.documentTitle ?: "Document.pdf"

      // The sheet is shown only when fragment state is not yet saved and no sheet with this tag
      // exists. This prevents a duplicate sheet and a show after state saving.
      if (!manager.isStateSaved && manager.findFragmentByTag("PdfTranslationBottomSheet") == null) {
         try {
            val sheet = PdfTranslateSheet()
            val arguments = Bundle()
            arguments.putString("snapshot_path", file.absolutePath)
            arguments.putString("source_title", title)
            sheet.arguments = arguments
            sheet.show(manager, "PdfTranslationBottomSheet")
         } catch (e: RuntimeException) {
            file.delete()
            throw e
         }
      } else {
         // A skipped sheet would never consume the snapshot, so it is deleted here.
         file.delete()
      }
   }

   /**
    * These are the only kind values checked; any other value selects translation.
    */
   internal companion object {
      private const val KIND_PRINT = 1
      private const val KIND_SHARE = 2
   }
}
