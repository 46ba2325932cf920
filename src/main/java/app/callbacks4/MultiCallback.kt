/*
 * Acts as one callback object for many unrelated flows, each of which reads the single target
 * field and casts it to the type that flow needs: the billing proxy activity, the document camera
 * view, the purchase or all-tools activity, a dispatch holder, or a mode map. The constructor used
 * must store the matching kind of object before the callback fires, or the cast throws
 * ClassCastException. Camera corner frames are smoothed and checked for stability before they are
 * posted to the overlay. Upload responses and billing setup results become error, completion or
 * product-query calls, and analytics events and uncaught exceptions become log lines.
 */
package app.callbacks4

import ad.AdSdkManager
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.alltools.PurchaseBillingListener
import app.dispatch.DelegateHandler
import app.dispatch.DispatchHolder
import app.listeners.TranslationRequest
import app.model.ModeHost
import app.model.ToolMode
import app.ui.DispatchListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import bitfield.BitFlags
import com.android.billingclient.api.ProxyBillingActivityV2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.model.Data
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.ixronia.doc.scanner.view.DocumentCameraView
import functions.Consumer2
import java.util.EnumMap
import org.json.JSONException
import org.json.JSONObject
import com.gun0912.tedpermission.TedPermissionResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MultiCallback : ActivityResultCallback<ActivityResult>, Callback<Any?>, Consumer2,
    BillingStateListener {
    /**
     * Holds whatever a constructor or registerAnalyticsReceiver stored; only onAnalyticsEvent and
     * handleUncaughtException allow it to be null, and every other method casts it directly.
     */
    var target: Any? = null

    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        // A missing intent and a missing RESPONSE_CODE extra both fall back to
        // BILLING_UNAVAILABLE, so the warning below fires for them.
        val responseCode = data?.getIntExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) ?: BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
        val receiver = data?.getParcelableExtra<ResultReceiver>("result_receiver")
        // The code and all extras go to the caller's ResultReceiver only when the intent carried
        // one; otherwise nothing is forwarded.
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK and 0 is BillingResponseCode.OK; if either differs a warning is
        // logged, but the steps that follow stay the same.
        if (resultCode != -1 || responseCode != 0) {
            Log.w(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        // The proxy activity is finished on every path, after any forwarding.
        activity.finish()
    }

    /**
     * Takes eight ints as four x,y corner pairs, or a negative first value when no document was
     * found. Nothing happens while the preview has zero width or height, because the corners are
     * scaled to its size.
     */
    fun onCornersDetected(cornerCoords: IntArray) {
        val cameraView = target as DocumentCameraView
        if (cameraView.previewView.getWidth() != 0 && cameraView.previewView.getHeight() != 0) {
            if (cornerCoords[0] >= 0) {
                cameraView.detectedCorners = cornerCoords
                val width: Int = cameraView.previewView.getWidth()
                val height: Int = cameraView.previewView.getHeight()
                // detectedCorners keeps the raw values, and everything below works on the copy
                // scaled to the preview.
                val scaledCorners = cameraView.scalePoints(width, height, cornerCoords)
                val newDistance: Float
                if (cameraView.smoothedCorners != null) {
                    var movement = 0.0f
                    var i = 0
                    // Adds each corner's straight-line shift from its smoothed position; dividing
                    // by 4 gives the mean per corner, so shifts of 3, 4, 5 and 0 px average 3.
                    while (i < 8) {
                        val dx = (scaledCorners[i] - cameraView.smoothedCorners!![i]).toFloat()
                        val dy = (scaledCorners[i + 1] - cameraView.smoothedCorners!![i + 1]).toFloat()
                        movement += Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
                        i += 2
                    }
                    newDistance = movement / 4.0f
                } else {
                    newDistance = 0.0f
                }
                // Moving average that gives the new frame a weight of 0.3: an old average of 10
                // and a new distance of 20 give 13.
                cameraView.averageMovement = newDistance * 0.3f + cameraView.averageMovement * 0.7f
                if (cameraView.smoothedCorners == null) {
                    cameraView.smoothedCorners = scaledCorners.copyOf()
                } else {
                    // Faster movement follows the new corners more closely
                    val speedFactor = Math.min(cameraView.averageMovement / 50.0f, 1.0f)
                    val smoothingAlpha = speedFactor * 0.45000002f + 0.15f
                    for (i in 0..7) {
                        // Each coordinate moves that fraction of the way toward the new value,
                        // truncated by toInt: with alpha 0.375 a 40 px gap closes by 15.
                        cameraView.smoothedCorners!![i] +=
                            ((scaledCorners[i] - cameraView.smoothedCorners!![i]) * smoothingAlpha).toInt()
                    }
                }
                if (cameraView.lastCorners != null) {
                    // Compares the largest single-coordinate change from the previous smoothed
                    // frame; under 12 px the stable streak grows, and otherwise it restarts at
                    // zero.
                    var maxCornerMovement = 0.0f
                    for (i in 0..7) {
                        maxCornerMovement =
                            Math.max(
                                maxCornerMovement,
                                Math.abs(cameraView.smoothedCorners!![i] - cameraView.lastCorners!![i]).toFloat()
                            )
                    }
                    if (maxCornerMovement < 12.0f) {
                        cameraView.stableFrames++
                    } else {
                        cameraView.stableFrames = 0
                    }
                } else {
                    cameraView.stableFrames = 0
                }
                // A fresh copy is stored as lastCorners and handed to the UI thread.
                // smoothedCorners is changed in place on the next frame, so sharing it would make
                // the next stability check always see zero change.
                val smoothedCopy = cameraView.smoothedCorners!!.copyOf()
                // The overlay is marked stable only after six consecutive stable frames.
                val isStable = cameraView.stableFrames >= 6
                cameraView.lastCorners = smoothedCopy
                cameraView.borderOverlay.post { cameraView.borderOverlay.setCorners(smoothedCopy, isStable) }
                return
            }
            // Detection state is cleared only if a document had been detected, so repeated empty
            // frames do no work.
            if (cameraView.detectedCorners != null) {
                cameraView.resetDetection()
                cameraView.resetCapture()
                cameraView.clearOverlay()
            }
        }
    }

    /**
     * Must run before onAnalyticsEvent, which logs nothing while target is null.
     */
    fun registerAnalyticsReceiver(registration: Any) {
        target = registration
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    fun onPurchaseClicked() {
        val activity = target as V5PurchaseActivity
        activity.startBillingConnection()
    }

    /**
     * A denial does nothing; target is cast to AllToolsActivity only after a grant.
     */
    override fun accept(result: Any?) {
        val isGranted = (result as TedPermissionResult).isGranted
        if (isGranted) {
            val activity = target as AllToolsActivity
            App.logEvent("image_2_pdf")
            val imagesToPdfIntent = Intent(
                (activity.getApplicationContext()),
                ImageToPDFActivity::class.java
            )
            imagesToPdfIntent.putExtra("ActivityAction", "FileSearch")
            activity.startActivity(imagesToPdfIntent)
        }
    }

    fun onAnalyticsEvent(params: Bundle, eventName: String) {
        // target is only tested for null here; its value is not otherwise used.
        val analyticsComponent = target
        if (analyticsComponent != null) {
            try {
                // A JSONException from building the text is logged and the event is dropped.
                val breadcrumb = "\$A\$:" + buildEventJson(params, eventName)
                // No crash reporter is bundled: the breadcrumb goes to the log.
                Log.d("FirebaseCrashlytics", breadcrumb)
            } catch (jsonException: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    /**
     * Locks on target, or on this callback when target is null, so exceptions reported through one
     * instance are logged one at a time. The debug line depends on the log level, while the error
     * line with the throwable is always written.
     */
    fun handleUncaughtException(
        settings: AdSdkManager,
        thread: Thread,
        throwable: Throwable
    ) {
        val controller = target ?: this
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            // No crash reporter is bundled: the crash is logged with its time and settings.
            val timestamp = System.currentTimeMillis()
            Log.e("FirebaseCrashlytics", "Error handling uncaught exception at " + timestamp + " (" + settings + ")", throwable)
        }
    }

    /**
     * target must be the EnumMap made by the Int constructor with any value other than 12. Hosts
     * with a null mode are skipped, and a later host with the same mode replaces the earlier one.
     */
    @Suppress("UNCHECKED_CAST")
    fun registerMode(host: ModeHost) {
        if (host.mode() == null) {
            return
        }
        (target as EnumMap<ToolMode, ModeHost>).put(host.mode()!!, host)
    }

    /**
     * A throwable with no message is reported as the text null, since toString is called on the
     * nullable message.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as DispatchHolder).onError(t.message.toString())
    }

    /**
     * Any status other than 200, other 2xx codes included, reports the error body text. A 200
     * counts as success only when the body's data list has an element; a null body or an empty or
     * null list reports failed_to_upload.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val dispatchHolder = target as DispatchHolder
        if (response.code() != 200) {
            dispatchHolder.onError(
                response.errorBody()?.string().toString()
            )
            return
        }
        if (response.body() != null) {
            val checkVariable = (response.body() as Data<List<*>>).data
            if (!checkVariable.isNullOrEmpty()) {
                dispatchHolder.onUploadComplete(true)
                return
            }
            dispatchHolder.onError(
                App.instance.getString(R.string.failed_to_upload)
            )
            return
        }
        dispatchHolder.onError(
            App.instance.getString(R.string.failed_to_upload)
        )
    }

    /**
     * Only responseCode 0 (OK) queries products; any other setup result is ignored silently.
     */
    override fun onSetupFinished(result: BillingResult) {
        if (result.responseCode == 0) {
            val activity = target as V5PurchaseActivity
            try {
                // The India plan asks only for yearly_india. Otherwise sub_yearly is paired with
                // sub_monthly_trial when the month flag is true, and with sub_yearly_trial when
                // the flag is false or null.
                val queryDetailsParams: List<QueryProductDetailsParams.Product> =
                    if (V5PurchaseActivity.useIndiaPlan()) {
                        val yearly = QueryProductDetailsParams.Product.newBuilder()
                        yearly.setProductId("yearly_india")
                        yearly.setProductType("subs")
                        listOf(yearly.build())
                    } else if (App.getSubMonthFlag() == true) {
                        val yearly = QueryProductDetailsParams.Product.newBuilder()
                        yearly.setProductId("sub_yearly")
                        yearly.setProductType("subs")
                        val yearlyProduct = yearly.build()
                        val trial = QueryProductDetailsParams.Product.newBuilder()
                        trial.setProductId("sub_monthly_trial")
                        trial.setProductType("subs")
                        listOf(yearlyProduct, trial.build())
                    } else {
                        val yearly = QueryProductDetailsParams.Product.newBuilder()
                        yearly.setProductId("sub_yearly")
                        yearly.setProductType("subs")
                        val yearlyProduct = yearly.build()
                        val trial = QueryProductDetailsParams.Product.newBuilder()
                        trial.setProductId("sub_yearly_trial")
                        trial.setProductType("subs")
                        listOf(yearlyProduct, trial.build())
                    }
                val builder = QueryProductDetailsParams.newBuilder()
                builder.setProductList(queryDetailsParams)
                val params = builder.build()
                // Details arrive asynchronously at a PurchaseBillingListener for this activity;
                // any exception while building or sending the query is printed and dropped.
                activity.billingClient.queryProductDetailsAsync(params, PurchaseBillingListener(activity))
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(bundle: Bundle, name: String): String {
            val merged = JSONObject()
            val json = JSONObject()
            for (key in bundle.keySet()) {
                json.put(key, bundle[key])
            }
            merged.put("name", name)
            merged.put("parameters", json)
            return merged.toString()
        }
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Stores a shallow clone, so later changes to the caller's array do not reach target, though
     * the elements are shared.
     */
    constructor(vars: Array<TranslationRequest>) {
        target = vars.clone()
    }

    /**
     * 12 selects BitFlags(10); every other value selects an empty EnumMap keyed by ToolMode, which
     * is the shape registerMode needs.
     */
    constructor(index: Int) {
        target = if (index != 12) {
            EnumMap<ToolMode, ModeHost>(ToolMode::class.java)
        } else {
            BitFlags(10)
        }
    }

    /**
     * Leaves target null, so onAnalyticsEvent logs nothing and handleUncaughtException locks on
     * this.
     */
    constructor() {
        target = null
    }
}
