/*
 * Shows recently opened PDFs, newest first, and keeps that list in step with file changes made
 * elsewhere. onViewCreated copies the PdfFileItem entries of SharedState.pendingFiles, leaves out
 * those whose time is 0, sorts by time descending and binds the result to a FileListAdapter in
 * rvRecent. After that, EventBus handlers and the checkedFile observer find entries by
 * absolutePath, change their path, size, name or favorite flag or remove them, and notify the
 * adapter at FileListAdapter.positionWithAds of the list index. llEmptyRecent is shown whenever
 * the list is empty.
 */
package app.filelist

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.CallbackDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFileFragment
import app.databinding.RecentFragmentBinding
import app.model.DelegateHolder
import app.pages.SpacingItemDecoration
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
class RecentFragment : BaseFileFragment<RecentFragmentBinding, FavoriteViewModel>(){
    var recyclerView: RecyclerView? = null
    /**
     * Null until onViewCreated. The rename, size and RENAME handlers check for null, so events
     * that arrive earlier are ignored.
     */
    var recentList: ArrayList<PdfFileItem>? = null
    /**
     * Looked up from llEmptyRecent in onViewCreated. updateEmptyView dereferences it with !!, so
     * the lookup must succeed before that method runs.
     */
    var emptyView: LinearLayout? = null
    lateinit var pdfAdapter: FileListAdapter
    val dateFormatNumeric = SimpleDateFormat("dd-MM-yyyy")
    val dateFormatMonthName = SimpleDateFormat("dd MMM yyyy")
    private lateinit var viewModel2: FavoriteViewModel
    /**
     * A private copy of the PdfFileItem entries of SharedState.pendingFiles, made in onViewCreated
     * and read only there.
     */
    private var allItems: ArrayList<PdfFileItem>? = null

    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    var searchQuery: String? = null
    /** Folder picker for moving the file at searchQuery; CallbackDispatcher kind 4 moves it. */
    val folderPickerLauncher: ActivityResultLauncher<Uri?> =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { CallbackDispatcher(this, 4).onResult(it) }
    /**
     * Handed to the adapter as its click listener in onViewCreated.
     */
    val itemListener =
        DelegateHolder(this)
    var lastRefreshTime = 0L

    override val layoutId: Int
        get() = R.layout.fragment_recent

    override fun getViewModelClass(): Class<FavoriteViewModel> {
        return FavoriteViewModel::class.java
    }

