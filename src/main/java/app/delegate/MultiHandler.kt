/*
 * Bundles many unrelated callback implementations into one class, where the index fixed at
 * construction and the object held in target decide which callbacks make sense. Each callback
 * casts target to the type it needs, so a handler must be built with a target that matches the
 * methods later called on it, or the cast throws. Some constructors create the target themselves:
 * the index-only constructor picks a concurrent map, a four-byte buffer, a byte stream, a binomial
 * cache or a linked map, which the digest, writing, binomial and migration methods then use. Only
 * onApplyWindowInsets, onBillingServiceDisconnected, onSetupFinished and toString branch on index.
 * The other methods rely on the caller having supplied the right target. The companion builds
 * cache file names, and saveStreamToFile joins one with getCacheDirectory to place a file under
 * the app's cache.
 */
package app.delegate

import app.callbacks4.BillingStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import app.chat.adapter.ItemActionListener
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsetsController
import android.webkit.MimeTypeMap
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.FileListUtils
import listeners.PurchaseListener
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.ebook.BackgroundWorkTask
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.PremiumActivity
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.facebook.FacebookSdk
import com.facebook.internal.InstallReferrerUtil
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.resources.CancelableFontCallback
import com.evtavo.office.AppActivity2
import com.evtavo.office.macro.TouchEventListener
import com.evtavo.office.officereader.SettingActivity
import com.bumptech.glide.load.engine.Resource
import app.holder.PolyHolder
import app.databinding.ActivityBindingHolder
import androidx.work.WorkInfo
import com.airbnb.lottie.network.FileExtension
import app.search.DocSearchFragment
import app.actions.BaseFileFragment
import androidx.room.migration.Migration
import kotlinx.serialization.descriptors.SerialDescriptor
import org.bouncycastle.util.Encodable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import app.dispatch.AppHelper
import androidx.work.WorkManager
import mathutil.BinomialCache
import app.pdf.model.DocumentRecord
import mu.bruno.lib.R
import app.pdf.editor.ChromeLayoutManager
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPageView
import listeners.NoAdsBillingListener
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.Window
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import com.bumptech.glide.load.engine.DiskCacheSource
import com.bumptech.glide.util.pool.FactoryPools

