package app.tasks3

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import com.android.billingclient.api.ProductDetails
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseAppUpdateActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.facebook.FacebookSdk
import com.facebook.appevents.i_2
import com.facebook.appevents.k_2
import com.facebook.appevents.n
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixronia.doc.scanner.view.PerspectiveImageView
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import app.pipeline.ChainedTask
import database.EditorEngineHost
import app.dispatch2.ConfirmSheetRunnable
import app.dispatch2.WorkExecutionListener
import app.dispatch2.WorkProcessor
import app.dispatch2.WorkRunToken
import app.pdf.editor.PdfTranslateSheet
import app.pdf.editor.TranslationProgress
import app.pdf.editor.ActionRunnable
import app.executor.ActivityMainBinding
import app.export.ExportRequest
import app.state.WorkSpec
import app.events.BaseFragment
import belvera.CrashShield
import app.settings.SettingsCache
import app.signature.SignaturePickerDialog
import app.signature.SignTool
import app.signature.SignPickerRequest
import app.scanner.ui.ImagePreviewHolder
import app.privacy.ActivityUtils
import app.privacy.RecentEventsBuffer
import app.export.AiPresenter
import app.export.AiHost
import app.dispatch3.DispatchHolder
import app.chat.adapter.ActionClickListener
import app.gestures.TouchRelay
import app.scheduling.WorkTimeoutTracker
import app.reports.CrashReportQueue
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.Priority
import app.callbacks.TaskCallback
import androidx.core.content.res.ResourcesCompat
import app.codeless.CodelessLogger
import app.codeless.IndexingTask
import app.codeless.ScreenIndexer
import core.CurrencySymbols
import billing.ByteUtils2
import org.apache.commons.io.input.f_2
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.Format
import java.util.Locale
import java.util.Optional
import java.util.Timer
import java.util.UUID
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several posted tasks; [kind] selects the task, [target] and [payload] are its operands.
 */
class TaskRunnable(val target: Any?, val payload: Any?, val kind: Int) : Runnable {

    /** Takes the view as [target] and the other object as [payload]. */
    constructor(payload: Any?, view: View, kind: Int) : this(view, payload, kind)

