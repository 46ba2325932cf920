/*
 * A single callback object implements many listener and callback interfaces, and the constructor's
 * type number picks the branch to run in each method that has more than one. Every method reads
 * target and payload by casting them to the types its branch expects, so a caller must pair each
 * type with matching objects or the first cast throws ClassCastException. The methods cover table
 * drawing, transport-store batches, future completion, file conversion, consent and ad setup,
 * purchase acknowledgement, undo/redo, password unlock and signature clearing. Some handlers
 * create further DispatchHandler instances: start registers a type 5 instance whose
 * onConsentInfoUpdateSuccess shows the consent form. Beyond the three constructor values the class
 * holds no state of its own; any shared state lives in the target and payload objects.
 */
package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.FileProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.applovin.mediation.ads.MaxAppOpenAd
import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.briteto.pdf.PdfCore
import com.briteto.pdf.edit.EzPdfEditorPage
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.SplashScreen
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseAppUpdateActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.sysafen.ezteditor.pdfengine.PdfEngineLauncher

import app.auth.ApiRequests
import app.callbacks4.AcknowledgeResponseListener
import app.ads.StartupConsumer
import ad.AdSdkManager
import app.actions.ConsentManager
import app.ads.AdDecision
import app.ads.DecisionCallback
import app.drawing.Painter
import app.forms.EditAction
import app.pdf.editor.DocumentEngine
import app.pdf.editor.FileCallback
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPageView
import app.task.TaskKey
import app.richtext.render.DashedLineLayout
import app.search.AdLoadedListener
import app.revenue.AdRevenueHandler
import app.table.layout.TableGridLayout
import app.task.Job
import blockmodel.TextBlock
import app.annotation.FormWidgetManager
import app.annotation.HistoryRecord
import matrix.MatrixUtils
import doc.render.RenderUtil
import app.state.AnnotationManager
import consent.ConsentStarter
import app.pdf.editor.PdfPageView as DocumentEditor
import app.pdf.editor.AnnotationHit
import app.revenue.NativeLookup
import render.latex.LayoutMetrics
import app.forms.FormField
import app.layout.ValueMapper
import mapping.Mapper
import blockmodel.TextBlock as PageEdit
import app.pages.PageManager
import app.pages.PagesSheet
import stamp.StampColorTarget
import pdf.editor.ui.TaskResult
import pdf.editor.ui.ResultCallback
import app.sheet.DismissListener
import app.sheet.DismissReason
import app.model.document.DocumentState
import hwpx.model.FourSideBorders
import textdraw.TextPainter
import app.model.ToolMode
import hwpvalues.HwpNumber
import app.tools.ToolStates
import document.style.Layout2

import java.io.File
import java.util.ArrayDeque
import java.util.Optional
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max
import kotlin.math.min

/**
 * The three constructor values are read-only, so the same instance can be registered as several
 * kinds of listener. A method with only one behaviour ignores type and relies entirely on what
 * target and payload hold.
 */
