/*
 * Routes a one-argument callback to one of ten branches chosen by caseId. Target and extra are the
 * values captured when the instance was built, and the invoke argument is the result being
 * delivered. The branches update view models for office-to-PDF and slide screens, forward font and
 * permission results, open or report a downloaded PDF, and cancel a posted Runnable. Others
 * deliver or discard a loaded native ad, queue a PDF-to-DOC conversion, or show a bitmap in an
 * ImageView. The class holds no state besides its three constructor values.
 */
package com.sysafen.ezteditor

import app.chat.adapter.DataActionClickListener
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gun0912.tedpermission.TedPermissionResult
import com.bririzo.tools.ai.activities.translate.AITranslateActivity
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.feature.convert.OfficeSheetChoice
import com.sysafen.ezteditor.feature.convert.OfficeSlideChoice
import com.sysafen.ezteditor.feature.convert.OfficeToPdfFragment
import com.sysafen.ezteditor.feature.slides.SlUiEvent
import com.sysafen.ezteditor.feature.slides.SlidesFragment
import app.dispatch.AppHelper
import app.photoeditor.DialogDismissListener
import filebrowser.FileSpec
import app.fonts.OptionsViewer
import app.convert.ConvertType
import app.home.ConverterSheet
import app.editor.loadBitmapInto
import nativeads.ActivityRef
import fenvetra.NativeAdManager
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import android.os.Handler
import app.util.ImageUtils
import java.io.File
import mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder

/**
 * One-argument callback shared by several call sites; [caseId] selects the call site,
 * [target] and [extra] are the values it captured.
 */
