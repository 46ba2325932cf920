/*
 * Gathers images into a three-column grid and hands them on to other screens, such as the collage
 * screen or a finished-PDF viewer. Images arrive from launch extras, a system picker, a
 * permission-gated image picker, the scanner and other activity results. Each one is wrapped in a
 * FileInfo and appended through addImage to the shared companion list images. The adapter holds
 * that same list, so sorting and multi-selection act on what the activity sees. setUpView must run
 * before anything else because it binds the adapter, the action-mode callback and the progress
 * dialog that later methods use without null checks.
 */
package com.briteto.pdfreader.pdfviewer

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.datastore.preferences.protobuf.AppStatics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.briteto.ebook.EditorEngineHost
import com.briteto.pdfreader.pdfviewer.Utils.RecyclerViewEmptySupport
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import app.bridge.MultiHandler
import app.pdf.editor.SwitchFunction
import callbacks.FragmentCallback
import app.callbacks.ImageToPdfClickListener
import app.callbacks.ImageToPdfAcceptor
import app.core.TaskDispatcher
import app.files.FileInfo
import app.ads.BannerAds
import app.ads.InterstitialManager
import app.ads.NativeAdLoader
import app.actions.BaseActivity
import androidx.databinding.ViewDataBinding
import app.chat.adapter.ActionClickListener
import app.dispatch.DelegateHandler
import app.handlers.MultiCallbackHolder
import app.pages.SpacingItemDecoration
import app.photoeditor.CompatUtils
import touch.ItemTouchCallback
import app.scanner.ui.ImageFilterAdapter
import app.state.TaggedDispatcher
import sorting.SortComparator
import app.model.ObjectWrapper
import androidx.appcompat.app.AlertDialog
import permission.TedPermissionBuilder
import observers.ActionConsumer
import mu.bruno.lib.imagepicker.builder.TedImagePicker
import com.bumptech.glide.c_2
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import event.FilesChangedEvent
import androidx.core.content.ContextCompat
import androidx.activity.enableEdgeToEdge
import viewmodels.DiscoverViewModel

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Objects

class ImageToPDFActivity : BaseActivity<ViewDataBinding, DiscoverViewModel>() {