class DispatchHandler(val target: Any?, val payload: Any?, val type: Int) : OnCompleteListener<Any?>,
    Continuation<Any?, Any?>, FileCallback, ConsentStarter,
    ConsentInformation.OnConsentInfoUpdateSuccessListener, Painter, Mapper, OnApplyWindowInsetsListener,
    NativeAd.OnNativeAdLoadedListener, CallbackToFutureAdapter.Resolver<Any?>,
    ResultCallback, pdf.editor.engine.EditAction, SynchronizationGuard.CriticalSection<Any?>, DismissListener,
    DecisionCallback, AcknowledgeResponseListener, Job {

    /**
     * This fixes type 13, whose attachCompleter reads target as the Executor and payload as the
     * block.
     */
    constructor(executor: Executor, block: Function0<Any?>) : this(executor, block, 13)

    /**
     * Both branches ignore the canvas argument and draw onto payload cast to Canvas. Each branch
     * first computes every cell's bounds and then draws in three passes: fills, then text, then
     * borders, so borders land on top of shading and text.
     */
    override fun draw(canvas: Canvas) {
        when (type) {
            6 -> {
                val dashed = target as DashedLineLayout
                val drawCanvas = payload as Canvas
                val cells = dashed.cells
                val weights = dashed.weights
                val heights = dashed.rowHeights

                // Lay out cell bounds from the column widths and row heights
                val rows = cells.size
                // An empty cell grid skips layout entirely. The column count comes from the first
                // row, so every row is expected to have at least that many entries.
                if (rows != 0) {
                    val cols = cells[0].size
                    var top = 0f
                    for (row in 0 until rows) {
                        var left = 0f
                        for (col in 0 until cols) {
                            val docCell = cells[row][col]
                            // A spanned cell is covered by another cell's span and gets no bounds
                            // in this loop; only the cell that owns the span is sized.
                            if (docCell != null && !docCell.spanned) {
                                val mergeSpan = docCell.entry.settings
                                val colSpan = mergeSpan.style
                                val rowSpan = mergeSpan.size

                                var w = 0f
                                // Span widths add up column weights from this column onward and
                                // drop columns past the grid edge. Example: col 2 with a colSpan
                                // of 3 in a 4-column grid adds weights[2] and weights[3] only.
                                for (i in 0 until colSpan) {
                                    if (col + i < cols) w += weights[col + i]
                                }
                                var ht = 0f
                                // Row heights are summed the same way, so a rowSpan that runs past
                                // the last row is cut at the grid's bottom.
                                for (j in 0 until rowSpan) {
                                    if (row + j < rows) ht += heights[row + j]
                                }

                                // The rectangle starts at the running left and top offsets and
                                // extends by the summed span, so a merged cell covers every row
                                // and column it spans.
                                docCell.bounds = RectF(left, top, left + w, ht + top)
                            }
                            // The offset always advances by this one column's weight, whatever the
                            // span, so the next cell starts at its own column even when a merged
                            // cell has already covered it.
                            left += weights[col]
                        }
                        // Example: row heights 20 and 30 give the second row a top of 20 and the
                        // rows after it a top of 50.
                        top += heights[row]
                    }
                }

                val docCells = dashed.cells
                val layout = dashed.page
                // The cast throws if the page key is not a ToolStates. The values list is indexed
                // by each cell's border-fill id in every pass below.
                val layers = ToolStates::class.java.cast(layout.key).noteTool.values6

                // Pass 1: Draw Backgrounds (Shading)
                for (rowArr in docCells) {
                    for (docCell in rowArr) {
                        if (docCell != null) {
                            // limit (the border-fill id) is 1-based into cellFormats, so a value of 0 throws.
                            val format = layers[docCell.entry.settings.limit - 1] as Layout2
                            // Shading is drawn only when the extracted bit field of the format's
                            // primary value is nonzero. The fill colour is the first entry of the
                            // secondary list, converted to an Android colour through an HwpNumber
                            // holder.
                            if (MatrixUtils.extractBits(0, 0, (format.layout6.primary as holders.ValueHolder).value as Long) != 0L) {
                                val paint = Paint()
                                paint.style = Paint.Style.FILL
                                paint.color = RenderUtil.toColor(HwpNumber().also { it.value = (format.layout6.secondary as List<*>)[0] as Long })
                                // Fills are drawn for every non-null cell, spanned or not, before
                                // any text or border.
                                drawCanvas.drawRect(docCell.bounds, paint)
                            }
                        }
                    }
                }

                // Pass 2: Draw Text
                for (rowArr in docCells) {
                    for (docCell in rowArr) {
                        if (docCell != null && !docCell.spanned) {
                            val cellEntry = docCell.entry
                            val cellBounds = docCell.bounds
                            val scale = dashed.pageWidth
                            val vCell = cellEntry.settings
                            val content = cellEntry.styles

                            // Map the two vertical-alignment bits to an alignment value
                            val alignBits = MatrixUtils.extractBits(5, 6, vCell.base.value).toInt().toByte()
                            var verticalAlign = 1
                            // The candidates 1, 2 and 3 match codes 0, 1 and 2. Example: alignBits
                            // of 2 selects candidate 3. Code 3 matches nothing, so verticalAlign
                            // keeps its default of 1. Any candidate outside 1..3 throws.
                            for (candidate in LayoutMetrics.values(3)) {
                                val code = when (candidate) {
                                    1 -> 0
                                    2 -> 1
                                    3 -> 2
                                    else -> throw NullPointerException()
                                }
                                if (code == alignBits.toInt()) {
                                    verticalAlign = candidate
                                    break
                                }
                            }

                            val textMargins = RectF(cellBounds)
                            // Each of the four inner margins is a cell setting multiplied by the
                            // page width. Example: a setting of 10 with a pageWidth of 0.5 gives a
                            // 5-pixel margin on that side.
                            val margins = RectF(vCell.spacing * scale, vCell.scale * scale, vCell.alignment * scale, vCell.offset * scale)

                            // The full cell rectangle and the separate margin rectangle are both
                            // passed on, together with the cell's styles and the chosen alignment.
                            com.facebook.appevents.ViewerHelpers.drawTextBody(dashed, drawCanvas, textMargins, margins, content, verticalAlign)
                        }
                    }
                }

                // Pass 3: Draw Borders (Grid Lines), clipped to the layout box
                val borderLayers = ToolStates::class.java.cast(layout.key).noteTool.values6
                val tMb = dashed.state.bounds
                // The box starts at -1, so after the +1 adjustments below the clamp starts at 0
                // and ends at content size minus 1. This keeps edge borders inside the drawable
                // area.
                val marginBox = RectF(-1f, -1f, tMb.getContentWidth(), tMb.getContentHeight())

                val paint = Paint()
                paint.style = Paint.Style.STROKE

                for (rowArr in docCells) {
                    for (docCell in rowArr) {
                        if (docCell != null) {
                            val cb = docCell.bounds

                            // Example: with a content width of 500, a cell whose right edge is 520
                            // gets r = 499. A cell at left 0 keeps l = 0.
                            val l = max(cb.left, marginBox.left + 1f)
                            val r = min(cb.right, marginBox.right - 1f)
                            val t = max(cb.top, marginBox.top + 1f)
                            val btm = min(cb.bottom, marginBox.bottom - 1f)

                            // This lookup uses the same 1-based border-fill id as the shading
                            // pass, and it also throws when the id is 0.
                            val cellBorders = borderLayers[docCell.entry.settings.limit - 1] as Layout2

                            // Left: From (l, t) to (l, btm)
                            dashed.drawStroke(drawCanvas, paint, l, t, l, btm, cellBorders.layout1)

                            // Top: From (l, t) to (r, t)
                            dashed.drawStroke(drawCanvas, paint, l, t, r, t, cellBorders.layout3)

                            // Right: From (r, t) to (r, btm)
                            dashed.drawStroke(drawCanvas, paint, r, t, r, btm, cellBorders.layout2)

                            // Bottom: From (l, btm) to (r, btm)
                            dashed.drawStroke(drawCanvas, paint, l, btm, r, btm, cellBorders.layout4)
                        }
                    }
                }
            }
            else -> {
                // This branch handles tables whose cells carry their own span, style id, margins
                // and paragraphs. It runs for every type other than 6.
                val renderer = target as TableGridLayout
                val drawCanvas = payload as Canvas
                val cells = renderer.cells
                val weights = renderer.columnWidths
                val heights = renderer.rowHeights

                // Lay out cell bounds from the column widths and row heights
                val rows = cells.size
                if (rows != 0) {
                    val cols = cells[0].size
                    var top = 0f
                    for (row in 0 until rows) {
                        var left = 0f
                        for (col in 0 until cols) {
                            val cell = cells[row][col]
                            if (cell != null) {
                                // The cell's data is read before the spanned check, but only a
                                // cell that owns a span gets sized.
                                val data = cell.cell
                                if (!cell.spanned) {
                                    // The spans are stored as numeric fields and converted to Int
                                    // before the same width and height summation as the branch
                                    // above.
                                    val colSpan = data.cellSpan.colSpan.toInt()
                                    val rowSpan = data.cellSpan.rowSpan.toInt()

                                    var w = 0f
                                    for (i in 0 until colSpan) {
                                        if (col + i < cols) w += weights[col + i]
                                    }
                                    var ht = 0f
                                    for (j in 0 until rowSpan) {
                                        if (row + j < rows) ht += heights[row + j]
                                    }

                                    cell.bounds = RectF(left, top, left + w, ht + top)
                                }
                            }
                            left += weights[col]
                        }
                        top += heights[row]
                    }
                }

                val cellRows = renderer.cells
                val layout = renderer.page
                // The cast throws if the page key is not a DocumentState. The table's border-fill
                // list comes from this document.
                val document = DocumentState::class.java.cast(layout.key)

                // Pass 1: Draw Backgrounds (Fill)
                for (rowArr in cellRows) {
                    for (cell in rowArr) {
                        if (cell != null) {
                            // A cell without a style id gets neither fill nor border. The style is
                            // found by a linear search in which the first entry with a matching id
                            // wins.
                            val styleId = cell.cell.styleId
                            var style: FourSideBorders? = null
                            if (styleId != null) {
                                val styles = document.tableState.borderFills.items
                                for (k in 0 until styles.size) {
                                    val candidate = styles[k]
                                    if (styleId == (candidate as FourSideBorders).id) {
                                        style = candidate
                                        break
                                    }
                                }
                            }
                            if (style != null) {
                                val fill = style.fill
                                // Only solid fills are painted. A style with no fill, or a fill
                                // that is not solid, leaves the background untouched.
                                if (fill != null && fill.solid != null) {
                                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                                    paint.style = Paint.Style.FILL
                                    val hex = fill.solid.color
                                    // parseColor throws IllegalArgumentException on text it cannot
                                    // read. The fallback 0 is fully transparent, so a malformed
                                    // colour paints nothing visible.
                                    val parsedColor = try {
                                        Color.parseColor(hex)
                                    } catch (e: Exception) {
                                        0
                                    }
                                    paint.color = parsedColor
                                    drawCanvas.drawRect(cell.bounds, paint)
                                }
                            }
                        }
                    }
                }

                // Pass 2: Draw Text; skips cells without a text body
                rows@ for (rowArr in cellRows) {
                    for (cell in rowArr) {
                        if (cell != null) {
                            val data = cell.cell
                            val cellBounds = cell.bounds
                            val textBody = data.paragraphs
                            // Unlike the Word branch, spanned cells are not skipped here. A
                            // cell with a missing text body is skipped.
                            if (textBody == null) {
                                continue
                            }
                            val textBox = RectF(cellBounds)
                            val margins = data.cellMargin
                            val inner: RectF
                            if (margins != null) {
                                val scale = renderer.scale
                                // Each margin is converted to Long and then multiplied by the
                                // renderer's scale. Example: a left margin of 100 at a scale of
                                // 0.02 gives 2.
                                inner = RectF(margins.left.toLong() * scale, margins.top.toLong() * scale, margins.right.toLong() * scale,
                                    margins.bottom.toLong() * scale)
                            } else {
                                // Without margins, the inner rectangle is all zeros and the text
                                // gets the whole cell.
                                inner = RectF()
                            }
                            TextPainter.drawCellText(renderer, drawCanvas, textBox, inner, textBody)
                        }
                    }
                }

                // Pass 3: Draw Borders, clipped to the layout box
                val borderDocument = DocumentState::class.java.cast(layout.key)
                val box = renderer.state.bounds
                // This is the same clamp box as the other branch: edges are limited to the range 0
                // to content size minus 1.
                val clip = RectF(-1f, -1f, box.getContentWidth(), box.getContentHeight())
                val paint = Paint()
                paint.style = Paint.Style.STROKE
                for (rowArr in cellRows) {
                    for (cell in rowArr) {
                        if (cell != null) {
                            val cb = cell.bounds
                            val styleId = cell.cell.styleId
                            var style: FourSideBorders? = null
                            if (styleId != null) {
                                val styles = borderDocument.tableState.borderFills.items
                                for (k in 0 until styles.size) {
                                    val candidate = styles[k]
                                    if (styleId == (candidate as FourSideBorders).id) {
                                        style = candidate
                                        break
                                    }
                                }
                            }
                            // Cells whose style id is missing or matches no border fill are
                            // skipped here rather than failing the lookup.
                            if (style != null) {
                                val l = max(cb.left, clip.left + 1f)
                                val r = min(cb.right, clip.right - 1f)
                                val t = max(cb.top, clip.top + 1f)
                                val btm = min(cb.bottom, clip.bottom - 1f)
                                // The sides are drawn in the order left, top, right, bottom, each
                                // using that side's border definition from the style.
                                renderer.drawBorderLine(drawCanvas, paint, l, t, l, btm, style.left)
                                renderer.drawBorderLine(drawCanvas, paint, l, t, r, t, style.top)
                                renderer.drawBorderLine(drawCanvas, paint, r, t, r, btm, style.right)
                                renderer.drawBorderLine(drawCanvas, paint, l, btm, r, btm, style.bottom)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The incoming value o1 is not used in either branch. Only the constructor's target and
     * payload decide the result.
     */
    override fun apply(o1: Any?): Any? {
        when (type) {
            8 -> {
                // AppLovin's own ad-view touch bookkeeping: no ad SDK runs here.
                return null
            }
            else -> {
                // The transport store loads the context's batch, topped up from the other
                // priorities, with each event's metadata, in its own transaction.
                return (target as EventStore).loadBatch(payload as TransportContext)
            }
        }
    }

    /**
     * This runs once when the future is created. The returned Unit is the resolver's tag object
     * and plays no part in completion.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val executor = target as Executor
        val block = payload as Function0<Any?>
        // The flag is set when the completer's future is cancelled. The setter runs directly, so
        // it runs on whichever thread cancels that future.
        val cancelled = AtomicBoolean(false)
        // Runnable::run serves as the executor, so the listener runs synchronously on the thread
        // that cancels.
        completer.addCancellationListener({ cancelled.set(true) }, Runnable::run)
        // The flag, completer and block go together to a type 28 runnable on the caller's
        // executor. The cancellation flag is therefore visible to the code that later runs the
        // block.
        executor.execute(DispatchRunnable(28, cancelled, completer, block))
        return Unit
    }

    /**
     * The converted file is shared through FileProvider with the authority packageName +
     * ".provider". That authority must match the provider declared for this package.
     */
    override fun accept2(file: File) {
        val activity = target as DocumentActivity
        val format = payload as String
        try {
            // getUriForFile throws IllegalArgumentException for files outside the provider's
            // configured paths. That lands in the catch below.
            PdfEngineLauncher.openConversion(activity,
                FileProvider.getUriForFile(activity, activity.packageName + ".provider", file), format)
        } catch (e: RuntimeException) {
            // On any runtime failure the file is deleted first, then the activity turns the
            // exception into a message shown in a long toast.
            file.delete()
            val reason = activity.describeError(e)
            Toast.makeText(activity, activity.getString(R.string.chrome_more_convert_failed, reason), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Consent setup: the ConsentManager singleton is created at most once, then a consent-info
     * update is requested. When it succeeds, the type 5 handler built here shows the consent form.
     */
    override fun start() {
        val source = target as AdSdkManager
        val activity = payload as Activity
        val application = source.application as Application
        if (ConsentManager.instance == null) {
            ConsentManager.instance = ConsentManager.getInstance(activity)
        }
        // This single callback object is passed to the success handler, so the consent form's
        // dismissal reports through it.
        val callback = StartupConsumer(15)

        // The debug settings register one hashed test-device id, and the request parameters carry
        // them.
        val debug = ConsentDebugSettings.Builder(activity).addTestDeviceHashedId("TEST-DEVICE-HASHED-ID").build()
        val request = ConsentRequestParameters.Builder().setConsentDebugSettings(debug).build()

        // The consent information is looked up through the Application object, while the request
        // itself is tied to the activity.
        UserMessagingPlatform.getConsentInformation(application).requestConsentInfoUpdate(
            activity,
            request,
            DispatchHandler(activity, callback, 5),
            ConsentInformation.OnConsentInfoUpdateFailureListener { callback.javaClass }
        )
    }

    /**
     * This handles the permission decision for a native ad that has already loaded. The same ad
     * object is either destroyed or handed to up to four list fragments.
     */
    override fun onDecision(permission: AdDecision) {
        val source = target as AdLoadedListener
        val ad = payload as NativeAd?
        val activity = source.activity
        // Check if ad is allowed to show (Consent/Permission)
        if (permission != AdDecision.PERMIT) {
            // A denied ad is destroyed before the placeholders are updated, so no adapter ever
            // receives it.
            ad!!.destroy()
            try {
                // Clean up placeholders if denied
                val mainFragment = activity.pdfFragment
                // Only fragments that exist and are attached are touched. Each one's adapter, if
                // present, marks its ad slot unavailable.
                if (mainFragment != null && mainFragment.isAdded) mainFragment.adapter?.markAdUnavailable()
                val printFragment = activity.docxFragment
                if (printFragment != null && printFragment.isAdded) printFragment.adapter?.markAdUnavailable()
                val convertFragment = activity.xlsxFragment
                if (convertFragment != null && convertFragment.isAdded) convertFragment.adapter?.markAdUnavailable()
                val infoFragment = activity.pptFragment
                if (infoFragment != null && infoFragment.isAdded) infoFragment.adapter?.markAdUnavailable()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Consent granted, attach ad to the fragments
            try {
                // An activity that is already destroyed gets no ad. The ad is released and the
                // handler returns early.
                if (activity.isDestroyed) {
                    ad!!.destroy()
                    return
                }
                if (ad != null) {
                    try {
                        // The paid-event listener is attached before the ad reaches any adapter. A
                        // failure here is only logged and does not stop the ad from being shown.
                        ad.setOnPaidEventListener(AdRevenueHandler(18))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val mainFragment = activity.pdfFragment
                    if (mainFragment != null && mainFragment.isAdded) {
                        try {
                            // An IndexOutOfBoundsException from one adapter is swallowed in its
                            // own try, so the remaining fragments still receive the ad.
                            mainFragment.adapter?.setNativeAd(ad)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }

                    val printFragment = activity.docxFragment
                    if (printFragment != null && printFragment.isAdded) {
                        try {
                            printFragment.adapter?.setNativeAd(ad)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }

                    val convertFragment = activity.xlsxFragment
                    if (convertFragment != null && convertFragment.isAdded) {
                        try {
                            convertFragment.adapter?.setNativeAd(ad)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }

                    val infoFragment = activity.pptFragment
                    if (infoFragment != null && infoFragment.isAdded) {
                        try {
                            infoFragment.adapter?.setNativeAd(ad)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The sheet's own inset listener adjusts its padding to the keyboard; the insets are
        // handed to it through the sheet's view.
        val sheet = target as SetLanguageBottomSheet
        val sheetView = payload as View
        sheet.setInsetListener(sheetView)
        return ViewCompat.dispatchApplyWindowInsets(sheetView, insets)
    }

    /**
     * The sheet's thumbnail executor is always shut down, even when this is not the current sheet.
     * shutdownNow interrupts thumbnails already rendering and discards queued ones.
     */
    override fun onDismissed(reason: DismissReason) {
        val controller = target as PageManager
        val sheet = payload as PagesSheet
        (sheet.thumbnailSource.executor as ExecutorService).shutdownNow()
        // The controller's pending task and mode are only changed when the dismissed sheet is
        // still the current one. A stale sheet's dismissal leaves them alone.
        if (controller.currentSheet === sheet) {
            controller.pendingTask = null
            if (reason == DismissReason.CANCEL) {
                val listener = controller.callback
                if (listener != null) {
                    val mode = listener.modeState
                    // Example: when the sheet is cancelled while the tool mode is PAGES, the mode
                    // returns to VIEW. Any other mode, or any other dismiss reason, leaves the
                    // mode as it is.
                    if ((mode.primary as ToolMode) == ToolMode.PAGES) {
                        mode.setMode(ToolMode.VIEW)
                    }
                }
            }
        }
    }

    /**
     * Each branch handles a different purchase screen once acknowledgement finishes. A response
     * code of 0 is the billing library's OK code, and any other code only logs a failure event.
     */
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        when (type) {
            22 -> {
                val activity = target as V4PurchaseActivity
                val purchase = payload as Purchase
                if (result.responseCode == 0) {
                    // Plan index 0, 1 and 2 log yearly, monthly and remove-ads success. Any other
                    // index logs nothing but still grants the premium flag below.
                    when (activity.selectedPlan) {
                        0 -> App.logEvent("sub_yearly_ok")
                        1 -> App.logEvent("sub_monthly_ok")
                        2 -> App.logEvent("sub_remove_ads_ok")
                    }
                    try {
                        // Any exception while sending the purchase token is swallowed, so local
                        // entitlement is granted even if the server call fails.
                        ApiRequests.sendPurchaseToken(activity, purchase)
                    } catch (e: Exception) {}
                    if (activity.selectedPlan == 2) {
                        // Entitlements live in the private preferences file named after the app.
                        // Plan 2 sets the RemoveAd boolean and every other plan sets Premium to 1.
                        val editor = activity.getSharedPreferences(activity.getString(R.string.app_name), 0).edit()
                        editor.putBoolean("RemoveAd", true)
                        editor.apply()
                    } else {
                        activity.getSharedPreferences(activity.getString(R.string.app_name), 0).edit().putInt("Premium", 1).apply()
                    }
                    val returnToCaller = activity.intent.getBooleanExtra("ai_return_to_caller", false)
                    if (returnToCaller) {
                        // When the caller asked for a return, the result is -1 (RESULT_OK) and
                        // only this screen closes. Otherwise the app restarts from the splash
                        // screen and the whole task is finished.
                        activity.setResult(-1)
                        activity.finish()
                    } else {
                        App.logEvent("restart_purchase_atc")
                        activity.startActivity(Intent(activity, SplashScreen::class.java))
                        activity.finishAffinity()
                    }
                } else {
                    App.logEvent("sub_failed")
                }
            }
            23 -> {
                val activity = target as V4PurchaseAppUpdateActivity
                val purchase = payload as Purchase
                // A failed acknowledgement logs the failure and returns before the token is sent.
                if (result.responseCode != 0) {
                    App.logEvent("sub_failed")
                    return
                }
                try {
                    ApiRequests.sendPurchaseToken(activity, purchase)
                } catch (e: Exception) {}
                App.logEvent("sub_remove_ads_ok")
                throw UninitializedPropertyAccessException("lateinit property prefs has not been initialized")
            }
            24 -> {
                val activity = target as V4PurchaseBlueActivity
                val purchase = payload as Purchase
                if (result.responseCode == 0) {
                    // On this screen plan 0 logs the non-trial yearly event and plan 1 logs the
                    // yearly event. Both plans then set Premium to 1 and restart from the splash
                    // screen.
                    when (activity.selectedPlan) {
                        0 -> App.logEvent("sub_yearly_non_trial_ok")
                        1 -> App.logEvent("sub_yearly_ok")
                    }
                    try {
                        ApiRequests.sendPurchaseToken(activity, purchase)
                    } catch (e: Exception) {}
                    activity.getSharedPreferences(activity.getString(R.string.app_name), 0).edit().putInt("Premium", 1).apply()
                    App.logEvent("restart_purchase_atc")
                    activity.startActivity(Intent(activity, SplashScreen::class.java))
                    activity.finishAffinity()
                } else {
                    App.logEvent("sub_failed")
                }
            }
            else -> {
                val activity = target as V4PurchaseNoAdsActivity
                val purchase = payload as Purchase
                if (result.responseCode == 0) {
                    when (activity.selectedPlan) {
                        0 -> App.logEvent("sub_yearly_ok")
                        1 -> App.logEvent("sub_monthly_ok")
                    }
                    try {
                        ApiRequests.sendPurchaseToken(activity, purchase)
                    } catch (e: Exception) {}
                    throw UninitializedPropertyAccessException("lateinit property prefs has not been initialized")
                }
                // This failure event is only reached when the response code is not 0.
                App.logEvent("sub_failed")
            }
        }
    }

    /**
     * Both branches run as a transport-layer critical section and return null, so callers get no
     * value back.
     */
    override fun execute(): Any? {
        when (type) {
            26 -> {
                // The transport store deletes the given events; an empty list deletes nothing.
                (target as EventStore).recordSuccess(payload as Iterable<PersistedEvent>)
                return null
            }
            else -> {
                // Each map entry is one source name with its dropped-event count. An empty map
                // records nothing and never casts the target.
                for (entry in (payload as HashMap<*, *>).entries) {
                    val healthStore = target as ClientHealthMetricsStore
                    // The value must be a boxed Int, which is widened to the Long count the health
                    // store expects.
                    val count = (entry.value as Int).toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val source = entry.key as String
                    healthStore.recordLogEventDropped(count, reason, source)
                }
                return null
            }
        }
    }

    override fun applyToPage(page: EzPdfEditorPage): Boolean {
        return when (this.type) {
            // Type 2 joins the payload's block onto the target's. Other types move
            // the target's points.
            2 -> page.joinBlocks(
                (this.target as PageEdit).blockIndex,
                (this.payload as PageEdit).blockIndex
            )
            else -> {
                val edit = this.target as TextBlock
                val points = this.payload as FloatArray
                // The page's answer is returned as is, so false means the image block was not
                // moved.
                val moved = page.setImageMatrix(edit.blockIndex, points)
                return moved
            }
        }
    }

    /**
     * The task's outcome is not checked. The intent is dispatched whether the task succeeded,
     * failed or was cancelled.
     */
    override fun onComplete(task: Task<Any?>) {
        val dispatcher = target as IntentDispatcher
        val intent = payload as Intent
        dispatcher.dispatch(intent)
    }

    override fun onConsentInfoUpdateSuccess() {
        val activity = target as Activity
        val callback = payload as StartupConsumer
        // The form is loaded and shown only when the consent state requires it. Its dismissal is
        // reported to the startup callback through the listener wrapper.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, app.ads.ConsentDismissListener(callback))
    }

    fun onInitializeSuccess() {
        // The AppLovin adapter's app-open load once the SDK is up. The MAX SDK is a stand-in that
        // serves no ad, so the ad for the zone is only created.
        val zoneId = payload as String
        MaxAppOpenAd(zoneId)
    }

    /**
     * The loaded ad serves only as a probe. Its headline is mapped to a Boolean for the callback,
     * and then the ad is destroyed.
     */
    override fun onNativeAdLoaded(ad1: NativeAd) {
        val context = target as Context
        val callback = payload as StartupConsumer

        // A null headline, or any mapping step that returns null, leaves the Optional empty, so
        // the result falls back to false.
        val result = Optional.ofNullable(ad1.headline)
            .map(ValueMapper(12))
            .map(ValueMapper(23))
            .map(app.ads.SwitchFunction(context, 1))
            .orElse(false) as Boolean

        // The callback runs before destroy, so the ad is still intact while the mappers and
        // callback run.
        callback.accept(result)
        ad1.destroy()
    }

    /**
     * This handles the result of a stamp colour task for the editor that requested it.
     */
    override fun onResult(o: Any?) {
        val editor = target as DocumentEditor
        val request = payload as StampColorTarget
        val status = o as TaskResult?
        if (editor.isStampRequestCurrent(request)) {
            // A missing result, a failed result, or a successful result with no value all show the
            // same failure message.
            if (status == null || !status.isSuccess()) {
                editor.showStampColorFailure()
            } else {
                val file = status.value
                if (file != null) {
                    // The value must be an AnnotationHit. It becomes the selection, and the
                    // overlay is redrawn to show it.
                    editor.applySelection(file as AnnotationHit)
                    editor.invalidateOverlay()
                } else {
                    editor.showStampColorFailure()
                }
            }
        }
    }

    override fun run(): Any? {
        when (type) {
            14 -> {
                val activity = target as DocumentActivity
                val direction = payload as EditAction
                val backend = activity.document as PdfEditorSession
                // Undo is delegated to the history, while redo is done inline under the history
                // lock so that the peek, the apply and the stack move happen as one step.
                val succeeded = if (direction == EditAction.UNDO) backend.annotationHistory.undo() else {
                    val history = backend.annotationHistory
                    synchronized(history.historyLock) {
                        // Only the top of the redo stack is peeked. It is popped only after it
                        // applies successfully, so a failed redo stays available to retry.
                        val action = (history.redoStack as ArrayDeque<Any?>).peek() as HistoryRecord?

                        if (action == null) false else {
                            val actionType = action.kind
                            val page = action.pageIndex
                            // Kinds 2 and 4 both use the history's redo. Kind 1 applies the
                            // record's redo entry, kind 3 re-applies it, and any other kind counts
                            // as not applied.
                            val applied = when (actionType) {
                                1 -> history.applyAnnotation(action, action.redoEntry)

                                2 -> history.redo(action)

                                3 -> history.reapplyAnnotation(action, action.redoEntry)
                                4 -> history.redo(action)
                                else -> false
                            }

                            if (applied) {
                                (history.redoStack as ArrayDeque<Any?>).pop()
                                (history.undoStack as ArrayDeque<Any?>).push(action)
                            }
                            applied
                        }
                    }
                }
                return succeeded
            }

            15 -> {
                val backend = target as DocumentEngine
                val password = payload as String?
                val pdfBackend = backend as PdfEditorSession
                // A document that needs no password returns true after the view refresh below.
                var unlocked = true
                val pdfCore = pdfBackend.core
                val sameCore = pdfBackend.core

                if (pdfCore.needsPassword()) {
                    val authenticated: Boolean
                    // A null or empty password reports the document as locked without trying to
                    // authenticate. The view (its render cache and overlay) is refreshed before
                    // authentication runs.
                    if (password != null && password.isNotEmpty() && pdfBackend.loaded && !pdfBackend.closed) {
                        pdfBackend.notifyChanged()
                        authenticated = sameCore.authenticate(password)
                    } else {
                        authenticated = false
                    }
                    if (!authenticated) {
                        unlocked = false
                    }
                } else {
                    pdfBackend.notifyChanged()
                }
                // Example: a locked document with an empty password returns false without calling
                // authenticate. A wrong password also returns false.
                return unlocked
            }

            else -> {
                val editor = target as PdfPageView
                val ref = payload as TaskKey
                val backend = editor.pdfEngine
                val page = ref.pageNumber
                val index = ref.generation
                val pdfBackend = backend as PdfEditorSession
                var entry: FormField? = null
                // Only a widget of type 6 is processed. A missing widget, or a widget of any other
                // type, returns null without changes.
                val field = (pdfBackend.services.second as FormWidgetManager).getWidget(page, index)?.takeIf { it.type == 6 }
                if (field != null) {
                    // Without COS support the call is only logged, and null is returned.
                    if (!PdfCore.isCosAvailable()) {
                        com.facebook.appevents.ViewerHelpers.log("ezpdf clearSignature needs qpdf, which this build has not linked")
                    } else {
                        val fieldName = field.name
                        val annotations = pdfBackend.services.second as FormWidgetManager
                        // The field's alias is read under the manager's lock, the same lock that
                        // guards the removal below.
                        val mark = synchronized(annotations.lock) {
                            annotations.fieldAliases.get(fieldName) as String?
                        }
                        // If the visible mark cannot be deleted, that is only logged; clearing the
                        // signature field still goes ahead.
                        if (mark != null && mark.isNotEmpty() && !pdfBackend.core.deleteAnnot(page, mark)) {
                            com.facebook.appevents.ViewerHelpers.log("ezpdf clearSignature: the visible mark " + mark
                                    + " would not delete")
                        }
                        val core = pdfBackend.core
                        val fieldLabel = (pdfBackend.services.first as AnnotationManager).getAnnotationName(index)
                        // A missing annotation name is passed as an empty label. Only a successful
                        // clear changes the stored fields and the history.
                        if (core.clearSignatureField(page, fieldName, fieldLabel ?: "")) {
                            val store = pdfBackend.services.second as FormWidgetManager
                            // The field name and its alias are removed together under one lock, so
                            // no reader sees one without the other.
                            synchronized(store.lock) {
                                store.namedFields.remove(fieldName)
                                store.fieldAliases.remove(fieldName)
                            }
                            // Pending jobs and the whole undo/redo history are reset, so no
                            // earlier edit can be replayed against the cleared field.
                            pdfBackend.jobs.reset()
                            pdfBackend.annotationHistory.resetHistory()
                            pdfBackend.notifyChanged()
                            val refPage = ref.pageNumber
                            val editorBackend = editor.pdfEngine
                            val refIndex = ref.generation
                            // The widget is read again after the clear, and a fresh FormField is
                            // built for that page. Null is returned whenever the clear did not
                            // happen.
                            entry = NativeLookup.toFormField(refPage,
                                (editorBackend as PdfEditorSession).getWidget(refPage, refIndex))
                        }
                    }
                }
                return entry
            }
        }
    }

    /**
     * The request key is removed under the map's own monitor, so any code writing to this map must
     * lock the same object. The original task is returned as this continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        val requests = target as MutableMap<Any?, Any?>
        val key = payload as String
        synchronized(requests) {
            requests.remove(key)
            return task
        }
    }

}
