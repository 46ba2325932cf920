/*
 * Routes many unrelated callback interfaces through one class. Each instance holds two untyped
 * values and a kind code, and every override casts primary and secondary to the types it expects
 * before acting. The Boolean-result, dismiss and translate overrides choose a body by kind, so the
 * caller must pair each kind with matching value types or a cast fails at run time; the other
 * overrides ignore kind. Paths include finishing a PDF tool activity and opening the completion
 * screen, clearing a controller's open-panel state, and handing ads and purchases on to other
 * handlers.
 */
package app.alltools

import app.callbacks4.AcknowledgeResponseListener
import app.ads.ContinuationAdapter
import app.revenue.AdRevenueHandler
import app.ads.AdDecision
import app.ads.AdManager
import app.ads.DecisionCallback
import app.ads.ResultCallback
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Trace
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.auth.ApiRequests
import ui.binding.AiAssistantDialogBinding
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.bririzo.tools.ai.dialog.SetLanguageBottomSheet
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.SplashScreen
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.google.android.gms.ads.nativead.NativeAd
import app.crop.CropController
import app.crop.CropPanel
import app.photoeditor.DialogDismissListener
import app.home.ClickHandler
import app.home.DiscoverFragment
import app.filelist.PdfFileItem
import app.pdf.editor.FileCallback
import app.filebrowser.FileItemHolder
import app.filebrowser.FileListAdapter
import filebrowser.FileSpec
import filetasks.FileSource
import filetasks.SlaveRequest
import app.panel.InspectorPanel
import app.layers.LayersView
import mu.bruno.lib.R
import fenvetra.NativeAdManager
import app.sheet.DismissListener
import app.sheet.DismissReason
import app.util.FieldMath
import search.SearchFragment
import app.task.ResultListener
import app.task.TaskResult
import app.toolbar.ViewOptionsPanel
import app.model.DocumentModeController
import app.model.ToolMode
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import java.io.File