    /**
     * Picks the task by kind and casts target and payload to the types that task expects. A
     * mismatch throws ClassCastException. Kinds with no branch, including negative ones, fall to
     * the bottom-sheet branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val view = target as View
                val style = payload as BackgroundStyle
                val parent = view.parent
                // The parent is used when it is a View, and the view itself otherwise. The
                // Optional is never empty, so the consumer always runs.
                Optional.ofNullable(if (parent is View) parent else view).ifPresent(
                    ClipBackgroundConsumer(style, false, 0)
                )
            }

            1 -> {
                val listener = payload as TouchRelay
                val view = target as View
                // A synthetic event is handed to the listener. It is recycled as soon as onTouch
                // returns, so the listener must not keep it.
                val event = MotionEvent.obtain(
                    -1L, 0L, 1, 0f, 0f, 0
                )
                listener.onTouch(view, event)
                event.recycle()
            }

            2 -> {
                val processor = target as WorkProcessor
                val pending = payload as WorkSpec
                // Listeners are notified while holding processor.lock. Code that locks it
                // elsewhere waits until every listener has returned.
                synchronized(processor.lock) {
                    for (listener: WorkExecutionListener in processor.outerListeners) {
                        listener.onExecuted(pending, false)
                    }
                }
            }

            3 -> {
                val activity = target as DocumentActivity
                // The request is stored before the picker starts so the result for request code 11
                // can find it.
                activity.pendingImageExport = payload as ExportRequest
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                intent.addFlags(195)
                // This runs before the launch so it is already in effect when the picker opens.
                activity.suppressNextAppOpenAd()
                try {
                    ExternalOpenAdsBridge.pendingOpenAds()
                    activity.startActivityForResult(intent, 11)
                    // Returning skips the failure toast below.
                    return
                } catch (e: RuntimeException) {
                    // The stored request is cleared when the launch fails, so a later result
                    // cannot pick up a request that never ran.
                    activity.pendingImageExport = null
                    Toast.makeText(
                        activity,
                        activity.getString(
                            R.string.chrome_more_export_images_failed,
                            activity.describeError(e)
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            4 -> {
                val activity = target as DocumentActivity
                val file = payload as File
                RewardedUnlock.gateAction(
                    activity,
                    "save_conversion",
                    file.absolutePath,
                    ActionRunnable(
                        activity,
                        7
                    )
                )
            }

            5 -> {
                val sheet = target as PdfTranslateSheet
                val progress = payload as TranslationProgress
                sheet.showProgress(progress)
            }

            6 -> {
                val queue = target as CrashReportQueue
                val latch = payload as CountDownLatch
                // Any Exception from the upload is swallowed, so countDown is always reached. The
                // waiting thread is released whether or not the upload worked.
                try {
                    val transport = queue.transport
                    // This upload uses a copy of the transport context set to HIGHEST priority.
                    val context = transport.transportContext.withPriority(Priority.HIGHEST)
                    TransportRuntime.getInstance().uploader.upload(context, 1) {}
                } catch (e: Exception) {
                    // the upload is best effort
                }
                latch.countDown()
            }

            7 -> {
                (target as ComponentActivity).addObserverForBackInvoker(
                    payload as OnBackPressedDispatcher
                )
            }

            8 -> {
                val tracker = target as WorkTimeoutTracker
                val token = payload as WorkRunToken

                (tracker.launcher as DispatchHolder).startWork(token, 3)
            }

            9 -> {
                run {
                    val corners = target as IntArray?
                    val holder = payload as ImagePreviewHolder
                    // Null corners make the view reset its corners instead of taking a corner array.
                    if (corners != null) {
                        (holder.binding.first as PerspectiveImageView).setCornersArray(corners)
                    } else {
                        (holder.binding.first as PerspectiveImageView).resetCorners()
                    }
                }
            }

            10 -> {
                run {
                    val products = target as List<ProductDetails>
                    val activity = payload as V4PurchaseActivity
                    try {
                        // Each product has its own try, so one product with missing offers or an
                        // empty phase list is skipped without stopping the rest. The !! and [0]
                        // throw in those cases.
                        for (productDetails in products) {
                            val productId = productDetails.productId
                            try {
                                // Product IDs are matched ignoring case.
                                if (productId.equals(
                                        "sub_monthly_trial", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    // Micros are divided by one million. For example, 4990000
                                    // micros gives 4.99.
                                    var price = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    // Prices above 49999 are passed through roundPrice before
                                    // display.
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    // The pattern shows at most two fraction digits with grouping,
                                    // using the default locale's symbols. In an English locale,
                                    // 1234.5 shows as "1,234.5".
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    activity.binding.tvMonthlyPrice.text = format.format(price)
                                    activity.binding.tvMonthlyCurrency.text = symbol
                                    // This label uses the store's preformatted price, while
                                    // tvMonthlyPrice uses the local format.
                                    activity.binding.tvMonthlyPriceLabel.text =
                                        "(" + formattedPrice + "/" + activity.getString(R.string.month) + ")"
                                } else if (productId.equals(
                                        "sub_yearly_trial", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    // currentSku is set before any parsing below, so it stays set
                                    // even if a later step throws.
                                    activity.currentSku = formattedPrice
                                    var price = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    // The monthly figure comes from the yearly price before
                                    // rounding. For example, 119.88 / 12 gives 9.99.
                                    var monthlyPrice = price / 12.0f
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    // The monthly figure uses its own threshold of 39999.
                                    if (monthlyPrice > 39999.0f) {
                                        monthlyPrice = ActivityUtils.roundPrice(monthlyPrice) * 1.0f
                                    }
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    (activity.binding.tvYearlyPrice as TextView).text =
                                        format.format(price)
                                    activity.binding.tvYearlyCurrency.text = symbol
                                    activity.binding.tvYearlyMonthlyPrice.text = "(" + symbol + format.format(
                                        monthlyPrice
                                    ) + "/" + activity.getString(R.string.month) + ")"
                                } else if (productId.equals(
                                        "sub_monthly_no_ads", true
                                    )
                                ) {
                                    // The no-ads plan reads its phase from the first offer, not the last.
                                    var price = productDetails.subscriptionOfferDetails!!.first()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.first()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    (activity.binding.tvNoAdsPrice as TextView).text = format.format(price)
                                    activity.binding.tvNoAdsCurrency.text = symbol
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }

            11 -> {
                run {
                    val products = target as List<ProductDetails>
                    val activity = payload as V4PurchaseAppUpdateActivity
                    try {
                        for (productDetails in products) {
                            val productId = productDetails.productId
                            try {
                                if (productId.equals(
                                        "sub_monthly_no_ads", true
                                    )
                                ) {
                                    var price = productDetails.subscriptionOfferDetails!!.first()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.first()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    (activity.getBinding().tvNoAdsPrice as TextView).text = format.format(price)
                                    (activity.getBinding().tvNoAdsCurrency as TextView).text = symbol
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }

            12 -> {
                run {
                    val products = target as List<ProductDetails>
                    val activity = payload as V4PurchaseBlueActivity
                    try {
                        for (productDetails in products) {
                            val productId = productDetails.productId
                            try {
                                if (productId.equals(
                                        "sub_yearly", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    activity.firstYearPrice = formattedPrice
                                    val label = activity.getBinding().tvFirstYearPrice
                                    val format = activity.getString(R.string.s_for_first_year)
                                    // The format string is filled with the default locale.
                                    label.text = String.format(Locale.getDefault(), format, formattedPrice)
                                } else if (productId.equals(
                                        "sub_yearly_trial", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    activity.trialPrice = formattedPrice
                                    // The trial label is written only when selectedPlan is 1.
                                    // Otherwise the price is only kept in trialPrice.
                                    if (activity.selectedPlan == 1) {
                                        val label = activity.getBinding().tvTrialPrice
                                        val format = activity.getString(R.string.free_for_3_days_then_s_per_year)
                                        label.text = String.format(Locale.getDefault(), format, activity.trialPrice)
                                    }
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }

            13 -> {
                updatePriceLabels()
            }

            14 -> {
                val service = target as JobInfoSchedulerService
                val params = payload as JobParameters
                // Passing false tells JobScheduler not to reschedule this job.
                service.jobFinished(params, false)
            }

            15 -> {
                val command = target as Runnable
                val executor = payload as ActivityMainBinding

                // The finally block makes sure the next command is scheduled even when this one
                // throws. The exception still propagates.
                try {
                    command.run()
                } finally {
                    executor.scheduleNext()
                }
            }

            16 -> {
                val listener = payload as ActionClickListener
                val view = target as View
                (listener.target as View.OnClickListener?)?.onClick(view)
            }

            17 -> {
                val dialog = target as SignaturePickerDialog
                val picked = payload as File
                val listener: SignPickerRequest? = dialog.listener
                // With no listener on the dialog, nothing happens.
                if (listener != null) {
                    val id = listener.folderName
                    val tool: SignTool = listener.tool
                    val resolved = tool.fileStore?.getSubdirectory(id, false)
                    // The file is deleted only when the subdirectory resolves and isValidPng
                    // passes. Short-circuiting means delete is never tried otherwise. A
                    // SecurityException counts as a failed delete.
                    val deleted = resolved != null && try {
                        SettingsCache.isValidPng(resolved, picked.absoluteFile) &&
                            picked.absoluteFile.delete()
                    } catch (ex: SecurityException) {
                        false
                    }
                    // After a successful delete, the picker is shown again with the same request
                    // settings. A failed delete only shows a toast.
                    if (deleted) {
                        tool.showPicker(
                            listener.anchor,
                            id,
                            listener.onPicked,
                            listener.onCancelled,
                            listener.options
                        )
                    } else {
                        Toast.makeText(
                            listener.context,
                            R.string.chrome_sign_picker_delete_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            18 -> {
                val view = target as View
                val fragment = payload as BaseFragment
                // The handler is skipped while CrashShield marks BaseFragment as crashed. A
                // Throwable is reported to CrashShield instead of propagating.
                if (!CrashShield.isCrashed(BaseFragment::class.java)) {
                    try {
                        // Views that are not EditText are ignored.
                        if (view is EditText) {
                            fragment.handleEditText(view)
                        }
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(
                            BaseFragment::class.java, th
                        )
                    }
                }
            }

            19 -> {
                val host = target as EditorEngineHost
                val task = payload as Runnable

                // onTaskDone is called whether the task completes or throws.
                try {
                    task.run()
                } finally {
                    host.onTaskDone()
                }
            }

            20 -> {
                run {
                    val callbacks = target as List<TaskCallback>
                    val chainedTask = payload as ChainedTask
                    for (callback in callbacks) {
                        // Every callback receives the same chainedTask.next, read again on each
                        // iteration.
                        callback.onResult(chainedTask.next)
                    }
                }
            }

            21 -> {
                val code = target as Int?
                val entries = payload as List<Any?>

                // The buffer is touched only when the code is absent from excludedCodes and present in
                // trackedCodes. Any other code is ignored.
                if (!RecentEventsBuffer.excludedCodes.contains(code) && RecentEventsBuffer.trackedCodes.contains(code)
                ) {
                    // Every qualifying call up to the fifth prepends its entries. The sixth clears
                    // the buffer, resets the count and drops its own entries, and the cycle starts
                    // again.
                    if (RecentEventsBuffer.flushCount >= 5) {
                        RecentEventsBuffer.entries().clear()
                        RecentEventsBuffer.flushCount = 0
                    } else {
                        // Inserting at index 0 puts the newest batch first while keeping the order
                        // inside the batch.
                        RecentEventsBuffer.entries().addAll(0, entries)
                        RecentEventsBuffer.flushCount++
                    }
                }
            }

            22 -> {
                val presenter = target as AiPresenter
                val host = payload as AiHost
                val job = presenter.pendingStatus

                // With no pending job, the host is not passed on.
                if (job != null) {
                    job.setFrame(host)
                }
            }

            23 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = payload as Typeface
                callback.onFontRetrieved(typeface)
            }

            24 -> {
                val eventName = target as String
                val parameters = payload as Bundle
                // Logging is skipped while CrashShield marks CodelessLogger as crashed, and a
                // failure is reported rather than thrown.
                if (!CrashShield.isCrashed(CodelessLogger::class.java)) {
                    try {
                        k_2(FacebookSdk.getApplicationContext(), null as String?)
                            .d(parameters, eventName)
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(
                            CodelessLogger::class.java, th
                        )
                    }
                }
            }

            25 -> {
                val indexer = target as ScreenIndexer
                val task = payload as IndexingTask
                if (!CrashShield.isCrashed(ScreenIndexer::class.java)) {
                    try {
                        try {
                            val oldTimer = indexer.indexingTimer
                            // The old timer is cancelled first so that only one timer ticks at a
                            // time.
                            if (oldTimer != null) {
                                oldTimer.cancel()
                            }
                            // Clearing previousDigest makes the first tree after a restart count
                            // as changed, so it is sent even if it matches the last tree.
                            indexer.previousDigest = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms at a fixed rate. A
                            // TimerTask that was already scheduled throws IllegalStateException
                            // here, which is logged below.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            indexer.indexingTimer = timer
                        } catch (e: Exception) {
                            Log.e(
                                ScreenIndexer.TAG, "Error scheduling indexing job", e
                            )
                        }
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(ScreenIndexer::class.java, th)
                    }
                }
            }

            26 -> {
                val tree = target as String
                val indexer = payload as ScreenIndexer
                if (!CrashShield.isCrashed(ScreenIndexer::class.java)) {
                    try {
                        // The tree is hashed as UTF-8 bytes. The same text always gives the same
                        // digest, so an unchanged screen can be recognised and not sent again.
                        val byteData = tree.toByteArray(Charsets.UTF_8)
                        var digest: String? = null
                        try {
                            val messageDigest = MessageDigest.getInstance("MD5")
                            messageDigest.update(byteData)
                            val hash = messageDigest.digest()
                            val builder = StringBuilder()
                            for (b in hash) {
                                val value = b.toInt()
                                // Masking each nibble with 15 drops the sign of negative bytes.
                                // Each byte becomes two lowercase hex digits, high nibble first,
                                // giving 32 characters for MD5. For example, byte -86 gives "aa"
                                // and byte 10 gives "0a".
                                builder.append(Integer.toHexString(value shr 4 and 15))
                                builder.append(Integer.toHexString(value and 15))
                            }
                            digest = builder.toString()
                        } catch (e2: NoSuchAlgorithmException) {
                            // without MD5 the digest stays null and the tree is always sent
                        }
                        val currentAccessToken = n.E()
                        // The tree is sent when its digest differs from the last one stored on the
                        // indexer, or when no digest could be made.
                        if (digest == null || digest != indexer.previousDigest) {
                            indexer.processRequest(
                                ByteUtils2.buildIndexingRequest(
                                    tree, currentAccessToken, FacebookSdk.getApplicationId()
                                ),
                                digest
                            )
                        }
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(
                            ScreenIndexer::class.java, th
                        )
                    }
                }
            }

            27 -> {
                val activity = target as ScannerActivity
                val task = payload as f_2

                // The task is dropped without running once the activity is finishing or destroyed.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    task.run()
                }
            }

            28 -> {
                logIdEvent()
            }

            else -> {
                // This branch handles every kind not matched above.
                val bottomSheetBehavior = target as BottomSheetBehavior<*>
                val frameLayout = payload as FrameLayout
                bottomSheetBehavior.K(frameLayout.height)
                bottomSheetBehavior.L(3)
            }
        }
    }

    /**
     * Hands the task and the UUID, in its string form, to i_2.g.
     */
    private fun logIdEvent() {
        run {
            val task = target as ConfirmSheetRunnable
            val uuid = (payload as UUID).toString()

            i_2.g(task, uuid)
        }
    }

