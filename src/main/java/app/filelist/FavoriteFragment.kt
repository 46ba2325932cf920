/*
 * Shows the favorite PDFs in a list and keeps that list in step with file changes made elsewhere.
 * onViewCreated copies the entries of SharedState.pendingFiles whose favorite flag is true into
 * favoriteList and gives them to a FileListAdapter. After that, EventBus handlers find entries by
 * absolutePath, edit or remove them, and notify the adapter at the position returned by
 * FileListAdapter.positionWithAds for the list index. The fragment subscribes in onCreate and
 * unsubscribes in onDestroy, so events can arrive before the view exists or after it is gone.
 * rootLayout acts as the empty state and is shown whenever the list is empty.
 */
package app.filelist

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.CallbackDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.BaseFileFragment
import app.databinding.FavoriteFragmentBinding
import app.delegate.TypedDelegate
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.WrapContentLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pdf.files.ChangeSize
import pdf.files.RenamePath
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("SimpleDateFormat")
class FavoriteFragment : BaseFileFragment<FavoriteFragmentBinding, FavoriteViewModel>(){
    /**
     * Stays null until onViewCreated fills it. The rename and size handlers test for null, so
     * events that arrive earlier are ignored.
     */
    var favoriteList: ArrayList<PdfFileItem>? = null
    /**
     * Handlers call this only after a match in favoriteList, and favoriteList is filled in
     * onViewCreated, the same place that assigns this lateinit.
     */
    lateinit var pdfAdapter: FileListAdapter
    val dateFormatNumeric = SimpleDateFormat("dd-MM-yyyy")
    val dateFormatMonthName = SimpleDateFormat("dd MMM yyyy")
    private lateinit var viewModel3: FavoriteViewModel
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    var searchQuery: String? = null
    /** Folder picker for moving the file at searchQuery; CallbackDispatcher kind 2 moves it. */
    val folderPickerLauncher: ActivityResultLauncher<Uri?> =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { CallbackDispatcher(this, 2).onResult(it) }
    /**
     * Handed to the adapter as its click listener in onViewCreated.
     */
    val itemListener =
        TypedDelegate(this, 11)

    var lastRefreshTime = 0L

    override val layoutId: Int
        get() = R.layout.fragment_favorite

    override fun getViewModelClass(): Class<FavoriteViewModel> {
        return FavoriteViewModel::class.java
    }

