/*
 * Adapts one untyped target object to many unrelated listener, callback and helper roles, and
 * every method casts that target to the one type it needs before working on it. The constructors
 * fill target with a given object, a built dialog Uri, or a container picked by an int kind; the
 * no-argument form leaves it null. Editor methods reach the PDF session and the reading host, UI
 * callbacks reach activities and fragments, and the WebView methods reach the provider factory.
 * Only target and state are kept, and the annotation history methods hold locks while they read
 * and push entries.
 */
package app.model

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.accessibility.AccessibilityViewCommand

import app.actions.BaseActivity
import app.actions.BaseFileFragment
import app.ads.AdLoadCallback
import app.annotation.AnnotationFactory
import app.annotation.HistoryRecord
import app.databinding.ActivityBindingHolder
import databinding.ActivityMainV3Binding
import navigation.BottomNavSelectedListener
import app.databinding.SearchFileBinding
import app.databinding.FileItemBinding
import app.databinding.LanguageBinding
import app.home.DiscoverFragment
import app.listener.MultiTaskRunnable
import app.filelist.ActionClickListener
import app.filelist.FavoriteFragment
import app.filelist.OverlayPanel
import app.filelist.ItemActionListener
import app.filelist.PdfFileItem
import app.filelist.RecentFragment
import app.filelist.ZoomProvider
import app.files.ItemListener
import listeners.BluePurchaseBillingListener
import app.callbacks4.BillingStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import app.pages.PageListener
import app.pages.ThumbnailSource
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPageView
import app.pdf.editor.ReadingLayoutHost
import app.pdf.model.DocumentRecord
import app.search.DocSearchFragment
import app.search.PdfSearchFragment
import app.state.AnnotationManager
import app.presenter.GeometryPresenter
import app.util.EzPdfDocumentUtils
import documents.DocumentUtils
import annotation.AnnotationCategory
import annotation.AnnotationRecord
import annotation.IndexedFlag
import annotation.RecordGroup
import annotation.TimedItems
import navigation.PageBlocks
import pdf.editor.engine.PdfEditorEngine

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.LanguageActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical
import boxed.BoxedPointsListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.internal.CollapsingTextHelper
import com.google.android.material.resources.CancelableFontCallback
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CancellableContinuation

import kotlinx.serialization.json.JsonElement

import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayDeque
import java.util.HashMap
import java.util.LinkedHashMap

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

/**
 * A single instance serves only the callbacks whose cast matches its target. Calling any other
 * method fails at the cast with a ClassCastException, or fails on null when the no-argument
 * constructor was used, except for the View methods that return early on null.
 */
class DelegateHolder : AccessibilityViewCommand, OnCompleteListener<Any?>, SwipeRefreshLayout.OnRefreshListener, PageListener, AnnotationFactory, BoxedPointsListener, AdLoadCallback, ZoomProvider, ThumbnailSource, ItemListener, ItemActionListener, CancelableFontCallback.ApplyFont, BillingStateListener, MenuPresenter.Callback, CurrentValueSource, MenuBuilder.Callback {
    /**
     * Every method reads this field as the type it expects, so it must be set to an object of that
     * type before the method is called.
     */
    @JvmField
    var target: Any? = null

    /** The page edit session of the direct editor this holder serves; its layer reorder state (ReorderCallback). */
    @JvmField
    var state: pdf.editor.ui.PageEditController? = null

    /**
     * Wraps an existing object, such as an activity, fragment, session, continuation or factory,
     * for the callbacks that cast to its type.
     */
    constructor(target: Any?) {
        this.target = target
    }

    constructor(action: String, parameters: Bundle?) {
        // A null bundle is replaced with an empty one, so buildUri always gets parameters to
        // append.
        val params = parameters ?: Bundle()
        val values = com.facebook.internal.GamingAction.values()
        // Every known GamingAction rawValue is gathered so that contains can compare the action
        // text against each of them.
        val rawValues = ArrayList<Any?>(values.size)
        for (value in values) {
            rawValues.add(value.rawValue)
        }
        // Actions that match a known rawValue go to the "fb.gg" host. Any other action uses the
        // dialog host, with the Graph API version before "/dialog/".
        val uri: Uri = if (rawValues.contains(action)) {
            com.facebook.internal.Utility.buildUri(String.format("%s", "fb.gg"), "/dialog/$action", params)
        } else {
            com.facebook.internal.Utility.buildUri(com.facebook.internal.ServerProtocol.getDialogAuthority(), com.facebook.FacebookSdk.getGraphApiVersion() + "/dialog/" + action, params)
        }
        // The finished Uri becomes the target; no other method here reads it as a Uri.
        target = uri
    }

