/*
 * Runs one file action per click against the FileSpec held by the owning FileDetailFragment,
 * choosing the action by an integer id fixed at construction. Most ids start another screen and
 * pass the file along as an extra: the share chooser, the Play Store, a PDF viewer, or a page
 * tool. The rate id is different. It reads the star bar in the fragment's layout, then either
 * opens a feedback sheet or sends the user to the store and records the score in the "pdf_reader"
 * preferences that the fragment checks. App.isNewPdfKitEnabled() decides at click time which
 * viewer handles opening and signing.
 */
package app.pdf.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.print.PrintManager
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.willy.ratingbar.ScaleRatingBar

import app.filelist.DismissDialogListener
import app.print.PdfPrintAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.chat.adapter.DialogClickListener
import app.imagetopdf.DialogShowListener
import listeners.CharCounterWatcher
import filebrowser.FileSpec

/**
 * There is one instance per button. The fragment is only read inside onClick, so its fileSpec and
 * binding must be ready by the time the user clicks.
 */
class ActionClickListener(
    private val fragment: FileDetailFragment,
    private val actionId: Int
) :
    View.OnClickListener
{
    // Each call builds its intents and viewer configuration from scratch, so nothing carries over
    // from one click to the next.
    override fun onClick(v: View) {
        when (actionId) {
            ACTION_SHARE -> {
                try {
                    App.logEvent("SHARE")

                    val intent = Intent(Intent.ACTION_SEND)
                    // Without this grant, the receiving app could not open the content URI placed
                    // in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    intent.putExtra(Intent.EXTRA_STREAM, fragment.fileSpec.getUri(fragment.requireContext()))
                    intent.type = fragment.fileSpec.mimeType

                    // A chooser lets the user pick the target app each time. Any exception thrown
                    // here or in the lines above ends in the generic error toast.
                    fragment.startActivity(Intent.createChooser(intent, "Share Document"))
                } catch (e: Exception) {
                    Toast.makeText(
                        App.instance,
                        R.string.mix_txt_something_went_wrong,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            ACTION_RATE -> {
                // The cast expects the second view of the rate layout to be a ScaleRatingBar.
                // toInt truncates, so 4.5 stars becomes 4 and takes the feedback route below.
                val starValue = (fragment.binding.rateLayout.second as ScaleRatingBar).rating.toInt()
                // The event name carries the truncated score, for example action_rate_3.
                App.logEvent("action_rate_$starValue")

                // Below five stars the user gets an in-app feedback sheet instead of the store.
                // This branch itself writes nothing to pref_rate.
                if (starValue < 5) {
                    val act = fragment.requireActivity()
                    val dialog = BottomSheetDialog(act, R.style.DialogStyle)
                    dialog.setOnShowListener(DialogShowListener(dialog, 0))
                    val view = act.layoutInflater.inflate(R.layout.dialog_feedback, null)
                    dialog.setContentView(view)
                    // The lookups after show() still work, because the view tree was inflated
                    // before it was handed to setContentView.
                    dialog.show()

                    val countTxt = view.findViewById<TextView>(R.id.count)
                    val bodyEdt = view.findViewById<EditText>(R.id.body)
                    val dialogRating = view.findViewById<RatingBar>(R.id.dialog_rating_rating_bar)
                    // Prefills the sheet's own bar with the score the user just chose.
                    dialogRating.rating = starValue.toFloat()
                    bodyEdt.addTextChangedListener(
                        CharCounterWatcher(
                            countTxt,
                            2
                        )
                    )

                    view.findViewById<Button>(R.id.btnCancel)
                        .setOnClickListener(DismissDialogListener(dialog, 19))

                    view.findViewById<Button>(R.id.btnSubmit)
                        .setOnClickListener(DialogClickListener(11, fragment, bodyEdt, dialog, act))
                } else {
                    // Five or more stars go straight to the store listing for this app's own
                    // package name.
                    val appPackageName = fragment.requireActivity().packageName
                    try {
                        fragment.requireActivity().startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$appPackageName")
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        fragment.requireActivity().startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                            )
                        )
                    }
                    val context = fragment.requireActivity()
                    // A five-star score is stored as "5.0". Any non-empty value hides the rate
                    // prompt the next time the fragment builds its view.
                    val rate = (starValue*1.0f).toString()
                    val pref: SharedPreferences? = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                    val editor = pref!!.edit()
                    editor.putString("pref_rate", rate)
                    // apply() commits in the background, so the click handler does not block on
                    // the disk write.
                    editor.apply()
                }
            }

            ACTION_SIGN_PDF -> {
                // The path is read once and used by whichever viewer branch runs below.
                val filePath = fragment.fileSpec.path
                // The flag is checked on every click, so a change in it takes effect without
                // rebuilding the listener.
                if(App.isNewPdfKitEnabled()){
                    // With a path, the file opens in Signature mode. With an empty path, the
                    // viewer opens with no document.
                    if (!TextUtils.isEmpty(filePath)) {
                        // Starts from the settings in the named JSON configuration, then overrides
                        // a few fields before launching.
                        val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragment.requireContext(),
                            "tools_default_configuration.json"
                        )
                        configuration.modeConfig.initialViewMode = CPreviewMode.Signature
                        // Link and form-field highlighting are turned off, saved files get extra
                        // font subsetting, and no annotation author is preset. The open action
                        // uses the same four settings.
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.startActivity(
                            fragment.requireContext(),
                            filePath,
                            null,
                            configuration
                        )
                    } else {
                        val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragment.requireContext(),
                            "tools_default_configuration.json"
                        )
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        // Overrides the Annotation mode set above. Both signing launches start
                        // in Signature mode.
                        configuration.modeConfig.initialViewMode = CPreviewMode.Signature
                        // The null as Uri? cast selects the Uri overload of startActivity. A bare
                        // null would match both that overload and the path overload used above,
                        // which is ambiguous.
                        CPDFDocumentActivity.startActivity(
                            fragment.requireContext(),
                            null as Uri?,
                            null,
                            configuration
                        )
                    }
                }else {
                    try {
                        val intent = Intent(
                            fragment.requireContext(),
                            PDFViewerActivity::class.java
                        )
                        // Assigning flags replaces any flags already set, so this must come before
                        // the addFlags calls or the URI grants would be lost. With CLEAR_TOP and
                        // SINGLE_TOP, an existing viewer in the task has the screens above it
                        // closed and receives the new intent instead of a second copy opening.
                        intent.flags =
                            (Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // No data URI is set, so this viewer receives the file only through the
                        // filePath extra.
                        intent.data = null
                        intent.putExtra(
                            "filePath",
                            filePath
                        )
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        // Failures are only logged here. Unlike share and print, the user sees no
                        // message.
                        e.printStackTrace()
                    }
                }
            }

            // The merge screen reads a list under the plural key. This file becomes its only
            // entry, sent as a Serializable ArrayList.
            ACTION_MERGE_PDF -> fragment.startActivity(
                Intent(
                    fragment.requireContext(),
                    MergePdfActivity::class.java
                )
                    .putExtra(
                        "args_file_specs",
                        ArrayList<FileSpec>().apply {
                            add(
                                fragment.fileSpec
                            )
                        }
                    )
            )

            // Split and extract both go through PagePickActivity.createIntent and differ only in
            // the activity class passed to it.
            ACTION_SPLIT_PDF -> fragment.startActivity(
                PagePickActivity.createIntent(
                    fragment
                        .requireContext(), fragment.fileSpec,
                    SplitPdfActivity::class.java
                )
            )

            // The manage, watermark and page-number screens receive the file under
            // "args_file_spec", the same key FileDetailFragment reads its own argument from.
            ACTION_MANAGE_PAGES -> fragment.startActivity(
                Intent(
                    fragment
                        .requireContext(), ManagePageActivity::class.java
                )
                    .putExtra(
                        "args_file_spec",
                        fragment.fileSpec
                    )
            )

            ACTION_EXTRACT_PAGES -> fragment.startActivity(
                PagePickActivity.createIntent(
                    fragment.requireContext(),
                    fragment.fileSpec,
                    ExtractPageActivity::class.java
                )
            )

            ACTION_ADD_WATERMARK -> fragment.startActivity(
                Intent(
                    fragment.requireContext(),
                    AddWatermarkActivity::class.java
                )
                    .putExtra("args_file_spec",
                        fragment.fileSpec)
            )

            ACTION_ADD_PAGE_NUMBER -> fragment.startActivity(
                Intent(fragment.requireContext(), AddPageNumberActivity::class.java
                )
                    .putExtra("args_file_spec",
                        fragment.fileSpec)
            )

            ACTION_OPEN -> {
                val filePath = fragment.fileSpec.path
                // This repeats the signing launch, except that the viewer stays in Annotation
                // mode.
                if(App.isNewPdfKitEnabled()){
                    if (!TextUtils.isEmpty(filePath)) {
                        val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragment.requireContext(),
                            "tools_default_configuration.json"
                        )
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.startActivity(
                            fragment.requireContext(),
                            filePath,
                            null,
                            configuration
                        )
                    } else {
                        val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                            fragment.requireContext(),
                            "tools_default_configuration.json"
                        )
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        configuration.readerViewConfig.linkHighlight = false
                        configuration.readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        // The Uri? cast picks the no-file overload here too, just as in the
                        // signing branch.
                        CPDFDocumentActivity.startActivity(
                            fragment.requireContext(),
                            null as Uri?,
                            null,
                            configuration
                        )
                    }
                }else {
                    try {
                        val intent = Intent(
                            fragment.requireContext(),
                            PDFViewerActivity::class.java
                        )
                        // The same ordering rule applies as in signing: flags is assigned before
                        // the grant flags are added.
                        intent.flags =
                            (Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.data = null
                        intent.putExtra(
                            "filePath",
                            filePath
                        )
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                // Printing uses the system PrintManager. The adapter is built from the file's
                // content URI, and the print job is named after the file.
                try {
                    val context = fragment.requireContext()
                    val adapter = PdfPrintAdapter(context, fragment.fileSpec.getUri(context))
                    val printer = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // Passing null attributes leaves page size and the other settings to the print
                    // dialog's defaults.
                    printer.print(fragment.fileSpec.name, adapter, null)
                } catch (e: Throwable) {
                    // This branch catches Throwable rather than Exception, so errors as well as
                    // exceptions end in the toast.
                    Toast.makeText(
                        App.instance,
                        R.string.mix_txt_something_went_wrong,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object {
        /**
         * The ids after ACTION_RATE are chained by +1, running from 2 for signing to 10 for
         * printing. Inserting a new constant in the chain shifts every later value.
         */
        const val ACTION_SHARE = 0
        const val ACTION_RATE = 1
        const val ACTION_SIGN_PDF = ACTION_RATE + 1

        const val ACTION_MERGE_PDF = ACTION_SIGN_PDF + 1
        const val ACTION_SPLIT_PDF = ACTION_MERGE_PDF + 1
        const val ACTION_MANAGE_PAGES = ACTION_SPLIT_PDF + 1
        const val ACTION_EXTRACT_PAGES = ACTION_MANAGE_PAGES + 1
        const val ACTION_ADD_WATERMARK = ACTION_EXTRACT_PAGES + 1
        const val ACTION_ADD_PAGE_NUMBER = ACTION_ADD_WATERMARK + 1
        const val ACTION_OPEN = ACTION_ADD_PAGE_NUMBER + 1

        // Any other id falls through to printing.
        const val ACTION_PRINT = ACTION_OPEN + 1
    }
}