    /**
     * Fills the no-ads screen's monthly and yearly trial price labels from the product list.
     */
    private fun updatePriceLabels() {
        run {
            val productList = target as List<ProductDetails>
            val activity = payload as V4PurchaseNoAdsActivity

            try {
                for (productDetails in productList) {
                    val productId = productDetails.productId
                    try {
                        if (productId.equals(
                                "sub_monthly_trial", true
                            )
                        ) {
                            val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].formattedPrice
                            var price = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                            val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            // This screen rounds only above 99999, for both the yearly and the
                            // monthly figure.
                            if (price > 99999.0f) {
                                price = ActivityUtils.roundPrice(price) * 1.0f
                            }
                            val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                            val format: Format = DecimalFormat("#,###,###.##")
                            activity.getBinding().tvMonthlyPrice.text = format.format(price)
                            activity.getBinding().tvMonthlyCurrency.text = symbol
                            activity.getBinding().tvMonthlyPriceLabel.text =
                                "(" + formattedPrice + "/" + activity.getString(R.string.month) + ")"
                        } else if (productId.equals(
                                "sub_yearly_trial", true
                            )
                        ) {
                            val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].formattedPrice
                            // statusText holds the store-formatted yearly trial price.
                            activity.statusText = formattedPrice

                            var price = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                            var monthlyPrice = price / 12.0f
                            if (price > 99999.0f) {
                                price = ActivityUtils.roundPrice(price) * 1.0f
                            }
                            if (monthlyPrice > 99999.0f) {
                                monthlyPrice = ActivityUtils.roundPrice(monthlyPrice) * 1.0f
                            }
                            val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                            val format: Format = DecimalFormat("#,###,###.##")
                            activity.getBinding().tvYearlyPrice.text = format.format(price)
                            activity.getBinding().tvYearlyCurrency.text = symbol
                            activity.getBinding().tvYearlyMonthlyPrice.text =
                                "(" + symbol + format.format(monthlyPrice) + "/" + activity.getString(R.string.month) + ")"
                        }
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                }
            } catch (e3: Exception) {
                e3.printStackTrace()
            }
        }
    }
}
