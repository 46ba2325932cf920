/*
 * Runs the home screen. On start it sets up an edge-to-edge window, banner and native ads, a
 * stored remote update offer, the storage and notification permissions, the document tabs, the
 * drawer and the bottom navigation, then scans documents on IO coroutines through
 * refreshDocumentList. DocumentRepository.documents is the shared list: each scan refills it
 * behind the isLoading flag, and the EventBus subscribers add, remove, resize or re-mark its
 * entries as files change, then repost Intents such as "ADD", "DELETE" and "SORTED_TYPE" for the
 * fragments. onResume and onPause time reloads of the collapsible native ad through mainHandler
 * and refreshRunnable, and choose purchase offers from stored counters. Results from the picker
 * and other screens come back through onActivityResult, which sends picked files to the PDF,
 * ebook, office or hwp viewers.
 */
package com.briteto.pdfreader.pdfviewer.v3

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import app.delegate.MultiHandler
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.FileListUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.datastore.preferences.protobuf.AppStatics
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ads.AdListenerWrapper
import ads.AdPreloader
import app.ads.AppLifecycleTracker
import app.ads.BannerAds
import ads.ExitNativeAdCallback
import app.ads.InterstitialManager
import app.ads.OfficeNativeAdProvider
import app.ads.NativeListAds
import app.ads.NativeAdHolder
import appupdate.UpdateChecker
import app.ads.BannerAdListener
import app.actions.BaseActivity
import collapsecallbacks.NativeCollapseCallback
import collapsible.CollapsibleBanner
import collapsible.CollapsibleNative
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.LanguageActivity
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.PremiumActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseAppUpdateActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.v5.data.RemoteUpdateApp
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.evtavo.office.AppActivity2
import com.evtavo.office.AppActivitySeparate
import config.AdIds
import databinding.ActivityMainV3Binding
import app.databinding.ItemPdfListBinding
import app.databinding.CustomRatebarBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.briteto.pdfreader.pdfviewer.mainv3.HomeFragment as AllDocumentsFragment
import events.FavoriteChangedEvent
import events.FavoritePathChangedEvent
import pdf.files.UpdatedFile
import events.FileChangedEvent
import events.FileDeletedEvent
import events.FileSizeChangedEvent
import app.util.MathUtils
import filetypes.SupportedTypes
import hancom.HancomViewer
import app.filelist.PdfFileItem
import home.DocumentListHolder
import home.DocumentListState
import app.filelist.FilePickCallback
import home.DocumentRepository
import app.filelist.FileType
import com.briteto.pdfreader.pdfviewer.mainv3.HomeFragment as DocumentTypeFragment
import home.MainActionCallback
import app.filelist.MainCallbacks
import app.filelist.MainClickListener
import home.MainRunnable
import app.filelist.FavoriteViewModel
import app.filelist.PageChangeListener
import app.filelist.HomeListAdapter
import app.filelist.OverlayPanel
import app.filelist.RatingChangeListener
import app.filelist.HomePagerAdapter
import home.TabSelectedListener
import app.filelist.InsetsPaddingListener
import app.filelist.MainActivityAction
import java.io.File
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.print.SettingsStore
import app.callbacks.CallbackDispatcher
import navigation.BottomNavSelectedListener
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import sorting.InitTimeoutTask as PurchaseCallback
import app.promo.LimitTimeDialog
import app.promo.PromoDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.DocumentPickHandle
import app.util.FieldMath
import rating.RateLaterClickListener
import refresh.ListRefreshedEvent
import refresh.ReloadDocumentsEvent
import shimmer.ShimmerAdCallback
import app.listener.MultiTaskRunnable
import ui.StatusBarUtils
import app.util.MiscUtils
import update.UpdateDialog
import app.util.ImageUtils

/**
 * Gets its binding and FavoriteViewModel through BaseActivity. It handles clicks for the four
 * toolbar icons that setUpView registers, and drawer item selections through
 * onNavigationItemSelected.
 */