// Shared listener implementation: [index] selects the behaviour and
// [target] holds the object the callbacks act on.
class MultiHandler :
    ItemActionListener, InstallReferrerStateListener, OnApplyWindowInsetsListener, TouchEventListener, BillingStateListener,
    CancelableFontCallback.ApplyFont, ResourceTranscoder<Bitmap, BitmapDrawable>, MenuPresenter.Callback, Option.CacheKeyUpdater<Int>,
    MenuBuilder.Callback, FactoryPools.Factory<Any> {

    /**
     * Fixed at construction and never changed. Four methods branch on it: onApplyWindowInsets,
     * onBillingServiceDisconnected, onSetupFinished and toString. Elsewhere it has no effect.
     */
    @JvmField
    val index: Int

    /**
     * Holds the object that every callback casts to its own expected type. It stays null after the
     * (index, flag) constructor until someone assigns it, and casting null to a non-null type
     * throws.
     */
    @JvmField
    var target: Any? = null

    /**
     * Set only by the install-referrer constructor. On every other handler it stays null, and the
     * safe call in onInstallReferrerSetupFinished then skips it.
     */
    private var referrerCallback: InstallReferrerUtil.Callback? = null

    /**
     * The flag is never read. Because target is left null, the caller must assign it before any
     * callback that casts it.
     */
    constructor(index: Int, flag: Boolean) {
        this.index = index
    }

    constructor(target: Any?, index: Int) {
        this.index = index
        this.target = target
    }

    /**
     * The clone is shallow. Later replacing an element in the caller's array does not reach
     * target, but the element objects themselves are shared.
     */
    constructor(keys: Array<Any?>) {
        index = 28
        target = keys.clone()
    }

    /**
     * Pairs the referrer client with the callback. onInstallReferrerSetupFinished reads the
     * referrer through this client, ends its connection and reports matches to the callback.
     */
    constructor(client: InstallReferrerClient, listener: InstallReferrerUtil.Callback) {
        index = 4
        target = client
        referrerCallback = listener
    }

    constructor(view: View) {
        index = 2
        // The view's insets controller, as the platform version provides it.
        target = ViewCompat.getWindowInsetsController(view)
    }

    /**
     * Wraps the platform controller in the compat type. Index 2 handlers therefore hold a
     * WindowInsetsControllerCompat whichever constructor built them.
     */
    constructor(controller: WindowInsetsController) {
        index = 2
        target = WindowInsetsControllerCompat.toWindowInsetsControllerCompat(controller)
    }

    /**
     * Chooses target from index. MultiHandler(19) gets the four-byte buffer that update expects.
     * MultiHandler(22) gets the ByteArrayOutputStream that write, writeEncoded and writeInt
     * expect. MultiHandler(25) gets the BinomialCache used by binomial and named by toString. Any
     * index without its own case, for example 0, gets an empty LinkedHashMap, the shape
     * addMigrations expects.
     */
    constructor(index: Int) {
        this.index = index
        target = when (index) {
            18 -> ConcurrentHashMap<Any, Any>(16)
            19 -> ByteBuffer.allocate(4)
            22 -> ByteArrayOutputStream()
            25 -> BinomialCache()
            else -> LinkedHashMap<Any, Any>()
        }
    }

    companion object {
        // Strips non-word characters; names that would be too long are replaced by their MD5 hex digest.
        @JvmStatic
        fun cacheFileName(str: String, extension: FileExtension, isTemp: Boolean): String {
            // The temp flag chooses between the extension's temp suffix and its final suffix.
            // saveStreamToFile always asks for the temp one.
            val suffix: String = if (isTemp) extension.tempExtension() else extension.extension
            // Removes runs of non-word characters, meaning anything but ASCII letters, digits and
            // underscore. For example "a/b-c.json" becomes "abcjson".
            var name = str.replace("\\W+".toRegex(), "")
            // The length budget is 242 characters minus the suffix, so a 5-character suffix leaves
            // 237 for the name. Only names over that budget are hashed; shorter ones keep their
            // stripped form.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    name = name.substring(0, maxLength)
                    return "lottie_cache_" + name + suffix
                }
                val hash = digest.digest(name.toByteArray(Charset.defaultCharset()))
                val builder = StringBuilder()
                // Each of the 16 digest bytes becomes two lowercase hex digits, negative bytes
                // included. Any long name therefore becomes a 32-character string, well within the
                // budget.
                for (value in hash) {
                    builder.append(String.format("%02x", value))
                }
                name = builder.toString()
            }
            return "lottie_cache_" + name + suffix
        }
    }

    @Throws(IOException::class)
    fun saveStreamToFile(str: String, a: InputStream, name: FileExtension): File {
        // Gets the temp-suffixed name from cacheFileName and the directory from getCacheDirectory.
        // Both steps need target to be a Context.
        val result: String = cacheFileName(str, name, true)
        val file = File(getCacheDirectory(), result)
        // The use blocks close both streams even when a read or write throws. The IOException
        // still reaches the caller, and the partly written file is left in place.
        a.use { inputStream ->
            FileOutputStream(file).use { fileOutputStream ->
                val buffer = ByteArray(1024)
                var length: Int
                // Copies in 1 KB chunks until read returns -1. Only the bytes read each time are
                // written, so a short last chunk adds no stale data from the buffer.
                while ((inputStream.read(buffer).also { length = it }) != -1) {
                    fileOutputStream.write(buffer, 0, length)
                }
                fileOutputStream.flush()
            }
        }
        return file
    }

    /**
     * Looks up the current page's bitmap in the editing session's rendered-bitmap store. Target
     * must be a PdfPageView whose engine is a PdfEditorSession, or one of the casts throws.
     */
    fun renderedPageBitmap(): Bitmap? {
        val pageView = target as PdfPageView
        val engine = pageView.pdfEngine
        val pageIndex = pageView.page
        return (engine as PdfEditorSession).renderedBitmaps.getBitmap(pageIndex)
    }

    /**
     * Feeds the packet into the digest, then total as four big-endian bytes, which is ByteBuffer's
     * default order. For example total 258 appends 00 00 01 02.
     */
    override fun update(bytePacket: ByteArray, total: Int, bytePerPacket: MessageDigest) {
        val t: Int? = total
        if (t != null) {
            bytePerPacket.update(bytePacket)
            val buffer = target as ByteBuffer
            // Every call on this handler reuses the same buffer, so it is locked while its
            // contents are overwritten and read.
            synchronized(buffer) {
                // putInt moves the position to 4. Without resetting it to 0 first, the second call
                // would overflow the four-byte buffer.
                buffer.position(0)
                bytePerPacket.update(buffer.putInt(t).array())
            }
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, closing: Boolean) {
        // Panels belong to the root menu: closing a submenu closes the activity's whole menu.
        val isSubMenu = menu.rootMenu !== menu
        // A root menu closed with closing set to false leaves the options menu open. A submenu
        // always closes it.
        if (isSubMenu || closing) {
            (target as Activity).closeOptionsMenu()
        }
    }

    /**
     * Pool factory. Each call builds a fresh decode job from the PolyHolder's data and extra, so
     * new pool entries start from the holder's values.
     */
    override fun create(): Any {
        val holder = target as PolyHolder
        return DiskCacheSource.newDecodeJob(holder.data, holder.extra)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    // Binomial coefficient C(n, r) read from a Pascal's triangle cache that grows on demand.
    fun binomial(args: DoubleArray, count: Int): Double {
        // Both arguments arrive as doubles and are truncated toward zero, so 5.9 is treated as 5.
        val n = args[0].toInt()
        val r = args[1].toInt()
        val cache = (target as BinomialCache).table
        // Out-of-range input returns 0.0 instead of failing. This covers a negative n or r, and r
        // greater than n.
        if (n >= 0 && r >= 0 && r <= n) {
            // Row n of the table holds only the first n/2+1 entries of that row of Pascal's
            // triangle. The other half follows by symmetry.
            val rows = cache.rows
            if (n >= rows.size) {
                // The table grows to at least double its size. With 4 rows, n = 5 builds 9 rows
                // (indices 0 to 8), while n = 20 builds exactly 21.
                val doubled = rows.size * 2
                val grown: Array<DoubleArray?> = if (n > doubled) {
                    arrayOfNulls(n + 1)
                } else {
                    arrayOfNulls(doubled + 1)
                }
                var i = 0
                var current: Array<DoubleArray>
                // Existing rows are copied over unchanged. Only the rows after them are computed
                // below.
                while (true) {
                    current = cache.rows
                    if (i >= current.size) {
                        break
                    }
                    grown[i] = current[i]
                    i++
                }
                // Each new row is built from the previous one. Starting from row 3 = [1, 3], row 4
                // gets k=1 as 1+3 = 4. For k=2 the index lies past row 3's stored half, so
                // symmetry gives 3*2 = 6, and row 4 is [1, 4, 6].
                for (row in current.size until grown.size) {
                    val values = DoubleArray(row / 2 + 1)
                    grown[row] = values
                    values[0] = 1.0
                    var k = 1
                    while (k < values.size) {
                        val previous = grown[row - 1]!!
                        val left = previous[k - 1]
                        values[k] = if (k < previous.size) left + previous[k] else left * 2.0
                        k++
                    }
                }
                // The old table is replaced only after every new row is filled, so readers never
                // see a half-built table.
                cache.rows = grown
            }
            // Uses the symmetry C(n, r) = C(n, n-r) to map the column into the stored half. For
            // example C(5, 4) reads column 1 of row 5, which is 5.
            val column = if (r * 2 > n) n - r else r
            return cache.rows[n][column]
        }
        return 0.0
    }

    /**
     * Wraps the bitmap resource in a lazily built drawable resource bound to target's Resources.
     */
    override fun transcode(a: Resource<Bitmap>, l: Options): Resource<BitmapDrawable>? {
        val resources = target as Resources
        if (a == null) {
            return null
        }
        return LazyBitmapDrawableResource.obtain(resources, a)
    }

    override fun onItemOpen(task: ConvertSpec) {
        val activity: Context = target as ConvertActivity
        // Only succeeded conversions open; every other state does nothing.
        if (task.state == WorkInfo.State.SUCCEEDED) {
            val file = File(task.pathConverted)
            val absolutePath = file.absolutePath
            val name = file.name
            // The content URI uses the authority packageName + ".provider". If FileProvider
            // rejects the file, a plain file URI is used instead.
            val uri: Uri = try {
                FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
            } catch (e: Exception) {
                Uri.fromFile(file)
            }
            // The check is case-sensitive, so a path ending in ".PDF" goes to the office viewer
            // branch.
            if (absolutePath.endsWith(".pdf")) {
                App.logEvent("OPEN_PDF")
                if (App.isNewPdfKitEnabled()) {
                    // With the newer PDF kit, the path is used when it is non-empty and the URI
                    // otherwise. Both calls share the same settings: annotation mode, no link or
                    // form-field highlights, extra font subsetting on save and no annotation
                    // author.
                    if (!TextUtils.isEmpty(absolutePath)) {
                        val configuration = CPDFConfigurationUtils.normalConfig(
                            activity,
                            "tools_default_configuration.json"
                        )!!
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        val readerViewConfig = configuration.readerViewConfig
                        readerViewConfig.linkHighlight = false
                        readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.startActivity(activity, absolutePath, null, configuration)
                    } else {
                        val configuration = CPDFConfigurationUtils.normalConfig(
                            activity,
                            "tools_default_configuration.json"
                        )!!
                        configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                        val readerViewConfig = configuration.readerViewConfig
                        readerViewConfig.linkHighlight = false
                        readerViewConfig.formFieldHighlight = false
                        configuration.globalConfig.fileSaveExtraFontSubset = true
                        configuration.annotationsConfig.annotationAuthor = null
                        CPDFDocumentActivity.startActivity(activity, uri, null, configuration)
                    }
                } else {
                    try {
                        // The older viewer receives both the URI and the path. A failure to start
                        // it is only printed.
                        val intent = Intent(activity, PDFViewerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(2)
                        intent.addFlags(1)
                        intent.data = uri
                        intent.putExtra("filePath", absolutePath)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Every non-PDF result opens in AppActivity2 with its path and file name.
                val intent = Intent(activity, AppActivity2::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("filePath", absolutePath)
                intent.putExtra("KEY_SELECTED_FILE_NAME", name)
                activity.startActivity(intent)
            }
        }
    }

    override fun apply(typeface: Typeface) {
        // The helper recalculates only when the typeface really changed.
        (target as CollapsingTextHelper).setCollapsedTypeface(typeface)
    }

    /**
     * Index 7 passes the system-bar insets to the ChromeLayoutManager. Every other index treats
     * target as a CoordinatorLayout. Both branches return the insets unconsumed, so children still
     * receive them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (index) {
            7 -> {
                (target as ChromeLayoutManager).applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
                return insets
            }

            else -> {
                val layout = target as CoordinatorLayout
                // Does work only when the insets differ from the layout's last ones. The layout
                // then draws if there is a top inset or a background; with top inset 0 and no
                // background it sets willNotDraw to true.
                if (!Objects.equals(layout.lastWindowInsets, insets)) {
                    val hasTopInset = insets.systemWindowInsetTop > 0
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    layout.requestLayout()
                }
                return insets
            }
        }
    }

    override fun onItemRename(task: ConvertSpec) {}

    fun onFileClick(item: DocumentRecord) {
        val fragment = target as BaseFileFragment<*, *>
        try {
            val file = File(item.path)
            val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            // Only regular files open. Directories and missing paths do nothing.
            if (file.isFile) {
                // The extension comes from the file URI string through MimeTypeMap and is compared
                // exactly with "pdf". Everything else goes to openOffice.
                if (extension == "pdf") {
                    // Uses the same FileProvider authority and file-URI fallback as onItemOpen,
                    // but here the failure is printed first.
                    val uri: Uri = try {
                        FileProvider.getUriForFile(
                            fragment.requireContext(),
                            fragment.requireContext().packageName + ".provider",
                            file
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Uri.fromFile(file)
                    }
                    fragment.openPdf(uri, file.absolutePath)
                } else {
                    fragment.openOffice(file)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks three cases in order. A running task has its work cancelled by UUID. An enqueued task
     * is marked CANCELLED and saved. Any other task is deleted, and its row is removed from the
     * list.
     */
    override fun onItemCancel(task: ConvertSpec?) {
        if (AppHelper.getConvertInstance().isRunning(task)) {
            val manager = AppHelper.getConvertInstance()
            if (task == null) {
                return
            }
            (manager.second as WorkManager).cancelWorkById(UUID.fromString(task.uuid))
            return
        }
        if (task!!.state == WorkInfo.State.ENQUEUED) {
            task.state = WorkInfo.State.CANCELLED
            AppHelper.getConvertInstance().updateItem(task)
            return
        }
        AppHelper.getConvertInstance().deleteItem(task)
        val adapter = (target as ConvertActivity).listAdapter
        val tasks = adapter.items as ArrayList<*>
        // Removes only the first row whose uuid matches, then notifies the adapter of that exact
        // position.
        for (i in 0 until tasks.size) {
            if ((tasks[i] as ConvertSpec).uuid == task.uuid) {
                tasks.removeAt(i)
                adapter.notifyItemRemoved(i)
                return
            }
        }
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        // Only the root menu reaches the window callback.
        if (menu === menu.rootMenu) {
            (target as Window.Callback).onMenuOpened(108, menu)
        }
        // Reports true for every menu, including submenus that are not forwarded.
        return true
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The target is the navigation menu's item listener.
        val listener = target
        // Does nothing when target is null. Every item, handled or not, then makes the method
        // return false.
        if (listener != null) {
            val activity = listener as MainActivity
            when (item.itemId) {
                R.id.home -> activity.closeDrawer()

                com.briteto.pdfreader.pdfviewer.R.id.rateUs -> {
                    activity.closeDrawer()
                    // rateSource is set before either path, so the dialog and the store page both
                    // see it.
                    activity.rateSource = 1
                    // With the default "", a missing key reads as empty and counts as not yet
                    // rated.
                    val rated = activity.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_rate", "")!!
                    // An empty "pref_rate" value means no rating is stored, so the dialog is
                    // shown; otherwise the store page is opened.
                    if (rated.length == 0) {
                        try {
                            activity.showRateDialog()
                        } catch (e: Exception) {
                        }
                    } else {
                        activity.rateUs()
                    }
                }

                // This item starts the picker before closing the drawer; the other items close the
                // drawer first.
                com.briteto.pdfreader.pdfviewer.R.id.selectFile -> {
                    activity.pickDocument()
                    activity.closeDrawer()
                }

                com.briteto.pdfreader.pdfviewer.R.id.settings -> {
                    activity.closeDrawer()
                    activity.startActivity(Intent(activity, SettingActivity::class.java))
                }

                com.briteto.pdfreader.pdfviewer.R.id.shareApp -> {
                    activity.closeDrawer()
                    try {
                        // Shares plain text with the app name as subject through a chooser titled
                        // with the pdf_reader string. Any failure is ignored.
                        val intent = Intent("android.intent.action.SEND")
                        intent.type = "text/plain"
                        intent.putExtra(
                            "android.intent.extra.SUBJECT",
                            activity.resources.getString(R.string.app_name)
                        )
                        intent.putExtra(
                            "android.intent.extra.TEXT",
                            "\nHi! I Just checked this app in play store, You must try it out:\n\nhttps://play.google.com/store/apps/details?id=com.example.app".trimIndent()
                        )
                        activity.startActivity(
                            Intent.createChooser(
                                intent,
                                activity.resources.getString(com.briteto.pdfreader.pdfviewer.R.string.pdf_reader)
                            )
                        )
                    } catch (e: Exception) {
                    }
                }

                else -> {}
            }
        }
        return false
    }

    /**
     * The parameter shadows the field, so this tests the argument rather than the handler's own
     * index. o(2) returns true on any handler.
     */
    fun o(index: Int): Boolean {
        return index == 2
    }

    override fun onEventMethod(
        mMainView: View?,
        mActivity: MotionEvent?,
        mPdfViewCtrl: MotionEvent?,
        v: Float,
        v1: Float,
        scale: Byte
    ): Boolean {
        // Reads only scale and always returns false. Values 4 and 6 hide the banner. Value 3 hides
        // a shown banner and restores a hidden one. Any other value does nothing.
        val handle = target as AppActivityHandle
        if (scale.toInt() != 3) {
            if (scale.toInt() == 4 || scale.toInt() == 6) {
                handle.hideBanner()
                return false
            }
        } else if (handle.isBannerHidden) {
            // To restore the banner, the flag is cleared, the preview slides back to 0 over 100 ms
            // and the app bar expands with animation. The brightness panel is then forced visible
            // and opaque after its pending animation is cancelled. Errors in that last step are
            // ignored.
            handle.isBannerHidden = false
            (handle.binding as ActivityBindingHolder).rllPreview.animate().translationY(0.0f).setDuration(100L)
            (handle.binding as ActivityBindingHolder).mainAppbar.setExpanded(true, true)
            try {
                (handle.binding as ActivityBindingHolder).rllBrightness.animate().cancel()
                (handle.binding as ActivityBindingHolder).rllBrightness.visibility = View.VISIBLE
                (handle.binding as ActivityBindingHolder).rllBrightness.alpha = 1.0f
            } catch (e: Exception) {
            }
        } else {
            handle.hideBanner()
        }
        return false
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = target as InstallReferrerClient
        // If CrashShieldHandler already flags this object, the callback returns without touching
        // the client.
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            // Response code 0 reads the referrer. Code 2 only sets is_referrer_updated, and other
            // codes write nothing. The connection is ended afterwards, except when reading throws
            // RemoteException, which returns at once.
            if (responseCode != 0) {
                if (responseCode == 2) {
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val response: ReferrerDetails
                try {
                    response = client.installReferrer
                } catch (e: RemoteException) {
                    return
                }
                val referrer = response.installReferrer
                // Only referrers matching "fb" or "facebook" are stored, but any
                // successful read marks the referrer as updated.
                if (referrer != null && (referrer.contains("fb", false)
                            || referrer.contains("facebook", false))
                ) {
                    // Matching is case-sensitive, so a referrer containing only "FB" is not
                    // stored. The callback receives the same string that was saved.
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putString("install_referrer", referrer).apply()
                    referrerCallback?.onReceiveReferrerUrl(referrer)
                }
                FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                // Errors while ending the connection are ignored.
                client.endConnection()
            } catch (e: Exception) {
            }
        } catch (e: Throwable) {
            // Any throwable from this block is passed to CrashShieldHandler.handleThrowable instead of propagating.
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: Migration) {
        // Builds a map from start version to end version to migration in target, with a TreeMap
        // keeping end versions sorted for each start. Migrations 1→2 and 1→3 share start 1's map
        // {2, 3}. A second 1→2 logs a warning and replaces the first.
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            val byStart = target as LinkedHashMap<Int, TreeMap<Int, Migration>>
            var byEnd = byStart[start]
            if (byEnd == null) {
                byEnd = TreeMap()
                byStart[start] = byEnd
            }
            if (byEnd.containsKey(end)) {
                Log.w("ROOM", "Overriding migration " + byEnd[end] + " with " + migration)
            }
            byEnd[end] = migration
        }
    }

    override fun onBillingServiceDisconnected() {
        // When the billing connection is lost, index 12 starts a new BackgroundWorkTask with
        // argument 3 for the task's PremiumActivity. Any other index asks the
        // V4PurchaseNoAdsActivity to connect again.
        when (index) {
            12 -> {
                val activity = (target as BackgroundWorkTask).activity as PremiumActivity
                BackgroundWorkTask(activity, 3).execute()
            }

            else -> {
                val p = target as V4PurchaseNoAdsActivity
                p.connectBillingClient()
            }
        }
    }

    fun notifySearchListener() {
        (target as DocSearchFragment).sharedViewModel.refresh()
    }

    fun onFileMoreClick(item: DocumentRecord) {
        (target as BaseFileFragment<*, *>).showFileOptions(item)
    }

    fun writeEncoded(encodable: Encodable) {
        // Appends the object's encoded bytes. Any exception is rethrown unchecked, keeping its
        // message and cause.
        val s = target as ByteArrayOutputStream
        try {
            s.write(encodable.encoded)
        } catch (ex: Exception) {
            throw RuntimeException(
                ex.message, ex
            )
        }
    }

    override fun toString(): String {
        return when (index) {
            // Index 25 is the binomial-coefficient handler that binomial implements.
            25 -> "combin(n, r)"
            else -> super.toString()
        }
    }

    fun write(frames: ByteArray) {
        // Wraps exceptions the same way writeEncoded does, for raw bytes.
        val s = target as ByteArrayOutputStream
        try {
            s.write(frames)
        } catch (ex: Exception) {
            throw RuntimeException(
                ex.message, ex
            )
        }
    }

    override fun onSetupFinished(billingResult: BillingResult) {
        // Proceeds only on response code 0, the Billing library's OK. Both branches query the same
        // two subscriptions, "sub_monthly_trial" and "sub_yearly_trial", and differ only in the
        // activity and result listener. Failures are printed.
        when (index) {
            12 -> {
                if (billingResult.responseCode == 0) {
                    val activity = (target as BackgroundWorkTask).activity as PremiumActivity
                    try {
                        val products = ArrayList<QueryProductDetailsParams.Product>()
                        val monthly = QueryProductDetailsParams.Product.newBuilder()
                        monthly.setProductId("sub_monthly_trial")
                        monthly.setProductType("subs")
                        products.add(monthly.build())
                        val yearly = QueryProductDetailsParams.Product.newBuilder()
                        yearly.setProductId("sub_yearly_trial")
                        yearly.setProductType("subs")
                        products.add(yearly.build())
                        val builder = QueryProductDetailsParams.newBuilder()
                        builder.setProductList(products)
                        val params = builder.build()
                        activity.billingClient.queryProductDetailsAsync(params, PurchaseListener(activity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                if (billingResult.responseCode == 0) {
                    val activity = target as V4PurchaseNoAdsActivity
                    try {
                        val monthly = QueryProductDetailsParams.Product.newBuilder()
                        monthly.setProductId("sub_monthly_trial")
                        monthly.setProductType("subs")
                        val monthlyProduct = monthly.build()
                        val yearly = QueryProductDetailsParams.Product.newBuilder()
                        yearly.setProductId("sub_yearly_trial")
                        yearly.setProductType("subs")
                        val products = listOf(monthlyProduct, yearly.build())
                        val builder = QueryProductDetailsParams.newBuilder()
                        builder.setProductList(products)
                        val params = builder.build()
                        activity.billingClient.queryProductDetailsAsync(params, NoAdsBillingListener(activity))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun findValue(descriptor: SerialDescriptor, key: Any?): Any? {
        // Looks up two levels: target's entry for the descriptor, then key inside that entry.
        // Returns null when either level is missing. Target must be a Map whose values are Maps.
        val result = (target as Map<*, *>)[descriptor] as Map<*, *>?
        val value = result?.get(key)
        if (value == null) {
            return null
        }
        return value
    }

    fun getCacheDirectory(): File {
        val context = target as Context
        val cacheDirectory = File(context.cacheDir, "lottie_network_cache")
        // A plain file with the directory's name is deleted first, because mkdirs cannot create a
        // directory over it.
        if (cacheDirectory.isFile) {
            cacheDirectory.delete()
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs()
        }
        return cacheDirectory
    }

    // Writes the value big-endian, one byte at a time.
    fun writeInt(value: Int) {
        // For example 258 writes 0, 0, 1, 2. Negative values write their two's complement bytes,
        // so -1 writes 255 four times.
        val s = target as ByteArrayOutputStream
        s.write(value ushr 24 and 255)
        s.write(value ushr 16 and 255)
        s.write(value ushr 8 and 255)
        s.write(value and 255)
    }
}
