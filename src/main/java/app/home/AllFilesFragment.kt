package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.BaseFileFragment
import app.databinding.AllFilesFragmentBinding
import app.filebrowser.DocumentListAdapter
import app.filelist.FavoriteViewModel
import app.filelist.PdfFileItem
import app.filelist.SharedState
import app.ui.DispatchListener
import app.util.MathUtils
import com.briteto.ebook.PdfCoroutine
import com.briteto.pdfreader.pdfviewer.R
import pdf.files.DocumentItem
import pdf.files.FolderItem
import pdf.files.HeaderAction
import pdf.files.HeaderItem
import pdf.files.ListItem
import java.io.File
import java.text.SimpleDateFormat

/**
 * The all-files list: a folder section (the folders saved under "pref_my_folder") and the scanned
 * documents, shown by one [DocumentListAdapter]. Row callbacks are [ItemActionHandler] kinds.
 */
@SuppressLint("SimpleDateFormat")
class AllFilesFragment : BaseFileFragment<AllFilesFragmentBinding, FavoriteViewModel>() {
    val fileItems = ArrayList<PdfFileItem>()
    val folderSelectListener = ItemActionHandler(this, 1)
    val folderAddListener = ItemActionHandler(this, 3)
    val folderRemoveListener = ItemActionHandler(this, 2)
    lateinit var showPdfAdapter: DocumentListAdapter
    val pdfAdapter: DocumentListAdapter
        get() = showPdfAdapter
    /** Source path of a file being moved, read when the folder picker answers. */
    @JvmField
    var pendingPath: String? = null
    var lastRefreshTime = 0L
    val fileDateFormat = SimpleDateFormat("dd-MM-yyyy")
    val displayDateFormat = SimpleDateFormat("dd MMM yyyy")
    val folderPickerLauncher: ActivityResultLauncher<Uri?> =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) {
            DispatchListener(this, 0).onPickResult(it)
        }

    override val layoutId: Int
        get() = R.layout.fragment_all_file

    override fun getViewModelClass(): Class<FavoriteViewModel> = FavoriteViewModel::class.java

    override fun loadData() {
        fileItems.clear()
        fileItems.addAll(SharedState.pendingFiles.filterIsInstance<PdfFileItem>())
        binding.rcvFiles.layoutManager = LinearLayoutManager(requireContext())
        val rows = ArrayList<ListItem>()
        rows.add(HeaderItem("Folders", HeaderAction.CREATE))
        savedFolders().mapTo(rows) { FolderItem(it) }
        rows.add(HeaderItem("Files", HeaderAction.SORT))
        fileItems.mapTo(rows) { DocumentItem(it) }
        PdfCoroutine().refreshFileList(this, rows)
        updateEmptyView()
    }

    override fun setupViews() {
        val favoriteHandler = ItemActionHandler(this, 0)
        viewModel.checkedFile.observe(viewLifecycleOwner) { favoriteHandler.invoke(it) }
    }

    private fun savedFolders(): List<String> {
        val saved = requireContext().getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
            .getString("pref_my_folder", "")!!
        return if (saved.isEmpty()) emptyList()
        else saved.split(FOLDER_SEPARATOR).filter { File(it).isDirectory }
    }

    /** Stores the new favorite state of [path]. */
    fun openFileWithMode(path: String, favorite: Boolean) {
        MathUtils.updateFavoriteList(requireContext(), path, favorite)
    }

    fun updateEmptyView() {
        binding.tvEmpty.visibility =
            if (showPdfAdapter.items.any { it is FolderItem || it is DocumentItem }) View.GONE else View.VISIBLE
    }

    /** A folder renamed from [oldPath] to [newPath]; an empty [newPath] drops it (deleted). */
    fun replaceFolderPath(oldPath: String, newPath: String) {
        val prefs = requireContext().getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
        val folders = prefs.getString("pref_my_folder", "")!!.split(FOLDER_SEPARATOR)
            .filter { it.isNotEmpty() }
            .mapNotNull { if (it != oldPath) it else newPath.ifEmpty { null } }
        prefs.edit().putString("pref_my_folder", folders.joinToString(FOLDER_SEPARATOR)).apply()
        val items = showPdfAdapter.items
        val index = items.indexOfFirst { it is FolderItem && it.path == oldPath }
        if (index != -1) {
            if (newPath.isEmpty()) items.removeAt(index) else items[index] = FolderItem(newPath)
            showPdfAdapter.notifyDataSetChanged()
        }
        updateEmptyView()
    }

    companion object {
        const val FOLDER_SEPARATOR = "2xp-^\$#@|@#\$^-px2"
    }
}
