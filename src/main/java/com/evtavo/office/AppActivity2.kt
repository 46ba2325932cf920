/*
 * Hosts the office-document reader. setUpView either hands the file to another opener and
 * finishes, or opens it through Application inside lnl_main and then wires the toolbar, search,
 * brightness, theme, rotate, share and export controls. When opening finishes, a Word or
 * Presentation view gets a draw-settle check that restores the saved page and builds the thumbnail
 * strip. Later scroll and page changes update both the highlighted thumbnail and the collapsible
 * ad's reading progress. Gestures from the document show or hide the bars. onDestroy writes the
 * current position to the history database so the next open can resume there.
 */
package com.evtavo.office

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.actions.BaseActivity
import app.ads.BannerAds
import app.ads.InterstitialManager
import androidx.appcompat.app.AlertDialog
import boxed.BoxedPointsListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical
import com.evtavo.office.macro.Application
import com.evtavo.office.pg.control.Presentation
import com.evtavo.office.scroll.DefaultScrollHandle
import com.evtavo.office.ss.control.ExcelView
import com.evtavo.office.wp.control.Word
import com.briteto.pdfreader.pdfviewer.databinding.ActivityApp2Binding
import viewmodels.DiscoverViewModel
import app.editor.getConvertedFolderPath
import ads.fallback.NativeAdHolder
import app.files.ItemSelectionHolder
import app.home.SetDefaultDialogFragment
import com.google.android.material.snackbar.Snackbar
import app.model.ObjectWrapper
import dorlarel.PdfHistoryDatabase
import app.util.FieldMath
import app.pdf.model.DocumentRecord

import java.io.File

/**
 * The binding, the model and rawBack are inherited from BaseActivity. getLayoutId and getViewModel
 * tell it which layout and view-model class to use.
 */
open class AppActivity2 : BaseActivity<ActivityApp2Binding, DiscoverViewModel>() {

    /**
     * Stays null when getInstance throws. Every use goes through ?., so page restore and page
     * saving are simply skipped in that case.
     */
    private var dbHelper: PdfHistoryDatabase? = null
    /**
     * Empty until initView copies the "filePath" intent extra into it. The go-to-page dialog,
     * export, thumbnails and onDestroy all key off this value.
     */
    internal var filePath: String = ""
    /**
     * Last value from the brightness slider. The window brightness is this value divided by 100.
     */
    private var brightness = 0
    private var isAnimated = false
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so slider callbacks change
     * the brightness only during a drag.
     */
    private var isChangeBrightness = false
    /**
     * Shared by bntSwipeMode and btnModeOfText. A tap on either one flips it, which decides the
     * branch the next tap on the other one takes.
     */
    private var isNormarl = false
    /**
     * Tracks the orientation last requested by this activity, not the device's actual rotation.
     */
    private var isPortrait = true
    /**
     * These hold -1 and 0 until a document reports its position, so the ad holder created in
     * setUpView starts with "no page yet".
     */
    private var legacyReaderPageIndex = -1
    private var legacyReaderPageCount = 0


    private var bottomDialog: LinearLayout? = null
    private var rllDetail: RelativeLayout? = null
    private var imgLogo: ImageView? = null
    private var tvFileName: TextView? = null
    private var tvDate: TextView? = null
    private var line: View? = null
    private var tvFileSize: TextView? = null
    private var lnlBookmark: LinearLayout? = null
    private var imgBookmark: ImageView? = null
    private var tvBookmark: TextView? = null
    private var lnlConvert: LinearLayout? = null
    private var imgConvert: ImageView? = null
    private var tvConvert: TextView? = null
    private var lnlPageByPage: LinearLayout? = null
    private var imgPageByPage: ImageView? = null
    private var tvPageByPage: TextView? = null
    private var lnlGotoPage: LinearLayout? = null
    private var imgJump: ImageView? = null
    private var textView2: TextView? = null
    private var lnlHorizontalView: LinearLayout? = null
    private var imgHorizontal: ImageView? = null
    private var tvHorizontal: TextView? = null
    private var view1: View? = null
    private lateinit var view2: View

    /**
     * Created in initView around lnlMain. Every document operation (open, search, paging, view
     * mode, night mode) goes through it, and ActionClickListener reads it directly.
     */
    @JvmField
    var application: Application? = null
    private lateinit var lnlMain: LinearLayout
    private lateinit var handler: Handler
    /**
     * Incremented by the document view's draw listener and reset by runDrawCheck. A value of zero
     * at check time means no frame was drawn during the last interval.
     */
    private var drawCount = 0
    private lateinit var rdtSearch: EditText
    private lateinit var img: ImageView
    private var previewPageAdapter: ItemSelectionHolder? = null
    private lateinit var rcvPreview: RecyclerView
    private lateinit var bntNext: Button
    private lateinit var bntPre: Button


    private lateinit var window: Window
    private lateinit var bntSwipeMode: Button
    private var uri: Uri? = null

    private var isBottomNavigationHidden = false

    /**
     * The saved page read from the history database in initView. It stays 0 when there is no
     * entry, no database, or a lookup error.
     */
    private var pageNumber = 0

    /**
     * These remember the scroll fraction and page at the last thumbnail update, so small scrolls
     * do not re-highlight the strip.
     */
    private var lastCheckedYPercent = 0f
    private var lastCheckedPageNumb = 0f