    override fun setupViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the instance is shared with any fragment of that activity
        // that requests FavoriteViewModel.
        viewModel3 = ViewModelProvider(requireActivity())[FavoriteViewModel::class.java]
        // The launcher is registered in onCreate because AndroidX allows registration only before
        // the fragment is started. Each result is passed to the shared view model through
        // setResult.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            viewModel3.setResult(result)
        }
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RenamePath) {
        val newPath = event.newPath; val name = event.name
        var index = -1
        if (favoriteList != null) {
            for (i in favoriteList!!.indices) {
                if (favoriteList!![i].absolutePath == name) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            favoriteList!![index].absolutePath = newPath
            pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeSize) {
        val (path, sizePdf) = event
        var index = -1
        if (favoriteList != null) {
            for (i in favoriteList!!.indices) {
                if (favoriteList!![i].absolutePath == path) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            favoriteList!![index].size = sizePdf
            pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemCountEvent(intent: Intent) {
        if (intent.action == "FAVORITE") {
            val checkBool = intent.getBooleanExtra("checkFav", false)
            val getPath = intent.getStringExtra("checkFavPath")
            var index = -1
            for (i in favoriteList!!.indices) {
                if (favoriteList!![i].absolutePath == getPath) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                // Only un-favoriting acts here, and it takes the entry out of the list. A true
                // flag for a path that is not listed adds nothing.
                if(!checkBool){
                    // The position is computed before removeAt so it still points at the removed
                    // row. The range change from pos onward makes the following rows rebind.
                    val pos = FileListAdapter.positionWithAds(index)
                    favoriteList?.removeAt(index)
                    pdfAdapter.notifyItemRemoved(pos)
                    pdfAdapter.notifyItemRangeChanged(pos, pdfAdapter.itemCount)
                    if (favoriteList!!.isEmpty()){
                        updateEmptyView()
                    }
                }
            }
        }
        if (intent.action == "DELETE_DOC") {
            val path = intent.getStringExtra("path_doc")
            val removed = SharedState.sortedFlag
            // indexOfFirst finds the entry and also removes it in the same expression, so indexDel
            // holds the removed item's old index, or -1.
            val indexDel: Int = favoriteList!!.indexOfFirst { it.absolutePath == path }.also { if (it != -1) favoriteList!!.removeAt(it) }
            if (indexDel != -1) {
                val pos = FileListAdapter.positionWithAds(indexDel)
                pdfAdapter.notifyItemRemoved(pos)
                pdfAdapter.notifyItemRangeChanged(pos, pdfAdapter.itemCount)
            }
            // Runs even when nothing matched, so the empty state always reflects the current list.
            updateEmptyView()
        }
        if (intent.action == "RENAME") {
            val path = intent.getStringExtra("renameNewPath")
            val oldPath = intent.getStringExtra("renameOldPath")
            var index = -1
            if (favoriteList != null) {
                for (i in favoriteList!!.indices) {
                    if (favoriteList!![i].absolutePath == oldPath) {
                        index = i
                        break
                    }
                }
            }
            if (index != -1) {
                // The new name is the last path segment. For example, renameNewPath /docs/b.pdf
                // gives name b.pdf and absolutePath /docs/b.pdf.
                val file = File(path.toString())
                Log.e("FavItem", "onItemCountEvent: ${file.name} on ${
                    FileListAdapter.positionWithAds(
                        index
                    )
                }")
                favoriteList!![index].name = file.name
                favoriteList!![index].absolutePath = file.absolutePath
                pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // filterIsInstance keeps only PdfFileItem entries. favorite is compared with == true, so a
        // null flag counts as not favorite.
        val allItems = SharedState.pendingFiles.filterIsInstance<PdfFileItem>()
        favoriteList = ArrayList()
        val favoriteItems1: ArrayList<PdfFileItem> = ArrayList()
        for (file in allItems) {
            if (file.favorite == true) {
                favoriteItems1.add(file)
            }

        }
        favoriteList!!.addAll(favoriteItems1)

        // When the list is empty, the adapter gets a new list of its own instead of favoriteList,
        // and rootLayout, the empty state, is shown.
        if (favoriteList == null || favoriteList!!.isEmpty()) {
            pdfAdapter =
                FileListAdapter(ArrayList(),
                    this)
            binding.favoritesList.adapter = pdfAdapter
            binding.rootLayout.visibility = View.VISIBLE
        } else {
            pdfAdapter =
                FileListAdapter(favoriteList!!,
                    this)
            binding.favoritesList.adapter = pdfAdapter
            binding.rootLayout.visibility = View.GONE
        }
        pdfAdapter.setOnItemClickListener(itemListener)

        // The empty-state text puts the lowercased favorite label into the you_don_t_have_any_pdf
        // string.
        binding.emptyText.text = getString(R.string.you_don_t_have_any_pdf,getString(R.string.favorite).lowercase(Locale.getDefault()))

        viewModel3.deleteResult.observe(viewLifecycleOwner) { _: ActivityResult ->
        }
        // Splits the checked-file string on single spaces, drops trailing empty tokens and logs
        // the first token. The list is not changed here.
        viewModel3.checkedFile.observe(viewLifecycleOwner) { s: String? ->
            val s1 = s?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
            val date = s1?.get(0)
            if(date !=null){
                Log.e("FavORITE", "AddTOFav ${date}", )
            }
        }

        binding.favoritesList.layoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL, false)

    }

    override fun loadData() {


    }

    /**
     * Shows rootLayout when favoriteList is null or empty and hides it otherwise. Delete and
     * un-favorite handlers call it after removing entries.
     */
    fun updateEmptyView() {
        if (favoriteList.isNullOrEmpty()) {

            binding.rootLayout.visibility = View.VISIBLE
        } else {
            binding.rootLayout.visibility = View.GONE
        }
    }


}
