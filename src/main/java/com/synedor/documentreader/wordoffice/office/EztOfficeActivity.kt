/*
 * Hosts the office document screens (word editor, sheets, slides, tools and the conversion
 * screens) in one container view. The launching intent's mode extra picks the first screen, and
 * files are routed by extension or MIME type. routeIntent and the navigator callbacks reach the
 * container in one of two ways: replaceHostFragment clears the back stack, while
 * commitToolFragment stacks a tool screen unless nextToolScreenIsRoot asks for a root screen. PDFs
 * leave for a separate viewer activity. Converted or generated output files are exposed through a
 * FileProvider uri and then opened, shared or copied to a user-picked location. The native and
 * banner ad managers are created lazily, handed out only while the stored preferences allow reader
 * ads, and released in onDestroy.
 */
package com.synedor.documentreader.wordoffice.office

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.briteto.PDFViewEditorActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.DocumentAnalytics
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner
import com.sysafen.ezteditor.feature.convert.ConvertFragment
import com.sysafen.ezteditor.feature.convert.ConvertNavigator
import com.sysafen.ezteditor.feature.convert.ConvertOutput
import com.sysafen.ezteditor.feature.convert.OfficeToPdfFragment
import com.sysafen.ezteditor.feature.convert.OfficeToPdfNavigator
import com.sysafen.ezteditor.feature.editor.EditorFragment
import com.sysafen.ezteditor.feature.formatconvert.BatchFormatConvertFragment
import com.sysafen.ezteditor.feature.formatconvert.BatchSource
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertFragment
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertNavigator
import com.sysafen.ezteditor.feature.formatconvert.FormatConvertResult
import com.sysafen.ezteditor.feature.sheets.SheetsFragment
import com.sysafen.ezteditor.feature.slides.SlidesFragment
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import com.sysafen.ezteditor.feature.smartactions.SmartActionsNavigator
import com.sysafen.ezteditor.feature.tools.ConversionRequest
import com.sysafen.ezteditor.feature.tools.ConversionSource
import com.sysafen.ezteditor.feature.tools.ConversionToolId
import com.sysafen.ezteditor.feature.tools.ToolsFragment
import com.sysafen.ezteditor.feature.tools.ToolsNavigator
import ads.fallback.NativeAdHolder
import app.banner.BannerAdManager
import app.banner.BannerRunnable
import app.ads.AppLifecycleTracker
import fenvetra.NativeAdManager
import fenvetra.PdfConversionRoute
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Host for EZT Docs, EZT Sheets, EZT Slides, and EZT Tools. */
open class EztOfficeActivity : AppCompatActivity(),
    ConvertNavigator,
    OfficeToPdfNavigator,
    ToolsNavigator,
    FormatConvertNavigator,
    SmartActionsNavigator,
    NativeAdProviderOwner,
    BannerAdProviderOwner,
    AiBottomSheetVisibilityHost,
    ReaderPageProgressOwner {

    /**
     * Built on first access only. onDestroy checks isInitialized before releasing it, so a session
     * that never asked for native ads never builds one.
     */
    private val officeNativeAdsDelegate = lazy { NativeAdManager(this) }
    /**
     * readerAdsAllowed() is evaluated once, when the delegate is first read, so a later change to
     * the premium preferences does not reach a banner manager that already exists.
     */
    private val readerBannerAdsDelegate = lazy { BannerAdManager(readerAdsAllowed(), this) }
    /**
     * Set in onCreate only when collapsible native ads are enabled and reader ads are allowed;
     * otherwise it stays null and every lifecycle call on it is skipped through the safe call.
     */
    internal var collapsibleAds: NativeAdHolder? = null

    /**
     * Last top inset from applyWindowInsets, the larger of status bar top and cutout top. The host
     * view is padded with 0 at the top, so the screens apply this value themselves.
     */
    var topPaddingSaved : Int = 0
    /**
     * When true, the next EZT tool screen replaces the existing host stack instead of
     * being added to back stack.
     */
    private var nextToolScreenIsRoot: Boolean = false

    /**
     * Returns null for premium or ad-free users, so callers must handle a missing provider; in
     * that case the lazy manager is never created through this path.
     */
    override fun getNativeAdProvider(): NativeAdProvider? =
        if (readerAdsAllowed()) officeNativeAdsDelegate.value else null

    /**
     * Same rule as the native provider. A non-null result forces creation of the activity-wide
     * banner manager.
     */
    override fun getBannerAdProvider(): BannerAdProvider? =
        if (readerAdsAllowed()) getReaderBannerAds() else null

    /** Returns the activity-scoped banner ad delegate. */
    fun getReaderBannerAds(): BannerAdManager = readerBannerAdsDelegate.value

    /**
     * Holds the output between launching the save picker and receiving its result. Non-null means
     * a save is in flight, and saveSmartActionOutput ignores further requests until
     * completePendingSmartSave clears it.
     */
    private var pendingSmartOutput: SmartActionOutput? = null

    /**
     * The callback's uri is the picked document; null means the picker was cancelled. routeUri
     * gets no MIME type, so routing rests on the display name queried from the provider.
     */
    private val openAnyDocument =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { treeUri: Uri? ->
            if (treeUri != null) routeUri(treeUri, null)
        }

    /**
     * The CreateDocument contract takes the suggested file name. Its result always goes to
     * completePendingSmartSave, even on cancel, so the pending output is cleared either way.
     */
    private val saveSmartOutput =
        registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { treeUri: Uri? ->
            completePendingSmartSave(treeUri)
        }

    /**
     * Clears pendingSmartOutput before any check, so a cancelled or failed save never blocks the
     * next one. The copy runs on the IO dispatcher inside lifecycleScope and is cancelled with the
     * activity. Any exception, including the error() raised when no output stream is returned,
     * ends in the same failure toast. Example: the user backs out of the picker, treeUri is null,
     * the method returns after clearing the field and nothing is written.
     */
    internal fun completePendingSmartSave(treeUri: Uri?) {
        val output = pendingSmartOutput
        pendingSmartOutput = null
        if (treeUri == null || output == null) return
        lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    // use closes the destination stream and the source file stream even when
                    // copyTo throws partway.
                    contentResolver.openOutputStream(treeUri)?.use { stream ->
                        File(output.absolutePath).inputStream().use { input -> input.copyTo(stream) }
                    } ?: error("No output stream")
                }
            }.onFailure {
                // lifecycleScope runs on the main dispatcher, so the toast is shown from the main
                // thread after the IO block fails.
                showToast(getString(R.string.smart_output_save_error))
            }
        }
    }

    /**
     * Permission result for the scanner. A denial does nothing and shows no message.
     */
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startActivity(Intent(this, ScannerActivity::class.java))
    }

    /**
     * Permission result for the image picker. The "ActivityAction" = "FileSearch" extra matches
     * the direct start in openImagesToPdfFromTools, so both paths open the same screen.
     */
    private val imagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startActivity(Intent(this, ImageToPDFActivity::class.java).putExtra("ActivityAction", "FileSearch"))
    }

    /**
     * Window setup comes before setContentView. Collapsible ads are built before the insets and
     * back handlers are attached, and routing happens last so the first fragment lands in a ready
     * container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn behind the system bars; applyWindowInsets is what keeps it out from
        // under them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Masks uiMode with UI_MODE_NIGHT_MASK and compares it with UI_MODE_NIGHT_YES to decide
        // whether the bar icons should be light or dark.
        val isDarkTheme = resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // Both system bars take the surface color so they blend with the screen behind them.
        val surfaceColor = ContextCompat.getColor(this, R.color.surface)

        window.statusBarColor = surfaceColor
        window.navigationBarColor = surfaceColor
        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // "Light" bar appearance means dark icons, used when the theme is not dark so the icons
        // stay readable on the surface color.
        controller.isAppearanceLightStatusBars = !isDarkTheme
        controller.isAppearanceLightNavigationBars = !isDarkTheme
        // With this behaviour, hidden bars can be revealed transiently by a swipe. show() then
        // makes them visible from the start.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.show(WindowInsetsCompat.Type.systemBars())
        setContentView(R.layout.activity_ezt_office)
        // Both the app-wide flag and the user's ad preferences must allow it. Passing this check
        // also creates the banner manager through getReaderBannerAds.
        if (App.isCollapsibleNativeEnabled()&&readerAdsAllowed()) {
            val showCollapseWhenReadDone = com.bumptech.glide.c_2.o(App.instance, "show_collapse_when_read_done")
            val collapseAdsLayout  = getReaderBannerAds()
            // The last argument is a callback that calls hideCollapsibleAds, which in turn calls
            // showNativeCard on this same holder.
            collapsibleAds = NativeAdHolder(
                this,
                showCollapseWhenReadDone,
                BannerRunnable(collapseAdsLayout, 2),
                { hideCollapsibleAds() }
            )
        }


        // The listener runs on every inset change, for example when the keyboard opens, and
        // recomputes padding and the shared top inset each time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ezt_office_host)) { view, insets ->
            applyWindowInsets(view, insets)
        }
        // Back is handled in this order: a subclass root handler, then the fragment back stack,
        // then finishing. Registering with this activity as owner ties the callback to its
        // lifecycle.
        onBackPressedDispatcher.addCallback(this) {
            if (!handleRootBackPressed()) {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            }
        }
        // After recreation the fragment manager restores the previous screen. Routing again would
        // replace it, so only a fresh start routes the launching intent.
        if (savedInstanceState == null) {
            routeIntent(intent)
        }
    }

    /**
     * Each routeUri call raises this counter. The coroutine it launches compares its captured
     * value and gives up if a later call has changed the counter before it runs.
     */
    internal var routeGeneration = 0

    /**
     * setIntent keeps getIntent() current for later reads. routeIntent then shows the new target,
     * usually through replaceHostFragment, which clears the back stack.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        routeIntent(intent)
    }
    /**
     * Passes the reader's page position to the collapsible ad holder; nothing happens when no
     * holder was created.
     */
    override fun onReaderPageProgress(currentPage: Int, totalPages: Int) {
        collapsibleAds?.onScrolled(currentPage, totalPages)
    }

    /**
     * Forwarded only when the fragment now in the host container itself implements the interface;
     * any other fragment ignores the change.
     */
    override fun onAiBottomSheetVisibilityChanged(open: Boolean) {
        (supportFragmentManager.findFragmentById(R.id.ezt_office_host) as? AiBottomSheetVisibilityHost)
            ?.onAiBottomSheetVisibilityChanged(open)
    }
    /**
     * The holder resumes after the activity is resumed, mirroring onPause, where it pauses before
     * the activity does.
     */
    override fun onResume() {
        super.onResume()
        collapsibleAds?.resume()
    }

    override fun onPause() {
        collapsibleAds?.pause()
        super.onPause()
    }

    /**
     * Releases ad resources. Each lazy delegate is checked with isInitialized, so nothing is
     * created just to be destroyed. The native manager's preference listener is unregistered and
     * its prefs reference cleared before super.onDestroy.
     */
    override fun onDestroy() {
        collapsibleAds?.destroy()
        collapsibleAds = null
        if (officeNativeAdsDelegate.isInitialized()) {
            val nativeAds = officeNativeAdsDelegate.value
            nativeAds.releaseAll()
            nativeAds.prefs?.unregisterOnSharedPreferenceChangeListener(nativeAds.prefListener)
            nativeAds.prefs = null
        }
        if (readerBannerAdsDelegate.isInitialized()) getReaderBannerAds().cancelAll()
        super.onDestroy()
    }

    /**
     * Runs from the holder's callback. It calls showNativeCard on the holder, and does nothing
     * once onDestroy has cleared collapsibleAds.
     */
    private fun hideCollapsibleAds() {
        collapsibleAds?.showNativeCard()
    }

    /**
     * Mode used when the intent has no EXTRA_MODE. Subclasses can override it to start in another
     * mode, for example MODE_TOOLS.
     */
    open fun defaultOfficeMode(): String = MODE_OPEN

    /**
     * Lets a subclass handle Back on the root screen. Returns true when the back press was
     * handled there.
     */
    open fun handleRootBackPressed(): Boolean = false

    /**
     * Shared by the three close callbacks. A screen stacked by commitToolFragment pops back to the
     * previous one, while a root screen has no entry, so the activity finishes.
     */
    private fun popFragmentOrFinish() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    override fun closeConvert() = popFragmentOrFinish()
    override fun closeOfficeToPdf() = popFragmentOrFinish()
    override fun closeFormatConversion() = popFragmentOrFinish()

    /**
     * Wraps the output as a FormatConvertResult so it follows the converted-file path: PDFs go to
     * the viewer, and other types are routed into this host.
     */
    override fun openSmartActionOutput(output: SmartActionOutput) {
        openConvertedFile(FormatConvertResult(output.absolutePath, output.displayName, output.mimeType))
    }

    /**
     * Uses the same wrapping, so the empty-file check and share intent of shareConvertedFile apply
     * to smart outputs too.
     */
    override fun shareSmartActionOutput(output: SmartActionOutput) {
        shareConvertedFile(FormatConvertResult(output.absolutePath, output.displayName, output.mimeType))
    }

    /**
     * Only one save runs at a time. skipNextStart is set before leaving for the system picker, as
     * the file picker and share launches also do.
     */
    override fun saveSmartActionOutput(output: SmartActionOutput) {
        if (pendingSmartOutput != null) return
        pendingSmartOutput = output
        AppLifecycleTracker.skipNextStart = true
        // launch can throw, for example ActivityNotFoundException when no app handles
        // CreateDocument. The pending output is then cleared so a later save is not blocked
        // forever.
        runCatching {
            saveSmartOutput.launch(output.displayName)
        }.onFailure {
            pendingSmartOutput = null
            showToast(getString(R.string.smart_output_save_error))
        }
    }


    /**
     * finishWithDestination hands the chosen destination back to the caller as the activity
     * result; the account entry below maps to home as well.
     */
    override fun openHomeFromTools() = finishWithDestination(TOOLS_DESTINATION_HOME)
    override fun openRecentFromTools() = finishWithDestination(TOOLS_DESTINATION_RECENT)

    /**
     * Lets the user pick a file of any type. The result reaches routeUri through openAnyDocument.
     */
    override fun openFilesFromTools() {
        AppLifecycleTracker.skipNextStart = true
        openAnyDocument.launch(arrayOf("*/*"))
    }

    override fun openAccountFromTools() = finishWithDestination(TOOLS_DESTINATION_HOME)

    /**
     * With camera permission already granted, the scanner starts at once. Otherwise the request is
     * launched, and the cameraPermission callback starts it on approval.
     */
    override fun openScannerFromTools() {
        val scannerPermission = Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(
                /* context = */ this,
                /* permission = */ scannerPermission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(
                /* intent = */ Intent(
                    this,
                    ScannerActivity::class.java
                )
            )
        } else {
            cameraPermission.launch(scannerPermission)
        }
    }

    /**
     * The image permission depends on the API level: READ_MEDIA_IMAGES from API 33,
     * READ_EXTERNAL_STORAGE before that.
     */
    override fun openImagesToPdfFromTools() {
        val imagePermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(/* context = */ this, /* permission = */ imagePermission) == PackageManager.PERMISSION_GRANTED) {
            startActivity(
                /* intent = */ Intent(
                    this,
                    ImageToPDFActivity::class.java
                )
                    .putExtra(
                        /* name = */ "ActivityAction",
                        /* value = */ "FileSearch"
                    )
            )
        } else {
            // The local val shadows the launcher property of the same name, so the qualified this@
            // is needed to reach the launcher.
            this@EztOfficeActivity.imagePermission.launch(imagePermission)
        }
    }

    /**
     * Needs exactly one source. It opens the PDF converter on DOCX with DOCX, HWPX and ODT
     * allowed, the same set as MODE_PDF_TO_DOCX.
     */
    override fun openPdfDocumentConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            ConvertFragment.newInstance(
                /* pdfUri = */ source.uri,
                /* initialOutput = */ ConvertOutput.DOCX,
                /* allowedOutputs = */ setOf(
                    ConvertOutput.DOCX,
                    ConvertOutput.HWPX,
                    ConvertOutput.ODT
                )
            )
        )
    }

    /**
     * Spreadsheet conversion starts on XLSX and also allows CSV.
     */
    override fun openPdfSheetConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            ConvertFragment.newInstance(
                /* pdfUri = */ source.uri,
                /* initialOutput = */ ConvertOutput.XLSX,
                /* allowedOutputs = */ setOf(
                    ConvertOutput.XLSX,
                    ConvertOutput.CSV
                )
            )
        )
    }

    /**
     * Slides conversion offers only the PPTX_IMAGE output, so the user has no choice of format.
     */
    override fun openPdfSlidesConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            ConvertFragment.newInstance(
                /* pdfUri = */ source.uri,
                /* initialOutput = */ ConvertOutput.PPTX_IMAGE,
                /* allowedOutputs = */ setOf(ConvertOutput.PPTX_IMAGE)
            )
        )
    }

    /**
     * Produces a searchable PDF from a single PDF source, with no other output allowed.
     */
    override fun openSearchablePdfConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            ConvertFragment.newInstance(
                /* pdfUri = */ source.uri,
                /* initialOutput = */ ConvertOutput.SEARCHABLE_PDF,
                /* allowedOutputs = */ setOf(ConvertOutput.SEARCHABLE_PDF)
            )
        )
    }

    /**
     * Office-to-PDF takes only the uri; the fragment decides the input format itself.
     */
    override fun openOfficePdfConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            OfficeToPdfFragment.newInstance(
                /* uri = */ source.uri
            )
        )
    }

    /**
     * These three tool ids share one screen. The request's supportedOutputs list decides which
     * target formats it offers.
     */
    override fun openHancomConversion(request: ConversionRequest) = openFormatConversion(request)
    override fun openOdfConversion(request: ConversionRequest) = openFormatConversion(request)
    override fun openLegacyConversion(request: ConversionRequest) = openFormatConversion(request)

    /**
     * The display name is passed along with the uri so the fragment can label the source and name
     * results.
     */
    private fun openFormatConversion(request: ConversionRequest) {
        val source = firstSourceOrError(request) ?: return
        commitToolFragment(
            FormatConvertFragment.newInstance(
                source.uri,
                source.displayName,
                request.supportedOutputs
            )
        )
    }

    /**
     * Accepts any non-zero number of sources, unlike the single-file tools, so a batch of one
     * still uses the batch screen.
     */
    override fun openBatchConversion(request: ConversionRequest) {
        if (request.sources.isEmpty()) {
            showToast(getString(R.string.office_select_valid_file))
            return
        }
        // Each source becomes a BatchSource of uri and name, keeping the request's order.
        commitToolFragment(
            BatchFormatConvertFragment.newInstance(
                request.sources.map { source ->
                    BatchSource(
                        source.uri,
                        source.displayName
                    )
                },
                request.supportedOutputs
            )
        )
    }
    /**
     * displayName is not used here; the file at path opens in the PDF viewer.
     */
    override fun openConvertedPdf(path: String, displayName: String) {
        openPdfFromPath(path)
    }

    override fun openOfficePdf(path: String, displayName: String) {
        openPdfFromPath(path)
    }

    /**
     * Checks only that the path is a regular file. The MIME type comes from the display name's
     * extension, for example "report.docx" gives MIME_DOCX, and routeUri opens it with save-as
     * required.
     */
    override fun openConvertedDoc(path: String, displayName: String) {
        val file = File(path)
        if (!file.isFile) {
            showToast(getString(R.string.office_result_missing))
            return
        }
        DocumentAnalytics.result(
            "conversion",
            "open_result",
            "success",
            mimeTypeForExtension(displayName)
        )
        // fileToUri gives a FileProvider uri, so routeUnknown's display-name query returns the
        // file's own name.
        routeUri(fileToUri(file), mimeType = mimeTypeForExtension(displayName), autoSaveAs = true)
    }

    /**
     * Rejects a missing or zero-length file. PDF results open in the viewer without finishing this
     * activity, so Back returns here; other types replace the host screen.
     */
    override fun openConvertedFile(result: FormatConvertResult) {
        val file = File(result.absolutePath)
        if (!file.isFile || file.length() <= 0L) {
            showToast(getString(R.string.office_result_missing))
            return
        }
        val uri = fileToUri(file)
        if (result.mimeType == MIME_PDF) {
            openWithOriginalPdfViewer(uri = uri, path = file.absolutePath, finishCurrent = false, automaticSaveAs = true)
        } else {
            routeUri(uri = uri, mimeType = result.mimeType, autoSaveAs = true)
        }
    }

    /**
     * The uri goes both into EXTRA_STREAM and into clipData. The read grant flag applies to the
     * uris in the intent's data and clipData, which lets the receiving app open the FileProvider
     * uri.
     */
    override fun shareConvertedFile(result: FormatConvertResult) {
        val file = File(result.absolutePath)
        if (!file.isFile || file.length() <= 0L) {
            showToast(getString(R.string.office_result_missing))
            return
        }
        val uri = fileToUri(file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = result.mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            clipData = ClipData.newUri(contentResolver, result.displayName, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        AppLifecycleTracker.skipNextStart = true
        // The chooser is titled with the library's app_name string.
        startActivity(Intent.createChooser(intent, getString(mu.bruno.lib.R.string.app_name)))
    }

    /**
     * Files that are missing or empty are silently dropped. If none remain, a toast is shown. If
     * exactly one remains, it takes the single-share path. Example: three results with one empty
     * file share the other two with ACTION_SEND_MULTIPLE.
     */
    override fun shareConvertedFiles(results: List<FormatConvertResult>) {
        val shared = results.mapNotNull { result ->
            val file = File(result.absolutePath)
            if (!file.isFile || file.length() <= 0L) return@mapNotNull null
            result to fileToUri(file)
        }
        if (shared.isEmpty()) {
            showToast(getString(R.string.office_result_missing))
            return
        }
        if (shared.size == 1) {
            shareConvertedFile(shared.single().first)
            return
        }
        // The uri list follows the same order as the clip items built below.
        val uris = ArrayList(shared.map { it.second })
        // A single common MIME type is used as-is, mixed types fall back to a wildcard.
        val mimeType = shared.map { it.first.mimeType }.distinct().singleOrNull() ?: "*/*"
        // The first clip item carries the first display name as its label; the rest are added
        // unlabelled, so every shared uri sits in clipData under the read grant.
        val clip = ClipData.newUri(contentResolver, shared.first().first.displayName, shared.first().second)
        shared.drop(1).forEach { clip.addItem(ClipData.Item(it.second)) }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = mimeType
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            clipData = clip
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        AppLifecycleTracker.skipNextStart = true
        startActivity(Intent.createChooser(intent, getString(mu.bruno.lib.R.string.app_name)))
    }

    /**
     * Rejects a missing or empty file with a toast. Otherwise it opens the viewer with
     * finishCurrent false so this activity stays on the stack, and with save-as required.
     */
    private fun openPdfFromPath(path: String) {
        val file = File(path)
        if (!file.isFile || file.length() <= 0L) {
            showToast(getString(R.string.office_result_missing))
            return
        }
        openWithOriginalPdfViewer(
            /* uri= */ fileToUri(file),
            /* path = */ file.absolutePath,
            /* finishCurrent = */ false,
            /* automaticSaveAs = */ true
        )
    }

    /**
     * Missing mode extras fall back to defaultOfficeMode(). Unknown values take the else branch,
     * which treats the intent as a file to open.
     */
    private fun routeIntent(intent: Intent) {
        when (intent.getStringExtra(EXTRA_MODE) ?: defaultOfficeMode()) {
            MODE_TOOLS -> replaceHostFragment(ToolsFragment())
            MODE_CREATE -> {
                // A title that is null, or empty after trimming, becomes null.
                val title = intent.getStringExtra(EXTRA_TITLE)?.trim()?.takeIf(String::isNotEmpty)
                // The extension is trimmed and lowercased. Legacy formats create their modern
                // form: hwp gives hwpx, xls and csv give xlsx, ppt gives pptx. Anything else,
                // including a missing extra, creates docx. Example: " XLS " becomes "xls" and
                // opens SheetsFragment for xlsx.
                when (intent.getStringExtra(EXTRA_EXTENSION).orEmpty().trim().lowercase(Locale.ROOT)) {
                    "odt" -> replaceHostFragment(EditorFragment.newInstance(targetExtension = "odt", title = title))
                    "txt" -> replaceHostFragment(EditorFragment.newInstance(targetExtension = "txt", title = title))
                    "hwpx" -> replaceHostFragment(EditorFragment.newInstance(targetExtension = "hwpx", title = title))
                    "hwp" -> replaceHostFragment(EditorFragment.newInstance(targetExtension = "hwpx", title = title))
                    "xlsx" -> replaceHostFragment(SheetsFragment.newInstance(targetExtension = "xlsx", title = title))
                    "xls" -> replaceHostFragment(SheetsFragment.newInstance(targetExtension = "xlsx", title = title))
                    "csv" -> replaceHostFragment(SheetsFragment.newInstance(targetExtension = "xlsx", title = title))
                    "ods" -> replaceHostFragment(SheetsFragment.newInstance(targetExtension = "ods", title = title))
                    "pptx" -> replaceHostFragment(SlidesFragment.newInstance(targetExtension = "pptx", title = title))
                    "ppt" -> replaceHostFragment(SlidesFragment.newInstance(targetExtension = "pptx", title = title))
                    "odp" -> replaceHostFragment(SlidesFragment.newInstance(targetExtension = "odp", title = title))
                    else -> replaceHostFragment(EditorFragment.newInstance(targetExtension = "docx", title = title))
                }
            }
            // Without a source uri this screen has nothing to show, so it toasts and finishes.
            MODE_PDF_TO_DOCX -> {
                val uri = getUriFromIntent(intent)
                if (uri == null) {
                    Toast.makeText(this, R.string.office_file_missing, Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                // Keeps read access across restarts where the provider allows it; failures are
                // ignored inside persistUriPermission.
                persistUriPermission(uri)
                replaceHostFragment(
                    ConvertFragment.newInstance(
                        pdfUri = uri,
                        initialOutput = ConvertOutput.DOCX,
                        allowedOutputs = setOf(ConvertOutput.DOCX, ConvertOutput.HWPX, ConvertOutput.ODT)
                    )
                )
            }
            // Rebuilds the ConversionRequest from the parallel lists written by toolRequestIntent.
            // Entries at the same index describe the same source.
            MODE_TOOL_REQUEST -> {
                val toolId = ConversionToolId.fromStableId(intent.getStringExtra(EXTRA_TOOL_ID))
                val request = toolId?.let { id ->
                    val uris = intent.getParcelableArrayListExtra<Uri>(EXTRA_TOOL_URIS).orEmpty()
                    val names = intent.getStringArrayListExtra(EXTRA_TOOL_NAMES).orEmpty()
                    val mimeTypes = intent.getStringArrayListExtra(EXTRA_TOOL_MIME_TYPES).orEmpty()
                    val extensions = intent.getStringArrayListExtra(EXTRA_TOOL_EXTENSIONS).orEmpty()
                    // Absent sizes become an empty array. Entries below zero, such as the -1
                    // written for an unknown size, map back to null through takeIf.
                    val sizes = intent.getLongArrayExtra(EXTRA_TOOL_SIZES) ?: LongArray(0)
                    // Names and extensions must match the uri count, while MIME types and sizes
                    // may be shorter because getOrNull fills the gaps with null. Example: two uris
                    // with two names and one extension give a null request, which toasts and
                    // finishes.
                    if (uris.isEmpty() || names.size != uris.size || extensions.size != uris.size) {
                        null
                    } else {
                        ConversionRequest(
                            toolId = id,
                            sources = uris.mapIndexed { index, uri ->
                                ConversionSource(
                                    uri = requireNotNull(uri),
                                    displayName = names[index] ?: "",
                                    extension = extensions[index] ?: "",
                                    sizeBytes = sizes.getOrNull(index)?.takeIf { it >= 0L },
                                    mimeType = mimeTypes.getOrNull(index)?.takeIf(String::isNotEmpty)
                                )
                            },
                            supportedOutputs = intent.getStringArrayListExtra(EXTRA_TOOL_OUTPUTS).orEmpty(),
                            isBatch = intent.getBooleanExtra(EXTRA_TOOL_BATCH, false)
                        )
                    }
                }
                if (request == null) {
                    Toast.makeText(this, R.string.office_file_missing, Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                // Every source's read permission is persisted, not only the first.
                request.sources.forEach { source -> persistUriPermission(source.uri) }
                // Makes the first tool screen a root screen through commitToolFragment, so Back
                // from it finishes instead of popping to an empty container.
                nextToolScreenIsRoot = true
                // Dispatches to the same navigator methods the tools screen calls, so their
                // single-source and empty-batch checks apply here too.
                when (request.toolId) {
                    ConversionToolId.PDF_DOCUMENT -> openPdfDocumentConversion(request)
                    ConversionToolId.PDF_SHEET -> openPdfSheetConversion(request)
                    ConversionToolId.PDF_SLIDES -> openPdfSlidesConversion(request)
                    ConversionToolId.OFFICE_PDF -> openOfficePdfConversion(request)
                    ConversionToolId.HANCOM -> openHancomConversion(request)
                    ConversionToolId.ODF -> openOdfConversion(request)
                    ConversionToolId.LEGACY -> openLegacyConversion(request)
                    ConversionToolId.SEARCHABLE -> openSearchablePdfConversion(request)
                    ConversionToolId.BATCH -> openBatchConversion(request)
                }
            }
            // The target comes from a string extra: word, excel and powerpoint each allow a single
            // output, and any other value means unsupported. The uri is checked first, so a
            // missing file is reported ahead of a bad target.
            MODE_PDF_CONVERT -> {
                val uri = getUriFromIntent(intent)
                val target = when (intent.getStringExtra("com.sysafen.ezteditor.pdfengine.extra.CONVERSION_TARGET")) {
                    "word" -> PdfConversionRoute(ConvertOutput.DOCX, setOf(ConvertOutput.DOCX))
                    "excel" -> PdfConversionRoute(ConvertOutput.XLSX, setOf(ConvertOutput.XLSX))
                    "powerpoint" -> PdfConversionRoute(ConvertOutput.PPTX_IMAGE, setOf(ConvertOutput.PPTX_IMAGE))
                    else -> null
                }
                if (uri == null) {
                    Toast.makeText(this, R.string.office_file_missing, Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                if (target == null) {
                    Toast.makeText(this, R.string.office_format_not_supported, Toast.LENGTH_LONG).show()
                    finish()
                    return
                }
                // Permission is persisted only after both checks pass.
                persistUriPermission(uri)
                replaceHostFragment(
                    ConvertFragment.newInstance(
                        pdfUri = uri,
                        initialOutput = target.initialOutput,
                        allowedOutputs = target.allowedOutputs
                    )
                )
            }
            else -> {
                // Covers MODE_OPEN and every unknown mode. intent.type is passed as a MIME hint,
                // and EXTRA_REQUIRE_SAVE_AS defaults to false.
                val uri = getUriFromIntent(intent)
                if (uri == null) {
                    Toast.makeText(this, R.string.office_file_missing, Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }
                persistUriPermission(uri)
                routeUri(uri, intent.type, intent.getBooleanExtra(EXTRA_REQUIRE_SAVE_AS, false))
            }
        }
    }

    /**
     * Each call takes a new generation number, and routeUnknown runs inside lifecycleScope, so it
     * is dropped if the activity is destroyed first.
     */
    internal fun routeUri(uri: Uri, mimeType: String?, autoSaveAs: Boolean = false) {
        val requestGeneration = ++routeGeneration
        lifecycleScope.launch {
            // A newer routing request supersedes this one.
            if (requestGeneration != routeGeneration) return@launch
            routeUnknown(uri, mimeType, autoSaveAs)
        }
    }

    /** Pads the host for the system bars and keyboard, and hands the top inset to the screens. */
    internal fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // systemBars insets follow the bars' visibility, while the status bar top ignores
        // visibility so the shared top padding stays the same when the status bar hides.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarTop = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
        val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        // The top padding is left at 0 and handed to the screens instead. The bottom is the larger
        // of the navigation bar and keyboard: for example 48 and 800 give 800, so the open
        // keyboard pushes content up.
        view.setPadding(
            /* left = */ maxOf(systemBars.left, displayCutout.left),
            /* top = */ 0,
            /* right = */ maxOf(systemBars.right, displayCutout.right),
            /* bottom = */ maxOf(systemBars.bottom, ime.bottom)
        )
        // Example: status bar 24 and cutout 80 give 80.
        topPaddingSaved = maxOf(statusBarTop, displayCutout.top)
        // The value goes to all three screen classes on every inset pass, whichever one is
        // showing.
        EditorFragment.setTopPadding(topPaddingSaved)
        SlidesFragment.setTopPadding(topPaddingSaved)
        SheetsFragment.setTopPadding(topPaddingSaved)
        // Insets are returned unconsumed so child views still receive them.
        return insets
    }

    /** Picks the OOXML kind of a protected document from its name, falling back to its MIME type. */
    fun protectedOoxmlKind(displayName: String?, mimeType: String?): DocKind {
        // The extension wins when it names one of the three OOXML kinds. Otherwise the MIME type
        // decides: the macro-enabled spreadsheet type and MIME_XLSX give XLSX, MIME_PPTX gives
        // PPTX, and anything else falls back to DOCX. Example: a name without an OOXML extension
        // plus MIME_PPTX gives PPTX.
        val kind = DocKind.fromExt(DocKind.extOf(displayName))
        if (kind == DocKind.DOCX || kind == DocKind.XLSX || kind == DocKind.PPTX) return kind
        return when (mimeType) {
            MIME_PPTX -> DocKind.PPTX
            "application/vnd.ms-excel.sheet.macroEnabled.12", MIME_XLSX -> DocKind.XLSX
            else -> DocKind.DOCX
        }
    }

    /** Opens the uri in the screen matching its extension or MIME type. */
    internal fun routeUnknown(uri: Uri, mimeType: String?, requireSaveAs: Boolean) {
        // The display name comes from the provider, or from the uri's last segment, and
        // DocKind.extOf's result is lowercased before matching.
        val extension = DocKind.extOf(queryDisplayName(uri)).lowercase(Locale.ROOT)
        // Branches are tried in order: PDF, word, sheet, slide. Either the extension or the MIME
        // type is enough, so text/plain opens the editor and text/csv opens sheets.
        when {
            // A PDF opens in the viewer and finishes this activity, so the host is not left empty
            // behind it.
            extension == "pdf" || mimeType == MIME_PDF ->
                openWithOriginalPdfViewer(uri, finishCurrent = true, automaticSaveAs = requireSaveAs)
            extension in WORD_EXTENSIONS || mimeType in WORD_MIMES ->
                replaceHostFragment(EditorFragment.newInstance(uri = uri, requireSaveAs = requireSaveAs))
            extension in SHEET_EXTENSIONS || mimeType in SHEET_MIMES ->
                replaceHostFragment(SheetsFragment.newInstance(uri = uri, requireSaveAs = requireSaveAs))
            extension in SLIDE_EXTENSIONS || mimeType in SLIDE_MIMES ->
                replaceHostFragment(SlidesFragment.newInstance(uri = uri, requireSaveAs = requireSaveAs))
            else -> {
                // No matching branch means the file cannot be shown, so the activity finishes
                // after a long toast.
                Toast.makeText(this, R.string.office_format_not_supported, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /**
     * Reads OpenableColumns.DISPLAY_NAME from the first row. Any failure, such as a
     * SecurityException, is swallowed, and the uri's last path segment is used instead; for
     * example a file uri ending in report.docx yields "report.docx".
     */
    fun queryDisplayName(uri: Uri): String? {
        val displayName = runCatching {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (columnIndex >= 0 && cursor.moveToFirst()) cursor.getString(columnIndex) else null
            }
        }.getOrNull()
        return displayName ?: uri.lastPathSegment
    }

    internal fun replaceHostFragment(fragment: Fragment) {
        // commit() after state is saved throws IllegalStateException, so the transaction is
        // skipped then. It is also skipped while finishing.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new fragment becomes
        // the only screen and Back finishes the activity.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().setReorderingAllowed(true).replace(R.id.ezt_office_host, fragment).commit()
    }

    /**
     * nextToolScreenIsRoot is a one-shot flag. It is cleared here so only the first tool screen
     * after a tool request becomes the root.
     */
    private fun commitToolFragment(fragment: Fragment) {
        if (nextToolScreenIsRoot) {
            nextToolScreenIsRoot = false
            replaceHostFragment(fragment)
            return
        }
        // Same guard as replaceHostFragment. Here the screen is pushed onto the back stack so
        // close or Back returns to the tools screen.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.ezt_office_host, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The caller reads EXTRA_TOOLS_DESTINATION from the result to decide where to go next.
     */
    private fun finishWithDestination(destination: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_TOOLS_DESTINATION, destination))
        finish()
    }

    /**
     * singleOrNull means exactly one source. Zero or several sources show the one-file toast and
     * return null, so callers stop. Example: two selected files give null.
     */
    private fun firstSourceOrError(request: ConversionRequest): ConversionSource? {
        val source = request.sources.singleOrNull()
        if (source == null) showToast(getString(R.string.office_select_one_file))
        return source
    }

    /**
     * The authority must match a provider declared for "$packageName.provider". FileProvider
     * throws IllegalArgumentException for files outside its configured paths.
     */
    private fun fileToUri(file: File): Uri {
        return FileProvider.getUriForFile(this, "$packageName.provider", file)
    }

    internal fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Only uris granted with the persistable flag, as from the document picker, can be persisted.
     * Others throw a SecurityException, which is swallowed.
     */
    internal fun persistUriPermission(uri: Uri) {
        runCatching {
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * The preferences file is named by the library's app_name string and read on every call. Ads
     * are allowed unless "Premium" equals 1 or "RemoveAd" is true.
     */
    private fun readerAdsAllowed(): Boolean {
        val prefs = applicationContext.getSharedPreferences(
            applicationContext.getString(mu.bruno.lib.R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit()
        return prefs.getInt("Premium", 0) != 1 && !prefs.getBoolean("RemoveAd", false)
    }

    companion object {
        private const val MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        private const val MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        private const val MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        private const val MIME_PDF = "application/pdf"
        /**
         * Extension and MIME sets used by routeUnknown to pick the editor, sheets or slides
         * screen.
         */
        private val WORD_EXTENSIONS = setOf("doc", "docx", "odt", "hwp", "hwpx", "txt")
        private val SHEET_EXTENSIONS = setOf("xls", "xlsx", "xlsm", "csv", "ods")
        private val SLIDE_EXTENSIONS = setOf("ppt", "pptx", "odp")
        private val WORD_MIMES = setOf(MIME_DOCX, "application/msword", "application/vnd.oasis.opendocument.text", "application/x-hwp", "application/hwp", "application/haansofthwp", "application/vnd.hancom.hwp", "application/vnd.hancom.hwpx", "application/hwp+zip", "application/x-hwpx", "text/plain")
        private val SHEET_MIMES = setOf(MIME_XLSX, "application/vnd.ms-excel", "text/csv", "application/vnd.oasis.opendocument.spreadsheet")
        private val SLIDE_MIMES = setOf(MIME_PPTX, "application/vnd.ms-powerpoint", "application/vnd.oasis.opendocument.presentation")

        /**
         * Values of EXTRA_MODE that routeIntent switches on.
         */
        const val MODE_TOOLS = "tools"
        const val MODE_OPEN = "open"
        const val MODE_PDF_TO_DOCX = "pdf_to_docx"
        const val MODE_PDF_CONVERT = "pdf_convert"
        const val MODE_TOOL_REQUEST = "tool_request"
        const val MODE_CREATE = "create"
        const val TOOLS_DESTINATION_HOME = "home"
        const val TOOLS_DESTINATION_RECENT = "recent"
        /**
         * Read back by getUriFromIntent and written for the PDF viewer by
         * openWithOriginalPdfViewer.
         */
        const val EXTRA_FILE_PATH = "filePath"
        const val EXTRA_MODE = "ezt.office.mode"
        const val EXTRA_TITLE = "ezt.office.title"
        const val EXTRA_EXTENSION = "ezt.office.extension"
        const val EXTRA_TOOLS_DESTINATION = "ezt.office.tools.destination"
        /**
         * Read by routeIntent for opened files and also put on the PDF viewer intent.
         */
        const val EXTRA_REQUIRE_SAVE_AS = "com.sysafen.ezteditor.extra.REQUIRE_SAVE_AS"
        /**
         * Tool-request extras, written by toolRequestIntent and read only in the MODE_TOOL_REQUEST
         * branch.
         */
        private const val EXTRA_TOOL_ID = "ezt.office.tool.id"
        private const val EXTRA_TOOL_URIS = "ezt.office.tool.uris"
        private const val EXTRA_TOOL_NAMES = "ezt.office.tool.names"
        private const val EXTRA_TOOL_EXTENSIONS = "ezt.office.tool.extensions"
        private const val EXTRA_TOOL_MIME_TYPES = "ezt.office.tool.mime_types"
        private const val EXTRA_TOOL_SIZES = "ezt.office.tool.sizes"
        private const val EXTRA_TOOL_OUTPUTS = "ezt.office.tool.outputs"
        private const val EXTRA_TOOL_BATCH = "ezt.office.tool.batch"

        /** Creates the intent that starts a new document with the given extension and title. */
        @JvmStatic
        fun createDocumentIntent(context: Context, extension: String, title: String?): Intent {
            return Intent(context, EztOfficeActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_CREATE)
                .putExtra(EXTRA_EXTENSION, extension)
                .putExtra(EXTRA_TITLE, title)
        }

        /**
         * The uri is preferred and granted read access. The path is used only when there is no
         * uri, and a blank path adds neither, which leads routeIntent to the missing-file toast.
         */
        @JvmStatic
        fun pdfToDocxIntent(context: Context, pdfUri: Uri?, pdfPath: String?): Intent {
            return Intent(context, EztOfficeActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_PDF_TO_DOCX)
                .apply {
                    if (pdfUri != null) {
                        data = pdfUri
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else if (!pdfPath.isNullOrBlank()) {
                        putExtra(EXTRA_FILE_PATH, pdfPath)
                    }
                }
        }

        @JvmStatic
        fun toolsIntent(context: Context): Intent {
            return Intent(context, EztOfficeActivity::class.java).putExtra(EXTRA_MODE, MODE_TOOLS)
        }

        /**
         * Stores the request as parallel lists indexed like its sources. A null MIME type becomes
         * "" and a null size becomes -1 so every list keeps the same length, and the read side
         * turns these back into null.
         */
        @JvmStatic
        fun toolRequestIntent(context: Context, request: ConversionRequest): Intent {
            return Intent(context, EztOfficeActivity::class.java).apply {
                putExtra(EXTRA_MODE, MODE_TOOL_REQUEST)
                putExtra(EXTRA_TOOL_ID, request.toolId.stableId)
                putParcelableArrayListExtra(EXTRA_TOOL_URIS, ArrayList(request.sources.map(ConversionSource::uri)))
                putStringArrayListExtra(EXTRA_TOOL_NAMES, ArrayList(request.sources.map(ConversionSource::displayName)))
                putStringArrayListExtra(EXTRA_TOOL_MIME_TYPES, ArrayList(request.sources.map { it.mimeType.orEmpty() }))
                putStringArrayListExtra(EXTRA_TOOL_EXTENSIONS, ArrayList(request.sources.map(ConversionSource::extension)))
                // -1 marks an unknown size; the reader's takeIf(it >= 0) maps it back to null.
                putExtra(EXTRA_TOOL_SIZES, request.sources.map { it.sizeBytes ?: -1L }.toLongArray())
                putStringArrayListExtra(EXTRA_TOOL_OUTPUTS, ArrayList(request.supportedOutputs))
                putExtra(EXTRA_TOOL_BATCH, request.isBatch)
                // All source uris go into clipData so the read grant flag covers each of them, not
                // just the first.
                request.sources.firstOrNull()?.let { first ->
                    val clip = ClipData.newUri(context.contentResolver, "conversion sources", first.uri)
                    request.sources.drop(1).forEach { source -> clip.addItem(ClipData.Item(source.uri)) }
                    clipData = clip
                }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        /**
         * Maps the extension of a name to a MIME type, falling back to octet-stream. Example:
         * "sheet.XLSM" gives MIME_XLSX, so macro workbooks route to sheets.
         */
        fun mimeTypeForExtension(extension: String): String {
            return when (DocKind.extOf(extension).lowercase(Locale.ROOT)) {
                "doc" -> "application/msword"
                "docx" -> MIME_DOCX
                "hwp" -> "application/vnd.hancom.hwp"
                "hwpx" -> "application/vnd.hancom.hwpx"
                "xls" -> "application/vnd.ms-excel"
                "xlsx" -> MIME_XLSX
                "xlsm" -> MIME_XLSX
                "csv" -> "text/csv"
                "ppt" -> "application/vnd.ms-powerpoint"
                "pptx" -> MIME_PPTX
                "odt" -> "application/vnd.oasis.opendocument.text"
                "ods" -> "application/vnd.oasis.opendocument.spreadsheet"
                "odp" -> "application/vnd.oasis.opendocument.presentation"
                "pdf" -> MIME_PDF
                "txt" -> "text/plain"
                else -> "application/octet-stream"
            }
        }

        /**
         * Lookup order: intent data, then EXTRA_STREAM, then the first clip item, then path extras
         * in the order filePath, path, file_path. A path becomes a file uri.
         */
        fun getUriFromIntent(intent: Intent): Uri? {
            intent.data?.let { return it }
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { return it }
            intent.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri?.let { return it }
            val path = intent.getStringExtra(EXTRA_FILE_PATH) ?: intent.getStringExtra("path") ?: intent.getStringExtra("file_path")
            if (!path.isNullOrBlank()) return Uri.fromFile(File(path))
            return null
        }
    }
    // ── Open helpers ──
    internal fun openWithOriginalPdfViewer(
        uri: Uri,
        path: String? = uri.path,
        finishCurrent: Boolean,
        automaticSaveAs: Boolean = false
    ) {
        // path defaults to uri.path, and the file path extra is added only when it is non-null.
        val intent = Intent(this, PDFViewEditorActivity::class.java)
        // Without save-as, the flags are replaced with CLEAR_TOP and SINGLE_TOP so an existing
        // viewer in the task is reused. With save-as, a new viewer is started on top.
        if (!automaticSaveAs) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Read and write grants are added after the flags are set, so the assignment above does
        // not drop them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.data = uri
        if (path != null) intent.putExtra(EXTRA_FILE_PATH, path)
        intent.putExtra(EXTRA_REQUIRE_SAVE_AS, automaticSaveAs)
        startActivity(intent)
        // Finishing happens only after startActivity, so the viewer launch is already requested
        // when this host closes.
        if (finishCurrent) finish()
    }

}