    constructor(kind: Int) {
        // Kind 19 gives the LinkedHashMap that putElement needs. Any kind other than 19, 21 or 24,
        // such as 0, falls through to an empty ArrayDeque.
        target = when (kind) {
            19 -> LinkedHashMap<Any?, Any?>()
            21 -> com.facebook.internal.IntHolder(6)
            24 -> bitfield.BitFlags(3)
            else -> ArrayDeque<Any?>()
        }
    }

    /**
     * Leaves target null, so any method that casts it must wait until the field is assigned.
     */
    constructor()

    /**
     * True only when the session's addAnnotation returns a non-null result for the record.
     */
    override fun accepts(type: AnnotationRecord): Boolean {
        return (target as PdfEditorSession).addAnnotation(type) != null
    }

    /**
     * Closes the activity's options menu whether or not allMenusAreClosing is set.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as AppCompatActivity).closeOptionsMenu()
    }

    /**
     * The selection is cleared only when the displayed view is a PdfPageView, but the host is
     * invalidated in every case, even when no view is shown.
     */
    fun clearEditorSelection() {
        val host = target as ReadingLayoutHost
        val view = host.getDisplayedView()
        if (view is PdfPageView) view.clearSelection()
        host.invalidate()
    }

    /**
     * Before the history work starts, each excluded page's entries are dropped from both bitmap
     * caches, so those pages have no cached bitmap left.
     */
    override fun createAnnotation(pageIndex: Int, serializedData: Long, type: AnnotationCategory, excludePages: IntArray): IndexedFlag {
        excludePages.forEach { pageIdx ->
            (target as PdfEditorSession).bitmaps.removeBitmap(pageIdx)
            (target as PdfEditorSession).renderedBitmaps.removeBitmap(pageIdx)
        }
        // historyLock is held for the whole create, so the before and after depth readings and the
        // undo push happen as one unit for other holders of that lock.
        val manager = (target as PdfEditorSession).annotationHistory
        synchronized(manager.historyLock) {
            val historyHost = manager.geometryPresenter as GeometryPresenter
            // The presenter's own lock is taken only around each size read, so the depth reflects
            // queueA at that moment.
            val depthBefore = synchronized(historyHost.lock) { (historyHost.queueA as ArrayDeque<*>).size }
            val result = (manager.geometryPresenter as GeometryPresenter).createAnnotation(
                pageIndex,
                serializedData,
                type,
                excludePages
            )
            // The applied-annotation map is keyed by boxed page indexes, so each excluded page's
            // entry is removed with Integer.valueOf.
            excludePages.forEach { pageIdx -> (manager.appliedAnnotations as HashMap<Any?, Any?>).remove(Integer.valueOf(pageIdx)) }
            val historyHost2 = manager.geometryPresenter as GeometryPresenter
            val depthAfter = synchronized(historyHost2.lock) { (historyHost2.queueA as ArrayDeque<*>).size }
            // An undo entry is recorded only when the create pushed exactly one operation. For
            // example, a depth of 4 before and 5 after pushes action kind 4 and clears redo. Any
            // other change in depth records nothing, and only raises a change notice if
            // result.state.
            if (depthAfter == depthBefore + 1) {
                val action = HistoryRecord(4, pageIndex, 0, null, null, false)
                manager.clearRedoStack()
                (manager.undoStack as ArrayDeque<Any?>).push(action)
            } else if (result.state) manager.notifyListeners()
            return result
        }
    }

    /**
     * The factory's raw WebView provider object is wrapped by castToSuppLibClass into the support
     * library's boundary interface.
     */
    fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface

