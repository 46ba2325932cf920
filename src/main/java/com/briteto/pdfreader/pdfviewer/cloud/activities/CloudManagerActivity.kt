/*
 * Shows the signed-in user's cloud files page by page in a RecyclerView and offers upload and
 * export. refreshFiles raises the shared pageState page counter before each listFiles call, and
 * onFilesLoaded and onFilesFailed settle the screen after a page arrives or fails, with the
 * failure path rolling the counter back. The scroll listener and swipe refresh are wired in
 * onCreate, which then loads the first page. The companion's uploadFiles sends chosen local files
 * as one multipart request, and exportFile picks a free output file and asks for a presigned URL
 * for the cloud file. Every network path starts from getAccessToken, and a missing token finishes
 * the activity.
 */
package com.briteto.pdfreader.pdfviewer.cloud.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.AuthPresenter
import app.cloud.api.CloudRetrofitClient
import app.cloud.ui.CloudManagerClickListener
import app.cloud.ui.CloudManagerStateListener
import app.cloud.ui.CloudFileAdapter
import app.callbacks4.MultiCallback
import app.databinding.ActivityCloudManagerBinding
import app.databinding.LayoutCloudEmptyDocumentBinding
import app.dispatch.DelegateHandler
import app.dispatch2.MiscUtils
import app.dispatch.DispatchHolder
import app.handlers.MultiCallbackHolder
import app.state.TaggedDispatcher
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.facebook.appevents.EditorViewHelpers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import cloud.raltator.CloudScrollListener
import filebrowser.FileSpec
import base.PopupHost
import paging.CloudLoadState
import results.AdResult
import listeners.ReviewListener
import loading.ProgressStyle
import picker.DocumentPickHandle
import ui.StatusBarUtils
import java.io.File
import java.util.ArrayList
import java.util.Optional

class CloudManagerActivity : PopupHost<ActivityCloudManagerBinding>() {
    /**
     * lateinit and assigned in onCreate, so it must not be read before then.
     */
    lateinit var menuHelper: DocumentPickHandle
    lateinit var adapter: CloudFileAdapter
    @JvmField
    var pageState: CloudLoadState? = null




    /**
     * Each inset hook passes a WindowInsetsCompat type and the view to MiscUtils; the "2" variants
     * call setViewFlagReversed, which takes the two arguments in the opposite order.
     */
    override fun applyInsetsNavigationBar2(loadingView: View) {
        MiscUtils.setViewFlagReversed(WindowInsetsCompat.Type.navigationBars(), loadingView)
    }

    override fun applyInsetsNavigationBar(loadingView: View) {
        MiscUtils.setViewFlag(loadingView, WindowInsetsCompat.Type.navigationBars())
    }

    override fun applyInsetsStatusBar2(loadingView: View) {
        MiscUtils.setViewFlagReversed(WindowInsetsCompat.Type.statusBars(), loadingView)
    }

    override fun applyInsetsStatusBar(loadingView: View) {
        MiscUtils.setViewFlag(loadingView, WindowInsetsCompat.Type.statusBars())
    }

    /**
     * Without a token the activity finishes. With resetList, pageState goes back to page 0, the
     * list clears and the count label shows the adapter's size. The counter is raised before the
     * call, so a reset asks for page 1 and later calls ask for 2, 3 and so on.
     */
    fun refreshFiles(resetList: Boolean) {
        val accessToken = getAccessToken()
        if (accessToken == null) {
            finish()
        } else {
            val viewBinding = binding as ActivityCloudManagerBinding
            if (resetList) {
                if (pageState == null) {
                    pageState = CloudLoadState()
                }
                pageState!!.page = 0
                pageState!!.endReached = false
                // The empty view stays off while the list is cleared and reloading;
                // hideListProgress turns it back on when the page settles.
                adapter.isEmptyViewEnable = false
                adapter.submitList(null)
                val sb = StringBuilder().append(adapter.items.size)
                    .append(" ")
                viewBinding.tvEmpty.setText(sb.append(getString(R.string.documnets)).toString())
            }
            // The full-screen spinner replaces the list only while it holds no rows; loading later
            // pages keeps the existing rows visible.
            if (adapter.getItemCount() == 0) {
                viewBinding.rcvDocuments.setVisibility(View.GONE)
                viewBinding.progressLoading.setVisibility(View.VISIBLE)
            }
            val i = pageState!!.page + 1
            pageState!!.page = i
            CloudRetrofitClient.getApi().listFiles(accessToken, i).enqueue(ReviewListener(
                MultiCallbackHolder(this, 29)
            ))
        }
    }