    companion object {
        /**
         * A static list that lives beyond any one instance. setUpView replaces it with a fresh
         * list and hands that list to the adapter, so images left by an earlier instance are
         * dropped and every later add or sort reaches the adapter's items.
         */
        @JvmField
        var images: ArrayList<FileInfo> = ArrayList()

        // Toggles the selection of the item at position and updates the action mode title.
        @JvmStatic
        fun toggleItemSelection(activity: ImageToPDFActivity, position: Int) {
            // The action mode is started lazily on the first toggle, using actionModeCallback.
            // That callback is assigned only in setUpView, so this must not run before setup
            // finishes.
            if (activity.actionMode == null) {
                activity.actionMode = activity.startSupportActionMode(activity.actionModeCallback)
            }

            activity.adapter.selectedPosition = position

            // The cast relies on setUpView having installed a SparseBooleanArray as the adapter's
            // selection store.
            val selectionArray = activity.adapter.filterSelection as SparseBooleanArray
            // Deleting the key, rather than storing false, keeps size() equal to the number of
            // selected items. For example, with positions 0 and 4 selected, toggling 4 leaves one
            // entry and the title becomes "1".
            if (selectionArray.get(position, false)) {
                selectionArray.delete(position)
            } else {
                selectionArray.put(position, true)
            }

            activity.adapter.notifyItemChanged(position)

            // With no selection left, the action mode is finished. Otherwise the count is the title, for
            // example "3" for three items.
            val size = (activity.adapter.filterSelection as SparseBooleanArray).size()
            if (size == 0) {
                activity.actionMode!!.finish()
            } else {
                activity.actionMode!!.setTitle(size.toString())
                activity.actionMode!!.invalidate()
            }
        }

        /**
         * Picks the storage permission for the running API level: READ_MEDIA_IMAGES from 33,
         * READ_EXTERNAL_STORAGE from 29 to 32, and WRITE_EXTERNAL_STORAGE below 29.
         */
        @JvmStatic
        fun getStoragePermission(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
    }

    lateinit var recyclerView: RecyclerViewEmptySupport
    lateinit var adapter: ImageFilterAdapter
    /**
     * -1 means no image is targeted. With -1, a request-142 result is appended as a new image; any
     * other value makes that result replace the image at this index.
     */
    var selectedPosition = -1
    lateinit var progressBar: CircularProgressBar
    lateinit var progressText: TextView
    lateinit var itemTouchHelper: ItemTouchHelper
    lateinit var actionModeCallback: MultiHandler
    /**
     * Non-null only while multi-selection is active. toggleItemSelection creates it and reads it
     * back.
     */
    @JvmField
    var actionMode: androidx.appcompat.view.ActionMode? = null
    lateinit var fabAdd: FloatingActionButton
    lateinit var fabCollage: FloatingActionButton
    lateinit var fabCamera: FloatingActionButton
    lateinit var fabAddFiles: FloatingActionButton
    lateinit var progressDialog: Dialog
    lateinit var bannerLayout: FrameLayout
    lateinit var collectionCard: CardView
    lateinit var addImageCard: CardView
    /**
     * Nullable, unlike the other cards, so its click listener is attached with a safe call.
     */
    var addGuideCard: CardView? = null
    lateinit var convertCard: CardView
    /**
     * Chooses between the banner loader and the native ad loader at the end of setUpView.
     */
    var showBanner: Boolean = false
    lateinit var loadingView: ShimmerFrameLayout
    lateinit var bannerRoot: LinearLayout
    lateinit var toolbar: Toolbar
    lateinit var sortMenuItem: MenuItem
    /**
     * The sort direction. It flips on each tap of the ordering item and starts out false.
     */
    var ascending: Boolean = false
    /**
     * Stays null until a sort item is chosen. The ordering item falls back to SortComparator(6)
     * while it is null.
     */
    var comparator: Comparator<Any?>? = null

    override fun getLayoutId(): Int = R.layout.activity_image_to_pdf

    override fun getViewModel(): Class<DiscoverViewModel> = DiscoverViewModel::class.java

    override fun setUpData() {
    }

    override fun setUpView(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        val root = findViewById<View>(R.id.main)
        ViewCompat.setOnApplyWindowInsetsListener(root, TaskDispatcher(13))
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.tools_ic_back)
        setSupportActionBar(toolbar)
        collectionCard = findViewById(R.id.btn_collection)
        addImageCard = findViewById(R.id.img_add_image)
        addGuideCard = findViewById(R.id.btn_add_guide1)
        convertCard = findViewById(R.id.btn_image_to_pdf)
        loadingView = findViewById(R.id.loading_view)
        bannerRoot = findViewById(R.id.banner_root)
        images = ArrayList()
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setEmptyView(findViewById(R.id.toDoEmptyView))
        recyclerView.setLayoutManager(GridLayoutManager(this, 3))
        recyclerView.setItemAnimator(null)
        val decoration = SpacingItemDecoration()
        // Converts 6dp to whole pixels for the grid gaps. At a density of 2.0 this gives 12px, and
        // at 2.75 it gives 16.5, which rounds to 17.
        decoration.spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics))
        recyclerView.addItemDecoration(decoration)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(FragmentCallback())
        val filterAdapter = ImageFilterAdapter()
        filterAdapter.selectedPosition = -1
        filterAdapter.filterBitmaps = null
        filterAdapter.items = images
        filterAdapter.pickedImage = this
        // A fresh SparseBooleanArray, which the casts in toggleItemSelection rely on.
        filterAdapter.filterSelection = SparseBooleanArray()
        adapter = filterAdapter
        recyclerView.setAdapter(filterAdapter)
        filterAdapter.payload = TaggedDispatcher(this, 11)
        filterAdapter.filterBitmaps = ImageToPdfAcceptor(this, 2)
        val callback = ItemTouchCallback()
        callback.adapter = filterAdapter
        itemTouchHelper = ItemTouchHelper(callback)
        // Attaches the touch callback, built around the same adapter, to the grid.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        fabCamera = findViewById(R.id.addCameraFAB)
        fabAddFiles = findViewById(R.id.addFilesFAB)
        val parentLayout = findViewById<LinearLayout>(R.id.parentfloatbutton)
        // The camera and files buttons start hidden, fully transparent and shifted by their own
        // height.
        fabCamera.setVisibility(View.GONE)
        fabCamera.setTranslationY(fabCamera.getHeight().toFloat())
        fabCamera.setAlpha(0f)
        fabAddFiles.setVisibility(View.GONE)
        fabAddFiles.setTranslationY(fabAddFiles.getHeight().toFloat())
        fabAddFiles.setAlpha(0f)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout)
        fabAdd = findViewById(R.id.fabadd)
        fabCollage = findViewById(R.id.collageit)
        fabAdd.setOnClickListener(ActionClickListener(this, 6))
        fabAddFiles.setOnClickListener(ImageToPdfClickListener(this, 3))
        fabCamera.setOnClickListener(ImageToPdfClickListener(this, 4))
        fabCollage.setOnClickListener(ImageToPdfClickListener(this, 5))
        collectionCard.setOnClickListener(ImageToPdfClickListener(this, 6))
        addImageCard.setOnClickListener(ImageToPdfClickListener(this, 7))
        addGuideCard?.setOnClickListener(ImageToPdfClickListener(this, 1))
        convertCard.setOnClickListener(ImageToPdfClickListener(this, 2))
        val bottomAd = c_2.v(this, "bottom_ads")
        if (!TextUtils.isEmpty(bottomAd)) {
            if (bottomAd == "banner") {
                showBanner = true
            } else {
                showBanner = false
            }
        } else {
            showBanner = true
        }
        findViewById<FloatingActionButton>(R.id.converttopdf).setOnClickListener(ImageToPdfClickListener(this, 0))
        val launchIntent = getIntent()
        // Only the first launch extra found is handled, in this order: ActivityAction, then
        // extra_image_paths, then extra_uris. This runs after the adapter is bound, which addImage
        // needs.
        if (launchIntent.hasExtra("ActivityAction")) {
            val action = launchIntent.getStringExtra("ActivityAction")
            if (action == "FileSearch") {
                pickImages()
            } else if (action == "CameraActivity") {
                startScanner()
            }
        } else if (launchIntent.hasExtra("extra_image_paths")) {
            val paths = launchIntent.getStringArrayListExtra("extra_image_paths")
            if (paths != null) {
                for (path in paths) {
                    var fileUri: Uri? = null
                    try {
                        // Plain paths become content URIs through this app's ".provider"
                        // authority. A path the provider cannot map throws, and that image is
                        // skipped while the rest are still added.
                        fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", File(path))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (fileUri != null) {
                        addImage(FileInfo(this, fileUri))
                    }
                }
            }
        } else if (launchIntent.hasExtra("extra_uris")) {
            val uris = launchIntent.getParcelableArrayListExtra<Uri>("extra_uris")
            if (uris != null) {
                for (uri in uris) {
                    addImage(FileInfo(this, uri))
                }
            }
        }
        progressDialog = Dialog(this)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog.setContentView(R.layout.progressdialog)
        // The dialog cannot be dismissed by the user. onPdfCreated closes it and resets its bar
        // and text.
        progressDialog.setCancelable(false)
        progressDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(progressDialog.getWindow()!!.getAttributes())
        // The dialog window sizes to its content.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        progressBar = progressDialog.findViewById(R.id.circularProgressBar)
        progressText = progressDialog.findViewById(R.id.progressPercentage)
        progressDialog.getWindow()!!.setAttributes(layoutParams)
        actionModeCallback = MultiHandler(this, 13)
        bannerLayout = findViewById(R.id.banner)
        // A failure while starting either ad path is printed and ignored, so the screen still
        // finishes setting up.
        try {
            if (showBanner) {
                loadingView.setVisibility(View.GONE)
                initBanner(bannerLayout)
            } else {
                NativeAdLoader.loadNativeAd(this, bannerLayout, DelegateHandler(this))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Notifies only the new last row. This is enough because adapter.items is the same list that
     * images refers to.
     */
    fun addImage(fileInfo: FileInfo) {
        images.add(fileInfo)
        adapter.notifyItemInserted(images.size - 1)
    }

    /**
     * Returns true when every permission in the set is granted. The set matches the one pickImages
     * requests.
     */
    fun hasStoragePermission2(): Boolean {
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(getStoragePermission(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        } else {
            arrayOf(getStoragePermission())
        }

        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                continue
            }
            // Partial media access still counts as granted on Android 14+.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var uri: Uri?
        if (requestCode == 42 && resultCode == RESULT_OK && data != null) {
            val clipData = data.getClipData()
            if (clipData != null) {
                for (i in 0 until clipData.getItemCount()) {
                    uri = clipData.getItemAt(i).getUri()
                    addImage(FileInfo(this, uri))
                }
            } else if (data.getData() != null) {
                addImage(FileInfo(this, data.getData()))
            }
        }
        // Only the first page of the request-142 result is used.
        if (requestCode == 142 && resultCode == RESULT_OK) {
            val resultPages = CompatUtils.getResultPages(data)
            if (resultPages != null && !resultPages.isEmpty()) {
                uri = resultPages.get(0) as Uri
                if (selectedPosition != -1) {
                    images.get(selectedPosition).uri = uri
                    adapter.notifyItemChanged(selectedPosition)
                } else {
                    addImage(FileInfo(getApplicationContext(), uri))
                }
            }
        }
        // Request 1 is the scanner started by startScanner. Its four result extras are each
        // checked separately, so any mix of them adds images. File-based results are added only if
        // the file exists.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                val imagePath = data?.getStringExtra("extra_image_path")
                if (imagePath != null) {
                    val imageFile = File(imagePath)
                    if (imageFile.exists()) {
                        val imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile)
                        addImage(FileInfo(this, imageUri))
                    }
                }

                val singleUri = data?.getParcelableExtra<Uri>("extra_uri")
                if (singleUri != null) {
                    addImage(FileInfo(this, singleUri))
                }

                val uris = data?.getParcelableArrayListExtra<Uri>("extra_uris")
                if (uris != null) {
                    for (u in uris) {
                        addImage(FileInfo(this, u))
                    }
                }

                val paths = data?.getStringArrayListExtra("extra_image_paths")
                if (paths != null) {
                    for (p in paths) {
                        val f = File(p)
                        if (f.exists()) {
                            val u = FileProvider.getUriForFile(this, getPackageName() + ".provider", f)
                            addImage(FileInfo(this, u))
                        }
                    }
                }
            } else if (resultCode == 0 && data != null && data.getBooleanExtra("openCamera", false)) {
                startScanner()
            }
        }
        // A successful collage (request 265) ends this screen with RESULT_OK and an empty intent.
        if (requestCode == 265 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
        }
        if (requestCode == 2044 && resultCode == RESULT_OK) {
            val uris = CompatUtils.getResultPages(data)
            if (uris != null) {
                // Null entries in the request-2044 result are skipped, and every other page is
                // appended.
                for (u in uris) {
                    if (u != null) {
                        addImage(FileInfo(this, u))
                    }
                }
            }
        }
        // A result from request 266 either reopens the scanner or adds each path listed under
        // "image_picker". A path that cannot become a content URI is skipped, and any other
        // exception is printed.
        if (requestCode == 266 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.hasExtra("ActivityAction") && Objects.equals(data.getStringExtra("ActivityAction"), "CameraActivity")) {
                    startScanner()
                } else if (data.hasExtra("image_picker")) {
                    val imagePaths = data.getStringArrayListExtra("image_picker")
                    if (imagePaths != null && imagePaths.size > 0) {
                        for (path in imagePaths) {
                            var u: Uri? = null
                            try {
                                u = FileProvider.getUriForFile(this, getPackageName() + ".provider", File(path))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (u != null) {
                                addImage(FileInfo(this, u))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_sort, menu)
        // Kept so that each sort choice can relabel this item with the name of the active sort.
        sortMenuItem = menu.findItem(R.id.fileSort)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the cache folder "edited_pages" when the activity is destroyed.
        val dir = File(getCacheDir(), "edited_pages")
        if (dir.exists()) {
            FileUtils.deleteDirectory(dir)
        }
    }

    override fun initBanner(adContainerView: FrameLayout?) {
        try {
            BannerAds.loadBannerIntoActivity(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onMyBackPress() {
        // If App.isHomeInterEnabled() returns true, the activity simply finishes. Otherwise
        // closing is handed to the interstitial call with its acceptor callback.
        if (App.isHomeInterEnabled()) {
            finish()
        } else {
            InterstitialManager.showInterstitial(this, ImageToPdfAcceptor(this, 3))
        }
    }

    /**
     * Closes the progress dialog and resets it to "0%" and 0 progress. It does nothing once the
     * activity is finishing. When saveFile is null or not a regular file, nothing more happens.
     */
    fun onPdfCreated(isSuccess: Boolean, saveFile: File?) {
        if (!isFinishing()) {
            progressDialog.dismiss()
            progressText.setText("0%")
            progressBar.progress = 0f
            if (saveFile != null && saveFile.isFile()) {
                if (isSuccess) {
                    var uri: android.net.Uri? = null
                    try {
                        uri = androidx.core.content.FileProvider.getUriForFile(this, "${packageName}.provider", saveFile)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        uri = android.net.Uri.fromFile(saveFile)
                    }
                    // Posts FilesChangedEvent through EventBus after a successful save.
                    EventBus.getDefault().post(FilesChangedEvent())
                    val path = saveFile.getAbsolutePath()
                    // With App.isNewPdfKitEnabled(), the document activity opens with annotation
                    // mode, link and form-field highlighting off, font subsetting on save and no
                    // annotation author. It opens by path if the path is not empty, and by URI
                    // otherwise.
                    if (App.isNewPdfKitEnabled()) {
                        if (!android.text.TextUtils.isEmpty(path)) {
                            val config = com.bririzo.tools.common.pdf.CPDFConfigurationUtils.normalConfig(this, "tools_default_configuration.json")
                            config!!.modeConfig.initialViewMode = com.bririzo.tools.common.views.pdfview.CPreviewMode.Annotation
                            config.readerViewConfig.linkHighlight = false
                            config.readerViewConfig.formFieldHighlight = false
                            config.globalConfig.fileSaveExtraFontSubset = true
                            config.annotationsConfig.annotationAuthor = null
                            com.bririzo.tools.common.pdf.CPDFDocumentActivity.startActivity(this, path, null, config)
                        } else {
                            val config = com.bririzo.tools.common.pdf.CPDFConfigurationUtils.normalConfig(this, "tools_default_configuration.json")
                            config!!.modeConfig.initialViewMode = com.bririzo.tools.common.views.pdfview.CPreviewMode.Annotation
                            config.readerViewConfig.linkHighlight = false
                            config.readerViewConfig.formFieldHighlight = false
                            config.globalConfig.fileSaveExtraFontSubset = true
                            config.annotationsConfig.annotationAuthor = null
                            com.bririzo.tools.common.pdf.CPDFDocumentActivity.startActivity(this, uri, null, config)
                        }
                    } else {
                        try {
                            val intent = android.content.Intent(this, PDFViewerActivity::class.java)
                            // CLEAR_TOP together with SINGLE_TOP reuses a running
                            // PDFViewerActivity that is already on the stack, rather than stacking
                            // a new one. The read and write grant flags pass URI access to it.
                            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setData(uri)
                            intent.putExtra("filePath", path)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // A file that exists but was reported as failed shows "Error!", sets RESULT_OK
                    // and closes this screen.
                    Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == R.id.nameSort) {
            sortMenuItem.setTitle("Name")
            // The Name, Modified and Size items build SortComparator with 8, 6 and 7 respectively.
            comparator = SortComparator(8)
            // The current direction is copied to AppStatics.sortAscending before every sort.
            AppStatics.sortAscending = ascending
            sortImages(comparator!!)
            return true
        } else if (id == R.id.modifiedSort) {
            sortMenuItem.setTitle("Modified")
            comparator = SortComparator(6)
            AppStatics.sortAscending = ascending
            sortImages(comparator!!)
            return true
        } else if (id == R.id.sizeSort) {
            sortMenuItem.setTitle("Size")
            comparator = SortComparator(7)
            AppStatics.sortAscending = ascending
            sortImages(comparator!!)
            return true
        } else if (id == R.id.ordering) {
            // Example: tapping ordering before any sort turns ascending from false to true, shows
            // the up arrow and sorts with SortComparator(6), the same comparator the Modified item
            // uses.
            ascending = !ascending
            if (ascending) {
                item.setIcon(R.drawable.ic_keyboard_arrow_up_black_24dp)
            } else {
                item.setIcon(R.drawable.ic_keyboard_arrow_down_black_24dp)
            }
            if (comparator != null) {
                AppStatics.sortAscending = ascending
                sortImages(comparator!!)
            } else {
                comparator = SortComparator(6)
                AppStatics.sortAscending = ascending
                sortImages(comparator!!)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar's up arrow through the normal back handling.
        onBackPressed()
        return true
    }

    fun pickImages() {
        // With permission already present, the multi-image picker opens straight away. Otherwise
        // the same permission set is requested, and the two acceptors given to ActionConsumer
        // handle the result.
        if (hasStoragePermission2()) {
            TedImagePicker.onLoadBanner = SwitchFunction(6)
            TedImagePicker.with(this).startMultiImage(MultiCallbackHolder(this, 12))
            return
        }
        val builder = TedPermissionBuilder()
        builder.permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(getStoragePermission(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        } else {
            arrayOf(getStoragePermission())
        }
        builder.asObservable().subscribe(ActionConsumer(
            ImageToPdfAcceptor(this, 0),
            ImageToPdfAcceptor(this, 1)
        ))
    }

    fun showPermissionDeniedDialog() {
        // Skipped while the activity is finishing or destroyed, since the dialog needs a live
        // window.
        if (!isFinishing() && !isDestroyed()) {
            val builder = ObjectWrapper(this)
            // The wrapper's data is cast to AlertDialog.Builder for the title, message and Cancel
            // button. The positive button is set through the wrapper itself.
            val params = builder.data as AlertDialog.Builder
            params.setTitle(params.context.getText(R.string.image_permission_denied_title))
            params.setMessage(params.context.getText(R.string.image_permission_denied_message))
            params.setNegativeButton(params.context.getText(R.string.cancel), null)
            builder.setPositiveButton(R.string.image_permission_open_settings, EditorEngineHost(this, 3))
            builder.show()
        }
    }

    fun sortImages(comparator: Comparator<Any?>) {
        // Sorts adapter.items in place. Since that is the images list, the order stays shared, and
        // the whole grid is then redrawn.
        Collections.sort(adapter.items as ArrayList<Any>, comparator)
        adapter.notifyDataSetChanged()
    }

    fun startCollage() {
        // An empty list only shows a toast. Otherwise the collage screen opens as request 265.
        if (images.size < 1) {
            Toast.makeText(this, "You need to add at least 1 image file", Toast.LENGTH_LONG).show()
        } else {
            startActivityForResult(Intent(this, CollagePDFActivity::class.java), 265)
        }
    }

    fun startScanner() {
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("EXTRA_CAPTURE_SINGLE_IMG_FOR_RESULT", true)
        // Request code 1 routes the scanner's result to the request-1 branch of onActivityResult.
        startActivityForResult(intent, 1)
    }
}
