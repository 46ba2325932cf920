/*
 * Runs one of six background jobs on an AsyncTask, chosen by kind, and each job casts target to
 * its own type: page links (0), page sizes (1), page annotations (2), a billing connection (3),
 * image compression (4) and a recent-file reading reminder (any other kind). doInBackground builds
 * a result on the worker thread. onPostExecute then receives that same value on the main thread,
 * casts it back per kind, and updates the target's views or hands the image to the picker
 * activity. Kind 3 and the reminder return null and do no main-thread work. The casts are
 * unchecked, so kind and target type must match.
 */
package com.briteto.ebook

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.TaskStackBuilder
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.delegate.MultiHandler
import com.artifex.mupdf.fitz.Link
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity
import com.briteto.pdfreader.pdfviewer.PremiumActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databasehome.AppDatabase
import com.briteto.pdfreader.pdfviewer.notification.CheckFileRecentService
import app.holder.EditorAnnotation
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPageView
import app.pdf.editor.DocumentPagerAdapter
import picker.ImageCompressor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

/** Runs one of several background jobs, picked by [kind], for [target]. */
class BackgroundWorkTask(
    val target: Any,
    val kind: Int,
) : AsyncTask<Any?, Any?, Any?>() {

    /** The activity of kind 3, read back by the billing listener (MultiHandler 12). */
    val activity: Any
        get() = target

    /**
     * Runs on the worker thread and returns a value that is passed unchanged to onPostExecute.
     * Only kind 4 reads params, and it expects a Uri as the first element.
     */
    public override fun doInBackground(vararg params: Any?): Any? {
        return when (kind) {
            // Reads the page's link info off the main thread; onPostExecute stores it as the
            // holder's links.
            0 -> {
                (target as PageHolder).linkInfo
            }

            1 -> {
                try {
                    // The casts and the read run inside the try, so a wrong type or a failure
                    // while reading sizes both end in null. onPostExecute ignores a null result.
                    val core = (target as DocumentPagerAdapter).document as PdfEditorSession
                    // A closed session yields null without touching the core.
                    if (!core.closed) {
                        // onPostExecute reads this result as a FloatArray of width and height
                        // pairs, one pair per page.
                        core.core.getPageSizes()
                    } else {
                        null
                    }
                } catch (ignored: RuntimeException) {
                    null
                }
            }

            2 -> {
                // This cast sits outside the try, so only failures while reading the engine, the
                // page or the annotations become null.
                val pageView = target as PdfPageView
                try {
                    val core = pageView.pdfEngine
                    val pageIndex = pageView.page
                    (core as PdfEditorSession).listAnnotations(pageIndex)
                } catch (e: RuntimeException) {
                    null
                }
            }

            3 -> {
                // The handler receives this task and tag 12, and the listener reads the activity
                // back through the activity property. Any exception is printed and the job still
                // returns null.
                try {
                    (target as PremiumActivity).billingClient.startConnection(MultiHandler(this, 12))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                null
            }

            4 -> {
                val provider = target as ImageCompressor
                val maxSize = provider.maxSize
                // Unchecked cast, so the caller must pass a Uri as the first parameter.
                val inputUri = (params as Array<Uri>)[0]
                var compressedFile: File?
                try {
                    // The picked content is first copied byte for byte into a fixed cache file.
                    // Later steps both resize it and read Exif data from it, and each run
                    // overwrites the same name.
                    compressedFile = File(provider.cacheDir, "image_picker.png")
                    val pfd = provider.contentResolver.openFileDescriptor(inputUri, "r")
                    if (pfd != null) pfd.use {
                        val fileDescriptor = pfd.fileDescriptor
                        if (fileDescriptor != null) {
                            // Both channels are closed by use even when the transfer fails. An
                            // IOException lands in the catch and makes the result null.
                            FileInputStream(fileDescriptor).channel.use { inChannel ->
                                FileOutputStream(compressedFile).channel.use { outChannel ->
                                    outChannel.transferFrom(inChannel, 0L, inChannel.size())
                                }
                            }
                        } else {
                            compressedFile = null
                        }
                    } else {
                        compressedFile = null
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    compressedFile = null
                }
                // Without a local copy there is nothing to compress, so the result is null and
                // onPostExecute shows the error.
                if (compressedFile == null) {
                    null
                } else {
                    // currentQuality is the step passed to resize and starts at 0. bestQuality
                    // remembers the last step whose output was still too big in bytes or in
                    // pixels.
                    var currentQuality = 0
                    var bestQuality = 0
                    var bestFile: File? = null
                    var result: File? = null
                    while (true) {
                        // Deletes the previous step's output before making the next one, so only
                        // the final file survives the loop.
                        bestFile?.delete()
                        bestFile = provider.resize(compressedFile, currentQuality)
                        if (bestFile == null) {
                            // No file for this step: redo the previous step, if there was one
                            if (currentQuality > 0) {
                                result = provider.resize(compressedFile, bestQuality)
                            }
                            break
                        }
                        // The step grows faster when the file is far over the limit. With maxSize
                        // 1,000,000, a 2,100,000-byte file is 1,100,000 over, which is above
                        // 1048576, so the step jumps by 3. A 1,600,000-byte file is 600,000 over
                        // and jumps by 2, and a 1,200,000-byte file jumps by 1. With no limit the
                        // step is always 1.
                        val qualityIncrement = if (maxSize > 0L) {
                            val sizeDiff = bestFile.length() - maxSize
                            if (sizeDiff > 1048576) 3 else if (sizeDiff > 512000) 2 else 1
                        } else {
                            1
                        }
                        val desireHeight = provider.maxHeight
                        val desireWidth = provider.maxWidth
                        val sizeExceedsLimit = maxSize > 0L && bestFile.length() - maxSize > 0L
                        // Pixel bounds are checked only when the size already fits and both maxima
                        // are positive; bounds-only decoding reads dimensions without loading
                        // pixels. With limits 1000x800, a 1200x700 result needs another step.
                        // Otherwise the size test alone decides.
                        val needsMoreCompression = if (!sizeExceedsLimit && desireWidth > 0 && desireHeight > 0) {
                            val bitmapOptions = BitmapFactory.Options()
                            bitmapOptions.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(bestFile.absolutePath, bitmapOptions)
                            !(bitmapOptions.outWidth <= desireWidth && bitmapOptions.outHeight <= desireHeight)
                        } else {
                            sizeExceedsLimit
                        }
                        // Still too big: record the step just tried and retry with a larger one.
                        if (needsMoreCompression) {
                            bestQuality = currentQuality
                            currentQuality += qualityIncrement
                            continue
                        }
                        // Carry the original image's Exif data over to the compressed file
                        try {
                            // The source is the copy of the picked image, so its tags reach the
                            // final file. On failure the error is logged and the compressed file
                            // is kept anyway.
                            val oldExif = ExifInterface(compressedFile)
                            val newExif = ExifInterface(bestFile)
                            for (attribute in listOf(
                                "FNumber", "ExposureTime", "ISOSpeedRatings", "GPSAltitude",
                                "GPSAltitudeRef", "FocalLength", "GPSDateStamp", "WhiteBalance",
                                "GPSProcessingMethod", "GPSTimeStamp", "DateTime", "Flash",
                                "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef",
                                "Make", "Model", "Orientation"
                            )) {
                                // Only tags present in the source are written, and the new file
                                // keeps its own values for the rest.
                                oldExif.getAttribute(attribute)?.let { newExif.setAttribute(attribute, it) }
                            }
                            newExif.saveAttributes()
                        } catch (e: Exception) {
                            Log.e("ExifDataCopier", "Error preserving Exif data on selected image: $e")
                        }
                        result = bestFile
                        break
                    }
                    result
                }
            }

            else -> {
                // Reads every bookmark row; an empty table does nothing.
                val files = AppDatabase.getInstance().bookmarkDao().getAll()
                if (files.size > 0) {
                    // Notify about the first file that is still unfinished, then mark every read entry as notified
                    for (recentFile in files) {
                        // Only the first row with nightMode set, zoomLevel below pageCount and
                        // fullscreen not set leads to a notification. The break after it runs
                        // whether or not the notification was shown.
                        if (recentFile.nightMode && recentFile.zoomLevel < recentFile.pageCount && !recentFile.fullscreen) {
                            Log.e("xxx", "doInBackground: ${recentFile.zoomLevel}/${recentFile.pageCount}")
                            val fileToOpen = File(recentFile.filePath)
                            val service = target as CheckFileRecentService
                            val fileName = fileToOpen.name
                            val ctx = service.context
                            try {
                                if (fileToOpen.isFile || fileToOpen.length() != 0L) {
                                    try {
                                        App.logEvent("notify_finish_read")
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                    val fileUri: Uri
                                    // Falls back to a plain file Uri when the provider call throws
                                    // for this path.
                                    fileUri = try {
                                        FileProvider.getUriForFile(
                                            ctx,
                                            ctx.packageName + ".provider",
                                            fileToOpen
                                        )
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                        Uri.fromFile(fileToOpen)
                                    }
                                    val intent = Intent(ctx, HandlePDFActivity::class.java)
                                    intent.putExtra("file_password", null as String?)
                                    intent.action = "android.intent.action.VIEW"
                                    intent.setDataAndType(fileUri, "application/pdf")
                                    intent.putExtra("file_path", fileToOpen.absolutePath)
                                    val create = TaskStackBuilder.create(ctx)
                                    create.addNextIntentWithParentStack(intent)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    // Request codes are random in 1000..9998, because
                                    // nextInt(8999) gives 0..8998. The flag constant passed
                                    // differs between Android 12 and up and older versions.
                                    val pendingIntent =
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) create.getPendingIntent(
                                            Random().nextInt(8999) + 1000,
                                            67108864
                                        ) else create.getPendingIntent(
                                            Random().nextInt(8999) + 1000,
                                            134217728
                                        )
                                    // The builder cuts title and text to its length limit itself.
                                    val builder = NotificationCompat.Builder(ctx, "pdf_maker")
                                    builder.setSmallIcon(R.drawable.pdf_ic)
                                    builder.setContentIntent(pendingIntent)
                                    builder.setContentTitle(fileName)
                                    builder.setContentText("\uD83D\uDC49 You have a PDF file that is not finished reading!")
                                    builder.setPriority(1)
                                    builder.setAutoCancel(true)
                                    builder.setLargeIcon(service.largeIcon)
                                    val notification = builder.build()
                                    val notificationManager =
                                        ctx.getSystemService("notification") as NotificationManager
                                    // The channel is created under the same id the builder used,
                                    // before notify posts to it.
                                    notificationManager.createNotificationChannel(
                                        NotificationChannel(
                                            "pdf_maker", "WorkManager Channel", 3
                                        )
                                    )
                                    // A random id from the same 1000..9998 range lets separate
                                    // reminders stand side by side instead of replacing each
                                    // other, unless two ids collide.
                                    notificationManager.notify(Random().nextInt(8999) + 1000, notification)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                    // Afterwards every row with nightMode set gets fullscreen set and is saved.
                    // The row just reported, like the others, then fails the fullscreen check on
                    // the next run.
                    for (recentFile2 in files) {
                        if (recentFile2.nightMode) {
                            recentFile2.fullscreen = true
                            AppDatabase.getInstance().bookmarkDao().update(recentFile2)
                        }
                    }
                    null
                } else {
                    null
                }
            }
        }
    }

    /**
     * Runs on the main thread with the value from doInBackground, and each branch casts result
     * back to the type its kind produced.
     */
    public override fun onPostExecute(result: Any?) {
        when (kind) {
            0 -> {
                val links = result as Array<Link>?
                val pageView = target as PageHolder
                pageView.links = links
                // Redraws the overlay so the new links show.
                pageView.overlay.invalidate()
            }

            1 -> {
                val points = result as FloatArray?
                val documentView = target as DocumentPagerAdapter
                // A null array or one with fewer than 2 values leaves pageSizes unchanged.
                if (points != null && points.size >= 2) {
                    var i = 0
                    // Reads the pair at 2i and 2i+1 as page i's width and height, and skips pages
                    // that already have a size. For example, 5 floats give pages 0 and 1, and the
                    // fifth value has no partner and is ignored.
                    while (i * 2 + 1 < points.size) {
                        if (documentView.pageSizes.get(i) == null) {
                            documentView.pageSizes.put(i, PointF(points[i * 2], points[i * 2 + 1]))
                        }
                        i++
                    }
                }
            }

            2 -> {
                val annotations = result as Array<EditorAnnotation>?
                val pageView = target as PdfPageView
                pageView.annotations = annotations
                pageView.invalidateOverlay()
            }

            4 -> {
                val file = result as File?
                val provider = target as ImageCompressor
                super.onPostExecute(file)
                if (file != null) {
                    val activity = provider.activity
                    val fileUri: Uri = Uri.fromFile(file)
                    val cameraProvider = activity.cameraStep
                    // Before handing on the result, the camera and crop temporary files are
                    // deleted and their references cleared, so only the compressed file remains.
                    if (cameraProvider != null) {
                        cameraProvider.cameraFile?.delete()
                        cameraProvider.cameraFile = null
                    }
                    val cropProvider = activity.mCropProvider
                    cropProvider.cropFile?.delete()
                    cropProvider.cropFile = null
                    // The activity receives a file Uri pointing at the compressed image.
                    activity.onImageReady(fileUri)
                } else {
                    // A null result, from a failed copy or from no usable resize step, ends up as
                    // this error message.
                    provider.showError(R.string.error_failed_to_compress_image)
                }
            }

            else -> {
                // Kind 3 and the reminder returned null and need no main-thread work.
                super.onPostExecute(result)
            }
        }
    }
}
