/*
 * Shows a FolderActivity list that mixes plain files and conversion tasks in one RecyclerView.
 * Each entry in items is a pair: a non-null ConvertSpec selects the conversion layout, otherwise
 * the PdfFileItem is shown as a file row. Binding a conversion row maps its convert type to source
 * and target icons, and its WorkInfo state and progress to text, bars and a cancel card. Binding a
 * file row fills in the name, date, size, type icon and star. Clicks go to TemplateFileHelper,
 * ActionClickListener and RecentFileClickListener with small integer codes, and openFile launches
 * a viewer for a file.
 */
package app.filebrowser

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import documents.DocumentUtils

import com.bririzo.tools.ai.adapter.ActionClickListener
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.pdf.config.ReaderViewConfig
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.facebook.appevents.ViewerHelpers
import com.google.gson.Gson
import com.evtavo.office.AppActivity2

import app.chat.adapter.ConvertItemViewHolder
import app.chat.adapter.ItemActionListener
import app.convert.ConvertType
import app.databinding.ItemPdfListBinding
import app.filelist.FileClickListener
import app.filelist.FileListViewHolder
import app.instrument.InstrumentUtils
import app.filelist.PdfFileItem
import androidx.work.WorkInfo
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class FileListAdapter(
    val activity: FolderActivity,
    val onConvertClick: ItemActionListener,
    val onFileClick: FileClickListener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row data in display order. A row without a ConvertSpec must carry a non-null PdfFileItem,
     * because onBindViewHolder casts the first element.
     */
    val items: ArrayList<Pair<PdfFileItem?, ConvertSpec?>> =
        ArrayList()
    /**
     * Pattern for the file row's detail text: two-digit day, two-digit month and four-digit year
     * joined by hyphens.
     */
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    val gson: Gson = InstrumentUtils.getGson()

    // 18: conversion task row, 36: plain file row
    override fun getItemViewType(position: Int): Int {
        // Only the second element decides the type; the first is never checked here.
        return if (items[position].second != null) 18 else 36
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Conversion rows inflate item_file_convert without attaching it to the parent. Every
        // other type value gets a file-row binding.
        return if (viewType == 18) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file_convert, parent, false)
            ConvertItemViewHolder(view)
        } else {
            ItemPdfListBinding.inflate(LayoutInflater.from(parent.context), parent).let {
                FileListViewHolder(it)
            }
        }
    }

    fun removeItem(item: ConvertSpec) {
        // Matches by uuid, not by identity, so a different ConvertSpec object with the same uuid
        // still removes the row. Only the first match is removed, and an unknown uuid changes
        // nothing.
        val index = items.indexOfFirst { it.second?.uuid == item.uuid }
        if (index != -1) {
            items.removeAt(index)
            // Notifying just this index shifts the later rows up by one without rebinding the
            // whole list.
            notifyItemRemoved(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val icWord = R.drawable.v5_ic_word
        val icPdf = R.drawable.v5_ic_pdf
        if (holder is ConvertItemViewHolder) {
            val fileConvert = item.second
            // A conversion row whose spec or uri is null gets nothing bound here, so it keeps
            // whatever views and listeners an earlier bind left on it.
            if (fileConvert != null && fileConvert.uri != null) {
                try {
                    val conversion = fileConvert.convertType
                    // The triple holds the source icon, the target icon, and whether the target
                    // icon and arrow are shown. For example, PDF_TO_DOC gives the PDF icon then
                    // the Word icon. Any type not listed shows only the PDF icon, and its 0 is
                    // never applied.
                    val (resource, secIconId, secondIconVisibility) =
                        when (conversion) {
                            ConvertType.DOC_TO_PDF-> Triple(icWord, icPdf, true)

                            ConvertType.XLS_TO_PDF-> Triple(R.drawable.v5_ic_xls, icPdf, true)

                            ConvertType.PPT_TO_PDF-> Triple(R.drawable.v5_ic_ppt, icPdf, true)
                            ConvertType.PDF_TO_DOC ->  Triple(icPdf, icWord, true)
                            ConvertType.HWP_TO_PDF ->  Triple(R.drawable.ic_hwp, icPdf, true)
                            else -> Triple(icPdf, 0, false)
                        }
                    holder.fileIcon.setImageResource(resource)
                    if (secondIconVisibility) {
                        holder.secondaryIcon.setImageResource(secIconId)
                        holder.secondaryIcon.visibility = View.VISIBLE
                        holder.arrowIcon.visibility = View.VISIBLE
                    } else {
                        holder.secondaryIcon.visibility = View.GONE
                        holder.arrowIcon.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val state = fileConvert.state
                try {
                    val titleText = holder.titleText
                    // Until the task succeeds, the title is the input file's name. Only a finished
                    // task shows the output name.
                    val name = if (state == WorkInfo.State.SUCCEEDED) {
                        val errorMessage = fileConvert.pathConverted
                        // On success the title is the text after the last slash in pathConverted,
                        // e.g. "a/b/out.pdf" gives "out.pdf". Text with no slash is kept whole,
                        // and null gives an empty title.
                        errorMessage?.substringAfterLast("/", errorMessage) ?: ""
                    } else {
                        fileConvert.fileNameInput
                    }
                    titleText.text = name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                when (state) {
                    // Queued and blocked tasks show an empty progress bar with queue text, hide
                    // the loading bar and done icon, and show the cancel card.
                    WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> {
                        val progressBar = holder.progressBar
                        val convertText = holder.convertText
                        convertText.text = "Queuing for processing"
                        progressBar.progress = 0
                        progressBar.visibility = View.VISIBLE
                        holder.loadingBar.visibility = View.GONE
                        holder.doneIcon.visibility = View.GONE
                        holder.cancelCard.visibility = View.VISIBLE
                    }

                    WorkInfo.State.RUNNING -> {
                        holder.progressBar.visibility = View.VISIBLE
                        holder.loadingBar.visibility = View.GONE
                        holder.doneIcon.visibility = View.GONE
                        holder.cancelCard.visibility = View.VISIBLE
                        try {
                            val progress = fileConvert.progress
                            // A value outside 0..100 leaves the bar at its previous position; for
                            // example, -1 keeps whatever it showed before. The text below still
                            // changes.
                            if (progress in 0..100) {
                                holder.progressBar.progress = progress
                            }
                            // The step text comes from fixed progress values. For PDF conversions,
                            // 0, 20 and 100 each have their own text, and every other value, e.g.
                            // 45, reads as converting.
                            val textId = if (fileConvert.isPdfConversion) {
                                when (fileConvert.progress) {
                                    0 -> {
                                        R.string.init_file
                                    }

                                    20 -> {
                                        R.string.process_file
                                    }

                                    100 -> {
                                        R.string.file_converted
                                    }

                                    else -> {
                                        R.string.converting_file
                                    }
                                }
                            } else {
                                // Other conversions have more steps. Any value not listed, such as
                                // 30, 90 or 100, shows the converted text even while the task is
                                // still running.
                                when (fileConvert.progress) {
                                    0, 25 -> {
                                        R.string.init_file
                                    }

                                    20 -> {
                                        R.string.process_file
                                    }

                                    40 -> {
                                        R.string.upload_file
                                    }

                                    50, 60 -> {
                                        R.string.converting_file
                                    }

                                    75, 80 -> {
                                        R.string.downloading_file
                                    }

                                    else -> {
                                        R.string.file_converted
                                    }
                                }
                            }
                            holder.convertText.setText(textId)
                        } catch (e: Resources.NotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    // Success hides both bars and the cancel card and shows the done icon.
                    WorkInfo.State.SUCCEEDED -> {
                        holder.convertText.setText(R.string.file_converted)
                        holder.progressBar.visibility = View.GONE
                        holder.loadingBar.visibility = View.GONE
                        holder.doneIcon.visibility = View.VISIBLE
                        holder.cancelCard.visibility = View.GONE
                    }

                    // Failed and cancelled tasks keep the cancel card visible with both bars and
                    // the done icon hidden; the two states differ only in their text.
                    WorkInfo.State.FAILED -> {
                        val textConvert = holder.convertText
                        textConvert.text = "File Convert Fail!"
                        holder.progressBar.visibility = View.GONE
                        holder.loadingBar.visibility = View.GONE
                        holder.doneIcon.visibility = View.GONE
                        holder.cancelCard.visibility = View.VISIBLE
                    }

                    WorkInfo.State.CANCELLED -> {
                        val textConvert = holder.convertText
                        textConvert.text = "Cancelled!"
                        holder.progressBar.visibility = View.GONE
                        holder.loadingBar.visibility = View.GONE
                        holder.doneIcon.visibility = View.GONE
                        holder.cancelCard.visibility = View.VISIBLE
                    }

                    else -> {}
                }
                // One listener class serves all three click targets, told apart by a code: 0 for
                // the menu icon, 1 for the cancel card, 2 for the whole row. The listeners are set
                // again on every bind, so a recycled row holds the spec of the task it now shows.
                holder.menuIcon.setOnClickListener(
                    TemplateFileHelper(this, fileConvert, 0)
                )
                holder.cancelCard.setOnClickListener(
                    TemplateFileHelper(this, fileConvert, 1)
                )

                holder.itemView.setOnClickListener(
                    TemplateFileHelper(this, fileConvert, 2)
                )
                return
            }
        }else if (holder is FileListViewHolder) {
            // The cast throws if the first element is null.
            val pdfFileItem = item.first as PdfFileItem
            val bookmarkIcon = holder.badgeView
            val moreIcon = holder.titleView
            val fileName = pdfFileItem.name
            moreIcon.text = fileName
            val detailView = holder.detailView
            // A null date leaves the detail text empty.
            val formatDate = pdfFileItem.date?.let { dateFormat.format(it) }
            detailView.text = formatDate
            val sizeView = holder.sizeView
            // The size is shown as the raw number from toString, with no unit formatting.
            val size = pdfFileItem.size.toString()
            sizeView.text = size
            val iconView = holder.iconView
            val extension = pdfFileItem.extension
            // A null extension is looked up as an empty string.
            val icon = DocumentUtils.getFileIcon(extension ?: "")
            iconView.setImageDrawable(icon)
            // The star reflects the current favorite flag on every bind, so a recycled row never
            // shows the previous item's star.
            if (pdfFileItem.favorite) {
                bookmarkIcon.setImageResource(R.drawable.ic_fill_star)
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_unfill_star)
            }

            // The star passes action code 16 along with the adapter, item and holder. The
            // thumbnail uses RecentFileClickListener code 0 and the whole row uses code 1.
            bookmarkIcon.setOnClickListener(
                ActionClickListener(16, this, pdfFileItem, holder)
            )
            holder.thumbnailView.setOnClickListener(RecentFileClickListener(0, pdfFileItem, this))
            holder.itemView.setOnClickListener(RecentFileClickListener(1, pdfFileItem, this))
        }

    }

    companion object {
        /**
         * Routes by extension the same way FileItemHolder.openFile does, but launches from the
         * adapter's FolderActivity. Ebook formats, hwp and hwpx each have their own opener, pdf
         * goes to the new kit or PDFViewerActivity, and everything else goes to the office
         * activity. A call starts at most one screen, and a pdf path that is not a regular file
         * opens nothing.
         */
        fun openFile(pdfFileItem: PdfFileItem, adapter: FileListAdapter) {
            val activity = adapter.activity
            val extension = pdfFileItem.extension
            if (extension != null) {
                when (extension) {
                    "azw", "fb2", "rtf", "azw3", "azw4", "djvu", "epub", "mobi" -> {
                        App.logEvent("open_ebook_home")
                        val absolutePath = pdfFileItem.absolutePath
                        ViewerHelpers.openEbookFile(activity, absolutePath ?: "", false)
                        return
                    }
                    "hwp", "hwpx" -> {
                        App.logEvent("open_hancom_home")
                        DocumentUtils.openDocument(activity, pdfFileItem.absolutePath ?: "")
                        return
                    }
                    "pdf" -> {
                        val file = File(pdfFileItem.absolutePath)
                        // The uri is built before the isFile check because both PDF viewers may
                        // need it. If FileProvider rejects the file under the "<package>.provider"
                        // authority, a plain file uri is used instead.
                        val uri: Uri = try {
                            val packageName = activity.packageName
                            FileProvider.getUriForFile(activity, "$packageName.provider", file)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Uri.fromFile(file)
                        }
                        App.logEvent("open_pdf_home")
                        if (file.isFile) {
                            val path = pdfFileItem.absolutePath
                            // The new kit opens in annotation mode with link and form-field
                            // highlighting off, extra font subsetting on when saving, and a null
                            // annotation author.
                            if (App.isNewPdfKitEnabled()) {
                                // A non-empty path is passed as a path. Only an empty path falls
                                // through to opening by uri.
                                if (!TextUtils.isEmpty(path)) {
                                    val suffix = "tools_default_configuration.json"
                                    val build: CPDFConfiguration =
                                        CPDFConfigurationUtils.normalConfig(activity, suffix)!!
                                    val config =
                                        build.modeConfig
                                    config.initialViewMode =
                                        CPreviewMode.Annotation
                                    val config2: ReaderViewConfig = build.readerViewConfig
                                    config2.linkHighlight = false
                                    config2.formFieldHighlight = false
                                    build.globalConfig.fileSaveExtraFontSubset = true
                                    build.annotationsConfig.annotationAuthor = null
                                    CPDFDocumentActivity.startActivity(
                                        activity,
                                        path,
                                        null,
                                        build
                                    )
                                    return
                                }
                                // Applies the same settings as above, but gives the document as
                                // the uri, and the !! throws if no configuration is returned.
                                val build2: CPDFConfiguration =
                                    CPDFConfigurationUtils.normalConfig(
                                        activity,
                                        "tools_default_configuration.json"
                                    )!!
                                val config3 =
                                    build2.modeConfig
                                config3.initialViewMode = CPreviewMode.Annotation
                                val config4: ReaderViewConfig = build2.readerViewConfig
                                config4.linkHighlight = false
                                config4.formFieldHighlight = false
                                build2.globalConfig.fileSaveExtraFontSubset = true
                                build2.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(activity, uri, null, build2)
                                return
                            }
                            try {
                                // The read and write grants let PDFViewerActivity use the content
                                // uri, and the path is also sent as the filePath extra.
                                val intent = Intent(activity, PDFViewerActivity::class.java).apply {
                                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    data = uri
                                    putExtra("filePath", path)
                                }
                                activity.startActivity(intent)
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return
                            }
                        }
                        return
                    }
                }
            }
            // Reached for a null or unlisted extension, e.g. "pptx". The office activity gets the
            // absolute path, and only when that path is a regular file.
            val file2 = File(pdfFileItem.absolutePath)
            if (file2.isFile) {
                App.logEvent("open_office_home")
                val intent = Intent().apply {
                    setClass(activity, AppActivity2::class.java)
                    putExtra("filePath", file2.absolutePath)
                }
                activity.startActivity(intent)
            }
        }
    }

}