// kind selects which callback body runs; primary and secondary are the values it works on.
class CallbackDispatcher(
    val primary: Any?,
    val secondary: Any?,
    val kind: Int,
) : SetLanguageBottomSheet.ICallBack, AcknowledgeResponseListener, ResultListener, DecisionCallback, DismissListener, FileCallback,
    NativeAd.OnNativeAdLoadedListener, ResultCallback, ComponentFactory<Any?> {

    /**
     * Fans one task result out to two listeners, primary first; if the first listener throws, the
     * second is never called.
     */
    override fun onResult(taskResult: TaskResult) {
        val firstCallback = primary as ResultListener
        val secondCallback = secondary as ResultListener
        firstCallback.onResult(taskResult)
        secondCallback.onResult(taskResult)
    }

    /**
     * Wraps a component factory so that creation runs inside a platform trace section; primary is
     * the section name and secondary is the wrapped component.
     */
    override fun create(container: ComponentContainer): Any? {
        val sectionName = primary as String
        val component = secondary as Component<*>
        // The finally block ends the section even when the wrapped factory throws, so begin and
        // end calls stay paired on this thread.
        try {
            Trace.beginSection(sectionName)
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * No branch reads the Boolean argument; the call itself is the signal. Kinds 11 to 16 each
     * finish one PDF tool activity and open the completion screen for its output. Any kind not
     * listed falls to the discover-fragment branch.
     */
    override fun onResult(result: Boolean?) {
        when (kind) {
            3 -> FileListAdapter.openFile(primary as PdfFileItem, secondary as FileListAdapter)

            4 -> FileItemHolder.openFile(primary as PdfFileItem, (secondary as FileItemHolder).owner)

            11 -> {
                val activity = primary as AddPageNumberActivity
                val outputPath = secondary as String
                // The type argument differs per tool: 5 here, 4 for watermark, 2 for manage pages,
                // 0 for merge and 1 for split. The extract branch sets 3 directly as args_type.
                val intent = ProcessDoneActivity.createIntent(activity, 5, FileSpec(outputPath))
                // CLEAR_TOP with SINGLE_TOP reuses an existing completion screen in the task and
                // drops the activities above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                // The tool activity is finished after launch, so back navigation does not return
                // to it.
                activity.finish()
            }

            12 -> {
                val activity = primary as AddWatermarkActivity
                val outputPath = secondary as String
                val intent = ProcessDoneActivity.createIntent(activity, 4, FileSpec(outputPath))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            13 -> {
                val activity = primary as ExtractPageActivity
                // Extract can produce several files, so secondary is a list of path strings. Each
                // path becomes one FileSpec; for example, two paths give a two-element array.
                val outputs = secondary as List<Any?>
                val fileSpecs = outputs.stream().map { FileSpec(it as String) }
                    .toArray { size -> arrayOfNulls<FileSpec>(size) }
                // The intent is built directly so it can carry the whole spec array under
                // args_file_specs, with args_type set alongside.
                val intent = Intent(activity, ProcessDoneActivity::class.java)
                intent.putExtra("args_type", 3)
                intent.putExtra("args_file_specs", fileSpecs)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            14 -> {
                val activity = primary as ManagePageActivity
                val outputPath = secondary as String
                val intent = ProcessDoneActivity.createIntent(activity, 2, FileSpec(outputPath))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            15 -> {
                val activity = primary as MergePdfActivity
                val outputPath = secondary as String
                val intent = ProcessDoneActivity.createIntent(activity, 0, FileSpec(outputPath))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            16 -> {
                val activity = primary as SplitPdfActivity
                val outputPath = secondary as String
                val intent = ProcessDoneActivity.createIntent(activity, 1, FileSpec(outputPath))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            }

            else -> {
                val fragment = primary as DiscoverFragment
                val runnable = secondary as Runnable
                // The task runs only while the fragment is still attached to an activity, so a
                // result that arrives after detach is dropped.
                if (fragment.activity != null) {
                    runnable.run()
                }
            }
        }
    }

    /**
     * Primary is the purchase screen and secondary is the purchase being acknowledged.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        val activity = primary as V5PurchaseActivity
        val purchase = secondary as Purchase
        // Response code 0 is the billing library's OK. Any other code only logs sub_failed and
        // leaves premium unset.
        if (billingResult.responseCode == 0) {
            val selectedPlan = activity.selectedPlan
            // Event choice by plan: plan 1 logs the yearly event. Plan 0 logs monthly when the
            // month flag is true and the non-trial yearly event otherwise. Any other non-zero plan
            // logs nothing.
            if (selectedPlan != 0) {
                if (selectedPlan == 1) {
                    App.logEvent("sub_yearly_ok")
                }
            } else if (App.getSubMonthFlag() == true) {
                App.logEvent("sub_monthly_ok")
            } else {
                App.logEvent("sub_yearly_non_trial_ok")
            }
            // Errors from the token upload are swallowed, so premium is still set locally.
            try {
                ApiRequests.sendPurchaseToken(activity, purchase)
            } catch (e: Exception) {
            }
            // Premium is set before either exit path runs.
            activity.prefs.setPremium(1)
            // With restartAfterPurchase, the app restarts from the splash screen and
            // finishAffinity clears the task. Otherwise the caller receives result -1 (RESULT_OK).
            if (activity.restartAfterPurchase) {
                App.logEvent("restart_purchase_atc")
                activity.startActivity(Intent(activity, SplashScreen::class.java))
                activity.finishAffinity()
            } else {
                activity.setResult(-1)
                activity.finish()
            }
            return
        }
        App.logEvent("sub_failed")
    }

    /**
     * Stores the resolved file and its source on the request before onReady runs, so the ready
     * callback can read both. If onReady is null, the fields are still set and nothing else
     * happens.
     */
    override fun accept2(file: File) {
        val slave = primary as SlaveRequest
        val source = secondary as FileSource
        slave.source = source
        slave.file = file
        val onReady = slave.onReady
        if (onReady != null) {
            onReady.run()
        }
    }

    /**
     * Kinds 5, 6 and 7 clear a DocumentModeController's reference to the panel that closed; any
     * other kind handles a crop panel. Each branch first checks identity against the stored panel,
     * so a dismissal from a panel that has already been replaced changes nothing.
     */
    override fun onDismissed(reason: DismissReason) {
        when (kind) {
            5 -> {
                val controller = primary as DocumentModeController
                val panel = secondary as InspectorPanel
                if (controller.snapshotView === panel) {
                    // Clears the context side: its view, workflow, open flag and layout listener.
                    controller.snapshotView = null
                    controller.primaryWorkflow = null
                    controller.contextOpen = false
                    val rootView = controller.rootContainer
                    if (rootView != null) {
                        val listener = controller.modeTracker
                        if (listener != null) {
                            // The listener is removed while the field still holds it; nulling the
                            // field first would leave no reference to remove it by.
                            rootView.removeOnLayoutChangeListener(listener)
                        }
                    }
                    controller.modeTracker = null
                    // The workflow surface is hidden only when neither side is still open. For
                    // example, closing this panel while workflowOpen is true keeps the surface
                    // visible.
                    if (!controller.contextOpen && !controller.workflowOpen) {
                        controller.contextToolbar.setWorkflowSurfaceVisible(false)
                    }
                    controller.refreshChrome()
                }
            }

            6 -> {
                val controller = primary as DocumentModeController
                val layersView = secondary as LayersView
                // Mirrors kind 5 for the layers side, clearing workflowOpen and stateCallback
                // instead.
                if (controller.layersView === layersView) {
                    controller.layersView = null
                    controller.secondaryWorkflow = null
                    controller.workflowOpen = false
                    val rootView = controller.rootContainer
                    if (rootView != null) {
                        val listener = controller.stateCallback
                        if (listener != null) {
                            rootView.removeOnLayoutChangeListener(listener)
                        }
                    }
                    controller.stateCallback = null
                    if (!controller.contextOpen && !controller.workflowOpen) {
                        controller.contextToolbar.setWorkflowSurfaceVisible(false)
                    }
                    controller.refreshChrome()
                }
            }

            7 -> {
                val controller = primary as DocumentModeController
                val optionsPanel = secondary as ViewOptionsPanel
                if (controller.propertyPanel === optionsPanel) {
                    controller.propertyPanel = null
                    controller.activeWorkflow = null
                    // Chrome is refreshed only when the current mode is VIEW.
                    if (controller.modeState.primary as ToolMode == ToolMode.VIEW) {
                        controller.refreshChrome()
                    }
                }
            }

            else -> {
                val cropController = primary as CropController
                val cropPanel = secondary as CropPanel
                // For the matching panel, the result callback is always dropped. Only a CANCEL
                // while a crop session exists also switches the editor back to EDIT mode.
                if (cropController.panel === cropPanel) {
                    cropController.resultCallback = null
                    if (reason == DismissReason.CANCEL && cropController.session != null) {
                        val modeController = cropController.editor
                        if (modeController != null) {
                            modeController.switchMode(ToolMode.EDIT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Secondary is the loaded native ad awaiting a decision. Any result other than PERMIT destroys
     * the ad and marks the adapter's ad slot unavailable.
     */
    override fun onDecision(result: AdDecision) {
        val fragment = primary as SearchFragment
        val ad = secondary as NativeAd
        if (result !== AdDecision.PERMIT) {
            ad.destroy()
            fragment.adapter.markAdUnavailable()
            return
        }
        try {
            fragment.adView = ad
            // The ad is shown only while the fragment has a context and is neither detached nor
            // being removed; otherwise it is destroyed. The revenue listener is attached before
            // the ad goes to the adapter.
            if (fragment.context != null && !fragment.isDetached && !fragment.isRemoving) {
                ad.setOnPaidEventListener(AdRevenueHandler(18))
                fragment.adapter.setNativeAd(ad)
                return
            }
            ad.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val dispatcher = primary as com.sysafen.ezteditor.LambdaDispatcher
        val nativeAdManager = secondary as NativeAdManager
        // Passes the loaded ad to AdManager together with a continuation that carries the ad, the
        // dispatcher and the ad manager taken from secondary.
        AdManager.loadNativeAd(ad, ContinuationAdapter(5, ad, dispatcher, nativeAdManager))
    }

    /**
     * Kind 0 starts translation from the folder screen with no premium or dialog gate. Every other
     * kind comes from the discover fragment and is gated. On neither path is the apiKey argument
     * forwarded.
     */
    override fun onTranslate(provider: String, model: String, apiKey: String?) {
        when (kind) {
            0 -> {
                val activity = primary as FolderActivity
                val file = secondary as File
                AITranslateActivity.start(activity, file.absolutePath, provider, model, file.name)
            }

            else -> {
                val fragment = primary as DiscoverFragment
                val file = secondary as File
                // With the premium feature flag on, only users whose stored Premium value is 1 can
                // translate; others go to the purchase screen.
                if (App.isPremiumFeatureEnabled()) {
                    val context: Context = fragment.requireActivity()
                    // Preferences are named after the app_name string and opened in private mode
                    // (0). A missing Premium key reads as 0, meaning not premium.
                    val sharedPreferences: SharedPreferences =
                        context.getSharedPreferences(context.getString(R.string.app_name), 0)
                    sharedPreferences.edit()
                    if (sharedPreferences.getInt("Premium", 0) == 1) {
                        AITranslateActivity.start(
                            fragment.requireActivity(),
                            file.absolutePath,
                            provider,
                            model,
                            File(file.absolutePath).name
                        )
                    } else {
                        FieldMath.openPurchaseScreen(fragment.requireActivity())
                    }
                } else {
                    // With the flag off, the launch is wrapped in a runnable so it can run
                    // directly or be handed to the dialog's try action.
                    val translateTask = Runnable {
                        AITranslateActivity.start(fragment.requireActivity(), file.absolutePath, provider, model, file.name)
                    }
                    // Nothing happens if the fragment is no longer added or has no context.
                    if (fragment.isAdded && fragment.context != null) {
                        val context: Context = fragment.requireActivity()
                        val sharedPreferences: SharedPreferences =
                            context.getSharedPreferences(context.getString(R.string.app_name), 0)
                        sharedPreferences.edit()
                        if (sharedPreferences.getInt("Premium", 0) == 1) {
                            translateTask.run()
                        } else {
                            // Non-premium users get a dialog with try, cancel and upgrade actions
                            // instead of an immediate translation.
                            val dialog = Dialog(fragment.requireActivity())
                            val binding = AiAssistantDialogBinding.inflate(fragment.layoutInflater)
                            dialog.setContentView(binding.rootView as RelativeLayout)
                            val window = dialog.window!!
                            window.setBackgroundDrawable(ColorDrawable(0))
                            val window1 = dialog.window!!
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and
                            // content height over the transparent background set above.
                            window1.setLayout(-1, -2)
                            (binding.dialogTitle as TextView)
                                .setText(fragment.getString(com.briteto.pdfreader.pdfviewer.R.string.ai_translate))
                            (binding.tryAiAssistant as RelativeLayout)
                                .setOnClickListener(com.bririzo.tools.ai.adapter.ActionClickListener(20, dialog, fragment, translateTask))
                            (binding.cancel as TextView).setOnClickListener(DialogDismissListener(dialog, 13))
                            (binding.upgradePdfPro as LinearLayout).setOnClickListener(ClickHandler(dialog, fragment))
                            dialog.show()
                        }
                    }
                }
            }
        }
    }
}