class LambdaDispatcher(
    val target: Any?,
    val extra: Any?,
    val caseId: Int,
) : Function1<Any?, Any?> {
    /**
     * Each case casts target, extra and value to the types its own call site supplies, so pairing a
     * caseId with other values throws ClassCastException. Any caseId outside 0 to 8 falls through
     * to the translate-image case.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            // Case 0 passes the font name, viewer and download state through unchanged, and
            // whatever onDownloadState returns becomes the result of invoke.
            0 -> OfficePdfFontAssistProvider.onDownloadState(target as String, extra as OptionsViewer, value as GoogleFontState)
            // Cases 1 and 2 take the row position from the captured choice and the checked state
            // from value. For example, a choice with index 2 and value true calls
            // setSlideSelected(2, true).
            1 -> (target as OfficeToPdfFragment).viewModel.setSlideSelected((extra as OfficeSlideChoice).index, value as Boolean)
            2 -> (target as OfficeToPdfFragment).viewModel.setSheetSelected((extra as OfficeSheetChoice).index, value as Boolean)
            // The slide index comes from the OpenNotes event captured with the callback, and the
            // edited text arrives as value.
            3 -> (target as SlidesFragment).viewModel.setNotes((extra as SlUiEvent.OpenNotes).slideIdx, value as String)
            // The permission result is handed to the builder's static handler together with the
            // captured Context.
            4 -> TedImagePickerBaseBuilder.onPermissionResult(target as TedImagePickerBaseBuilder, extra as Context, value as TedPermissionResult)
            5 -> {
                // Case 5 handles the end of a template download. Value reports success, and extra
                // is the target file.
                val activity = target as PreviewTemplateActivity
                val file = extra as File
                val isSuccess = value as Boolean
                // When the activity is finishing or destroyed, nothing is done at all, not even
                // dismissing the progress dialog, so no window of a dead activity is touched.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.progressDialog?.dismiss()
                    if (isSuccess) {
                        // Scanning the path adds the file to the media index so other apps can see
                        // it. Both callback arguments are null, so the scan result is not awaited.
                        MediaScannerConnection.scanFile(activity, arrayOf(file.absolutePath), null, null)
                        val filePath = file.absolutePath
                        // Open the downloaded file with the preferred viewer.
                        if (App.isNewPdfKitEnabled()) {
                            // With an empty path the viewer is started with a null Uri and a null
                            // path and carries only the configuration; otherwise the path is
                            // passed as a String. Both branches build the same configuration.
                            if (TextUtils.isEmpty(filePath)) {
                                // The double-bang throws NullPointerException before any activity
                                // starts if the named configuration asset yields null.
                                val config = CPDFConfigurationUtils.normalConfig(activity, "tools_default_configuration.json")!!
                                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                                config.readerViewConfig.linkHighlight = false
                                config.readerViewConfig.formFieldHighlight = false
                                config.globalConfig.fileSaveExtraFontSubset = true
                                config.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(activity, null as Uri?, null, config)
                            } else {
                                val config = CPDFConfigurationUtils.normalConfig(activity, "tools_default_configuration.json")!!
                                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                                config.readerViewConfig.linkHighlight = false
                                config.readerViewConfig.formFieldHighlight = false
                                config.globalConfig.fileSaveExtraFontSubset = true
                                config.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(activity, filePath, null, config)
                            }
                        } else {
                            // The older viewer gets the path as the filePath extra with no data
                            // Uri. Any exception from startActivity is printed and swallowed, so
                            // the callback still returns normally.
                            try {
                                val intent = Intent(activity, PDFViewerActivity::class.java)
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                intent.data = null
                                intent.putExtra("filePath", filePath)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // On failure a non-cancelable dialog is built. Each view lookup runs only
                        // after the previous one has succeeded.
                        val dialog = Dialog(activity)
                        val failedView = activity.layoutInflater.inflate(R.layout.dialog_download_failed, null, false)
                        // Id of the first required view that is not found in the layout.
                        var missingViewId = R.id.cancel
                        // Example: if cancel is found but try_again is not, missingViewId has just
                        // been set to R.id.try_again, and the exception message names that
                        // resource.
                        val cancelBtn = ImageUtils.findChildViewById(R.id.cancel, failedView) as TextView?
                        if (cancelBtn != null) {
                            missingViewId = R.id.try_again
                            val tryAgainBtn = ImageUtils.findChildViewById(R.id.try_again, failedView) as TextView?
                            if (tryAgainBtn != null) {
                                missingViewId = R.id.tv_opening_file
                                val tvOpeningFile = ImageUtils.findChildViewById(R.id.tv_opening_file, failedView) as TextView?
                                if (tvOpeningFile != null) {
                                    // The inflated root must be a FrameLayout; any other root type
                                    // throws ClassCastException here.
                                    val rootView = failedView as FrameLayout
                                    // A zero color gives a transparent window background. The
                                    // sizes -1 and -2 make the window match the parent's width and
                                    // wrap its content's height.
                                    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                                    dialog.window?.setLayout(-1, -2)
                                    dialog.setContentView(rootView)
                                    // The dialog can only be closed through its buttons, since
                                    // back presses and outside touches are both disabled.
                                    dialog.setCancelable(false)
                                    dialog.setCanceledOnTouchOutside(false)
                                    cancelBtn.setOnClickListener(DialogDismissListener(dialog, 10))
                                    tryAgainBtn.setOnClickListener(DataActionClickListener(dialog, activity, 25))
                                    dialog.show()
                                    // Returning here skips the exception below, which is reached
                                    // only when one of the three lookups returned null.
                                    return Unit
                                }
                            }
                        }
                        val missingId = failedView.resources.getResourceName(missingViewId)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                }
                Unit
            }
            6 -> {
                // Case 6 removes the captured Runnable from the captured Handler's queue; value is
                // ignored.
                val sdkSandboxCallback = target as Handler
                sdkSandboxCallback.removeCallbacks(extra as Runnable)
                Unit
            }
            7 -> {
                // Case 7 receives the outcome of one native ad request; value is null when no ad
                // was returned.
                val apiCallback = target as NativeAdManager
                val activityRef = extra as ActivityRef
                val nativeAd = value as NativeAd?
                val activeLoaders = apiCallback.activeLoaders
                val activity = apiCallback.context
                // The request leaves the active set first, on every path, so it is no longer
                // tracked whatever happens to the ad next.
                activeLoaders.remove(activityRef)
                // A cancelled request, or an activity that is finishing or destroyed, leads to the
                // else branch. That branch destroys the ad without notifying the request.
                if (!activityRef.cancelled && !activity.isFinishing && !activity.isDestroyed) {
                    // When ads should not be shown, any delivered ad is destroyed and the request
                    // is told it failed with no cause.
                    if (!apiCallback.shouldShowAds()) {
                        nativeAd?.destroy()
                        activityRef.notifyFailed(null)
                    } else if (nativeAd == null) {
                        activityRef.notifyFailed(null)
                    } else {
                        // runCatching also catches errors thrown while inflating. On success the
                        // ad is stored under its inflated view and handed to onLoaded; on failure
                        // it is destroyed and the throwable goes to notifyFailed.
                        runCatching {
                            NativeAdManager.inflateAdView(apiCallback, nativeAd, activityRef.adLayout)
                        }.fold(
                            onSuccess = { inflatedView ->
                                activityRef.delivered = true
                                apiCallback.loadedAds.put(inflatedView, nativeAd)
                                activityRef.onLoaded.invoke(inflatedView)
                            },
                            onFailure = { failure ->
                                nativeAd.destroy()
                                activityRef.notifyFailed(failure)
                            },
                        )
                    }
                } else {
                    nativeAd?.destroy()
                }
                Unit
            }
            8 -> {
                // Case 8 queues a PDF-to-DOC conversion for the chosen file; value is the output
                // path and may be null.
                val v2Fragment = target as FileSpec
                val converterSheet = extra as ConverterSheet
                val outputPath = value as String?
                val convertManager = AppHelper.getConvertInstance()
                // The task is inserted before scheduleNextConversion so it is included in the run that
                // starts.
                val spec = ConvertSpec(v2Fragment.path, ConvertType.PDF_TO_DOC, 30L * 60_000L, File(v2Fragment.path).name)
                spec.pathConverted = outputPath
                convertManager.insertItem(spec)
                convertManager.scheduleNextConversion()
                // requireActivity throws IllegalStateException if the sheet is no longer attached.
                // Otherwise the sheet is dismissed only while its activity is alive.
                if (!converterSheet.requireActivity().isFinishing && !converterSheet.requireActivity().isDestroyed) {
                    converterSheet.dismiss()
                }
                Unit
            }
            else -> {
                // Every other caseId lands here, and the bitmap is loaded into the captured
                // ImageView together with the activity.
                val activity = target as AITranslateActivity
                val imageView = extra as ImageView
                val bitmap = value as Bitmap
                loadBitmapInto(activity, bitmap, imageView)
                Unit
            }
        }
    }
}