    // Collapsible native ad that follows the reading progress
    private var readDoneCollapsibleAds: NativeAdHolder? = null

    /**
     * Shows the page-number prompt. On Go it converts the 1-based entry to a zero-based index and
     * routes it by view type: Word uses gotoPageDoc, Presentation uses gotoPagePPT and ExcelView
     * uses showSheet.
     */
    fun showGoToPageDialog(activity: Activity) {
        val inflater = LayoutInflater.from(activity)
        val dialogView =
            inflater.inflate(R.layout.only_integers_input_layout_main, null) as LinearLayout

        val editText = dialogView.findViewById<EditText>(R.id.editText)
        val btnCancel = dialogView.findViewById<android.view.View>(R.id.btnCancel)
        val btnGoTo = dialogView.findViewById<android.view.View>(R.id.btnGoTo)

        editText.setHint("Enter page number")

        // The wrapper's data is cast to AlertDialog.Builder so the custom view can be set before
        // show returns the dialog.
        val dialogBuilder = ObjectWrapper(activity)
        (dialogBuilder.data as AlertDialog.Builder).setView(dialogView)
        val dialog = dialogBuilder.show()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnCancel!!.setOnClickListener {
            dialog.dismiss()
        }

        btnGoTo!!.setOnClickListener {
            // The dialog closes before the input is checked, so an invalid entry means reopening
            // the dialog.
            dialog.dismiss()
            if (editText != null) {
                val enteredInteger = editText.getText().toString().lowercase().trim()
                if (TextUtils.isEmpty(enteredInteger)) {
                    Snackbar.make(activity.findViewById<View>(android.R.id.content), activity.getString(R.string.no_input), -1).show()
                } else {
                    // isDigitsOnly rejects signs and decimal points, so "-3" or "2.5" does nothing
                    // and shows no message.
                    if (TextUtils.isDigitsOnly(enteredInteger)) {
                        // For example, "5" becomes index 4 and "0" becomes -1, which is passed on
                        // unchanged. A value too large for Int, such as "99999999999", makes
                        // toIntOrNull return null, and the click simply returns.
                        val page = enteredInteger.toIntOrNull()?.minus(1) ?: return@setOnClickListener
                        try {
                            if (this.application!!.getView() != null) {
                                // For an ExcelView the index selects a sheet rather than a page.
                                when (this.application!!.getView()) {
                                    is Word -> {
                                        this.application!!.gotoPageDoc(page, filePath)
                                    }
                                    is Presentation -> this.application!!.gotoPagePPT(page)
                                    is ExcelView -> this.application!!.showSheet(page)
                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the views of the sheet that ActionClickListener just inflated and colors them from
     * the "doctheme_pref" preference. It must run before the sheet is shown.
     */
    internal fun initBottomView(view: View) {
        bottomDialog = view.findViewById(R.id.bottom_dialog)
        rllDetail = view.findViewById(R.id.rll_detail)
        imgLogo = view.findViewById(R.id.img_logo)
        tvFileName = view.findViewById(R.id.tv_file_name)
        tvDate = view.findViewById(R.id.tv_date)
        line = view.findViewById(R.id.line)
        tvFileSize = view.findViewById(R.id.tv_file_size)
        lnlBookmark = view.findViewById(R.id.lnl_bookmark)
        imgBookmark = view.findViewById(R.id.img_bookmark)
        tvBookmark = view.findViewById(R.id.tv_bookmark)
        lnlConvert = view.findViewById(R.id.lnl_convert)
        imgConvert = view.findViewById(R.id.img_convert)
        tvConvert = view.findViewById(R.id.tv_convert)
        lnlPageByPage = view.findViewById(R.id.lnl_page_by_page)
        imgPageByPage = view.findViewById(R.id.img_page_by_page)
        tvPageByPage = view.findViewById(R.id.tv_page_by_page)
        lnlGotoPage = view.findViewById(R.id.lnl_goto_page)
        imgJump = view.findViewById(R.id.img_jump)
        textView2 = view.findViewById(R.id.textView2)
        lnlHorizontalView = view.findViewById(R.id.lnl_horizontal_view)
        imgHorizontal = view.findViewById(R.id.img_horizontal)
        tvHorizontal = view.findViewById(R.id.tv_horizontal)
        view1 = view.findViewById(R.id.view1)
        view2 = view.findViewById(R.id.view2)
        // The dark branch returns early, so the light colors below apply only when the preference
        // is false or unset.
        if (getSharedPreferences("pref_app", Activity.MODE_PRIVATE).getBoolean(
                "doctheme_pref",
                false
            )
        ) {
            bottomDialog!!.background = resources.getDrawable(R.drawable.bg_round_top_adjust)
            tintIcon(
                "#A2A3A4",
                imgBookmark

            )
            tintIcon(
                "#A2A3A4",
                imgConvert

            )
            tintIcon(
                "#A2A3A4",
                imgPageByPage

            )
            tintIcon(
                "#A2A3A4",
                imgJump

            )
            tintIcon(
                "#A2A3A4",
                imgHorizontal

            )
            tvFileName!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvDate!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvFileSize!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvBookmark!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvConvert!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvPageByPage!!.setTextColor(Color.parseColor("#A2A3A4"))
            textView2!!.setTextColor(Color.parseColor("#A2A3A4"))
            tvHorizontal!!.setTextColor(Color.parseColor("#A2A3A4"))
            view1!!.setBackgroundColor(Color.parseColor("#FF181E25"))
            view2.setBackgroundColor(Color.parseColor("#FF181E25"))
            return
        }
        bottomDialog!!.background =
            resources.getDrawable(mu.bruno.lib.R.drawable.bg_round_top_white)
        tintIcon(
            "#9798A1",
            imgBookmark

        )
        tintIcon(
            "#9798A1",
            imgConvert

        )
        tintIcon(
            "#9798A1",
            imgPageByPage

        )
        tintIcon(
            "#9798A1",
            imgJump

        )
        tintIcon(
            "#9798A1",
            imgHorizontal

        )
        tvFileName!!.setTextColor(Color.parseColor("#000000"))
        tvDate!!.setTextColor(Color.parseColor("#000000"))
        tvFileSize!!.setTextColor(Color.parseColor("#000000"))
        tvBookmark!!.setTextColor(Color.parseColor("#000000"))
        tvConvert!!.setTextColor(Color.parseColor("#000000"))
        tvPageByPage!!.setTextColor(Color.parseColor("#000000"))
        textView2!!.setTextColor(Color.parseColor("#000000"))
        tvHorizontal!!.setTextColor(Color.parseColor("#000000"))
        view1!!.setBackgroundColor(Color.parseColor("#F3F5F9"))
        view2.setBackgroundColor(Color.parseColor("#F3F5F9"))
    }

    /**
     * Wires the brightness slider, the text-mode and export buttons, go-to-page and the menu. It
     * uses window, so window must already be set.
     */
    private fun initBrightNess() {
        binding!!.boxedVertical.setOnBoxedPointsChangeListener(object : BoxedPointsListener {
            override fun onPointsChanged(dotspersLine: BoxedVertical, points: Int) {
                if (isChangeBrightness) {
                    try {
                        brightness = points
                        val layoutParams = window.attributes
                        // For example, a slider value of 40 sets the window brightness to 0.40.
                        layoutParams.screenBrightness = brightness.toFloat() / 100
                        window.setAttributes(layoutParams)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            override fun onStartTrackingTouch(linesPoint: BoxedVertical) {
                isChangeBrightness = true
                App.logEvent("brightness_office")
            }

            override fun onStopTrackingTouch(linesPoint: BoxedVertical) {
                isChangeBrightness = false
                // Passes the final slider value to c_2.P under the "brightness" key when the drag
                // ends.
                com.bumptech.glide.c_2.P(
                    this@AppActivity2,
                    binding!!.boxedVertical.value, "brightness"
                )
                // Two seconds after release, the panel fades out over one second and is then
                // hidden. showBottomNavigationView cancels this animation and restores the alpha
                // if the bars come back first.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        binding!!.rllBrightness.animate().alpha(0.0f).setDuration(1000
                        )
                            .setListener(object : Animator.AnimatorListener {
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    binding!!.rllBrightness.setVisibility(View.GONE)
                                }

                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationStart(animation: Animator) {}
                            }).start()
                    }
                }, 2000)
            }
        })
        binding!!.btnModeOfText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                App.logEvent("text_mode_office")
                // The theme preference is read once per tap. It is used both for the night mode
                // restored when leaving this mode and for the icon tint at the end.
                val isDarkMode = com.bumptech.glide.c_2.o(
                    this@AppActivity2, "doctheme_pref"
                )
                if (this@AppActivity2.application != null) {
                    // First tap: hide the text-mode layout, switch to view mode 1, zoom to the
                    // main layout's width and force night mode off. Next tap: restore the layout,
                    // switch back to mode 4 and reapply night mode from the preference.
                    if (!this@AppActivity2.isNormarl) {
                        binding!!.textModeLayout.setVisibility(View.GONE)
                        this@AppActivity2.application!!.switchViewMode(1)
                        this@AppActivity2.isNormarl = true
                        this@AppActivity2.application!!.setZoom(20000,
                            this@AppActivity2.lnlMain.getWidth(), 0
                        )
                        binding!!.tvTextMode.setText(this@AppActivity2.resources.getString(R.string.page_mode)
                        )
                        binding!!.imgTextMode.setImageDrawable(this@AppActivity2.resources
                            .getDrawable(R.drawable.page_mode)
                        )
                        Constant.nightMode = false
                        this@AppActivity2.application!!.getMainControl().changeModeView(false)
                    } else {
                        binding!!.textModeLayout.setVisibility(View.VISIBLE)
                        binding!!.imgTextMode.setImageDrawable(this@AppActivity2.resources
                            .getDrawable(R.drawable.text_mode)
                        )
                        this@AppActivity2.application!!.switchViewMode(4)
                        this@AppActivity2.isNormarl = false
                        binding!!.tvTextMode.setText(this@AppActivity2.resources.getString(R.string.text_mode)
                        )
                        Constant.nightMode = isDarkMode
                        this@AppActivity2.application!!.getMainControl().changeModeView(
                            Constant.nightMode
                        )
                    }
                }
                // The icon is tinted by theme even when application is null and no mode change
                // happened.
                if (isDarkMode) {
                    tintIcon(
                        "#A2A3A4",
                        binding!!.imgTextMode

                    )
                } else {
                    tintIcon(
                        "#000000",
                        binding!!.imgTextMode

                    )
                }
            }
        })
        binding!!.btnExportPDF.setOnClickListener { onExportClick(it) }

        binding!!.btnGoToPage.setOnClickListener(View.OnClickListener {
            App.logEvent("goto_page_office")
            this@AppActivity2.showGoToPageDialog(this@AppActivity2)
        })
        binding!!.imgMenu.setOnClickListener(ActionClickListener(this))
    }

    private fun initView() {
        // A Throwable from getInstance leaves the reader running without history support.
        dbHelper = try {
            PdfHistoryDatabase.getInstance(this)
        } catch (t: Throwable) {
            null
        }
        lnlMain = findViewById(R.id.lnl_main)
        img = findViewById(R.id.img)
        bntSwipeMode = findViewById(R.id.bnt_swipe_mode)

        // Application is created first because everything that follows, from openFile to the
        // search and swipe listeners, calls into it.
        application = Application(this, lnlMain)

        // The !! makes a launch without the "filePath" extra throw here.
        filePath = getIntent().getStringExtra("filePath")!!;
        rcvPreview = findViewById(R.id.rcv_preview)

        val file = File(filePath)


        try {
            dbHelper?.let {
                // Errors are ignored, so pageNumber stays 0 and no page is restored.
                pageNumber = it.getSavedPage(filePath)
            }

        } catch (e: Exception) {

        }

        try {
            uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
        } catch (e: Exception) {
            uri = Uri.fromFile(file)
            e.printStackTrace()
        }

        // If opening fails, the activity finishes before any listener is attached. On success,
        // onOpenFileFinished runs once the Application reports that the file is loaded.
        var opened = application!!.openFile(filePath)

        if (opened) {
            application!!.addOpenFileFinishListener { onOpenFileFinished() };
        } else {
            finish()
            return
        }

        bntSwipeMode.setOnClickListener {
            // Each tap renders a thumbnail into img, then flips isNormarl and the view mode the
            // same way btnModeOfText does.
            img.setImageBitmap(application!!.getDocThumbnail(3000))
            if (!isNormarl) {
                application!!.switchViewMode(1)
                isNormarl = true
                application!!.setZoom(20000, lnlMain.width, 0)
            } else {
                application!!.switchViewMode(4)
                isNormarl = false
            }
        }

        rdtSearch = findViewById(R.id.rdt_search)
        bntNext = findViewById(R.id.bnt_next)
        bntPre = findViewById(R.id.bnt_pre)

        rdtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs find on every edit of rdtSearch, which is a separate field from the
                // toolbar's searchText used by search().
                application!!.find(s.toString())
            }
        })

        bntNext.setOnClickListener {
            application!!.findForward()
        }

        bntPre.setOnClickListener {
            application!!.findBackward()
        }
    }

