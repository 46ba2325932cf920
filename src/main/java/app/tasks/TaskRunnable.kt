/*
 * Packs many unrelated small jobs into one Runnable. run() switches on kind and casts target and
 * payload to whatever that branch needs, so whoever creates the object must pair each kind with
 * matching operand types, or the cast throws ClassCastException when the job runs. Branches act on
 * views, a document export picker, billing price labels, JobScheduler and WorkManager, a signature
 * picker and the shared RecentEventsBuffer, mostly by calling straight into the objects handed
 * over. Kinds 10 to 13 share one pattern: walk a ProductDetails list, pick prices by product id,
 * and write formatted numbers and currency symbols into a purchase screen's binding.
 */
package app.tasks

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
import com.android.billingclient.api.ProductDetails
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseAppUpdateActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.facebook.appevents.ViewerHelpers
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixronia.doc.scanner.view.PerspectiveImageView
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import app.pipeline.ChainedTask
import app.queue.SerialTaskQueue
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import app.pdf.editor.PdfTranslateSheet
import app.pdf.editor.TranslationProgress
import app.pdf.editor.DocumentActionRunnable
import app.export.ExportRequest
import app.settings.SettingsCache
import app.signature.SignaturePickerDialog
import app.signature.SignTool
import app.signature.SignPickerRequest
import app.scanner.ui.ImagePreviewHolder
import app.privacy.ActivityUtils
import app.privacy.RecentEventsBuffer
import app.export.AiPresenter
import app.export.AiHost
import app.chat.adapter.ActionClickListener
import androidx.work.impl.constraints.ConstraintListener
import androidx.core.content.res.ResourcesCompat
import core.CurrencySymbols
import java.io.File
import java.text.DecimalFormat
import java.text.Format
import java.util.Locale
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CountDownLatch

/**
 * Runs one of several posted tasks; [kind] selects the task, [target] and [payload] are its operands.
 */
class TaskRunnable(val target: Any?, val payload: Any?, val kind: Int) : Runnable {

    /** Takes the view as [target] and the other object as [payload]. */
    constructor(payload: Any?, view: View, kind: Int) : this(view, payload, kind)

