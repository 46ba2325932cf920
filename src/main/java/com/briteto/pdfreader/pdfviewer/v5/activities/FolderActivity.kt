package com.briteto.pdfreader.pdfviewer.v5.activities

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.alltools.ConvertResultConsumer
import app.alltools.FolderClickListener
import app.chat.adapter.ItemActionListener
import app.convert.ConvertType
import app.dispatch.AppHelper
import app.editor.getConvertedFolderPath
import app.filebrowser.FileListAdapter
import app.filelist.PdfFileItem
import app.instrument.InstrumentUtils
import app.util.MathUtils
import base.BaseActivity
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import com.briteto.pdfreader.pdfviewer.databinding.ActivityFolderBinding
import filebrowser.DocumentFormats
import filebrowser.FileSpec
import pdf.editor.ui.PdfCallbackAdapter
import picker.DocumentPickHandle
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The files of one folder (extra_folder_path, by default the converted-files folder) with their
 * actions. With convert_type set, the action button picks a document to convert into this folder;
 * extra_path_file starts that conversion at once and extra_pickFile opens the picker at once.
 */
class FolderActivity : BaseActivity(), ItemActionListener {

    lateinit var binding: ActivityFolderBinding
    lateinit var fileAdapter: FileListAdapter
    @JvmField
    val fileList = ArrayList<PdfFileItem>()
    @JvmField
    var directory: String = ""
    @JvmField
    var convertType: ConvertType? = null
    @JvmField
    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    @JvmField
    val documentPickHandle = DocumentPickHandle(this)

    companion object {
        @JvmField
        var flagNone: Int = 0
        @JvmField
        var currentMode: Int = 0
        private var current: WeakReference<FolderActivity>? = null

        /** Shows a changed favorite flag on the open folder's row for that path. */
        @JvmStatic
        fun updateFavoriteState(path: String, favorite: Boolean) {
            val activity = current?.get() ?: return
            activity.fileAdapter.items.forEachIndexed { index, pair ->
                val item = pair.first
                if (item != null && item.absolutePath == path) {
                    item.favorite = favorite
                    activity.fileAdapter.notifyItemChanged(index)
                }
            }
        }

        /** Picks a document of the folder's conversion type and converts it into the folder. */
        @JvmStatic
        fun handleActionClick(activity: FolderActivity) {
            val format = when (activity.convertType) {
                ConvertType.XLS_TO_PDF -> DocumentFormats.excel
                ConvertType.PPT_TO_PDF -> DocumentFormats.powerpoint
                ConvertType.HWP_TO_PDF -> DocumentFormats.hancomWord
                else -> DocumentFormats.word
            }
            activity.documentPickHandle.pickDocument(activity, format) {
                ConvertResultConsumer(activity, ConvertResultConsumer.TO_PDF_FEATURE).accept(it as FileSpec)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        current = WeakReference(this)
        directory = intent.getStringExtra("extra_folder_path") ?: getConvertedFolderPath()
        convertType = when (intent.getStringExtra("convert_type")) {
            "docx_to_pdf" -> ConvertType.DOC_TO_PDF
            "hwp_to_pdf" -> ConvertType.HWP_TO_PDF
            "excel_to_pdf" -> ConvertType.XLS_TO_PDF
            "ppt_to_pdf" -> ConvertType.PPT_TO_PDF
            else -> null
        }
        binding.tvTitle.text = File(directory).name
        binding.ivBack.setOnClickListener(FolderClickListener(this, 0))
        binding.tvAction.setOnClickListener(FolderClickListener(this, 1))
        binding.tvAction.visibility = if (convertType != null) View.VISIBLE else View.GONE
        fileAdapter = FileListAdapter(this, this, PdfCallbackAdapter(this))
        binding.rvFiles.layoutManager = LinearLayoutManager(this)
        binding.rvFiles.adapter = fileAdapter
        refreshList()
        // Conversion rows follow the convert queue, as ConvertActivity's list does (ChangeObserver 0).
        @Suppress("UNCHECKED_CAST")
        (AppHelper.getConvertInstance().fourth as MutableLiveData<Any?>).observe(this) { if (it is ConvertSpec) showTask(it) }
        if (savedInstanceState == null) {
            val pathFile = intent.getStringExtra("extra_path_file")
            if (pathFile != null) {
                startConversion(convertType, File(pathFile))
            } else if (intent.getBooleanExtra("extra_pickFile", false)) {
                handleActionClick(this)
            }
        }
    }

    override fun onDestroy() {
        if (current?.get() === this) current = null
        super.onDestroy()
    }

    /** Puts a queued conversion's row in place of the one with its id, or on top; once done the row shows its result. */
    fun showTask(task: ConvertSpec) {
        val index = fileAdapter.items.indexOfFirst { it.second?.uuid == task.uuid }
        if (index == -1) {
            fileAdapter.items.add(0, Pair(null, task))
            fileAdapter.notifyItemInserted(0)
        } else {
            fileAdapter.items[index] = Pair(null, task)
            fileAdapter.notifyItemChanged(index)
        }
        binding.tvEmpty.visibility = View.GONE
    }

    /** Lists the folder's files, newest first, after the conversion rows already shown (a finished row stands for its file). */
    fun refreshList() {
        val favorites = InstrumentUtils.getGson()
            .fromJson(MathUtils.getPref(this, "pref_favorite"), Array<String?>::class.java)?.toSet() ?: emptySet()
        fileList.clear()
        val tasks = fileAdapter.items.filter { it.second != null }
        val converted = tasks.mapNotNull { it.second?.pathConverted }.toSet()
        File(directory).listFiles()?.filter { it.isFile && it.absolutePath !in converted }?.sortedByDescending { it.lastModified() }?.forEach { file ->
            val item = PdfFileItem(file.name, Date(file.lastModified()), file.lastModified(),
                Formatter.formatShortFileSize(this, file.length()), file.length(), file.extension, file.absolutePath)
            item.favorite = file.absolutePath in favorites
            fileList.add(item)
        }
        fileAdapter.items.clear()
        fileAdapter.items.addAll(tasks)
        fileList.forEach { fileAdapter.items.add(Pair(it, null)) }
        fileAdapter.notifyDataSetChanged()
        binding.tvEmpty.visibility = if (fileAdapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    fun handleFileAction(fileItem: PdfFileItem) {
        FileListAdapter.openFile(fileItem, fileAdapter)
    }

    /** Queues the conversion of file; its output lands in the converted-files folder. */
    fun startConversion(type: ConvertType?, file: File) {
        type ?: return
        AppHelper.getConvertInstance().enqueueAndRefresh(type, file.path)
        refreshList()
    }

    override fun onItemCancel(conversionTask: ConvertSpec) {
        fileAdapter.removeItem(conversionTask)
    }

    override fun onItemOpen(conversionTask: ConvertSpec) {
        val output = conversionTask.pathConverted ?: return
        handleFileAction(PdfFileItem(File(output).name, null, null, null, null, File(output).extension, output))
    }

    // The rows' rename goes through their own menu (app.alltools.FileActionListener).
    override fun onItemRename(conversionTask: ConvertSpec) {}
}