    private fun onThumbnailSelected(page: Int) {
        try {
            // The page index comes from the thumbnail adapter's callback and goes straight to
            // gotoPageDoc. Errors are only printed.
            application!!.gotoPageDoc(page, filePath)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun readerAdsAllowed(): Boolean {
        val appContext = applicationContext
        val sharedPreferences = appContext.getSharedPreferences(
            appContext.getString(mu.bruno.lib.R.string.app_name),
            Activity.MODE_PRIVATE,
        )
        sharedPreferences.edit()
        // Ads are allowed unless "Premium" equals 1 or "RemoveAd" is true, in preferences named
        // after the app_name string.
        return sharedPreferences.getInt("Premium", 0) != 1 &&
            !sharedPreferences.getBoolean("RemoveAd", false)
    }

    private fun renderThumbnailList() {
        // This runs from a delayed handler post, so the activity may already be closing. The
        // adapter is built only while it is alive.
        if (!isFinishing && !isDestroyed) {
            previewPageAdapter = ItemSelectionHolder(
                this, File(filePath), application) { page -> onThumbnailSelected(page) }

            rcvPreview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rcvPreview.scheduleLayoutAnimation();
            rcvPreview.adapter = previewPageAdapter;
        }
    }

    private fun sync() {
        // The saved page is restored before the strip is built, and the adapter is then told which
        // page to highlight.
        showLastOpenPage()
        renderThumbnailList()
        previewPageAdapter?.setCurrentPage(pageNumber);
    }

    /** Tints a menu icon with a "#RRGGBB" color. */
    private fun tintIcon(color: String, icon: ImageView?) {
        icon?.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
    }

    private fun resetDrawCount() {
        drawCount = 0;
    }

    // Waits until the document view stops drawing before restoring the last page
    private fun runDrawCheck() {
        // For example, if five frames were drawn in the first 100 ms, drawCount is reset and
        // another check is scheduled. At the first interval with no draw, sync runs once and no
        // further checks are posted.
        try {
            if (drawCount == 0) {
                sync();
            } else {
                resetDrawCount()
                startCheckingDraw();
            }
        } catch (e: Exception) {

        }
    }

    private fun incrementDrawCount() {
        drawCount++;
    }

    private fun exportPDF() {
        // All three branches start FolderActivity with the same extras and differ only in
        // convert_type and the logged event. The match is case-sensitive, and other extensions
        // start nothing.
        if (filePath.endsWith("docx") || filePath.endsWith("doc")) {
            App.logEvent("doc_to_pdf_office")
            val outPutPath: String = getConvertedFolderPath()
            val pdfFilePath = filePath
            val intent = Intent(this, FolderActivity::class.java)
            intent.putExtra("extra_folder_path", outPutPath)
            intent.putExtra("extra_path_file", pdfFilePath)
            intent.putExtra("convert_type", "docx_to_pdf")
            startActivity(intent)
        } else if (filePath.endsWith("xls") || filePath.endsWith("xlsx")) {
            App.logEvent("excel_to_pdf_office")
            val outPutPath: String = getConvertedFolderPath()
            val pdfFilePath = filePath
            val intent = Intent(this, FolderActivity::class.java)
            intent.putExtra("extra_folder_path", outPutPath)
            intent.putExtra("extra_path_file", pdfFilePath)
            intent.putExtra("convert_type", "excel_to_pdf")
            startActivity(intent)
        } else if (filePath.endsWith("ppt") || filePath.endsWith("pptx")) {
            App.logEvent("ppt_to_pdf_office")
            val outPutPath: String = getConvertedFolderPath()
            val pdfFilePath = filePath
            val intent = Intent(this, FolderActivity::class.java)
            intent.putExtra("extra_folder_path", outPutPath)
            intent.putExtra("extra_path_file", pdfFilePath)
            intent.putExtra("convert_type", "ppt_to_pdf")
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_app2
    }

    override fun getViewModel(): Class<DiscoverViewModel> {
        return DiscoverViewModel::class.java
    }

    override fun setUpData() {
    }

    override fun setUpView(savedInstanceState: Bundle?) {
        intent.getStringExtra("filePath")?.let {
            // When opensOutsideOffice returns true, the path is passed to openFile (with a flag
            // saying whether this is an AppActivitySeparate) and the activity finishes without
            // building the reader.
            if (com.facebook.appevents.n.opensOutsideOffice(it)) {
                com.facebook.appevents.n.openFile(
                    this,
                    it,
                    false,
                    this is AppActivitySeparate
                )
                finish()
                return
            }
        }

        try {
            // Reads the counter with a default of 1 and passes it plus one to c_2.P, so the first
            // run passes 2.
            val p1 = getSharedPreferences(
                "pref_app",
                MODE_PRIVATE
            ).getInt("show_default_time_office", 1) + 1
            com.bumptech.glide.c_2.P(this, p1, "show_default_time_office");
        } catch (unused: java.lang.Exception) {
        }

        // window must be assigned before initBrightNess, whose slider callback writes its
        // attributes. initView must run before any use of application below.
        window = this.getWindow();
        putFullScreen();
        initView();

        initBanner(binding!!.banner);
        // The collapsible ad is created only if the feature is enabled, the remote flag is on and
        // readerAdsAllowed passes. Its callbacks hide or show the banner, and it starts with the
        // placeholder progress -1 of 0.
        if (App.isCollapsibleNativeEnabled() &&
            com.bumptech.glide.c_2.o(App.instance, "show_collapse_when_read_done") &&
            readerAdsAllowed()
        ) {
            readDoneCollapsibleAds = NativeAdHolder(
                this,
                true,
                { clearAdState() },
                { enableAds() },
            )
            readDoneCollapsibleAds?.onScrolled(legacyReaderPageIndex, legacyReaderPageCount)
        }
        if (App.isPremiumFeatureEnabled()) {
            binding!!.imgExportPdf.setImageResource(R.drawable.v5_convert_pdf_pro)
        } else {
            binding!!.imgExportPdf.setImageResource(R.drawable.v5_convert_pdf)
        }
        binding!!.imgSearch.setOnClickListener(View.OnClickListener {
            App.logEvent("search_office")
            binding!!.lnlToolbar.setVisibility(View.GONE)
            binding!!.rllSearch.setVisibility(View.VISIBLE)
            // The 200 ms delay lets the search bar become visible before focus and the keyboard
            // are requested.
            binding!!.searchText.postDelayed({ showKeyboardAndFocus() }, 200)
        })
        binding!!.cancelSearch.setOnClickListener(View.OnClickListener {
            // With text present, the first tap only clears it. A tap on an already empty field
            // closes the search bar and hides the keyboard.
            if (binding!!.searchText.text.toString().isEmpty()) {
                binding!!.lnlToolbar.setVisibility(View.VISIBLE)
                binding!!.rllSearch.setVisibility(View.GONE)
                hideKeyboard()
            }
            binding!!.searchText.setText("")
            binding!!.rllSearchResult.visibility = View.GONE
        });
        binding!!.imgBackSearch.setOnClickListener(View.OnClickListener {
            binding!!.lnlToolbar.setVisibility(View.VISIBLE)
            binding!!.rllSearch.setVisibility(View.GONE)
            hideKeyboard()
        });

        binding!!.searchText.setOnEditorActionListener { textView: TextView?, i: Int, keyEvent: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                search()
            }
            false
        }
        binding!!.searchText.setOnKeyListener { view: View?, i: Int, keyEvent: KeyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                // 66 is KeyEvent.KEYCODE_ENTER. Both listeners return false so the editor still
                // handles the event.
                if (i == 66) {
                    search()
                }
            }
            false
        }
        binding!!.imgIconBack.setOnClickListener(View.OnClickListener {
            // In landscape the back arrow first returns to portrait (1 is
            // SCREEN_ORIENTATION_PORTRAIT) instead of leaving.
            if (!isPortrait) {
                setRequestedOrientation(1)
                isPortrait = true
            } else {
                onBackPressed()
            }
        })

        binding!!.searchBack.setOnClickListener { onBackwardClick(it) }

        binding!!.searchForward.setOnClickListener { onForwardClick(it) }

        binding!!.imgRotate.setOnClickListener(View.OnClickListener {
            App.logEvent("rotate_office")
            if (this@AppActivity2.isPortrait) {
                // 0 is SCREEN_ORIENTATION_LANDSCAPE and 1 is SCREEN_ORIENTATION_PORTRAIT.
                this@AppActivity2.setRequestedOrientation(0)
                this@AppActivity2.isPortrait = false
            } else {
                this@AppActivity2.setRequestedOrientation(1)
                this@AppActivity2.isPortrait = true
            }
        })
        binding!!.lnlShare.setOnClickListener(View.OnClickListener {
            App.logEvent("share_office")
            if (uri != null) {
                try {
                    App.logEvent("SHARE")
                    val intent = Intent()
                    // The read grant lets the chosen app open the content URI. A null uri means
                    // the tap does nothing.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.setAction(Intent.ACTION_SEND)
                    intent.setType("application/octet-stream")
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(Intent.createChooser(intent, "Share Document"))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        binding!!.imgPrint.setOnClickListener(View.OnClickListener {
            Toast.makeText(this, "Print File", Toast.LENGTH_SHORT).show()
        });
        initBrightNess();
        // Any value of "update_ui" other than "yes" hides the tool bar, the brightness panel,
        // rotate and search.
        if (com.bumptech.glide.c_2.v(App.instance, "update_ui") == "yes") {
        } else {
            binding!!.lnlTool.setVisibility(View.GONE)
            binding!!.rllBrightness.setVisibility(View.GONE)
            binding!!.imgRotate.setVisibility(View.GONE)
            binding!!.imgSearch.setVisibility(View.GONE)
        }
        val isDarkTheme = getSharedPreferences(
            "pref_app",
            MODE_PRIVATE
        ).getBoolean("doctheme_pref", false)
        setNightModeThemeIcons(isDarkTheme)
        binding!!.imgDarkMode.setOnClickListener(View.OnClickListener {
            // Flips the stored theme, swaps the icon and pushes the new night mode into the
            // document view. The preference is read at tap time, so it stays in step with changes
            // made elsewhere.
            if (!getSharedPreferences(
                    "pref_app",
                    MODE_PRIVATE
                ).getBoolean("doctheme_pref", false)
            ) {
                com.bumptech.glide.c_2.R(
                    this, "doctheme_pref", true
                )
                binding!!.imgDarkMode.setImageDrawable(
                    this.resources.getDrawable(R.drawable.brightness)
                )
                setNightModeThemeIcons(true)
                App.logEvent("darkMode")
                Constant.nightMode = true
                application!!.mainControl.changeModeView(Constant.nightMode)
            } else {
                com.bumptech.glide.c_2.R(
                    this, "doctheme_pref", false
                )
                binding!!.imgDarkMode.setImageDrawable(
                    this.resources.getDrawable(R.drawable.ic_round_dark_mode_24)
                )
                setNightModeThemeIcons(false)
                App.logEvent("lightMode")
                Constant.nightMode = false
                application!!.mainControl.changeModeView(Constant.nightMode)
            }
        });

        // Every document gesture is forwarded to onBottomNavTouch, which never consumes it.
        application!!.addTouchEventListener { v, start, end, distanceX, distanceY, action ->
            onBottomNavTouch(v, start, end, distanceX, distanceY, action)
        };
    }

    @SuppressLint("MissingSuperCall")
    override fun onMyBackPress() {
        // If this app is not the default office opener, the set-default dialog is shown, and its
        // static dismiss callback continues the back navigation through handleBackPress.
        if (!com.facebook.appevents.ViewerHelpers.isDefaultOfficeAppSet(this)) {
            val setDefaultDialog = SetDefaultDialogFragment()
            val bundle1 = Bundle()
            bundle1.putBoolean("is_set_pdf", false)
            bundle1.putBoolean("isFromHandle", false)
            setDefaultDialog.arguments = bundle1
            SetDefaultDialogFragment.dismissCallback = {
                handleBackPress()
            }

            setDefaultDialog.show(supportFragmentManager, "set_as_default")
        } else {
            goBackMain()
        }
    }

    private fun clearAdState() {
        BannerAds.setBannerVisibility(false)
    }

    private fun enableAds() {
        BannerAds.setBannerVisibility(true)
    }

    private fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding!!.searchText.windowToken, 0);
    }

    private fun showKeyboardAndFocus() {
        showKeyboard()
        binding!!.searchText.requestFocus()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            val layoutParams: ViewGroup.MarginLayoutParams =
                binding!!.rllBrightness.getLayoutParams() as RelativeLayout.LayoutParams

            if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                val d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, getResources().getDisplayMetrics());
                layoutParams.setMargins(Math.round(d), 0, 0, 0);
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    private fun goBackMain() {
        // When the flag is true the activity goes back at once. Otherwise an interstitial is shown
        // first, and rawBack runs whatever value the callback delivers.
        if (com.bumptech.glide.c_2.p(
                App.instance,
                "off_inter_file_home"
            )
        ) {
            super.rawBack();
        } else {
            InterstitialManager.showInterstitial(this) { confirmed -> onGoBackConfirmed(confirmed) };
        }
    }

    private fun startCheckingDraw() {
        // handler is lateinit and is assigned only in initViewWord and initViewPresentation, so
        // this must not run before one of them.
        handler.postDelayed({ runDrawCheck() }, CHECK_INTERVAL);
    }

    private fun onGoBackConfirmed(confirmed: Boolean?) {
        super.rawBack()
    }

    private fun handleBackPress() {
        goBackMain()
    }

    override fun onDestroy() {
        // The ad holder is released before the activity is torn down.
        readDoneCollapsibleAds?.destroy()
        readDoneCollapsibleAds = null
        super.onDestroy()
        try {
            if (application != null && dbHelper != null) {
                // Word stores currentPageNumber - 1, so page 7 of 20 saves index 6 with count 20.
                // A Presentation stores currentIndex directly. A zero count removes the entry
                // instead, and other view types save nothing.
                if (application!!.view is Word && filePath != null) {
                    val word = application!!.view as Word
                    if (word.pageCount == 0) {
                        dbHelper?.removePage(filePath)
                        return
                    }
                    dbHelper?.savePageState(
                        word.currentPageNumber - 1,
                        word.pageCount,
                        filePath
                    )
                } else if (application!!.view is Presentation && filePath != null) {
                    val presentation = application!!.view as Presentation
                    if (presentation.slideCount == 0) {
                        dbHelper?.removePage(filePath)
                        return
                    }
                    dbHelper?.savePageState(
                        presentation.currentIndex,
                        presentation.slideCount,
                        filePath
                    )
                }
            }
        } catch (unused: Exception) {
        }
    }

    override fun onPause() {
        // The ad pauses before the activity pauses and resumes after it resumes.
        readDoneCollapsibleAds?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        readDoneCollapsibleAds?.resume()
    }

    private fun showBottomNavigationView() {
        isBottomNavigationHidden = false
        // Slides the tool bar back to its resting position, expands the top bar and cancels any
        // pending fade of the brightness panel.
        binding!!.lnlTool.animate().translationY(0f).setDuration(100)
        binding!!.topBar.setExpanded(true, true);
        try {
            binding!!.rllBrightness.animate().cancel()
            binding!!.rllBrightness.setVisibility(View.VISIBLE)
            binding!!.rllBrightness.setAlpha(1f)
        } catch (exception: Exception) {
        }
    }

    private fun hideBottomNavigationView() {
        isBottomNavigationHidden = true
        val binding = binding!!
        // Slides the tool bar down by its own height. isAnimated is true only while this slide
        // runs.
        binding.lnlTool.animate().translationY(binding.lnlTool.height.toFloat()).setDuration(100)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isAnimated = false
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    isAnimated = true
                }
            }).start()
        binding.topBar.setExpanded(false, true);
        try {
            binding.rllBrightness.visibility = View.GONE
            binding.rllBrightness.alpha = 0f
        } catch (exception: Exception) {
        }
    }