    override fun setupViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so it is shared with any fragment of that activity that requests
        // FavoriteViewModel. Launcher results go to it through setResult.
        viewModel2 = ViewModelProvider(requireActivity())[FavoriteViewModel::class.java]
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            viewModel2.setResult(result)
        }
        EventBus.getDefault().register(this)

    }

    override fun onDestroy() {
        // Counterpart of the EventBus.getDefault().register(this) call in onCreate. Keep the two paired.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RenamePath) {
        val newPath = event.newPath; val name = event.name
        var index = -1
        if (recentList != null) {
            for (i in recentList!!.indices) {
                if (recentList!![i].absolutePath == name) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            recentList!![index].absolutePath = newPath
            pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeSize) {
        val (path, sizePdf) = event
        var index = -1
        if (recentList != null) {
            for (i in recentList!!.indices) {
                if (recentList!![i].absolutePath == path) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            recentList!![index].size = sizePdf
            pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemCountEvent(intent: Intent) {
        if (intent.action == "FAVORITE") {
            val checkBool = intent.getBooleanExtra("checkFav", false)
            val getPath = intent.getStringExtra("checkFavPath")
            var index = -1
            for (i in recentList!!.indices) {
                if (recentList!![i].absolutePath == getPath) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                recentList!![index].favorite = checkBool
                pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))
            }
        }
        if (intent.action == "DELETE_DOC") {
            val path = intent.getStringExtra("path_doc")
            val removed = SharedState.sortedFlag
            // Finds and removes the entry in one expression; indexDel is its old index, or -1.
            // Only the removal is notified, with no range change for later rows.
            val indexDel: Int = recentList!!.indexOfFirst { it.absolutePath == path }.also { if (it != -1) recentList!!.removeAt(it) }
            if (indexDel != -1) pdfAdapter.notifyItemRemoved(FileListAdapter.positionWithAds(indexDel))
            updateEmptyView()
        }
        if (intent.action == "RENAME") {
            val path = intent.getStringExtra("renameNewPath")
            val oldPath = intent.getStringExtra("renameOldPath")
            var index = -1
            if (recentList != null) {
                for (i in recentList!!.indices) {
                    if (recentList!![i].absolutePath == oldPath) {
                        index = i
                        break
                    }
                }
            }
            if (index != -1) {
                // The name comes from the last path segment. For example, renameNewPath
                // /docs/b.pdf sets name b.pdf and absolutePath /docs/b.pdf.
                val file = File(path.toString())
                recentList!![index].name = file.name
                recentList!![index].absolutePath = file.absolutePath
                pdfAdapter.notifyItemChanged(
                    FileListAdapter.positionWithAds(
                        index
                    )
                )
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is already set at this point, because onViewCreated runs after the view has
        // been created.
        emptyView = this.view?.findViewById(R.id.llEmptyRecent)
        recyclerView = this.view?.findViewById(R.id.rvRecent)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL, false)
        recyclerView?.addItemDecoration(SpacingItemDecoration(200, 3))
        // Clears the list left from an earlier view creation before replacing it. That list is a
        // copy made by ArrayList(...), so SharedState.pendingFiles is untouched.
        allItems?.clear()
        allItems = ArrayList(SharedState.pendingFiles.filterIsInstance<PdfFileItem>())
        recentList = ArrayList()
        val recentItems: ArrayList<PdfFileItem> = ArrayList()
        if (allItems != null) {
            for (i in allItems!!) {
                // Entries with time 0 are left out, and entries with a null time are kept.
                if (i.time != null) {
                    if (i.time != 0L) {
                        recentItems.add(i)
                    }
                } else {
                    recentItems.add(i)
                }
            }
        }
        recentList?.addAll(recentItems)
        // Sorts descending by time, with null times after every set time. For example, times 300,
        // null and 100 sort to 300, 100, null.
        recentList?.sortWith(compareByDescending { item -> item.time })
        // Initialize PdfAdapter with arrayList
        if (recentList == null || recentList!!.isEmpty()) {
            pdfAdapter =
                FileListAdapter(ArrayList(),
                    this
                )
            recyclerView?.adapter = pdfAdapter
            emptyView?.visibility = View.VISIBLE
        } else {
            pdfAdapter =
                FileListAdapter(recentList!!,
                    this)
            recyclerView?.adapter = pdfAdapter
            emptyView?.visibility = View.GONE
        }
        pdfAdapter.setOnItemClickListener(itemListener)

        // The empty-state text puts the lowercased recent label into the you_don_t_have_any_pdf
        // string.
        binding.emptyText.text = getString(R.string.you_don_t_have_any_pdf, getString(R.string.recent).lowercase(Locale.getDefault()))

        viewModel2.shareResult.observe(viewLifecycleOwner) { _: ActivityResult ->
        }
        // Acts only on strings that split on single spaces into exactly three tokens: the flag,
        // then the path, with the third ignored. For example, "true /docs/a.pdf x" marks
        // /docs/a.pdf as favorite. A path that contains a space gives more tokens and is skipped.
        viewModel2.checkedFile.observe(viewLifecycleOwner) { s: String? ->
            val parts = s?.split(" ".toRegex())?.toTypedArray()
            if (parts?.size == 3) {
                val part1 = parts[0]
                val part2 = parts[1]
                setFavoriteFlag(part1, part2)
            }
        }

    }

    override fun loadData() {


    }


    /**
     * The loop does not stop at a match, so the last matching entry decides the index, which is
     * found through indexOf. Only a trimmed value of exactly "true" sets the flag; any other text
     * clears it.
     */
    fun setFavoriteFlag(boolValue: String, path: String) {
        var index = -1
        for (file12 in recentList!!) {
            if (file12.absolutePath == path.trim()) {
                index = recentList!!.indexOf(file12)
            }
        }
        if (index != -1 && index < recentList!!.size
        ) run {
            recentList!![index].favorite = boolValue.trim() == "true"
            pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(index))

        }
    }

    /**
     * Shows the empty view when recentList is null or empty and hides it otherwise. The delete
     * handler calls it after every "DELETE_DOC" intent.
     */
    fun updateEmptyView() {
        if (recentList.isNullOrEmpty()) {

            emptyView!!.visibility = View.VISIBLE
        } else {
            emptyView!!.visibility = View.GONE
        }
    }




}
