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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import app.actions.BaseActivity
import app.ads3.AdLoadCallback
import app.annotation.AnnotationFactory
import app.annotation2.AnnotationAction
import app.databinding.ActivityHandleBinding
import app.databinding.ActivityMainBinding
import app.databinding.DocSearchBinding
import app.databinding.FileOptionsBinding
import app.databinding.LanguageBinding
import app.home.DiscoverFragment
import app.filelist.FavoriteFragment
import app.filelist.FileOptionsSheet
import app.filelist.ItemActionListener
import app.filelist.PdfFileItem
import app.filelist.RecentFragment
import app.filelist.ZoomProvider
import app.files.ItemListener
import listeners.BluePurchaseBillingListener
import app.pages.PageListener
import app.pages.ThumbnailSource
import app.pdf.editor.DirectEditorFactory
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPageView
import app.pdf.editor.ReadingLayoutHost
import app.pdf.model.DocumentRecord
import app.search.DocSearchFragment
import app.search.SearchPanel
import app.state.AnnotationManager
import app.util.EzPdfDocumentUtils
import app.util.FileTypeStyles
import annotation.AnnotationCategory
import annotation.AnnotationRecord
import annotation.AnnotationType
import annotation.IndexedFlag
import annotation.RecordGroup
import navigation.PageBlocks

import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.LanguageActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView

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

class DelegateHolder : v0.n, OnCompleteListener<Any?>, d3.n, PageListener, AnnotationFactory, ab.a_2, AdLoadCallback, ZoomProvider, ThumbnailSource, ItemListener, ItemActionListener, u2.j_2, q4.d_2, q.w_2, re.a_2, q.j_2, s30.b {
    /**
     * Each method casts target to the one type it needs, so a holder only works for the callbacks
     * that match what it was built with. Any other call throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(action: String, parameters: Bundle?) {
        // A null bundle becomes an empty one, so the URI is always built with a parameter set.
        val params = parameters ?: Bundle()
        val values = com.facebook.internal.c0_2.values()
        val rawValues = ArrayList<Any?>(values.size)
        for (value in values) {
            rawValues.add(value.rawValue)
        }
        // Actions that match a known rawValue go to the "fb.gg" host. Any other action uses the
        // h_2.d() host, with q_2.d() before "/dialog/".
        val uri: Uri = if (rawValues.contains(action)) {
            com.facebook.internal.p0_2.a(String.format("%s", "fb.gg"), "/dialog/$action", params)
        } else {
            com.facebook.internal.p0_2.a(com.facebook.internal.h_2.d(), com.facebook.q_2.d() + "/dialog/" + action, params)
        }
        target = uri
    }

    /**
     * Kinds other than 19, 21 and 24 all fall back to an empty ArrayDeque.
     */
    constructor(kind: Int) {
        target = when (kind) {
            19 -> LinkedHashMap<Any?, Any?>()
            21 -> com.facebook.internal.g0_2(6)
            24 -> `is`.a_2(3)
            else -> ArrayDeque<Any?>()
        }
    }

    /**
     * target stays null here and must be assigned before any method that casts it.
     */
    constructor()

    override fun accepts(type: AnnotationType): Boolean {
        return (target as PdfEditorSession).findAnnotation(type) != null
    }

    override fun c(menu: q.l_2, allMenusAreClosing: Boolean) {
        (target as l.a0_2).s(menu)
    }

    fun clearEditorSelection() {
        val host = target as ReadingLayoutHost
        val view = host.getDisplayedView()
        if (view is PdfPageView) view.refreshPage(null)
        host.invalidate()
    }