    private fun toggleBottomNavigationVisibility(): Boolean {
        if (isBottomNavigationHidden) {
            showBottomNavigationView()
        } else {
            hideBottomNavigationView()
        }
        // The result is always true and callers ignore it.
        return true
    }

    // Gesture type 3 toggles the bottom bar, types 4 and 6 hide it
    private fun onBottomNavTouch(
        v: View?,
        start: MotionEvent?,
        end: MotionEvent?,
        distanceX: Float,
        distanceY: Float,
        action: Byte
    ): Boolean {
        when (action.toInt()) {
            3 -> toggleBottomNavigationVisibility()
            4, 6 -> hideBottomNavigationView()
        }
        // Returning false leaves the gesture unconsumed for the document view.
        return false
    }

    private fun updateLegacyReaderProgress(currentPageIndex: Int, pageCount: Int) {
        legacyReaderPageIndex = currentPageIndex
        legacyReaderPageCount = pageCount
        // Every progress change is kept in the fields and forwarded to the ad holder, if one
        // exists.
        readDoneCollapsibleAds?.onScrolled(currentPageIndex, pageCount)
    }

    private fun updateLegacyReaderProgressFromView() {
        try {
            if (application == null || application!!.view == null) return
            // Only Word and Presentation views report progress. Other views keep the earlier
            // values.
            when (application!!.view) {
                is Word -> {
                    val word = application!!.view as Word
                    updateLegacyReaderProgress(word.currentPageNumber - 1, word.pageCount)
                }
                is Presentation -> {
                    val presentation = application!!.view as Presentation
                    updateLegacyReaderProgress(presentation.currentIndex, presentation.slideCount)
                }
            }
        } catch (unused: Exception) {
        }
    }