    /**
     * The target must be the String itself; a null target throws at the cast.
     */
    override fun currentValue(): String {
        return (target as String)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    /**
     * Returns the shown page only when it lies in [0, pageCount). For example, with 10 pages, page
     * 9 is returned, while page 10, a negative page, a missing engine or a non-PdfPageView view
     * gives -1.
     */
    fun getCurrentPage(): Int {
        val view = (target as ReadingLayoutHost).getDisplayedView()
        if (view is PdfPageView) {
            val page = view.getPage()
            val engine = view.getPdfEngine()
            if ((engine != null && page >= 0 && page < (engine as PdfEditorSession).pageCount())) return page
        }
        return -1
    }

    /**
     * The editor is cached on the host and keyed by the identity of the engine, so a new
     * PdfEditorEngine is built only when the displayed view's engine object changes.
     */
    fun getDirectEditor(): PageBlocks? {
        val host = target as ReadingLayoutHost
        val view = host.getDisplayedView()
        if (view !is PdfPageView) return null
        val engine = view.getPdfEngine() ?: return null
        val page = view.getPage()
        // A negative page always gives null. The upper bound is checked only when the engine is a
        // PdfEditorSession, which is the only engine with a known page count.
        if (page < 0) return null
        if (engine is PdfEditorSession && page >= engine.pageCount()) return null
        // When the engine is not a PdfEditorSession, null is cached with that engine as owner, so
        // later calls return null at once and log only the first time.
        if (host.editorEngineOwner !== engine) {
            host.editorEngineOwner = engine
            val editor = if (engine is PdfEditorSession) {
                PdfEditorEngine(engine)
            } else {
                com.facebook.appevents.ViewerHelpers.log("no direct editor engine for ${engine::class.java.simpleName}")
                null
            }
            host.editorEngine = editor
        }
        return host.editorEngine
    }

    /** Renders the displayed page again after its content changed (DispatchRunnable kind 7, a layer reorder). */
    fun refresh() {
        val view = (target as ReadingLayoutHost).getDisplayedView()
        if (view is PdfPageView) {
            view.pendingRender = true
            view.scheduleRender()
        }
    }

    /**
     * A PdfPageView reports its direct-editor page width, any other view reports its layout width
     * in pixels, and no displayed view gives 0.
     */
    fun getPageWidth(): Float {
        val view = (target as ReadingLayoutHost).getDisplayedView()
        return if (view is PdfPageView)
            view.getDirectEditorPageWidth()
        else if (view != null)
            view.width.toFloat()
        else
            0f
    }

    /**
     * Same wrapping as createWebView, applied to the factory's profile store object.
     */
    fun getProfileStore(): ProfileStoreBoundaryInterface =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        ) as ProfileStoreBoundaryInterface