    /**
     * A page of the list arrived: the spinners stop and its files are appended under the count of
     * all rows. An empty page marks the end of the list.
     */
    fun onFilesLoaded(files: List<CloudFile>?) {
        val viewBinding = binding as ActivityCloudManagerBinding
        hideListProgress(viewBinding)
        // A null page counts as the end just like an empty one; endReached is only set if
        // pageState exists.
        if (files.isNullOrEmpty()) {
            pageState?.endReached = true
        } else {
            adapter.addAll(files)
        }
        val sb = StringBuilder().append(adapter.items.size).append(" ")
        viewBinding.tvEmpty.setText(sb.append(getString(R.string.documnets)).toString())
    }

    /** The page request failed: the spinners stop, the page is asked again next time, and the error shows. */
    fun onFilesFailed(error: String) {
        hideListProgress(binding as ActivityCloudManagerBinding)
        // Undoes the raise made in refreshFiles without going below 0: a failed page 3 leaves page
        // at 2, so the next call asks for page 3 again.
        pageState?.let { it.page = maxOf(0, it.page - 1) }
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shared by both outcomes: hides both progress views, ends the swipe refresh, shows the list
     * and re-enables the adapter's empty view that a reset turned off.
     */
    private fun hideListProgress(viewBinding: ActivityCloudManagerBinding) {
        viewBinding.progressLoading.setVisibility(View.GONE)
        viewBinding.progressSync.setVisibility(View.GONE)
        viewBinding.swipeRefresh.setRefreshing(false)
        viewBinding.rcvDocuments.setVisibility(View.VISIBLE)
        adapter.isEmptyViewEnable = true
    }

    override val bindingClass: Class<ActivityCloudManagerBinding>
        get() = ActivityCloudManagerBinding::class.java

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4567 with RESULT_OK reloads the list from page 1.
        if (requestCode == 4567 && resultCode == RESULT_OK) {
            refreshFiles(true)
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        App.logEvent("CloudManagerActivity")
        StatusBarUtils.setStatusBarWhite(this)
        StatusBarUtils.setLightStatusBar(true, this)
        Log.e("sdsad", "updateFavourite: 3")
        val viewBinding = binding as ActivityCloudManagerBinding
        // The four CloudManagerClickListener instances differ only in their second argument, 0 to
        // 3: toolbar navigation, add-cloud button, empty-view button and upload button.
        viewBinding.toolbar.setNavigationOnClickListener(CloudManagerClickListener(this, 0))
        EditorViewHelpers.singleClick(viewBinding.btnAddCloud, CloudManagerClickListener(this, 1))
        menuHelper = DocumentPickHandle(this)
        adapter = CloudFileAdapter(0, 0)
        adapter.host = DelegateHandler(this)
        viewBinding.rcvDocuments.setAdapter(adapter)
        viewBinding.rcvDocuments.setLayoutManager(LinearLayoutManager(this))
        // Created here before being passed to CloudScrollListener, so the scroll listener and the
        // later load-more setup get the same state object.
        if (pageState == null) {
            pageState = CloudLoadState()
        }
        var cloudState = pageState
        viewBinding.rcvDocuments.addOnScrollListener(
            CloudScrollListener(
                cloudState, viewBinding.rcvDocuments.getLayoutManager() as LinearLayoutManager?
            )
        )
        val emptyView = LayoutCloudEmptyDocumentBinding.inflate(getLayoutInflater())
        adapter.emptyView = emptyView.getRoot()
        EditorViewHelpers.singleClick(emptyView.button, CloudManagerClickListener(this, 2))
        EditorViewHelpers.singleClick(viewBinding.fabUpload, CloudManagerClickListener(this, 3))
        viewBinding.swipeRefresh.setOnRefreshListener(CloudManagerStateListener(this))
        if (pageState == null) {
            cloudState = CloudLoadState()
            pageState = cloudState
        }
        // The load-more listener is set on pageState after the scroll listener is attached, and
        // only then does refreshFiles(true) request the first page.
        pageState!!.loadMoreListener = CloudManagerStateListener(this)
        refreshFiles(true)
    }

    companion object {
        const val defaultFlag = 0

        @JvmStatic
        fun uploadFiles(
            context: CloudManagerActivity,
            selectedFiles: ArrayList<FileSpec?>
        ) {
            val accessToken = getAccessToken()
            if (accessToken == null) {
                context.finish()
                return
            }

            // Hiển thị ProgressDialog khi bắt đầu upload
            val progressDialog = ProgressDialog(context).apply {
                setMessage(context.getString(R.string.uploading))
                setCancelable(false)
                show()
            }

            val multiCallback = DispatchHolder(12, context, progressDialog, false)

            // Chuyển đổi danh sách FileSpec thành danh sách MultipartBody.Part
            val fileParts: List<MultipartBody.Part> = selectedFiles.map { fileModel ->
                val file = File(fileModel!!.path)
                val requestBody = file.asRequestBody("*/*".toMediaTypeOrNull())
                MultipartBody.Part.createFormData("files[]", file.getName(), requestBody)
            }

            // Gửi API upload file
            CloudRetrofitClient.getApi().uploadFile(accessToken, *fileParts.toTypedArray())
                // MultiCallback answers any response type; the upload hands it the uploaded files.
                .enqueue(MultiCallback(multiCallback) as retrofit2.Callback<com.briteto.pdfreader.pdfviewer.cloud.model.Data<List<CloudFile>>>)
        }

        @JvmStatic
        fun exportFile(context: CloudManagerActivity, file: CloudFile, isOpen: Boolean) {
            val accessToken = getAccessToken()
            if (accessToken == null) {
                context.finish()
                return
            }

            // Returns before any spinner or request when the cloud name is null or reduces to an
            // unusable base name.
            val baseName = fileNameOf(file.name) ?: return

            android.support.v4.media.session.LoadingDialogHelper.showLoading(context, ProgressStyle.Spinner)

            val TaggedDispatcher = TaggedDispatcher(context, 27)
            val cachedFile = File(context.getCacheDir(), baseName)
            val fileName = if (isOpen) {
                "${cachedFile.nameWithoutExtension}-copy-${System.currentTimeMillis()}.${
                    cachedFile.extension
                }"
            } else {
                baseName
            }

            var downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            if (!downloadDir.exists()) {
                downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadDir.exists()) {
                    downloadDir = context.getFilesDir()
                }
            }

            val outputDir = when {
                isOpen -> context.getCacheDir()
                else -> downloadDir
            }

            var outputFile = File(outputDir, fileName)
            var tempFile = File(outputFile.getPath())
            var index = 0
            // Candidates are always built from the first name: report.pdf taken gives
            // report(0).pdf, then report(1).pdf, until a free one is found.
            while (tempFile.exists()) {
                tempFile = File(outputFile.getParent(), "${outputFile.nameWithoutExtension}(${index})." + "${
                    outputFile.extension
                }")
                index++
            }
            outputFile = tempFile

            val AdResult = AdResult(26, TaggedDispatcher, context, outputFile, false)
            CloudRetrofitClient.getApi().getPresignUrl(accessToken, file.id)
                .enqueue(AdResult)
        }

        /**
         * Keeps only the last path segment, so "a/b/report.pdf" becomes "report.pdf"; null, empty,
         * "." and ".." give null.
         */
        private fun fileNameOf(name: String?): String? {
            if (name == null) return null
            val base = File(name).name
            return if (base.isEmpty() || base == "." || base == "..") null else base
        }

        @JvmStatic
        fun getAccessToken(): String? {
            val tokens = AuthPresenter.getTokens()
            return Optional.ofNullable(tokens)
                .map(org.apache.poi.xddf.usermodel.text.KindFunction(
                     28
                ))
                .orElse(null) as String?
        }
    }
}