    private fun onScrollProgress(yPercent: Float) {
        try {
            // The cast throws for non-Word views, and the catch only prints it. This path is wired
            // only for Word through the scroll handle.
            val currentPageNbMin = (application!!.view as Word).currentPageNumber - 1
            updateLegacyReaderProgress(currentPageNbMin, (application!!.view as Word).pageCount)
            // Ad progress updates on every call, but the thumbnail highlight is checked only after
            // the scroll fraction moves by more than 0.02. For example, going from 0.10 to 0.11
            // skips the check, while going to 0.13 highlights the new page if it changed.
            if (Math.abs(lastCheckedYPercent - yPercent) > 0.02) {
                lastCheckedYPercent = yPercent
                val page = currentPageNbMin.toFloat()
                if (page != lastCheckedPageNumb) {
                    lastCheckedPageNumb = page
                    previewPageAdapter?.setCurrentPage(currentPageNbMin)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onOpenFileFinished() {
        val defaultScrollHandle = DefaultScrollHandle(this, false)
        if (application!!.view != null && application!!.view is Word) {
            initViewWord(defaultScrollHandle)
        } else if (application!!.view != null && application!!.view is Presentation) {
            initViewPresentation(application!!.view as Presentation)
        } else {
            // Views that are neither Word nor Presentation, such as ExcelView, get no thumbnail
            // strip and no saved-page restore.
            rcvPreview.visibility = View.GONE
        }
        updateLegacyReaderProgressFromView()
    }

    private fun initViewPresentation(view: Presentation) {
        // Slide changes update the ad progress and the highlighted thumbnail.
        view.addOnPageChangeListener(this) { page ->
            onPresentationPageChanged(view, page)
        }
        handler = Handler()
        startCheckingDraw()
        // The draw listener is attached after the first check is scheduled, but that check runs
        // 100 ms later, so early frames are still counted.
        application!!.view.viewTreeObserver.addOnDrawListener { incrementDrawCount() }
    }

    private fun onPresentationPageChanged(view: Presentation, page: Int) {
        updateLegacyReaderProgress(page, view.slideCount)
        try {
            previewPageAdapter?.setCurrentPage(page)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    private fun initViewWord(defaultScrollHandle: DefaultScrollHandle) {
        // The scroll handle reports the scroll fraction to onScrollProgress.
        defaultScrollHandle.setupLayout(
            application!!.view as Word,
            binding!!.scrollHandleContainer, { yPercent -> onScrollProgress(yPercent) }, application
        )
        handler = Handler()
        startCheckingDraw()
        application!!.view.viewTreeObserver.addOnDrawListener { incrementDrawCount() }
    }

    private fun onForwardClick(v: View?) {
        application?.findForward()
    }

    private fun onBackwardClick(v: View?) {
        application?.findBackward()
    }



    private fun onExportClick(v: View?) {
        // When premium features are enabled, export requires "Premium" equal to 1 and otherwise
        // opens the purchase screen. When they are disabled, export is open to everyone.
        if (App.isPremiumFeatureEnabled()) {
            val sharedPreferences = getSharedPreferences(
                getString(mu.bruno.lib.R.string.app_name),
                Activity.MODE_PRIVATE
            )
            sharedPreferences.edit()
            val isPremium = sharedPreferences.getInt("Premium", 0)
            if (isPremium == 1) {
                exportPDF()
            } else {
                FieldMath.openPurchaseScreen(this)
            }
        } else {
            exportPDF()
        }
    }

    private fun search() {
        // Leading and trailing characters up to and including the space are trimmed, so a blank
        // query shows the enter-text toast.
        val text = binding!!.searchText.text.toString().trim { it <= ' ' }
        if (!text.isEmpty()) {
            // find returns whether a match was found. Only then are the result navigation bar
            // shown and the keyboard hidden.
            if (application!!.find(text)) {
                binding!!.rllSearchResult.visibility = View.VISIBLE
                hideKeyboard()
            } else {
                binding!!.rllSearchResult.visibility = View.GONE
                Toast.makeText(this, this.resources.getString(R.string.content_not_found), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            Toast.makeText(this, this.resources.getString(R.string.enter_text_to_search), Toast.LENGTH_SHORT)
                .show()
        }
    }

    internal fun setFavorite(record: DocumentRecord) {
        // Flips the flag, persists it through the model and shows the add or remove snackbar to
        // match the new state.
        record.starred = !record.starred
        model!!.updateDocument(record)
        if (record.starred) {
            Snackbar.make(binding!!.root, R.string.notification_add_favorite, -1).show()
        } else {
            Snackbar.make(binding!!.root, R.string.notification_remove_favorite, -1).show()
        }
    }

    fun setNightModeThemeIcons(isDarkTheme: Boolean) {
        val resources = resources
        // The dark theme shows the brightness icon and the light theme shows the dark-mode icon,
        // so each icon points to the other theme.
        if (isDarkTheme) {
            binding!!.imgDarkMode.setImageResource(R.drawable.brightness)
        } else {
            binding!!.imgDarkMode.setImageResource(R.drawable.ic_round_dark_mode_24)
        }
    }

    private fun showLastOpenPage() {
        try {
            // Index 0 is skipped because the document already opens there. A failed jump is
            // ignored.
            if (pageNumber > 0) {
                application!!.gotoPageDoc(pageNumber, filePath)
            }
        } catch (unused: Exception) {
        }
    }

    companion object {
        /**
         * The delay in milliseconds between draw-settle checks.
         */
        private const val CHECK_INTERVAL: Long = 100
        /**
         * The preference key that ActionClickListener reads and writes for the page orientation
         * toggle.
         */
        const val orientation: String = "orientation"

        /** Callback of ThunkDispatcher case 2: shows the read-done native card, if one is held. */
        @JvmStatic
        fun showReadDoneNativeCard(activity: AppActivity2) {
            activity.readDoneCollapsibleAds?.showNativeCard()
        }

        @JvmStatic
        fun getMimeType(file: File): String {
            // The extension is taken from the file URI and looked up in lowercase. For example,
            // "Report.PDF" gives "pdf". An unknown or missing extension falls back to
            // application/octet-stream.
            val extension = MimeTypeMap.getFileExtensionFromUrl(
                Uri.fromFile(file).toString()
            )
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
                ?: "application/octet-stream"
        }
    }
}