    /**
     * Same wrapping, applied to the factory's statics object.
     */
    fun getStatics(): StaticsBoundaryInterface =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = view as ViewPager2
        // This moves to the page before the current one, e.g. item 3 goes to 2 with smooth
        // scrolling, and only when user input is enabled. The event is reported as handled either
        // way.
        val previousItem = pager.currentItem - 1
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(previousItem, true)
        }
        return true
    }

    /**
     * A null target returns before any lookup. The soft keyboard is hidden for the view's window
     * token with flags 0.
     */
    fun hideKeyboard() {
        val view = target as View? ?: return
        (view.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The annotation manager is taken from the first element of the session's services, so
     * services must hold an AnnotationManager there.
     */
    override fun newMarker(pageIndex: Int, serializedData: Long): RecordGroup {
        val manager = (target as PdfEditorSession).services.first as AnnotationManager
        return manager.newMarker(pageIndex, serializedData)
    }

    /**
     * Reaches the same manager as newMarker and returns whatever it builds for the page and data.
     */
    override fun newShape(pageIndex: Int, serializedData: Long): TimedItems {
        val manager = (target as PdfEditorSession).services.first as AnnotationManager
        return manager.newShape(pageIndex, serializedData)
    }

    /**
     * On a skipped ad only the shimmer placeholder is hidden; onLoadFailed hides the surrounding
     * layout instead.
     */
    override fun onAdSkipped() {
        val activity = target as LanguageActivity
        (activity.binding as LanguageBinding).shimmerLayout.setVisibility(View.GONE)
    }

    /**
     * Only a response code of 0 starts the product query; any other result does nothing and is not
     * retried here.
     */
    override fun onSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            val activity = target as V4PurchaseBlueActivity
            try {
                // The yearly and yearly-trial subscriptions are requested together in one query,
                // and the product details are delivered to BluePurchaseBillingListener for the
                // same activity.
                val yearly = QueryProductDetailsParams.Product.newBuilder()
                yearly.setProductId("sub_yearly")
                yearly.setProductType("subs")
                val yearlyProduct = yearly.build()
                val yearlyTrial = QueryProductDetailsParams.Product.newBuilder()
                yearlyTrial.setProductId("sub_yearly_trial")
                yearlyTrial.setProductType("subs")
                val items = listOf(yearlyProduct, yearlyTrial.build())
                val builder = QueryProductDetailsParams.newBuilder()
                builder.setProductList(items)
                val billingFlowParams = builder.build()
                val client = activity.billingClient
                client.queryProductDetailsAsync(billingFlowParams, BluePurchaseBillingListener(activity))
            } catch (e: Exception) {
                // A failure while building or sending the query is printed and swallowed, so no
                // details callback arrives.
                e.printStackTrace()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        // The target must be the continuation waiting on this task, and each completion resumes or
        // cancels it through exactly one of the three branches below.
        val cont = target as CancellableContinuation<Any?>
        val exception = task.exception
        if (exception == null) {
            // A non-null exception wins even if the task was cancelled. A cancelled task without
            // an exception is cancelled rather than resuming with a result.
            if (task.isCanceled) cont.cancel(null) else cont.resumeWith(Result.success(task.result))
        } else cont.resumeWith(Result.failure(exception))
    }

    override fun onItemClicked(file: PdfFileItem) {
        val fragment = target as RecentFragment
        try {
            // The current flag decides the new value: a favorite becomes "false", anything else
            // "true". The view model gets the literal "<bool> + <path>" text, and the adapter list
            // is updated by the path.
            if (file.favorite) {
                val viewModel = fragment.viewModel
                viewModel.updateFavorite("false + ${file.absolutePath}")
                val adapter = fragment.pdfAdapter
                // The adapter's in-memory entry with the same path is set to false here, alongside
                // the view model update above.
                EzPdfDocumentUtils.setFavorite(adapter.items, file.absolutePath.toString(), false)
            } else {
                val viewModel = fragment.viewModel
                viewModel.updateFavorite("true + ${file.absolutePath}")
                val adapter = fragment.pdfAdapter
                EzPdfDocumentUtils.setFavorite(adapter.items, file.absolutePath.toString(), true)
            }
        } catch (e: Exception) {
            // Any exception from either update is printed and swallowed, so the change may be only
            // partly applied.
            e.printStackTrace()
        }
    }

    /**
     * A new FileItemBinding and OverlayPanel are built on every call and tied to the fragment's
     * view lifecycle, so earlier sheets are not reused.
     */
    override fun onItemMenuOpened(pdf: PdfFileItem) {
        val fragment = target as RecentFragment
        val binding = FileItemBinding.inflate(fragment.layoutInflater)
        val container = binding.compressButton
        val pinButton = binding.favoriteButton
        val addCollections = binding.openButton
        val component = OverlayPanel(fragment.requireActivity(), binding.root, fragment.viewLifecycleOwner)
        val displayName = pdf.name
        val extension = pdf.extension
        binding.nameText.text = displayName
        val modifiedDate = pdf.date
        // A file with no date shows an empty date text rather than a formatted one.
        binding.dateText.text = if (modifiedDate != null) fragment.dateFormatMonthName.format(modifiedDate) else null
        binding.sizeText.text = pdf.size
        // A null extension is looked up as an empty string. Icon, tints and the non-pdf hiding
        // apply only when a style comes back.
        val style = DocumentUtils.getFileTypeIcon(extension ?: "")
        style?.let {
            binding.fileIcon.setImageDrawable(it.first as Drawable)
            // The style's second value is one color number, applied to all seven tint icons.
            binding.tintIcon1.setColorFilter((it.second as Number).toInt())
            binding.tintIcon2.setColorFilter((it.second as Number).toInt())
            binding.tintIcon3.setColorFilter((it.second as Number).toInt())
            binding.tintIcon4.setColorFilter((it.second as Number).toInt())
            binding.tintIcon5.setColorFilter((it.second as Number).toInt())
            binding.tintIcon6.setColorFilter((it.second as Number).toInt())
            binding.tintIcon7.setColorFilter((it.second as Number).toInt())
            // Compress, open and extra actions are hidden only for non-pdf files whose style
            // lookup succeeded; a file with no style keeps them visible.
            if (extension != "pdf") {
                container.setVisibility(View.GONE)
                addCollections.setVisibility(View.GONE)
                binding.extraButton.setVisibility(View.GONE)
            }
        }
        // The star reflects the current favorite flag when the sheet opens; the listener with code
        // 3 is attached to it below.
        if (pdf.favorite) pinButton.setImageResource(R.drawable.ic_fill_star) else pinButton.setImageResource(R.drawable.ic_unfill_star)
        val opts3 = ActionClickListener(pdf, fragment, component, 3)
        pinButton.setOnClickListener(opts3)
        val opts4 = ActionClickListener(component, pdf, fragment, 4)
        container.setOnClickListener(opts4)
        binding.moveButton.setOnClickListener(ActionClickListener(component, fragment, pdf))
        // The open button is hidden when the new PDF kit is off, but its click listener is still
        // attached on the next line.
        if (!App.isNewPdfKitEnabled()) addCollections.setVisibility(View.GONE)
        addCollections.setOnClickListener(ActionClickListener(component, pdf, fragment, 6))
        binding.renameButton.setOnClickListener(ActionClickListener(fragment, pdf, component, 7))
        binding.shareButton.setOnClickListener(ActionClickListener(pdf, fragment, component, 0))
        binding.deleteButton.setOnClickListener(ActionClickListener(fragment, pdf, component, 1))
        binding.detailsButton.setOnClickListener(ActionClickListener(fragment, pdf, component, 2))
        // The sheet is fully bound before this check, but it is shown at most once per second. For
        // example, a last show at 5000 ms and a tap at 5600 ms gives 600 < 1000, so the tap is
        // ignored and lastRefreshTime stays 5000.
        if (SystemClock.elapsedRealtime() - fragment.lastRefreshTime < 1000L) return
        fragment.lastRefreshTime = SystemClock.elapsedRealtime()
        component.show()
    }

    override fun onLoadFailed() {
        (((target as LanguageActivity).binding) as LanguageBinding).linearLayout.setVisibility(View.GONE)
    }

    /**
     * The tab listener is read back from the view's tag, so nothing happens and false is returned
     * unless a BottomNavSelectedListener was stored there first.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // The view keeps its selected listener to itself; v3 MainActivity also leaves it in this tag.
        val selectedListener = (target as BottomNavigationView).getTag(R.id.bottomNav)
        if (selectedListener != null) {
            val listener = selectedListener as BottomNavSelectedListener
            val activity = listener.activity as MainActivity
            val arguments = listener.bundle as Bundle?
            val colorRes = if (item.itemId == R.id.documentFragment) activity.getSelectedType().getColorBackground() else R.color.colorTabAll
            val binding = activity.binding as ActivityMainV3Binding
            (binding.toolbar.toolbarLayout as ConstraintLayout).setBackgroundColor(activity.getColor(colorRes))
            // Handled tabs return false, unknown ids return true, and with no listener set this returns false.
            when (item.itemId) {
                R.id.discoverFragment -> {
                    (binding.tvTitle as TextView).setText(activity.getString(R.string.pdf_reader))
                    (binding.tvTitle as TextView).setVisibility(View.VISIBLE)
                    (binding.toolbar.ivDrawerMenu as ImageView).setVisibility(View.VISIBLE)
                    binding.tabLayout.setVisibility(View.GONE)
                    (binding.toolbar.ivDrawerMenu as ImageView)
                        .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, mu.bruno.lib.R.drawable.ic_menu))
                    activity.viewPager.setVisibility(View.GONE)
                    binding.flContainer.setVisibility(View.VISIBLE)
                    // Discover opens without arguments, while the favorite and recent tabs below
                    // receive the listener's bundle, which may be null.
                    activity.openFragment(DiscoverFragment())
                    return false
                }
                R.id.documentFragment -> {
                    (binding.tvTitle as TextView).setText(activity.getString(R.string.pdf_reader))
                    binding.tabLayout.setVisibility(View.VISIBLE)
                    (binding.tvTitle as TextView).setVisibility(View.VISIBLE)
                    (binding.toolbar.ivDrawerMenu as ImageView).setVisibility(View.VISIBLE)
                    activity.viewPager.setVisibility(View.VISIBLE)
                    binding.flContainer.setVisibility(View.GONE)
                    (binding.toolbar.ivDrawerMenu as ImageView)
                        .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, mu.bruno.lib.R.drawable.ic_menu))
                    return false
                }
                R.id.favoriteFragment -> {
                    (binding.tvTitle as TextView).setText(activity.getString(R.string.favorite))
                    (binding.tvTitle as TextView).setVisibility(View.VISIBLE)
                    (binding.toolbar.ivDrawerMenu as ImageView).setVisibility(View.VISIBLE)
                    binding.tabLayout.setVisibility(View.GONE)
                    (binding.toolbar.ivDrawerMenu as ImageView)
                        .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_round_arrow_back_ios_24))
                    activity.viewPager.setVisibility(View.GONE)
                    binding.flContainer.setVisibility(View.VISIBLE)
                    val favoriteFragment = FavoriteFragment()
                    favoriteFragment.arguments = arguments
                    activity.openFragment(favoriteFragment)
                    return false
                }
                R.id.recentFragment -> {
                    (binding.tvTitle as TextView).setText(activity.getString(R.string.recent))
                    (binding.tvTitle as TextView).setVisibility(View.VISIBLE)
                    (binding.toolbar.ivDrawerMenu as ImageView).setVisibility(View.VISIBLE)
                    binding.tabLayout.setVisibility(View.GONE)
                    (binding.toolbar.ivDrawerMenu as ImageView)
                        .setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_round_arrow_back_ios_24))
                    activity.viewPager.setVisibility(View.GONE)
                    binding.flContainer.setVisibility(View.VISIBLE)
                    val recentFragment = RecentFragment()
                    recentFragment.arguments = arguments
                    activity.openFragment(recentFragment)
                    return false
                }
                else -> return true
            }
        }
        return false
    }

    /**
     * The submenu open is forwarded to the window callback with feature id 108. True is returned
     * even when no callback exists.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val callback = (target as AppCompatActivity).window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Brightness follows the slider only while isConfigHandled is true, which onStartTrackingTouch
     * sets and onStopTrackingTouch clears, so changes outside a drag are ignored.
     */
    override fun onPointsChanged(vertical: BoxedVertical, points: Int) {
        val activity = target as AppActivityHandle
        if (!activity.isConfigHandled) return
        try {
            activity.currentPosition = points
            val attrs = activity.mWindow.attributes
            // The 0 to 100 points become a window brightness fraction. For example, 45 points
            // gives 45 / 100 = 0.45f.
            attrs.screenBrightness = activity.currentPosition.toFloat() / 100
            activity.mWindow.setAttributes(attrs)
        } catch (e: Exception) {
            // A failure while setting window attributes is printed, and the stored currentPosition
            // keeps the new points.
            e.printStackTrace()
        }
    }

    /**
     * A swipe refresh triggers the shared view model's refresh for the fragment.
     */
    override fun onRefresh() {
        (target as BaseFileFragment<*, *>).sharedViewModel.refresh()
    }

    /**
     * Every disconnect triggers an immediate reconnect through the activity, with no delay or
     * retry limit here.
     */
    override fun onBillingServiceDisconnected() {
        val activity = target as V4PurchaseBlueActivity
        activity.connectBilling()
    }

    /**
     * Marks a drag as started so that onPointsChanged applies values, and logs a
     * "brightness_office" event.
     */
    override fun onStartTrackingTouch(vertical: BoxedVertical) {
        val activity = target as AppActivityHandle
        activity.isConfigHandled = true
        App.logEvent("brightness_office")
    }

    /**
     * Ends the drag, so later point changes are ignored until the next touch starts.
     */
    override fun onStopTrackingTouch(vertical: BoxedVertical) {
        val activity = target as AppActivityHandle
        activity.isConfigHandled = false
        // The slider's final value is passed to P together with the activity and the key
        // "brightness".
        com.bumptech.glide.c_2.P(activity, (activity.binding as ActivityBindingHolder).boxedVertical.value, "brightness")
        // MultiTaskRunnable kind 16 runs 2000 ms later on a Handler bound to the calling thread's
        // looper, which must have one.
        Handler().postDelayed(MultiTaskRunnable(this, 16), 2000L)
    }

    /**
     * The typeface delivered by the font callback becomes the collapsed title typeface.
     */
    override fun apply(typeface: Typeface) {
        (target as CollapsingTextHelper).setCollapsedTypeface(typeface)
    }

    /**
     * Needs the kind 19 LinkedHashMap target. It returns the previous element for the key or null,
     * and a replaced key keeps its first insertion position.
     */
    fun putElement(key: String, element: JsonElement): JsonElement? {
        val map = target as LinkedHashMap<String, Any?>
        return map.put(key, element) as JsonElement?
    }

    /**
     * A null target returns early. Editors and edit-mode views take focus themselves, other views
     * defer to the window's focused view, and the content view is used when neither exists.
     */
    fun requestViewFocus() {
        val view = target as View? ?: return
        val focused = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView.findFocus()
        } ?: view.rootView.findViewById<View>(android.R.id.content)
        // The keyboard is requested only when the chosen view already has window focus, and the
        // request is posted to run on that view's message queue.
        if (focused?.hasWindowFocus() == true) {
            focused.post { (focused.context.getSystemService("input_method") as InputMethodManager).showSoftInput(focused, 0) }
        }
    }

    /**
     * Values are encoded with the registry's object, value and fallback encoders and its
     * null-skipping setting. The context is closed and then its writer flushed before the text is
     * read.
     */
    fun serializeToString(value: Any?): String {
        val sw = StringWriter()
        try {
            val serializer = target as json.JsonEncoderRegistry
            val ne = json.JsonValueObjectEncoderContext(sw, serializer.objectEncoders, serializer.valueEncoders, serializer.fallbackEncoder, serializer.ignoreNullValues)
            ne.encode(value)
            ne.close()
            ne.jsonWriter.flush()
        } catch (e: IOException) {
        }
        // An IOException is swallowed, so the result holds whatever was written before the
        // failure, possibly nothing.
        return sw.toString()
    }

    /**
     * The edit text always gets focus first, and the keyboard request is skipped when the root
     * insets already report the IME as visible.
     */
    fun showKeyboardFor(editText: EditText) {
        val activity = target as BaseActivity<*, *>
        if (!editText.isFocused) editText.requestFocus()
        if (androidx.core.view.ViewCompat.getRootWindowInsets(activity.window.decorView)?.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime()) == true) return
        // Null insets do not stop the request; only a missing input method service ends the call
        // without showing the keyboard.
        val imm = activity.getSystemService("input_method") as InputMethodManager? ?: return
        imm.showSoftInput(editText, 0)
    }

    /**
     * Returns the factory's supported feature names as given, with no wrapping.
     */
    fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * When the file is gone, a toast is shown and the record is dropped from the list, and the
     * whole adapter is refreshed because the position is not looked up.
     */
    override fun onItemSelected(record: DocumentRecord) {
        val fragment = target as DocSearchFragment
        val file = File(record.path)
        if (!file.exists()) {
            Toast.makeText(fragment.context, R.string.notification_file_not_found, Toast.LENGTH_SHORT).show()
            fragment.adapter.items.remove(record)
            fragment.adapter.notifyDataSetChanged()
            return
        }
        // Starring is toggled on the in-memory record, so only the changed row is redrawn by
        // index.
        record.starred = !record.starred
        fragment.adapter.notifyItemChanged(fragment.adapter.items.indexOf(record))
        // The snackbar matches the new starred state, and a duration of -1 is Snackbar's short
        // length.
        if (record.starred) Snackbar.make((fragment.binding as SearchFileBinding).root, R.string.notification_add_favorite, -1).show()
        else Snackbar.make((fragment.binding as SearchFileBinding).root, R.string.notification_remove_favorite, -1).show()
    }
}