    /**
     * Nothing here posts to another thread. Each branch runs synchronously on the thread that
     * calls run(), and the object keeps no state beyond its three constructor values.
     */
    override fun run() {
        // Matching is by exact integer. The else branch takes every value outside 0 to 28,
        // negatives included, so an unknown kind does not fail fast; it treats its operands as a
        // BottomSheetBehavior and a FrameLayout.
        when (kind) {
            0 -> {
                // Kind 0 sends the consumer to the view's parent when that parent is itself a
                // View, and otherwise to the view. The top view of a window is an example, since
                // its parent is a ViewParent but not a View. The Optional is never empty because
                // target is cast to a non-null View.
                val view = target as View
                val style = payload as BackgroundStyle
                val parent = view.parent
                Optional.ofNullable(if (parent is View) parent else view).ifPresent(
                    ClipBackgroundConsumer(style, false, 0)
                )
            }

            1 -> {
                val listener = payload as View.OnTouchListener
                val view = target as View
                // Kind 1 builds a synthetic event with downTime -1, eventTime 0 and action 1
                // (MotionEvent.ACTION_UP), at x 0, y 0 with no meta state. The listener sees a
                // finger-up at the origin without any real touch.
                val event = MotionEvent.obtain(
                    -1L, 0L, 1, 0f, 0f, 0
                )
                listener.onTouch(view, event)
                // The event comes from MotionEvent's pool and is recycled as soon as onTouch
                // returns, so a listener must not keep the reference.
                event.recycle()
            }

            // WorkManager tells its own execution listeners.
            2 -> Unit

            3 -> {
                val activity = target as DocumentActivity
                // Kind 3 stores the export request before the picker starts, so the result for
                // request code 11 can be paired with it. The request is cleared again if the
                // launch fails, so no stale request waits for a result.
                activity.pendingImageExport = payload as ExportRequest
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                // The grant flags ask for read, write, persistable and prefix access, so the
                // chosen tree URI can be kept and written under, not just read once.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                // Both ad calls run before the launch. They have already happened if
                // startActivityForResult throws, and the catch block does not undo them.
                activity.suppressNextAppOpenAd()
                try {
                    ExternalOpenAdsBridge.pendingOpenAds()
                    activity.startActivityForResult(intent, 11)
                    return
                } catch (e: RuntimeException) {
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
                // Kind 4 does not save the conversion itself. The file path and a
                // DocumentActionRunnable of kind 7 go to RewardedUnlock.gateAction under the key
                // "save_conversion"; what runs, and when, is left to that call.
                RewardedUnlock.gateAction(
                    activity,
                    "save_conversion",
                    file.absolutePath,
                    DocumentActionRunnable(
                        activity,
                        7
                    )
                )
            }

            5 -> {
                val sheet = target as PdfTranslateSheet
                val progress = payload as TranslationProgress
                // Kind 5 only forwards the progress; the sheet does all of the display work.
                sheet.showProgress(progress)
            }

            6 -> {
                // The crash report upload is the transport's own; the waiting thread is released.
                (payload as CountDownLatch).countDown()
            }

            // androidx.activity wires its back invoker itself.
            7 -> Unit

            // WorkManager tracks its own work timeouts.
            8 -> Unit

            9 -> {
                run {
                    // Kind 9 is the only branch whose target may be null, because the cast to
                    // IntArray? lets null through. A holder whose binding.first is not a
                    // PerspectiveImageView still throws.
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
                    // Kind 10 fills V4PurchaseActivity labels for three plans. Product ids match
                    // ignoring case, unknown ids are skipped, and if two products share an id the
                    // later one overwrites the labels.
                    val products = target as List<ProductDetails>
                    val activity = payload as V4PurchaseActivity
                    try {
                        for (productDetails in products) {
                            val productId = productDetails.productId
                            // The inner try keeps one bad product from stopping the others. A null
                            // offer list (!!), an empty offer list (last or first) or an empty
                            // phase list ([0]) throws, the error is printed, and the loop moves on
                            // to the next product.
                            try {
                                if (productId.equals(
                                        "sub_monthly_trial", true
                                    )
                                ) {
                                    // The monthly trial takes all three values from the first
                                    // pricing phase of the last offer.
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    // Micros become currency units by dividing by one million as a
                                    // Float. For example, 4,990,000 micros gives about 4.99f
                                    // (4.98999977...), and the formatter's two-decimal rounding
                                    // turns that back into "4.99".
                                    var price = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    // Only prices above 49999 go through roundPrice. Multiplying
                                    // by 1.0f keeps price a Float for the formatter.
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    // The pattern groups thousands and shows at most two decimals,
                                    // dropping trailing zeros, using the default locale's symbols.
                                    // So 12000.0 prints as "12,000" and 4.5 prints as "4.5".
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    // The number, the symbol and the store's own formatted price
                                    // go to three separate views. The bracketed text keeps the
                                    // store's currency formatting, while the large number is
                                    // reformatted here.
                                    activity.binding.naviBackground.text = format.format(price)
                                    activity.binding.btnTts.text = symbol
                                    activity.binding.pagesOfPreview.text =
                                        "(" + formattedPrice + "/" + activity.getString(R.string.month) + ")"
                                } else if (productId.equals(
                                        "sub_yearly_trial", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    // currentSku receives the formatted yearly price string, not a
                                    // product id.
                                    activity.currentSku = formattedPrice
                                    var price = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                                    // The monthly figure comes from the yearly price before any
                                    // rounding and has its own threshold of 39999. For example,
                                    // 59.99 a year gives 4.99916... a month, which prints as "5".
                                    var monthlyPrice = price / 12.0f
                                    if (price > 49999.0f) {
                                        price = ActivityUtils.roundPrice(price) * 1.0f
                                    }
                                    if (monthlyPrice > 39999.0f) {
                                        monthlyPrice = ActivityUtils.roundPrice(monthlyPrice) * 1.0f
                                    }
                                    val currencyCode = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].priceCurrencyCode
                                    val symbol = CurrencySymbols.getCurrencySymbol(currencyCode)
                                    val format: Format = DecimalFormat("#,###,###.##")
                                    (activity.binding.viewPager as TextView).text =
                                        format.format(price)
                                    activity.binding.btnStatus.text = symbol
                                    // Unlike the monthly plan, this bracketed text is built from
                                    // the symbol plus the locally formatted monthly figure, not
                                    // from the store's formatted price.
                                    activity.binding.tvPremium.text = "(" + symbol + format.format(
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
                                    (activity.binding.pagesOfPages as TextView).text = format.format(price)
                                    activity.binding.btnVoice.text = symbol
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                    } catch (e2: Exception) {
                        // The outer catch covers only the loop itself. The casts of target and
                        // payload sit above the try, so a wrong operand type still escapes run().
                        e2.printStackTrace()
                    }
                }
            }

            11 -> {
                run {
                    val products = target as List<ProductDetails>
                    // Kind 11 fills only the no-ads price and currency of
                    // V4PurchaseAppUpdateActivity, reading the first offer as kind 10's no-ads
                    // case does; all other products are ignored.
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
                    // Kind 12 puts store-formatted prices into localized templates and computes no
                    // numbers, so there is no micros conversion or rounding in this branch.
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
                                    // firstYearPrice is stored first, then substituted into
                                    // s_for_first_year using the default locale.
                                    activity.firstYearPrice = formattedPrice
                                    val label = activity.binding.tvFirstYearPrice
                                    val format = activity.getString(R.string.s_for_first_year)
                                    label.text = String.format(Locale.getDefault(), format, formattedPrice)
                                } else if (productId.equals(
                                        "sub_yearly_trial", true
                                    )
                                ) {
                                    val formattedPrice = productDetails.subscriptionOfferDetails!!.last()
                                        .pricingPhases.pricingPhaseList[0].formattedPrice
                                    activity.trialPrice = formattedPrice
                                    // trialPrice is stored in every case, but tvTrialPrice is
                                    // written only when selectedPlan is 1; otherwise the label
                                    // keeps its current text.
                                    if (activity.selectedPlan == 1) {
                                        val label = activity.binding.tvTrialPrice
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
                // Kind 13 handles V4PurchaseNoAdsActivity through updatePriceLabels below.
                updatePriceLabels()
            }

            14 -> {
                val service = target as JobInfoSchedulerService
                val params = payload as JobParameters
                // Passing false tells JobScheduler not to reschedule this job.
                service.jobFinished(params, false)
            }

            15 -> {
                // WorkManager's serial executor schedules its next command itself.
                (target as Runnable).run()
            }

            16 -> {
                // Kind 16 takes the click listener from the ActionClickListener's target. A null
                // target skips the click, and a non-null target that is not a View.OnClickListener
                // throws ClassCastException.
                val listener = payload as ActionClickListener
                val view = target as View
                (listener.target as View.OnClickListener?)?.onClick(view)
            }

            17 -> {
                val dialog = target as SignaturePickerDialog
                val picked = payload as File
                // If the dialog has no listener, nothing happens and the picked file stays in
                // place.
                val listener: SignPickerRequest? = dialog.listener
                if (listener != null) {
                    val id = listener.folderName
                    val tool: SignTool = listener.tool
                    // The lookup yields null when fileStore is null or getSubdirectory returns
                    // null. That counts as a failure: the toast is shown and the file is not
                    // touched.
                    val resolved = tool.fileStore?.getSubdirectory(id, false)
                    // The && chain deletes the file only after isValidPng(resolved, file) returns
                    // true. A SecurityException from either call becomes false, so everything
                    // reduces to one success flag.
                    val deleted = resolved != null && try {
                        SettingsCache.isValidPng(resolved, picked.absoluteFile) &&
                            picked.absoluteFile.delete()
                    } catch (ex: SecurityException) {
                        false
                    }
                    if (deleted) {
                        // On success the picker is shown again with the same anchor, folder id,
                        // callbacks and options the listener held.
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

            // The analytics SDK's own matching of typed text: a no-op here.
            18 -> Unit

            19 -> {
                val host = target as SerialTaskQueue
                val task = payload as Runnable

                // scheduleNext is called whether the task completes or throws.
                try {
                    // An exception from the task still leaves run() after scheduleNext, so the
                    // queue advances and the caller also sees the failure.
                    task.run()
                } finally {
                    host.scheduleNext()
                }
            }

            20 -> {
                run {
                    // Kind 20 passes chainedTask.next to each listener in list order. An empty
                    // list does nothing, and a listener that throws stops the ones after it.
                    val callbacks = target as List<ConstraintListener<Any?>>
                    val chainedTask = payload as ChainedTask
                    for (callback in callbacks) {
                        callback.onConstraintChanged(chainedTask.next)
                    }
                }
            }

            21 -> {
                // code is nullable, and null is looked up in both sets like any other value.
                val code = target as Int?
                val entries = payload as List<Any?>

                // The buffer is touched only when the code is absent from excludedCodes and present in
                // trackedCodes. Any other code is ignored.
                if (!RecentEventsBuffer.excludedCodes.contains(code) && RecentEventsBuffer.trackedCodes.contains(code)
                ) {
                    // flushCount counts insertions since the last clear. Five qualifying calls
                    // raise it from 0 to 5; the sixth clears the entries and resets it to 0
                    // without adding its own list, so that batch is lost.
                    if (RecentEventsBuffer.flushCount >= 5) {
                        RecentEventsBuffer.entries().clear()
                        RecentEventsBuffer.flushCount = 0
                    } else {
                        // addAll at index 0 prepends the batch in its own order, so newer batches
                        // sit before older ones.
                        RecentEventsBuffer.entries().addAll(0, entries)
                        RecentEventsBuffer.flushCount++
                    }
                }
            }

            22 -> {
                val presenter = target as AiPresenter
                val host = payload as AiHost
                // Kind 22 reads pendingStatus once; when it is null, nothing else happens.
                val job = presenter.pendingStatus

                if (job != null) {
                    job.setFrame(host)
                }
            }

            23 -> {
                val callback = target as ResourcesCompat.FontCallback
                val typeface = payload as Typeface
                // The typeface is delivered on whatever thread runs this job, so the callback code
                // runs there too.
                callback.onFontRetrieved(typeface)
            }

            // Kinds 24-26 were the analytics SDK's own event and screen indexing: no-ops here.
            24, 25, 26 -> Unit

            27 -> {
                val activity = target as ScannerActivity
                val task = payload as Runnable

                // Kind 27 checks the activity state when the job runs, not when it was posted. A
                // task queued before the scanner closed is therefore dropped silently.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    task.run()
                }
            }

            28 -> {
                // Kind 28 cancels WorkManager work through logIdEvent below.
                logIdEvent()
            }

            else -> {
                // This fallback covers every unlisted kind. The peek height becomes the frame's
                // current height, which is 0 before layout, and state 3 is
                // BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully.
                val bottomSheetBehavior = target as BottomSheetBehavior<*>
                val frameLayout = payload as FrameLayout
                bottomSheetBehavior.peekHeight = frameLayout.height
                bottomSheetBehavior.state = 3
            }
        }
    }

    /**
     * Cancels the work of this id in WorkManager (its cancel-by-id step, with rescheduling).
     */
    private fun logIdEvent() {
        run {
            val task = target as WorkManagerImpl
            // The UUID is turned into a string and parsed back, which gives an equal UUID.
            val uuid = (payload as UUID).toString()

            // Calling run() directly performs the cancellation synchronously on the thread running
            // this job.
            CancelWorkRunnable.forId(UUID.fromString(uuid), task).run()
        }
    }

    /**
     * Follows the same scheme as kind 10, for V4PurchaseNoAdsActivity's monthly and yearly trial
     * plans, with one difference: a single threshold of 99999 applies to both the yearly figure
     * and the derived monthly figure. The no-ads plan is not handled here. The casts below sit
     * outside the try, so wrong operand types still throw.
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
                            // This threshold is twice as high as the 49999 that kind 10 uses for
                            // the same plan.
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
                            // statusText receives the yearly formatted price string.
                            activity.statusText = formattedPrice

                            var price = productDetails.subscriptionOfferDetails!!.last()
                                .pricingPhases.pricingPhaseList[0].priceAmountMicros / 1E06f
                            // For example, 29.99 a year gives 2.49916... a month, which rounds to
                            // 2.50 and prints as "2.5".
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
                            // As in kind 10's yearly case, the bracket combines the symbol with
                            // the locally formatted monthly figure rather than the store's price
                            // string.
                            activity.getBinding().tvYearlyMonthlyPrice.text =
                                "(" + symbol + format.format(monthlyPrice) + "/" + activity.getString(R.string.month) + ")"
                        }
                    } catch (e3: Exception) {
                        // A failure in one product is printed and the loop continues with the next
                        // one.
                        e3.printStackTrace()
                    }
                }
            } catch (e3: Exception) {
                e3.printStackTrace()
            }
        }
    }
}
