package app.filelist

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFileFragment
import app.databinding.SearchFileBinding
import app.databinding.FileItemBinding
import com.briteto.pdfreader.pdfviewer.R
import java.io.File
import java.text.SimpleDateFormat

/**
 * Searches the scanned files of [fileType] by name ([PdfSearchCallback] mode 0); a row's options
 * are [FileItemActionListener] modes.
 */
@SuppressLint("SimpleDateFormat")
class FileSearchFragment : BaseFileFragment<SearchFileBinding, FavoriteViewModel>() {
    var fileType = FileType.PDF
    var allItems = ArrayList<PdfFileItem>()
    lateinit var showPdfAdapter: FileListAdapter
    val pdfAdapter: FileListAdapter
        get() = showPdfAdapter
    /** The list shown now: all items or the last search's matches. */
    val fileItems: ArrayList<PdfFileItem>
        get() = showPdfAdapter.items
    val searchResults: ArrayList<PdfFileItem>
        get() = showPdfAdapter.items
    val favoriteViewModel: FavoriteViewModel
        get() = viewModel
    /** Row callbacks: the star toggles the favorite, the menu opens the [FileItemActionListener] panel. */
    val delegate = object : ItemActionListener {
        override fun onItemClicked(file: PdfFileItem) {
            viewModel.updateFavorite("${!file.favorite} + ${file.absolutePath}")
        }

        override fun onItemMenuOpened(file: PdfFileItem) {
            val fragment = this@FileSearchFragment
            val panelBinding = FileItemBinding.inflate(layoutInflater)
            val panel = OverlayPanel(requireActivity(), panelBinding.root, viewLifecycleOwner)
            panelBinding.nameText.text = file.name
            panelBinding.dateText.text = file.date?.let { dateFormat.format(it) }
            panelBinding.sizeText.text = file.size
            panelBinding.favoriteButton.setOnClickListener(FileItemActionListener(fragment, file, panel, 0))
            panelBinding.compressButton.setOnClickListener(FileItemActionListener(panel, file, fragment, 1))
            panelBinding.moveButton.setOnClickListener(FileItemActionListener(panel, fragment, file))
            panelBinding.openButton.setOnClickListener(FileItemActionListener(panel, file, fragment, 3))
            panelBinding.renameButton.setOnClickListener(FileItemActionListener(fragment, file, panel, 4))
            panelBinding.shareButton.setOnClickListener(FileItemActionListener(file, fragment, panel))
            panelBinding.deleteButton.setOnClickListener(FileItemActionListener(fragment, file, panel, 6))
            panelBinding.detailsButton.setOnClickListener(FileItemActionListener(fragment, file, panel, 7))
            panel.show()
        }
    }
    var hintView: View? = null
    var noResultView: View? = null
    var recyclerView: RecyclerView? = null
    var sortType = "Sort_Date"
    var sortOrder = "Sort_Descending"
    val dateFormat = SimpleDateFormat("dd MMM yyyy")
    /** Source path of a file being moved, read when the folder picker answers. */
    var selectedPath: String? = null
    val folderPickerLauncher: ActivityResultLauncher<Uri?> =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { moveSelectedFile(it) }

    override val layoutId: Int
        get() = R.layout.fragment_search_file_pdf

    override fun getViewModelClass(): Class<FavoriteViewModel> = FavoriteViewModel::class.java

    override fun loadData() {
        allItems = ArrayList(SharedState.pendingFiles.filterIsInstance<PdfFileItem>().filter {
            fileType == FileType.ALL || fileType.extensions.split(",").contains(File(it.absolutePath.toString()).extension.lowercase())
        })
        hintView = binding.emptyText
        noResultView = requireView().findViewById(R.id.tv_empty)
        recyclerView = binding.fileRecycler
        recyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        showPdfAdapter = FileListAdapter(allItems, this)
        recyclerView!!.adapter = showPdfAdapter
        showPdfAdapter.setOnItemClickListener(delegate)
    }

    override fun setupViews() {
        val search = PdfSearchCallback(this, 0)
        binding.searchEditText.doAfterTextChanged { search.invoke(it.toString()) }
        val favorite = PdfSearchCallback(this, 1)
        viewModel.checkedFile.observe(viewLifecycleOwner) { favorite.invoke(it) }
    }

    fun openPdf(path: String) {
        openPdf(null, path)
    }

    /** Sets the favorite flag ("true" or else) of the item at [path]. */
    fun setFavorite(flag: String, path: String) {
        val index = allItems.indexOfFirst { it.absolutePath == path.trim() }
        if (index != -1) {
            allItems[index].favorite = flag.trim() == "true"
            refreshFavorites()
        }
    }

    fun refreshFavorites() {
        showPdfAdapter.notifyDataSetChanged()
    }

    private fun moveSelectedFile(tree: Uri?) {
        val path = selectedPath ?: return
        if (tree == null) return
        val source = File(path)
        val moved = try {
            val target = DocumentFile.fromTreeUri(requireContext(), tree)!!.createFile("application/octet-stream", source.name)!!
            requireContext().contentResolver.openOutputStream(target.uri)!!.use { out -> source.inputStream().use { it.copyTo(out) } }
            source.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        Toast.makeText(requireContext(), getString(if (moved) R.string.file_moved_successfully else R.string.failed_to_move_file), Toast.LENGTH_SHORT).show()
        if (moved) showPdfAdapter.removeByPath(path)
        selectedPath = null
    }
}