    /**
     * Cached and pending bitmaps of every excluded page are dropped first, so those pages are
     * redrawn from the new annotation state.
     */
    override fun createAnnotation(pageIndex: Int, serializedData: Long, type: AnnotationCategory, excludePages: IntArray): IndexedFlag {
        excludePages.forEach { pageIdx ->
            (target as PdfEditorSession).bitmaps.invalidatePage(pageIdx)
            (target as PdfEditorSession).pendingBitmaps.invalidatePage(pageIdx)
        }
        val manager = (target as PdfEditorSession).annotationHistory
        // The history lock is held across the create call and both depth reads. That keeps another
        // writer from changing the stack between them and spoiling the comparison.
        synchronized(manager.historyLock) {
            val historyHost = manager.host as TranslatedBlock
            val depthBefore = synchronized(historyHost.lock) { (historyHost.operations as ArrayDeque<*>).size }
            val result = (manager.host as TranslatedBlock).createAnnotation(
                pageIndex,
                serializedData,
                type,
                excludePages
            )
            // The keys are boxed with Integer.valueOf so they equal the HashMap's Integer keys.
            // Otherwise remove would match nothing.
            excludePages.forEach { pageIdx -> (manager.appliedAnnotations as HashMap<Any?, Any?>).remove(Integer.valueOf(pageIdx)) }
            val historyHost2 = manager.host as TranslatedBlock
            val depthAfter = synchronized(historyHost2.lock) { (historyHost2.operations as ArrayDeque<*>).size }
            // An undo entry is recorded only when the create pushed exactly one operation. For
            // example, a depth of 4 before and 5 after pushes action kind 4 and clears redo. Any
            // other change in depth records nothing, and only raises a change notice if
            // result.changed.
            if (depthAfter == depthBefore + 1) {
                val action = AnnotationAction(4, pageIndex, 0, null, null, false)
                manager.clearRedoStack()
                (manager.undoStack as ArrayDeque<Any?>).push(action)
            } else if (result.changed) manager.onAnnotationsChanged()
            return result
        }
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        z60.a_2.c(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface

    override fun currentValue(): String {
        return (target as String)
    }

    override fun d(menu: q.l_2) {}

    fun getCurrentPage(): Int {
        val view = (target as ReadingLayoutHost).getDisplayedView()
        if (view is PdfPageView) {
            val page = view.getPage()
            val engine = view.getPdfEngine()
            // A page counts only when it lies in [0, pageCount). Any other page, no engine, or a
            // non-PdfPageView view gives -1.
            if ((engine != null && page >= 0 && page < (engine as PdfEditorSession).pageCount())) return page
        }
        return -1
    }

    fun getDirectEditor(): PageBlocks? {
        val host = target as ReadingLayoutHost
        val view = host.getDisplayedView()
        if (view !is PdfPageView) return null
        val engine = view.getPdfEngine() ?: return null
        val page = view.getPage()
        if (page < 0) return null
        if (page >= (engine as PdfEditorSession).pageCount()) return null
        // The editor is cached per engine by reference identity. A new one is built only when the
        // displayed engine instance changes, and it is stored even when null.
        if (host.directEditorEngine !== engine) {
            host.directEditorEngine = engine
            val editor = if (engine is PdfEditorSession) {
                DirectEditorFactory.create(engine.nativeDocument, host.context)
            } else {
                com.facebook.appevents.i_2.p("no direct editor engine for ${engine::class.java.simpleName}")
                null
            }
            host.directEditor = editor
        }
        return host.directEditor
    }

    fun getPageWidth(): Float {
        val view = (target as ReadingLayoutHost).getDisplayedView()
        // With no displayed view the width is 0f. A non-PdfPageView falls back to its laid-out
        // pixel width.
        return if (view is PdfPageView)
            view.getDirectEditorPageWidth()
        else if (view != null)
            view.width.toFloat()
        else
            0f
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface =
        z60.a_2.c(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        ) as ProfileStoreBoundaryInterface

    override fun getStatics(): StaticsBoundaryInterface =
        z60.a_2.c(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface

    override fun l(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = target as ah.c0_2
        // This moves to the page before the current one, e.g. item 3 goes to 2 with smooth
        // scrolling, and only when hostPager.r is set. The event is reported as handled either
        // way.
        val previousItem = pager.currentItem - 1
        val hostPager = provider.d as ViewPager2
        if (hostPager.r) {
            hostPager.c(previousItem, true)
        }
        return true
    }

    fun hideKeyboard() {
        // A null target makes this a no-op. Flags 0 hides without any extra conditions.
        val view = target as View? ?: return
        (view.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun newMarker(pageIndex: Int, serializedData: Long): RecordGroup {
        val manager = (target as PdfEditorSession).bridge.delegate as AnnotationManager
        return manager.newMarker(pageIndex, serializedData)
    }

    override fun newShape(pageIndex: Int, serializedData: Long): AnnotationRecord {
        val manager = (target as PdfEditorSession).bridge.delegate as AnnotationManager
        return manager.newShape(pageIndex, serializedData)
    }

    override fun onAdSkipped() {
        val activity = target as LanguageActivity
        (activity.binding as LanguageBinding).nativeAdContainer.setVisibility(8)
    }

    override fun v(billingResult: q4.g_2) {
        // Only a result code of 0 starts the purchase flow, and any other code is ignored. Both
        // "sub_yearly" and "sub_yearly_trial" are offered as "subs" products in one flow.
        if (billingResult.a == 0) {
            val activity = target as V4PurchaseBlueActivity
            try {
                val yearly = a4.j_2(1)
                yearly.b = "sub_yearly"
                yearly.c = "subs"
                val yearlyProduct = yearly.a()
                val yearlyTrial = a4.j_2(1)
                yearlyTrial.b = "sub_yearly_trial"
                yearlyTrial.c = "subs"
                val items = hf.l_2.k(yearlyProduct, yearlyTrial.a())
                val builder = ah.i_2()
                builder.D(items)
                val billingFlowParams = builder.g()
                val client = activity.billingClient
                client.z(billingFlowParams, BluePurchaseBillingListener(activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        val cont = target as t00.g_2<Any?>
        val exception = task.exception
        if (exception == null) {
            // A non-null exception wins even if the task was cancelled. A cancelled task without
            // an exception goes to c(null) rather than resuming with a result.
            if (task.isCanceled) cont.c(null) else cont.resumeWith(Result.success(task.result))
        } else cont.resumeWith(Result.failure(exception))
    }

    override fun onItemClicked(file: PdfFileItem) {
        val fragment = target as RecentFragment
        try {
            // The current flag decides the new value: a favorite becomes "false", anything else
            // "true". The view model gets the literal "<bool> + <id>" text, and the adapter list
            // is updated by the id as a string.
            if (file.isFavorite) {
                val viewModel = fragment.viewModel
                viewModel.onFavoriteChanged("false + ${file.id}")
                val adapter = fragment.pdfAdapter
                EzPdfDocumentUtils.setFavorite(adapter.items, file.id.toString(), false)
            } else {
                val viewModel = fragment.viewModel
                viewModel.onFavoriteChanged("true + ${file.id}")
                val adapter = fragment.pdfAdapter
                EzPdfDocumentUtils.setFavorite(adapter.items, file.id.toString(), true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemMenuOpened(pdf: PdfFileItem) {
        val fragment = target as RecentFragment
        val binding = FileOptionsBinding.inflate(fragment.layoutInflater)
        val container = binding.pdfOption
        val pinButton = binding.favoriteIcon
        val addCollections = binding.pdfToolsOption
        val component = FileOptionsSheet(fragment.requireActivity(), binding.root, fragment.viewLifecycleOwner)
        val displayName = pdf.name
        val extension = pdf.extension
        binding.fileName.text = displayName
        val modifiedDate = pdf.modifiedDate
        binding.fileDate.text = if (modifiedDate != null) fragment.dateFormat.format(modifiedDate) else null
        binding.fileSize.text = pdf.sizeText
        // A null extension is looked up as "". With no style found, no icon or tint is set and the
        // PDF-only rows stay visible.
        val style = FileTypeStyles.forExtension(extension ?: "")
        style?.let {
            binding.fileIcon.setImageDrawable(it.first as Drawable)
            binding.optionIconOne.setColorFilter((it.second as Number).toInt())
            binding.optionIconTwo.setColorFilter((it.second as Number).toInt())
            binding.optionIconThree.setColorFilter((it.second as Number).toInt())
            binding.optionIconFour.setColorFilter((it.second as Number).toInt())
            binding.optionIconFive.setColorFilter((it.second as Number).toInt())
            binding.optionIconSix.setColorFilter((it.second as Number).toInt())
            binding.optionIconSeven.setColorFilter((it.second as Number).toInt())
            // The check is case-sensitive, so "PDF" also hides the PDF-only rows.
            if (extension != "pdf") {
                container.setVisibility(8)
                addCollections.setVisibility(8)
                binding.pdfSection.setVisibility(8)
            }
        }
        if (pdf.isFavorite) pinButton.setImageResource(R.drawable.ic_fill_star) else pinButton.setImageResource(R.drawable.ic_unfill_star)
        val opts3 = ga.j0_2(pdf, fragment, component, 3)
        pinButton.setOnClickListener(opts3)
        val opts4 = ga.j0_2(component, pdf, fragment, 4)
        container.setOnClickListener(opts4)
        binding.optionRowOne.setOnClickListener(ga.j0_2(component, fragment, pdf))
        // The tools row is hidden when tools are disabled, but its listener is still attached.
        if (!App.isToolsEnabled()) addCollections.setVisibility(8)
        addCollections.setOnClickListener(ga.j0_2(component, pdf, fragment, 6))
        binding.optionRowTwo.setOnClickListener(ga.j0_2(fragment, pdf, component, 7))
        binding.optionRowThree.setOnClickListener(ga.j0_2(pdf, fragment, component, 0))
        binding.optionRowFour.setOnClickListener(ga.j0_2(fragment, pdf, component, 1))
        binding.optionRowFive.setOnClickListener(ga.j0_2(fragment, pdf, component, 2))
        // The sheet is fully bound before this check, but it is shown at most once per second. For
        // example, a last show at 5000 ms and a tap at 5600 ms gives 600 < 1000, so the tap is
        // ignored and lastClickTime stays 5000.
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime < 1000L) return
        fragment.lastClickTime = SystemClock.elapsedRealtime()
        component.show()
    }

    override fun onLoadFailed() {
        (((target as LanguageActivity).binding) as LanguageBinding).nativeAdLoading.setVisibility(8)
    }

    override fun n(menu: q.l_2, item: MenuItem): Boolean {
        val selectedListener = (target as BottomNavigationView).e
        if (selectedListener != null) {
            val listener = selectedListener as ah.g_2
            val activity = listener.b_4 as MainActivity
            val arguments = listener.c as Bundle?
            val colorRes = if (item.itemId == R.id.documentFragment) activity.appTheme().getColorBackground() else R.color.colorTabAll
            val binding = activity.binding as ActivityMainBinding
            (binding.toolbar.container as ConstraintLayout).setBackgroundColor(activity.getColor(colorRes))
            // Visibility values follow View: 0 is VISIBLE and 8 is GONE. Handled tabs return
            // false, unknown ids return true, and with no listener set this returns false.
            when (item.itemId) {
                R.id.discoverFragment -> {
                    (binding.toolbar.title as TextView).setText(activity.getString(R.string.pdf_reader))
                    (binding.toolbar.title as TextView).setVisibility(0)
                    (binding.toolbar.menuButton as ImageView).setVisibility(0)
                    binding.tabs.setVisibility(8)
                    (binding.toolbar.menuButton as ImageView)
                        .setImageDrawable(k0.a_2.getDrawable(activity, mu.bruno.lib.R.drawable.ic_menu))
                    activity.viewPager.setVisibility(8)
                    binding.fragmentContainer.setVisibility(0)
                    activity.replaceFragment(DiscoverFragment())
                    return false
                }
                R.id.documentFragment -> {
                    (binding.toolbar.title as TextView).setText(activity.getString(R.string.pdf_reader))
                    binding.tabs.setVisibility(0)
                    (binding.toolbar.title as TextView).setVisibility(0)
                    (binding.toolbar.menuButton as ImageView).setVisibility(0)
                    activity.viewPager.setVisibility(0)
                    binding.fragmentContainer.setVisibility(8)
                    (binding.toolbar.menuButton as ImageView)
                        .setImageDrawable(k0.a_2.getDrawable(activity, mu.bruno.lib.R.drawable.ic_menu))
                    return false
                }
                R.id.favoriteFragment -> {
                    (binding.toolbar.title as TextView).setText(activity.getString(R.string.favorite))
                    (binding.toolbar.title as TextView).setVisibility(0)
                    (binding.toolbar.menuButton as ImageView).setVisibility(0)
                    binding.tabs.setVisibility(8)
                    (binding.toolbar.menuButton as ImageView)
                        .setImageDrawable(k0.a_2.getDrawable(activity, R.drawable.ic_round_arrow_back_ios_24))
                    activity.viewPager.setVisibility(8)
                    binding.fragmentContainer.setVisibility(0)
                    // A new fragment is created on every selection and given the listener's
                    // Bundle, which may be null.
                    activity.favoriteFragment = FavoriteFragment()
                    activity.favoriteFragment.arguments = arguments
                    activity.replaceFragment(activity.favoriteFragment)
                    return false
                }
                R.id.recentFragment -> {
                    (binding.toolbar.title as TextView).setText(activity.getString(R.string.recent))
                    (binding.toolbar.title as TextView).setVisibility(0)
                    (binding.toolbar.menuButton as ImageView).setVisibility(0)
                    binding.tabs.setVisibility(8)
                    (binding.toolbar.menuButton as ImageView)
                        .setImageDrawable(k0.a_2.getDrawable(activity, R.drawable.ic_round_arrow_back_ios_24))
                    activity.viewPager.setVisibility(8)
                    binding.fragmentContainer.setVisibility(0)
                    activity.recentFragment = RecentFragment()
                    activity.recentFragment.arguments = arguments
                    activity.replaceFragment(activity.recentFragment)
                    return false
                }
                else -> return true
            }
        }
        return false
    }

    override fun m(menu: q.l_2): Boolean {
        val callback = (target as l.a0_2).l_3.getCallback()
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun onPointsChanged(vertical: BoxedVertical, points: Int) {
        val activity = target as AppActivityHandle
        // Brightness is applied only between onStartTrackingTouch and onStopTrackingTouch, which
        // set and clear isConfigHandled.
        if (!activity.isConfigHandled) return
        try {
            activity.pendingState = points
            val attrs = activity.activityWindow.attributes
            // Points are divided by 100 to get the window brightness fraction. For example, 75
            // gives 0.75f.
            attrs.screenBrightness = activity.pendingState.toFloat() / 100
            activity.activityWindow.setAttributes(attrs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRefresh2() {
        (target as SearchPanel).controller.refresh()
    }

    override fun q() {
        val activity = target as V4PurchaseBlueActivity
        activity.connectBilling()
    }

    override fun onStartTrackingTouch(vertical: BoxedVertical) {
        val activity = target as AppActivityHandle
        activity.isConfigHandled = true
        App.logEvent("brightness_office")
    }

    override fun onStopTrackingTouch(vertical: BoxedVertical) {
        val activity = target as AppActivityHandle
        activity.isConfigHandled = false
        com.bumptech.glide.c_2.P(activity, (activity.binding as ActivityHandleBinding).brightnessBar.getValue(), "brightness")
        // The check runs 2000 ms after the touch ends, on a Handler bound to the calling thread's
        // looper.
        Handler().postDelayed(af.e0_2(this, 16), 2000L)
    }

    override fun h(typeface: Typeface) {
        val textHelper = target as le.b
        val changed = textHelper.m(typeface)
        if (changed) textHelper.i(false)
    }

    fun putElement(key: String, element: i10.c0_2): i10.m? {
        val map = target as LinkedHashMap<String, Any?>
        // Returns the value the key held before, or null if it was new.
        return map.put(key, element) as i10.m?
    }

    fun requestViewFocus() {
        val view = target as View? ?: return
        // Editable views take focus themselves. Otherwise the root's current focus is used,
        // falling back to the content view.
        val focused = if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.requestFocus()
            view
        } else {
            view.rootView.findFocus()
        } ?: view.rootView.findViewById<View>(android.R.id.content)
        // The posted action runs only when the chosen view's window has focus.
        if (focused?.hasWindowFocus() == true) {
            focused.post(androidx.core.view.c0_2(0, focused))
        }
    }

    fun serializeToString(value: Any?): String {
        val sw = StringWriter()
        // An IOException is swallowed, so the result is whatever had been written, possibly empty.
        try {
            val serializer = target as ng.d_2
            val ne = ng.e_2(sw, serializer.a, serializer.b, serializer.c, serializer.d)
            ne.a(value)
            ne.c()
            ne.b.flush()
        } catch (e: IOException) {
        }
        return sw.toString()
    }

    fun showKeyboardFor(editText: EditText) {
        val activity = target as BaseActivity
        // Focus is requested before showing the keyboard. Nothing is shown when the keyboard is
        // already up or the input service is missing.
        if (!editText.isFocused) editText.requestFocus()
        if (activity.isKeyboardShown()) return
        val imm = activity.getSystemService("input_method") as InputMethodManager? ?: return
        imm.showSoftInput(editText, 0)
    }

    override fun o(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun onItemSelected(record: DocumentRecord) {
        val fragment = target as DocSearchFragment
        val file = File(record.path)
        // A missing file is dropped from the adapter and its favorite flag is left unchanged.
        if (!file.exists()) {
            Toast.makeText(fragment.context, R.string.notification_file_not_found, 0).show()
            fragment.fileAdapter.remove(record)
            return
        }
        // The flag is flipped before the adapter update, and the message matches the new state.
        record.isFavorite = !record.isFavorite
        fragment.fileAdapter.update(record)
        if (record.isFavorite) xe.h_2.g((fragment.binding as DocSearchBinding).root, R.string.notification_add_favorite, -1).j()
        else xe.h_2.g((fragment.binding as DocSearchBinding).root, R.string.notification_remove_favorite, -1).j()
    }
}