class MainActivity : BaseActivity<ActivityMainV3Binding, FavoriteViewModel>(), View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Parsed from the "remote_update" JSON in setUpView. It stays null when that string is empty
     * or Gson throws while parsing.
     */
    var remoteUpdateApp: RemoteUpdateApp? = null

    /**
     * Created again on each back press that builds the exit dialog. It is kept in a field so the
     * dialog outlives onMyBackPress.
     */
    var exitDialog: AlertDialog? = null
    lateinit var tabViewPagerAdapter: HomePagerAdapter
    lateinit var viewPager: ViewPager
    var documentListHolder: DocumentListHolder? = null
    var documentListState: DocumentListState? = null
    /**
     * Starts at 0. onMyBackPress sets it to 2 just before it shows the rate dialog.
     */
    var rateSource: Int = 0
    /**
     * Created in setUpView. The search icon in onClick uses it, so it must exist before the
     * toolbar listeners can fire; reading it earlier throws, because the property is lateinit.
     */
    lateinit var documentPickHandle: DocumentPickHandle
    /**
     * Assigned only in initDocuments, and only on the path where storage access is missing.
     */
    lateinit var fileListAdapter: HomeListAdapter


    // Tracks if a fetch operation is currently in progress
    var loadingInProgress = false

    /**
     * Copied from the "fromSplash" intent extra. When it is true, setUpView launches one extra
     * scan.
     */
    var fromSplash = false
    /**
     * The elapsedRealtime value at the latest loadNativeCollapse call. It is written even when
     * that call returns early because a load is pending or the ad is locked.
     */
    var lastNativeRefreshTime: Long = 0L
    /**
     * Set just before CollapsibleNative.load. While it is true, loadNativeCollapse returns without
     * starting a second load.
     */
    var collapseLoading = false
    /**
     * A count that updateCollapseCount raises and lowers, with a floor of 0. The collapse frame
     * shows only at 0. For example, two increments and one decrement leave 1, so the frame stays
     * hidden.
     */
    var collapseCount = 0
    /**
     * Whether the collapse frame should show. It can only be written through setCollapseVisible,
     * and the frame still appears only while collapseCount is 0.
     */
    var collapseVisible: Boolean = false
        private set
    /**
     * The time the current refresh was posted. onPause subtracts the time since then from
     * collapseRefreshDelay.
     */
    var resumeTimestamp: Long = 0L
    var resumed = false
    /**
     * When true, loadNativeCollapse skips the load but still updates lastNativeRefreshTime.
     */
    var nativeCollapseLocked: Boolean = false

    /**
     * The indexes in the results of request 147 refer to this list. It is cleared when the storage
     * permission is denied.
     */
    var recentFiles: ArrayList<PdfFileItem> = ArrayList()
    /**
     * The wait, in milliseconds, after a fresh collapse load before refreshRunnable runs.
     */
    val firstNativeDelay: Long = 50_000L
    /**
     * The minimum age of the last collapse load before a later onResume loads a new ad.
     */
    val nativeRefreshDelay: Long = 50_000L
    /**
     * True until the first onResume that has storage permission, so that resume always loads the
     * collapse ad. Later resumes follow the timing rules.
     */
    var refreshPending = true
    /**
     * Set to false when the activity resumes without storage permission.
     */
    var showStoragePrompt = true
    /**
     * The milliseconds left before refreshRunnable runs. For example, if 50,000 ms is scheduled
     * and the user pauses after 20,000 ms, onPause leaves 30,000 ms, and a resume before the
     * 50-second age mark reposts the runnable with 30,000 ms.
     */
    var collapseRefreshDelay: Long = 50_000L
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted only by scheduleNativeRefresh. It is removed in onPause and in onDestroy, so it never
     * runs while the activity is paused.
     */
    val refreshRunnable = MainRunnable(this, 0)

    val maxRecentItems = 150
    val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Removed from delayHandler in onDestroy.
     */
    val dismissRunnable = MultiTaskRunnable(this, 17)

    /**
     * The name of the subfolder that openConvertedFolder creates under Downloads/All PDF Reader.
     */
    val convertedFolderName = "Converted"
    /**
     * The PDF-only copy that initDocuments builds. HomeListAdapter is given this same list object,
     * which is why initDocuments clears and refills it in place.
     */
    val filteredDocs = ArrayList<PdfFileItem>()

    // Window after a file was added in which a deletion counts as a move of that file
    val recentWindowMs = 100L
    /**
     * The path of the file the UpdatedFile handler added last. FileDeletedEvent compares deletions
     * against it.
     */
    var lastAddedPath = ""
    /**
     * -1 until the first add. For example, a file added at time t and deleted at t+60 ms counts as
     * a move to lastAddedPath; a deletion at t+100 ms or later does not.
     */
    var lastAddedTime = -1L

    companion object {
        @JvmField
        var canShowBackPressAd = false

        /** Set by the v4 editor when it has written a new file. */
        @JvmField
        var newFile = false

        @JvmStatic
        fun showNativeCollapseWithoutMedia(activity: MainActivity) {
            val container: View = activity.binding.frNativeCollapse
            try {
                val mediaCard: View = container.findViewById<CardView>(R.id.media_card)
                val hideIcon: ImageView = container.findViewById(R.id.iv_hide)
                container.visibility = View.VISIBLE
                mediaCard.visibility = View.GONE
                hideIcon.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity.setCollapseVisible(true)
        }

        @JvmStatic
        fun getFileExtension(file: File): String {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ListRefreshedEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadDocumentsEvent) {
        try {
            binding.loadingView.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
        } catch (e: Exception) {
        }
    }

    override fun setUpData() {
    }

    /**
     * The steps run in order: window setup, intent extras, ad preloads, the picker helper and
     * EventBus registration, banners, the native list ad, the update check or document load, then
     * navigation, tabs, listeners and services. Each risky block catches its own exceptions, so
     * one failure does not stop the later steps.
     */
    override fun setUpView(savedInstanceState: Bundle?) {
        try {
            setupWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {

            val intent: Intent = getIntent()
            if (intent.hasExtra("fromSplash")) {
                fromSplash = intent.getBooleanExtra("fromSplash", false)
            }

        } catch (ex: Exception) {
        }

        InterstitialManager.loadInterstitial(0, this)


        AdPreloader.load(0, this, null)


        documentPickHandle = DocumentPickHandle(this)
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        com.bumptech.glide.c_2.R(this, "openLanguage", true)
        App.logEvent("MainActivityV3")

        // Either the collapsible banner is loaded or a fixed AdView is built below. The two are
        // never both set up in one call.
        if (com.bumptech.glide.c_2.o(App.instance, "show_collapsible_native_home")) {
            CollapsibleBanner.load(this, "YOUR_BANNER_AD_UNIT_ID")
        } else {
            try {
                val adView = AdView(this)
                // The banner size comes from BannerAds.getAdSize for this activity.
                adView.setAdSize(BannerAds.getAdSize(this))
                adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
                val container: LinearLayout? = findViewById(R.id.adView_container)
                if (container != null) {
                    // Inside run, return@run skips only the ad insertion, not the rest of
                    // setUpView. If reading the preferences throws, the flow falls through and the
                    // banner still loads.
                    run {
                        try {
                            val sharedPre = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                            sharedPre.edit()
                            val purchased = sharedPre.getInt("Premium", 0)
                            val sharedPre1 = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
                            sharedPre1.edit()
                            val removeAd = sharedPre1.getBoolean("RemoveAd", false)
                            val bannerFrame = findViewById<FrameLayout>(R.id.banner_ad)
                            // A stored Premium value of 1, or RemoveAd set to true, hides the
                            // banner_ad frame, and no ad is loaded.
                            if (purchased == 1) {
                                bannerFrame.visibility = View.GONE
                                return@run
                            }
                            if (removeAd) {
                                bannerFrame.visibility = View.GONE
                                return@run
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The container is emptied first so that only this one AdView sits in it.
                        container.removeAllViews()
                        container.addView(adView)
                        adView.loadAd(BannerAds.createAdRequest())
                        adView.adListener = BannerAdListener(adView, container, this, 2)
                        BannerAds.setLoadingState(false, this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        AdIds.getNativeNew()


        // The native list starts with a null ad and index -1. Index 0 is posted when a load is
        // requested, and -1 is posted when no load is requested.
        val initialState = NativeAdHolder()
        initialState.nativeAd = null
        initialState.index = -1
        val listValue = MutableLiveData(initialState)


        // Replaces any earlier holder under "ads_native_list", so each setUpView starts from a
        // fresh holder.
        NativeListAds.nativeListCache["ads_native_list"] = listValue

        // Reads back the LiveData just stored. A MutableLiveData built with a value holds it at
        // once, so nativeAdsModel is the same initialState object.
        val mediatorData: LiveData<NativeAdHolder>? = NativeListAds.nativeListCache["ads_native_list"] as LiveData<NativeAdHolder>?
        val nativeAdsModel = mediatorData?.value

        val context = App.instance
        val sharedPre = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE)
        sharedPre.edit()
        var nativeAdRequested = false
        // The native list ad is requested only when Premium is not 1 and RemoveAd is false. Index
        // 0 is posted before the load starts.
        if (sharedPre.getInt("Premium", 0) != 1) {
            val context1 = App.instance
            val sharedPre1 = context1.getSharedPreferences(context1.getString(R.string.app_name), MODE_PRIVATE)
            sharedPre1.edit()
            if (!sharedPre1.getBoolean("RemoveAd", false)) {
                val adUnitId = NativeListAds.nativeListFile
                nativeAdsModel?.index = 0
                (NativeListAds.nativeListCache["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(nativeAdsModel)
                val adLoader = AdLoader.Builder(this, adUnitId)
                    .forNativeAd(CallbackDispatcher(nativeAdsModel, 11))
                    .withAdListener(AdListenerWrapper(nativeAdsModel, 3))
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
                nativeAdRequested = true
            }
        }
        // When no request was made, index -1 is posted, for premium users and for users who
        // removed ads.
        if (!nativeAdRequested) {
            nativeAdsModel?.index = -1
            (NativeListAds.nativeListCache["ads_native_list"] as MutableLiveData<NativeAdHolder?>?)?.postValue(nativeAdsModel)
        }


        // Must be found before setupTabs, which sets the adapter on viewPager.
        viewPager = findViewById(R.id.viewPager)

        // Reads the update JSON stored in "pref_app"; it is empty when the key is absent.
        val jsonString = App.instance.getSharedPreferences("pref_app", MODE_PRIVATE).getString("remote_update", "")

        var updateDialogShown = false
        if (!jsonString.isNullOrEmpty()) {
            val app: RemoteUpdateApp? = try {
                Gson().fromJson(jsonString, RemoteUpdateApp::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            remoteUpdateApp = app
            // The offer shows only when the update is enabled and latestVersionCode exceeds 159,
            // the value showPurchase uses as the current version code. While the dialog is shown,
            // this call skips the notification prompt and initDocuments.
            if (app != null && app.isUpdateEnabled && app.latestVersionCode > 159) {
                showUpdateDialog(app)
                updateDialogShown = true
            }
        }
        if (!updateDialogShown) {
            requestNotificationPermission()


            initDocuments()
        }
        // Navigation comes first, then the tabs, with position 0 (ALL) selected.
        setupNavigation()
        setupTabs(0)

        (binding.toolbar.ivDrawerMenu as ImageView).setOnClickListener(this)
        (binding.toolbar.ivSearch as ImageView).setOnClickListener(this)
        (binding.toolbar.ivPremium as ImageView).setOnClickListener(this)
        (binding.toolbar.ivLanguage as ImageView).setOnClickListener(this)

        binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this, 0))


        // This can run at the same time as the scan that initDocuments starts. The isLoading check
        // in refreshDocumentList makes the later one skip its scan, but it still hides the loading
        // view.
        if (fromSplash) {
            CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
        }

        UpdateChecker.check(this)

        viewPager.addOnPageChangeListener(PageChangeListener(this, 0))


        // Keeps five pages alive on each side of the current one. With seven tabs, opening page 0
        // keeps pages 1 to 5 and lets page 6 be destroyed.
        viewPager.setOffscreenPageLimit(5)
        binding.swipeRefresh.setOnRefreshListener(MainActionCallback(this))
        // On API 33 and above the new-file service starts only when notifications are allowed.
        // Below 33 it always starts. The result handler for code 121 starts it later if the user
        // grants the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                try {
                    AppStatics.startNewFileService(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {
                AppStatics.startNewFileService(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The no-permission layout follows the permission at start. onResume checks it again.
        if (hasStoragePermission()) {
            binding.layoutNoPermission.visibility = View.GONE
        } else {
            binding.layoutNoPermission.visibility = View.VISIBLE
        }
        binding.actionPrimary.setOnClickListener(MainClickListener(this, 5))
        binding.actionSecondary.setOnClickListener(MainClickListener(this, 6))

    }

    /**
     * Inflates the update layout, checks that every required child is present, and wraps the views
     * in ItemPdfListBinding. The dialog gets MainActivityAction(this, 1) as its update callback
     * and the parsed RemoteUpdateApp.
     */
    private fun showUpdateDialog(app: RemoteUpdateApp) {
        val callback = MainActivityAction(this, 1)
        val updateDialog = UpdateDialog(this)
        val view = updateDialog.layoutInflater.inflate(R.layout.dialog_update_app, null, false)

        // Each view of the layout must be present, else the layout is broken
        fun <T : View> requireView(id: Int): T {
            // The cast is unchecked, so a view of the wrong type fails when it is assigned below,
            // not here.
            @Suppress("UNCHECKED_CAST")
            return ImageUtils.findChildViewById(id, view) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )
        }

        val btnCancel: TextView = requireView(R.id.btn_cancel)
        val btnUpdate: TextView = requireView(R.id.btn_update)
        val close: ImageView = requireView(R.id.close)
        // iv_rocket and ll_content are only checked for presence. They are not kept.
        requireView<ImageView>(R.id.iv_rocket)
        requireView<LinearLayout>(R.id.ll_content)
        val newVersion: TextView = requireView(R.id.new_ver)
        val content: TextView = requireView(R.id.tv_content)
        val versionName: TextView = requireView(R.id.version_name)
        val layout = view as ConstraintLayout
        updateDialog.binding = ItemPdfListBinding(layout, btnCancel, btnUpdate, close, newVersion, content, versionName)
        updateDialog.setContentView(layout)
        // The transparent window background lets the layout's own shape show. Full width and
        // wrap-content height size the dialog to its content.
        updateDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        updateDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back presses and outside touches cannot dismiss the dialog.
        updateDialog.setCancelable(false)
        updateDialog.onUpdate = callback
        updateDialog.update = app
        updateDialog.show()
    }

    /**
     * Asks only on API 33 and above, and only when the permission is missing. Code 121 matches the
     * branch in onRequestPermissionsResult.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                App.logEvent("check_notification")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    121
                )
            }
        }
    }

    /**
     * With storage access, it starts an IO scan and returns. Without access, it shows the
     * permission panels, scans synchronously on the calling thread, fills filteredDocs with PDFs,
     * binds the list and wires the panel buttons.
     */
    fun initDocuments() {
        if (FileListUtils.hasStorageAccess(this)) {
            CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
            return
        }
        App.logEvent("check_per_android12")
        binding.layoutPermissionRequest.visibility = View.VISIBLE
        binding.layoutPermissionHint.visibility = View.VISIBLE


        // The isLoading flag keeps this scan from overlapping one that refreshDocumentList is
        // running.
        if (!DocumentRepository.isLoading) {
            DocumentRepository.isLoading = true
            DocumentRepository.documents.clear()

            try {
                FileListUtils.scanDocuments()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            DocumentRepository.isLoading = false
        }


        filteredDocs.clear()
        // The match is exact, so an item whose extension is stored as "PDF" is left out.
        filteredDocs.addAll(DocumentRepository.documents.filter { it.extension == "pdf" })


        // The adapter receives filteredDocs itself, so later changes to that list reach the
        // adapter's data.
        fileListAdapter = HomeListAdapter(filteredDocs as ArrayList<Any>, this)
        binding.rvPdfFiles.layoutManager = LinearLayoutManager(this)
        binding.rvPdfFiles.adapter = fileListAdapter

        (binding.permissionPanel.btnPrimary as Button).setOnClickListener(MainClickListener(this, 2))


        binding.permissionAction.setOnClickListener(MainClickListener(this, 3))


        (binding.permissionPanel.btnSecondary as AppCompatButton).setOnClickListener(MainClickListener(this, 4))
    }

    /** The permission prompt was put away without access: the hint stays so access can be asked for later. */
    fun onToolbarHidden() {
        binding.layoutPermissionHint.visibility = View.VISIBLE
    }

    fun closeDrawer() {
        binding.drawerLayout.closeDrawers()
    }

    /** The drawer's items (home, select file, rate, share, settings) are handled by the navigation menu's callback. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return MultiHandler(this, 2).onMenuItemSelected(findViewById<NavigationView>(R.id.nav_view).menu as MenuBuilder, item)
    }

    override fun getLayoutId(): Int = R.layout.activity_main_v3

    override fun getViewModel() = FavoriteViewModel::class.java

    /**
     * Rebuilds the tab list and the pager adapter, then selects tab i. Tabs run ALL, PDF, WORD,
     * then HWP and EBOOK when their c_2.o checks return true, then EXCEL and PPT, for 5 to 7 tabs.
     * An exception leaves whatever was built so far.
     */
    fun setupTabs(i: Int) {
        try {
            // Clearing first stops repeated calls from adding duplicate tabs.
            tabTypes.clear()

            tabTypes.add(FileType.ALL)
            tabTypes.add(FileType.PDF)
            tabTypes.add(FileType.WORD)

            if (com.bumptech.glide.c_2.o(applicationContext, "is_korea")) {
                tabTypes.add(FileType.HWP)
            }

            if (com.bumptech.glide.c_2.o(applicationContext, "is_ebook")) {
                tabTypes.add(FileType.EBOOK)
            }

            tabTypes.add(FileType.EXCEL)
            tabTypes.add(FileType.PPT)
            tabViewPagerAdapter = HomePagerAdapter(supportFragmentManager)


            tabTypes.forEach {
                // ALL has its own fragment; every other type passes its FileType's name under "TYPE".
                val fragment: Fragment = if (it == FileType.ALL) {
                    AllDocumentsFragment()
                } else {
                    val args = Bundle()
                    args.putString("TYPE", it.name)
                    val typeFragment = DocumentTypeFragment()
                    typeFragment.setArguments(args)
                    typeFragment
                }
                val title = getString(it.getTitle())
                tabViewPagerAdapter.fragments.add(fragment)
                tabViewPagerAdapter.titles.add(title)
            }



            viewPager.adapter = tabViewPagerAdapter
            // Five tabs fit in fixed mode. Six or seven tabs switch the layout to scrollable.
            if (tabTypes.size > 5) {
                binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
            } else {
                binding.tabLayout.setTabMode(TabLayout.MODE_FIXED)
            }
            binding.tabLayout.setupWithViewPager(viewPager)
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(i), true)
            // After the tabs are rebuilt, the fragments are told through EventBus to re-sort.
            EventBus.getDefault().post(Intent("SORTED_TYPE"))
        } catch (_: Exception) {
            return
        }

    }

    fun setupNavigation() {
        val bundle = Bundle()

        if (hasStoragePermission()) {
            binding.layoutPermissionHint.visibility = View.GONE
        }


        // The label shows the _v_ string followed by " 3.4.1".
        binding.tvVersion.text = getString(R.string._v_) + " 3.4.1"

        val navigationView: NavigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        navigationView.bringToFront()

        binding.bottomNav.bringToFront()
        // Runs MainRunnable(this, 1) after the bottom bar has been laid out.
        binding.bottomNav.post(MainRunnable(this, 1))

        // The documents show at start, so their tab is the one marked.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) binding.bottomNav.selectedItemId = R.id.documentFragment
        // The listener is also stored as a tag on the bottom bar under R.id.bottomNav, so other
        // code can fetch it from the view.
        binding.bottomNav.setOnItemSelectedListener(BottomNavSelectedListener(this, bundle, 19).also { binding.bottomNav.setTag(R.id.bottomNav, it) })

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivDrawerMenu -> {
                val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottomNav)
                // On the documents tab the menu icon opens the drawer. On any other tab it
                // switches back to documents.
                if (bottomNavigationView.getSelectedItemId() == R.id.documentFragment) {
                    binding.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START)
                } else {
                    bottomNavigationView.setSelectedItemId(R.id.documentFragment)
                }
            }

            R.id.ivPremium -> {
                FieldMath.openPurchaseScreen(this)
            }

            R.id.ivSearch -> {
                // Without storage permission the search icon shows the request panel and does not
                // open the picker.
                if (!hasStoragePermission()) {
                    binding.layoutPermissionRequest.visibility = View.VISIBLE
                    return
                }
                documentPickHandle.pickDocument(this, SupportedTypes.all(), FilePickCallback(this, 0))
            }

            R.id.ivLanguage -> {

                // An ad-free user goes straight to LanguageActivity. Otherwise an interstitial is
                // shown with MainCallbacks as its callback.
                if (OfficeNativeAdProvider.isAdFree()) {
                    startActivity(Intent(this, LanguageActivity::class.java))
                } else {
                    InterstitialManager.showInterstitial(this, MainCallbacks(this))

                }

            }
        }
    }

    fun getSelectedType(): FileType {
        val currentTabIndex = binding.tabLayout.selectedTabPosition
        // Falls back to ALL when no tab is selected (position -1) or the position is past
        // tabTypes.
        return if (currentTabIndex >= 0 && currentTabIndex < tabTypes.size) {
            tabTypes[currentTabIndex]
        } else {
            FileType.ALL
        }
    }

    fun handleLoadingRequested() {
        binding.loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Makes sure Downloads/All PDF Reader/Converted exists, then opens FolderActivity on it with
     * the file path and convert type. The folder list in "pref_my_folder" changes only when the
     * folder is newly created.
     */
    fun openConvertedFolder(pathFile: String, convertType: String?) {
        var folderPath = ""
        if (convertedFolderName.isNotEmpty()) {
            val rootDir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ), "All PDF Reader"
            )
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }
            val newFolder = File(rootDir, convertedFolderName)
            if (!newFolder.exists()) {
                newFolder.mkdirs()
                val prefs = getSharedPreferences("pdf_reader", MODE_PRIVATE)
                val folderList = prefs.getString("pref_my_folder", "")
                val list = ArrayList<String>()
                if (folderList!!.isNotEmpty()) {
                    // Saved entries that are no longer directories are dropped. For example, if A
                    // and B are saved and B was deleted, the new list is Converted, A.
                    for (dir in folderList.split("2xp-^\$#@|@#\$^-px2")) {
                        val targetFile = File(dir)
                        if (targetFile.isDirectory) {
                            list.add(dir)
                        }
                    }
                }
                list.add(0, newFolder.absolutePath)


                // The list is joined with the same separator it was split on, with the new folder
                // first.
                val myFolder = list.joinToString("2xp-^\$#@|@#\$^-px2")
                prefs.edit().putString("pref_my_folder", myFolder).apply()
                folderPath = newFolder.path
            } else {
                folderPath = newFolder.path
            }
        }
        val popupIntent = Intent(this, FolderActivity::class.java)
        popupIntent.putExtra("extra_folder_path", folderPath)
        popupIntent.putExtra("extra_path_file", pathFile)

        popupIntent.putExtra("convert_type", convertType)


        startActivity(popupIntent)
    }

    /**
     * With the new PDF kit it opens filePath when that is non-empty, in a new task if newTask is
     * true, and otherwise opens uri. Without the kit it opens PDFViewerActivity with uri, or with
     * a URI built from filePath. The read and write grant flags pass the URI access on to the
     * viewer.
     */
    fun openPdf(uri: Uri?, filePath: String?, newTask: Boolean) {
        if (App.isNewPdfKitEnabled()) {
            val configuration = CPDFConfigurationUtils.normalConfig(this, "tools_default_configuration.json")
            configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
            val readerViewConfig = configuration.readerViewConfig
            readerViewConfig.linkHighlight = false
            readerViewConfig.formFieldHighlight = false
            configuration.globalConfig.fileSaveExtraFontSubset = true
            configuration.annotationsConfig.annotationAuthor = null
            if (!TextUtils.isEmpty(filePath)) {
                if (newTask) {
                    CPDFDocumentActivity.startNewActivity(this, filePath, null, configuration)
                } else {
                    CPDFDocumentActivity.startActivity(this, filePath, null, configuration)
                }
            } else {
                CPDFDocumentActivity.startActivity(this, uri, null, configuration)
            }
            return
        }
        if (uri != null) {
            try {
                val intent = Intent(this, PDFViewerActivity::class.java)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(uri)
                intent.putExtra("filePath", filePath)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val fileUri: Uri = try {
                FileProvider.getUriForFile(this, packageName + ".provider", File(filePath!!))
            } catch (e: Exception) {
                try {
                    Uri.fromFile(File(filePath!!))
                } catch (e1: Exception) {
                    e1.printStackTrace()
                    return
                }
            }
            try {
                val intent = Intent(this, PDFViewerActivity::class.java)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(fileUri)
                intent.putExtra("filePath", filePath)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setupWindow() {
        try {

            StatusBarUtils.setup(this, null, binding.rootLayout)
            val sdk = Build.VERSION.SDK_INT

            if (sdk >= 28) {
                val window = getWindow()
                val lp = getWindow().attributes
                // 3 = cutout mode "always", 1 = "short edges"
                lp.layoutInDisplayCutoutMode = if (sdk >= 30) 3 else 1
                window.setAttributes(lp)
            }

            // A base of 64 dp turned into pixels for InsetsPaddingListener. For example, a density
            // of 2.75 gives 176 px.
            val statusH = (resources.displayMetrics.density * 64.0f).toInt()
            ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar.toolbarLayout as ConstraintLayout, InsetsPaddingListener(statusH))
            ViewCompat.requestApplyInsets(binding.toolbar.toolbarLayout as ConstraintLayout)

            // The window draws behind the system bars from here on, so the inset listeners above
            // must supply the padding.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false)


            val uiMode = resources.configuration.uiMode
            // The bars are light unless the night flag is set. UI_MODE_NIGHT_NO and UNDEFINED both
            // give light bars.
            val isLightMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
            MiscUtils.setLightStatusBar(isLightMode, this)


            val insetsController = WindowInsetsControllerCompat(getWindow(), getWindow().decorView)
            insetsController.isAppearanceLightStatusBars = isLightMode
            insetsController.isAppearanceLightNavigationBars = isLightMode
            // Hidden bars come back briefly when the user swipes.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            insetsController.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.captionBar())

            applyInsets(binding.contentLayout, 2)

            getWindow().setBackgroundDrawableResource(R.color.bgCommon)



        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On the documents tab it offers the rate dialog first, then the exit dialog with a native ad,
     * or it finishes. On any other tab, back returns to the documents tab.
     */
    override fun onMyBackPress() {
        val bottomNavigationView: BottomNavigationView = findViewById(R.id.bottomNav)
        val openTotal =
            getSharedPreferences("pdf_reader", MODE_PRIVATE).getInt("pref_time_open_new", 0)
        if (bottomNavigationView.getSelectedItemId() == R.id.documentFragment) {
            val rate = getSharedPreferences("pdf_reader", MODE_PRIVATE).getString("pref_rate", "")
            // The rate dialog shows only when no rating is saved and the open count is a multiple
            // of 3, which includes 0, 3, 6 and so on.
            if (rate!!.isEmpty() && openTotal % 3 == 0) {
                this.rateSource = 2
                try {
                    // If showing the rate dialog throws, the method still returns, so that back
                    // press neither exits nor shows the exit dialog.
                    showRateDialog()
                    return

                } catch (_: Exception) {
                    return
                }
            }
            if (com.bumptech.glide.c_2.p(
                    App.instance,
                    "show_native_exit_v3"
                )
            ) {
                val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
                val inflater = this.getLayoutInflater()
                val dialogLayout: View = inflater.inflate(R.layout.dialog_exit_app, null)
                alertDialog.setView(dialogLayout)
                alertDialog.setCancelable(false)

                val btnCancel = dialogLayout.findViewById<Button>(R.id.btn_cancel)
                val adFrame: FrameLayout = dialogLayout.findViewById(R.id.fl_native)
                val shimmerContainer =
                    dialogLayout.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                val shimmerCallback = ShimmerAdCallback(shimmerContainer, 14)
                // A premium user, or one with RemoveAd set, gets the shimmer hidden and no ad
                // request. If reading the preferences fails, the ad still loads.
                run {
                    try {

                        val context = App.instance
                        val sharedPre = context.getSharedPreferences(
                            context.getString(R.string.app_name),
                            MODE_PRIVATE
                        )
                        val editor = sharedPre.edit()
                        val purchased: Int
                        purchased = sharedPre.getInt("Premium", 0)


                        val context1 = App.instance
                        val sharedPre1 = context1.getSharedPreferences(
                            context1.getString(R.string.app_name),
                            MODE_PRIVATE
                        )
                        val editor1 = sharedPre1.edit()
                        val removeAd = sharedPre1.getBoolean("RemoveAd", false)


                        if (purchased == 1) {

                            shimmerContainer.visibility = View.GONE

                            return@run
                        }
                        if (removeAd) {

                            shimmerContainer.visibility = View.GONE


                            return@run
                        }


                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // The default unit is replaced only by a non-empty value from c_2.v for
                    // "native_exit_new_v2".
                    var adNativeId = "YOUR_EXIT_NATIVE_AD_UNIT_ID"

                    try {
                        val tagetNativeId = com.bumptech.glide.c_2.v(
                            App.instance,
                            "native_exit_new_v2"
                        )
                        if (!TextUtils.isEmpty(tagetNativeId)) {
                            adNativeId = tagetNativeId
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }


                    val adLoader: AdLoader.Builder =
                        AdLoader.Builder(
                            this,
                            adNativeId
                        )

                    // ExitNativeAdCallback puts the loaded ad into adFrame. Both it and the
                    // listener share the shimmer callback.
                    adLoader.forNativeAd(ExitNativeAdCallback(shimmerCallback, this, adFrame))


                    adLoader.withAdListener(AdListenerWrapper(shimmerCallback, 2)).build()
                        .loadAd(AdRequest.Builder().build())
                }
                // The Cancel and Exit buttons use MainClickListener with codes 0 and 1.
                btnCancel.setOnClickListener(MainClickListener(this, 0))



                val btnExit = dialogLayout.findViewById<Button>(R.id.btn_exit)
                btnExit.setOnClickListener(MainClickListener(this, 1))

                this.exitDialog = alertDialog.create()


                // The transparent background leaves only the dialog layout's own shape visible.
                exitDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                exitDialog!!.show()
                return
            } else {
                finish()
            }
        } else {
            bottomNavigationView.setSelectedItemId(R.id.documentFragment)
        }
    }

    /**
     * Opens the rating panel with the saved rating, or with 5 when none is saved. A saved value
     * that is not a number makes toFloat throw; the caller in onMyBackPress catches this.
     */
    fun showRateDialog() {
        val rateBinding = CustomRatebarBinding.inflate(this.getLayoutInflater())
        val ratingBar: RatingBar = rateBinding.ratingBar
        val customAlertDialogDark: OverlayPanel =
            OverlayPanel(
                this,
                rateBinding.getRoot(),
                this
            )
        val rate =
            getSharedPreferences("pdf_reader", MODE_PRIVATE).getString("pref_rate", "")
        if (rate!!.length > 0) {
            ratingBar.setRating(rate.toFloat())
        } else {
            ratingBar.setRating("5.0".toFloat())
        }
        ratingBar.setOnRatingBarChangeListener(
            RatingChangeListener(rateBinding, this)
        )
        rateBinding.actionButton.setOnClickListener(
            com.bririzo.tools.ai.adapter.ActionClickListener(
                7,
                rateBinding,
                this,
                customAlertDialogDark
            )
        )
        rateBinding.leftIcon.setOnClickListener(
            RateLaterClickListener(
                this,
                customAlertDialogDark,
                9
            )
        )
        customAlertDialogDark.show()
    }

    /**
     * Ignores calls while a reload it started is still running. The flag is cleared in the
     * main-thread step of refreshDocumentList.
     */
    fun reloadDocuments() {
        if (loadingInProgress) {
            return
        }
        loadingInProgress = true
        binding.loadingView.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
    }

    /**
     * Records the wanted state, but the frame shows only when it is wanted and collapseCount is 0.
     * For example, true with a count of 1 leaves it GONE.
     */
    fun setCollapseVisible(visible: Boolean) {
        try {
            collapseVisible = visible
            binding.frNativeCollapse.setVisibility(if (visible && collapseCount == 0) View.VISIBLE else View.GONE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Marks the activity as resumed, then handles permission panels and collapse-ad timing, a
     * pending rescan after a conversion, purchase offers and the language flag icon.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        val sharedPreferences = getSharedPreferences("pref_app", MODE_PRIVATE)

        val shouldRefresh = sharedPreferences.getBoolean("converted", false)


        if (hasStoragePermission()) {

            binding.layoutNoPermission.visibility = View.GONE


            if (com.bumptech.glide.c_2.o(
                    App.instance,
                    "show_collapsible_native_home"
                )
            ) {
                // The first resume with permission always loads the collapse ad and schedules a
                // refresh in 50 seconds.
                if (refreshPending) {
                    loadNativeCollapse()
                    scheduleNativeRefresh(firstNativeDelay)
                } else {

                    if (com.bumptech.glide.c_2.o(
                            App.instance,
                            "use_refresh_time_for_clp_native"
                        )
                    ) {
                        // On later resumes, an ad that is 50 seconds old or more is reloaded.
                        // Otherwise the wait left over from onPause is reposted. For example, a
                        // load 30 s ago with 20 s left reposts with 20,000 ms.
                        val elapsed = SystemClock.elapsedRealtime() - lastNativeRefreshTime
                        if (elapsed >= nativeRefreshDelay) {
                            loadNativeCollapse()
                            scheduleNativeRefresh(firstNativeDelay)
                        } else {

                            scheduleNativeRefresh(collapseRefreshDelay)
                        }
                    }
                }
            }
            refreshPending = false
        } else {
            // Without permission the hint panels show and the collapsible banner is hidden.
            binding.layoutPermissionHint.visibility = View.VISIBLE
            binding.layoutNoPermission.visibility = View.VISIBLE
            showStoragePrompt = false
            CollapsibleBanner.hide(this)
        }

        // The "converted" flag is read before c_2.R is called with it and false. A true value
        // triggers one rescan.
        if (shouldRefresh) {
            com.bumptech.glide.c_2.R(
                App.instance,
                "converted",
                false
            )


            CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
        }

        val countTimes =
            com.bumptech.glide.c_2.r(this, "count")


        try {
            if (com.bumptech.glide.c_2.o(
                    App.instance,
                    "sub_no_ads"
                )
            ) {
                // Which offer logic runs depends on c_2.o for "sub_no_ads". Errors in either
                // branch are caught here.
                showNoAdsPurchase()
            } else showPurchase(countTimes)


        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {

            // The toolbar flag follows the language stored in SettingsStore each time the activity
            // resumes.
            val languageCodeNow = SettingsStore.instance.getLanguage()
            (binding.toolbar.ivLanguage as ImageView).setImageResource(languageCodeNow.getFlag())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Storage request 1 always posts "PERMISSION_RESULT". A grant hides the request panel
            // and rescans; a denial clears recentFiles. In both cases the notification prompt
            // follows.
            1 -> {
                EventBus.getDefault().post(Intent("PERMISSION_RESULT"))
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    App.logEvent("check_per_android10_ok")
                    binding.layoutPermissionRequest.visibility = View.GONE
                    CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    recentFiles.clear()
                }
                requestNotificationPermission()
            }

            // When notifications are allowed, the new-file service is started, as setUpView does
            // on API 33 and above.
            121 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        AppStatics.startNewFileService(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    App.logEvent("notification_ok")
                } else {
                    App.logEvent("notification_no")
                }
            }
        }
    }

    /**
     * Removes the pending runnables, unregisters from EventBus and clears
     * DocumentRepository.isLoading, so that a scan by a later instance is not skipped because of a
     * flag this one left set.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            delayHandler.removeCallbacks(dismissRunnable)
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
                return
            }
        }
        try {
            EventBus.getDefault().unregister(this)
            CoroutineScope(Dispatchers.IO).launch { DocumentRepository.isLoading = false }
            mainHandler.removeCallbacks(refreshRunnable)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Does nothing unless c_2.o returns true for "show_collapsible_native_home". The count never
     * drops below 0, and the frame is re-evaluated with the same rule as setCollapseVisible.
     */
    fun updateCollapseCount(increment: Boolean) {

        if (!com.bumptech.glide.c_2.o(
                App.instance,
                "show_collapsible_native_home"
            )
        ) {
            return
        }
        collapseCount = if (increment) {
            collapseCount + 1
        } else {
            max(0, collapseCount - 1)
        }
        binding.frNativeCollapse.setVisibility(if (collapseVisible && collapseCount == 0) View.VISIBLE else View.GONE)
    }

    fun loadNativeCollapse() {

        // The timestamp is taken before the guard, so a skipped load still resets the 50-second
        // age that onResume checks.
        lastNativeRefreshTime = SystemClock.elapsedRealtime()
        if (collapseLoading || nativeCollapseLocked) {
            return
        }

        collapseLoading = true
        CollapsibleNative.load(
            this,
            binding.frNativeCollapse,
            NativeCollapseCallback(this, 12)
        )


    }

    /**
     * Sets AppLifecycleTracker.skipNextStart before leaving for the system picker. The result
     * returns as request 43 in onActivityResult.
     */
    fun pickDocument() {
        AppLifecycleTracker.skipNextStart = true
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("image/jpeg")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("*/*"))
        startActivityForResult(intent, 43)
    }

    /**
     * Non-premium users step through a back-press offer count stored in "pref_app". A stored count
     * of 0, 4 or 11 makes newCount 1, 5 or 12 and shows PromoDialog. A stored count of 1, 6 or 12
     * makes it 2, 7 or 13 and shows LimitTimeDialog. Other counts show nothing. Once the stored
     * count is above 12, showPurchase takes over.
     */
    fun showNoAdsPurchase() {
        val sharedPre = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        val editor = sharedPre.edit()
        val purchased: Boolean
        purchased = sharedPre.getInt("Premium", 0) == 1
        if (!purchased) {

            val backpressSaved =
                getSharedPreferences("pref_app", MODE_PRIVATE).getInt(
                    "watchAdsOnBackpressCount",
                    0
                )

            if (backpressSaved <= 12) {
                if (!canShowBackPressAd) {
                    return
                }
                canShowBackPressAd = false
                val newCount = backpressSaved + 1
                // newCount is handed to c_2.P with "watchAdsOnBackpressCount", the key read above.
                com.bumptech.glide.c_2.P(
                    this,
                    newCount,
                    "watchAdsOnBackpressCount"
                )
                Log.e(ContentValues.TAG, "showPurchaseByNoAds: $newCount")
                when (newCount) {

                    1, 5, 12 -> {
                        try {
                            App.logEvent("show_moread_purchase")
                            val offer = PurchaseCallback(12)

                            val contextt = App.instance
                            val sharedPre = contextt.getSharedPreferences(contextt.getString(R.string.app_name), MODE_PRIVATE)
                            val editor = sharedPre.edit()
                            val purchased: Int
                            purchased = sharedPre.getInt("Premium", 0)
                            // Premium is read again just before the dialog. A value of 1 returns
                            // without showing it.
                            if (purchased == 1) {
                                return
                            } else {
                                val showpurchaseDialog = PromoDialog(this, offer)
                                showpurchaseDialog.showOffer()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    2, 7, 13 -> {
                        try {
                            App.logEvent("show_limittime_purchase")
                            val lit: LimitTimeDialog =
                                LimitTimeDialog(this)
                            lit.showOffer()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            } else {
                val countTimesNew =
                    com.bumptech.glide.c_2.r(this, "count")
                showPurchase(countTimesNew)
            }


        }


    }

    /**
     * Non-premium users may be sent to an offer screen. The "b" variant first gets the V4 update
     * screen once, while the stored version is below 159, with 94 used when none is stored. Offers
     * then run only on certain counts.
     */
    fun showPurchase(countTimes: Int) {
        val sharedPre = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        val editor = sharedPre.edit()
        val purchased: Boolean
        purchased = sharedPre.getInt("Premium", 0) == 1
        if (!purchased) {

            if (com.bumptech.glide.c_2.t(this) == "b") {

                val lastKnownAppVersion =
                    App.instance.getSharedPreferences("lastKnownAppVersionPrefs", MODE_PRIVATE)
                        .getInt(
                            "lastKnownAppVersion",
                            94
                        )
                val currentVersionCode = 159

                // After the V4 screen opens, 159 is stored, so this branch runs at most once until
                // the stored value drops again, and this call ends here.
                if (lastKnownAppVersion < currentVersionCode) {
                    //update app
                    startActivity(Intent(this, V4PurchaseAppUpdateActivity::class.java))
                    App.instance.getSharedPreferences(
                        "lastKnownAppVersionPrefs",
                        MODE_PRIVATE
                    )
                        .edit()
                        .putInt(
                            "lastKnownAppVersion",
                            currentVersionCode
                        )
                        .apply()
                    return
                }
            }


            // Offers fire at counts 0, 5, 10 and 15, then at 24, 36, 48 and so on. For example, a
            // count of 20 is skipped because it is above 18 and not a multiple of 12.
            if ((countTimes <= 18 && countTimes % 5 == 0) || (countTimes > 18 && countTimes % 12 == 0)) {
                val updateFeatureConfig = com.bumptech.glide.c_2.v(
                    App.instance,
                    "update_feature"
                )

                // When "update_feature" is "yes", the variant from c_2.t picks the screen: "b"
                // gets the V4 screen, "d" gets the timed dialog, and any other value gets the
                // purchase screen. Otherwise PremiumActivity opens.
                if (updateFeatureConfig == "yes") {
                    val firstOfferType =
                        com.bumptech.glide.c_2.t(this)
                    if (firstOfferType == "b") {
                        startActivity(Intent(this, V4PurchaseAppUpdateActivity::class.java))
                    } else if (firstOfferType == "d") {
                        var outsideThirdDay = false

                        // The time since LimitTimeDialog.lastShownTime decides the "d" offer. It
                        // shows before 3 days (259,200,000 ms) or after 4 days. For example, 2
                        // days shows the offer and 3.5 days does not.
                        val installTimeMillis = LimitTimeDialog.lastShownTime()
                        val currentTime = System.currentTimeMillis()
                        val timeSinceInstall = currentTime - installTimeMillis

                        val threeFullDaysInMillis = 3L * 24 * 60 * 60 * 1000
                        val fourFullDaysInMillis = 4L * 24 * 60 * 60 * 1000

                        if (timeSinceInstall < threeFullDaysInMillis || timeSinceInstall > fourFullDaysInMillis) {
                            outsideThirdDay = true
                        }
                        if (("d".equals(
                                com.bumptech.glide.c_2.t(this),
                                ignoreCase = true
                            )) && outsideThirdDay
                        ) {
                            val showpurchaseDialog = LimitTimeDialog(this)
                            showpurchaseDialog.showOffer()
                        }
                    } else {
                        FieldMath.openPurchaseScreen(this)
                    }
                } else {
                    startActivity(
                        Intent(
                            this,
                            PremiumActivity::class.java
                        )
                    )
                }
                // Only counts that fired an offer reach this point, and they pass countTimes + 1
                // to c_2.P under "count".
                com.bumptech.glide.c_2.P(
                    this,
                    countTimes + 1,
                    "count"
                )
            }

        }

    }


    /**
     * Shrinks the remaining collapse-refresh wait by the time since it was scheduled, never below
     * 0, and cancels the pending post. For example, 50,000 ms scheduled and a pause after 35,000
     * ms leaves 15,000 ms.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - resumeTimestamp
        collapseRefreshDelay = max(
            0L,
            collapseRefreshDelay - elapsed
        )

        mainHandler.removeCallbacks(refreshRunnable)
    }

    /**
     * Does nothing unless c_2.o returns true for "use_refresh_time_for_clp_native". Otherwise it
     * replaces any pending post and records the delay and its start time for onPause.
     */
    fun scheduleNativeRefresh(delayMs: Long) {

        if (!com.bumptech.glide.c_2.o(
                App.instance,
                "use_refresh_time_for_clp_native"
            )
        ) {
            return
        }
        mainHandler.removeCallbacks(refreshRunnable)


        collapseRefreshDelay = delayMs
        resumeTimestamp = SystemClock.elapsedRealtime()
        mainHandler.postDelayed(refreshRunnable, delayMs)


    }

    /**
     * Its order matches the tab positions. getSelectedType and setupTabs both rely on that.
     */
    val tabTypes = ArrayList<FileType>()


    /**
     * Request 43 copies the picked document into the app's files directory and opens it by
     * extension. The other codes refresh permission panels, the document list or recentFiles, and
     * most of them chain the notification prompt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 43 && resultCode == RESULT_OK && data != null) {
            val data = data.getData()!!
            val fileName = com.facebook.appevents.ViewerHelpers.getDisplayName(this, data)
            // Keeps everything up to and including the last dot, e.g. "report.v2.pdf" gives
            // "report.v2."; with no dot, lastIndexOf is -1 and the base is empty. The value from
            // ViewerHelpers.getFileExtension is appended after it.
            val baseName = fileName.substring(
                0, fileName.lastIndexOf(".") + 1
            )
            var name2 = com.facebook.appevents.ViewerHelpers.getFileExtension(this, data)
            // An empty display name, or a name that pickedFileIn rejects, leaves savedFile null,
            // so nothing is copied or opened.
            val savedFile =
                if (TextUtils.isEmpty(fileName)) null else pickedFileIn(
                    getFilesDir(),
                    baseName + name2
                )
            if (savedFile != null) {
                com.facebook.appevents.ViewerHelpers.copyUriToFile(this, data, savedFile)
            }
            if (savedFile != null && savedFile.isFile()) {
                // The match is case-sensitive. For example, "a.PDF" has the extension "PDF" and
                // falls to the office branch.
                when (savedFile.extension) {
                    "hwp", "hwpx" -> {
                        App.logEvent("pick_file_home_hancom")
                        HancomViewer.open(this, savedFile.absolutePath)
                    }

                    "pdf" -> {
                        App.logEvent("pick_file_home_pdf")
                        // The original URI and the copied file's path are both passed. The PDF kit
                        // opens the path, and PDFViewerActivity opens the URI.
                        openPdf(data, savedFile.absolutePath, false)
                    }

                    "azw", "azw3", "azw4", "mobi", "fb2", "epub", "djvu", "rtf" -> {
                        App.logEvent("pick_file_home_ebook")
                        com.facebook.appevents.ViewerHelpers.openEbookFile(this, savedFile.absolutePath, false)
                    }



                    else -> {
                        App.logEvent("pick_file_home_office")
                        openOfficeFile(savedFile, false)
                    }
                }

            }


        }
        // On result 2453, storage access hides the request panel and starts a scan. The
        // notification prompt follows either way.
        if (requestCode == 2453) {
            if (FileListUtils.hasStorageAccess(this)) {
                App.logEvent("check_per_android12_ok")
                binding.layoutPermissionRequest.visibility = View.GONE
                CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }
            }
            requestNotificationPermission()
        }
        // On result 245, only the request panel is updated. No scan is started.
        if (requestCode == 245) {
            if (FileListUtils.hasStorageAccess(this)) {
                binding.layoutPermissionRequest.visibility = View.GONE
            }
        }
        if (requestCode == 147) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getIntExtra("TYPE", 0) == 1) {
                        // For TYPE 1, the item at "deletedItem" is removed, with 0 used when the
                        // extra is missing.
                        recentFiles.removeAt(
                            data.getIntExtra(
                                "deletedItem",
                                0
                            )
                        )

                    } else if (data.getIntExtra("TYPE", 0) == 2) {

                        // For TYPE 2, the name and path at "renameDocPos" are updated in place.
                        // The new path keeps the old parent, so /s/a.pdf renamed to "b.pdf"
                        // becomes /s/b.pdf.
                        recentFiles[data.getIntExtra(
                            "renameDocPos",
                            0
                        )].name = data.getStringExtra("renameDoc")
                        val oldFilePath =
                            recentFiles[data.getIntExtra(
                                "renameDocPos",
                                0
                            )].absolutePath
                        val oldFile = File(oldFilePath.toString())
                        val parent = oldFile.parentFile

                        val parentPath = parent?.absolutePath
                        val newFile = File(parentPath + "/" + data.getStringExtra("renameDoc"))
                        recentFiles[data.getIntExtra(
                            "renameDocPos",
                            0
                        )].absolutePath = newFile.toString()

                    } else CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }


                }
            }
            requestNotificationPermission()
        }
        // Result 1212 always posts "PERMISSION_RESULT" and rescans, whatever resultCode is.
        if (requestCode == 1212) {

            EventBus.getDefault().post(Intent("PERMISSION_RESULT"))
            CoroutineScope(Dispatchers.IO).launch { refreshDocumentList() }

            requestNotificationPermission()
        }
    }

    // Places a picked document directly inside dir, using only the last segment of its name
    private fun pickedFileIn(dir: File, name: String): File? {
        // File(name).name drops any directory part, and the canonical check rejects names that
        // leave dir. For example, ".." gives dir/.., whose canonical parent is not dir, so null is
        // returned.
        val target = File(dir, File(name).name)
        return if (target.canonicalFile.parentFile == dir.canonicalFile) target else null
    }

    /**
     * Replaces whatever is in the container and adds the change to the back stack, so Back
     * restores the previous fragment.
     */
    fun openFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment, null)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * Logs eventName, closes the sheet, then opens the editor with an empty third argument.
     */
    fun openOfficeEditor(dialog: BottomSheetDialog, filePath: String, eventName: String) {

        App.logEvent(eventName)
        dialog.dismiss()
        startActivity(EztOfficeActivity.createDocumentIntent(this, filePath, ""))

    }

    /**
     * Files opened in the same task go to AppActivity2 with SINGLE_TOP and CLEAR_TOP, which reuses
     * an existing instance and removes the activities above it. Separate files open
     * AppActivitySeparate in a new task.
     */
    fun openOfficeFile(file: File, separate: Boolean) {
        if (!separate) {
            val intent = Intent(this, AppActivity2::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("filePath", file.absolutePath)
            intent.putExtra("KEY_SELECTED_FILE_NAME", file.name)
            startActivity(intent)
            return
        }
        val intent = Intent(this, AppActivitySeparate::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("filePath", file.absolutePath)
        intent.putExtra("KEY_SELECTED_FILE_NAME", file.name)
        startActivity(intent)
    }

    // Rescans the stored documents, then updates the screen on the main thread
    private suspend fun refreshDocumentList() {
        // When another scan is under way, this one skips scanning but still runs the main-thread
        // step, so the loading view can hide before that other scan finishes.
        if (!DocumentRepository.isLoading) {
            DocumentRepository.isLoading = true
            DocumentRepository.documents.clear()
            try {
                FileListUtils.scanDocuments()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DocumentRepository.isLoading = false
        }
        // UI work must run on the main thread. The step resets loadingInProgress, hides both
        // loading indicators and asks the fragments to re-sort.
        withContext(Dispatchers.Main) {
            loadingInProgress = false
            hideLoading()
            binding.swipeRefresh.isRefreshing = false
            EventBus.getDefault().post(Intent("SORTED_TYPE"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FavoriteChangedEvent) {
        val score = event.isFavorite
        try {
            val file = event.file
            val existingItem =
                DocumentRepository.documents.find { it.absolutePath == file.absolutePath }
            existingItem?.let {
                it.favorite = score
            }

            viewModel.updateFavorite("$score + ${file.absolutePath}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileDeletedEvent) {
        try {
            val file = event.file

            Log.e("FileEvents", "run in delete file ")
            val list = DocumentRepository.documents
            val removed =
                list.removeIf { it.absolutePath == file.absolutePath }
            if (removed) {
                // The window is measured from the last add. lastAddedTime > 0 excludes the initial
                // -1.
                if ((System.currentTimeMillis() - lastAddedTime) < recentWindowMs) {
                    if (lastAddedPath.isNotEmpty() && lastAddedTime > 0) {
                        Log.e("FileEvents", "update fav pref: ")
                        try {
                            MathUtils.renameFavoriteAndRecent(
                                this,
                                file.absolutePath,
                                lastAddedPath
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        EventBus.getDefault()
                            .post(FavoritePathChangedEvent(lastAddedPath, file.absolutePath))
                    }
                }
                val delIntent = Intent("DELETE")
                delIntent.putExtra("path", file.absolutePath)
                EventBus.getDefault().post(delIntent)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdatedFile) {
        try {
            val file = event.file
            if (file.exists()) {
                Log.e("FileEvents", "run in add file ")

                val found = DocumentRepository.documents.firstOrNull { it.absolutePath == file.absolutePath }
                if (found == null) {
                    // The third argument is 0L. The size is stored both formatted and as the raw
                    // length.
                    DocumentRepository.documents.add(
                        0,
                        PdfFileItem(
                            file.name,
                            Date(file.lastModified()),
                            0L,
                            FileListUtils.formatSize(file.length()),
                            file.length(),
                            file.extension,
                            file.absolutePath
                        )
                    )

                    lastAddedPath = file.absolutePath
                    lastAddedTime = System.currentTimeMillis()

                    val addIntent = Intent("ADD")
                    addIntent.putExtra("path", file.absolutePath)
                    EventBus.getDefault().post(addIntent)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileChangedEvent) {
        try {
            val partialFile = event.file
            val existingDoc =
                DocumentRepository.documents.find { it.absolutePath == partialFile.absolutePath }
            existingDoc?.let { doc ->
                doc.realSize = partialFile.length()
                doc.size = FileListUtils.formatSize(partialFile.length())

                val sizeEvent = FileSizeChangedEvent()
                sizeEvent.path = partialFile.absolutePath
                sizeEvent.size = doc.size.toString()
                EventBus.getDefault().post(sizeEvent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
