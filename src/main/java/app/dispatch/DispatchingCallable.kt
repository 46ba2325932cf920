/*
 * Runs one of many unrelated background jobs inside a single Callable, with the integer kind
 * choosing the job and the two untyped values supplying its inputs. The jobs group device images
 * into albums, load a Lottie composition, save a bitmap as PNG, build page-number and watermark
 * previews from a PDF, merge PDFs, render chosen pages to JPEG, run supplied callables or
 * functions, and start the Firebase messaging service. Jobs share nothing except App.instance's
 * directories and, for kind 0, the AppHelper singleton. Each job casts context and payload to the
 * types it expects, so a caller must pair each kind with matching values.
 */
package app.dispatch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.ArrayMap
import android.util.Log

import com.airbnb.lottie.LottieAnimationView
import com.briteto.pdfreader.pdfviewer.App
import com.ixronia.mediapicker.model.Album
import com.ixronia.mediapicker.model.Media

import androidx.legacy.content.WakefulBroadcastReceiver
import com.airbnb.lottie.LottieCompositionFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import filebrowser.FileSpec
import app.pagenumber.PageNumberState
import app.util.MathUtils
import app.pdf.PdfHolder
import app.pdf.RefHolderImpl
import app.dispatch2.MiscUtils
import watermark.WatermarkSettings
import app.core.CommonUtils
import app.state.TaskHolder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import kotlin.math.max
import kotlin.math.roundToInt

import org.apache.commons.compress.archivers.zip.ParallelScatterZipCreator
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequest
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequestSupplier
import org.apache.commons.lang3.concurrent.Computable

/**
 * Holds no mutable state, so the same instance can be called again and each call recomputes its
 * result from context, payload and kind. A mismatched pair of inputs shows up only when call runs,
 * as a ClassCastException from the cast in the chosen branch.
 */
class DispatchingCallable(
    val context: Any?,
    val payload: Any?,
    val kind: Int,
) : Callable<Any?> {

    /**
     * Fixes kind at 17, which falls in the image-album branch of call. The Context becomes context
     * and controller becomes payload, which that branch never reads.
     */
    constructor(controller: Any?, appContext: Context?) : this(appContext, controller, 17)

    /**
     * Branch order matters here: 18 is tested before the range check, so it never reaches the
     * album query even though it lies outside 0..16.
     */
    override fun call(): Any? = when (kind) {
        // Kind 18: the image at the path in context, decoded (null when it can't be read).
        18 -> android.graphics.BitmapFactory.decodeFile(context as String)
        // Every other kind outside 0..16, including negative ones, lands here, so the secondary
        // constructor's 17 selects this branch. The else branch at the end is reached only by kind
        // 0.
        !in 0..16 -> run {
            val appContext = context as Context

            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            // The list is mutable so that DURATION can be added on newer releases. Column order
            // does not matter, since every index below is looked up by name.
            val projection = arrayListOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                projection.add(MediaStore.Images.Media.DURATION)
            }

            // The null selection and null selection args in the query bundle apply no filter, so
            // every external image row is returned. The cursor can still be null, and that case is
            // treated like an empty result.
            val cursor: Cursor? = appContext.getContentResolver()
                .query(uri, projection.toTypedArray<String>(), Bundle().apply {
                    putString("android:query-arg-sql-selection", null)
                    putStringArray("android:query-arg-sql-selection-args", null)
                }, null)

            try {
                // Keyed by bucket id so that each folder yields exactly one Album. The returned
                // list follows this map's own ordering, not the order in which buckets first
                // appear in the cursor.
                val albums: MutableMap<Int, Album> = ArrayMap<Int, Album>()

                if (cursor != null && cursor.moveToFirst()) {
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                    val bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                    val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                    val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                    val widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                    val heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                    // Absent below API 29, where the projection has no duration column
                    val durationColumn = cursor.getColumnIndex(MediaStore.Images.Media.DURATION)
                    // Each row adds one Media to its bucket's album. An album is created the first
                    // time its bucket id appears, and it takes its display name from that first
                    // row.
                    do {
                        val bucketId = cursor.getInt(bucketIdColumn)
                        var album = albums.get(bucketId)
                        if (album == null) {
                            val bucketName = cursor.getString(bucketNameColumn)
                            album = Album(bucketId, bucketName)
                            albums.put(bucketId, album)
                        }

                        var fileName = cursor.getString(dataColumn)
                        val mPath = fileName
                        val media = Media()
                        media.id = cursor.getInt(idColumn)
                        media.bucketId = bucketId
                        media.path = mPath
                        // The name is the part after the last slash, so "/sdcard/DCIM/a.jpg"
                        // becomes "a.jpg". A path with no slash is used whole.
                        val lastSlash = fileName.lastIndexOf('/')
                        if (lastSlash != -1) fileName = fileName.substring(lastSlash + 1)
                        media.name = fileName
                        media.mimeType = cursor.getString(mimeTypeColumn)
                        media.dateModified = cursor.getInt(dateModifiedColumn)
                        media.size = cursor.getInt(sizeColumn)
                        media.width = cursor.getInt(widthColumn)
                        media.height = cursor.getInt(heightColumn)
                        // Rows read on releases without the duration column get duration 0.
                        media.duration = if (durationColumn == -1) 0 else cursor.getInt(durationColumn)

                        album.mediaList.add(media)

                    } while (cursor.moveToNext())
                }

                // Copies the values into a new list, which is empty when the cursor is null or has
                // no rows.
                ArrayList<Album>(albums.values)
            } finally {
                // Closed in finally so the cursor is released even when a getColumnIndexOrThrow
                // call or a row read throws.
                cursor?.close()
            }
        }

        16 -> {
            // Only the view's context is used. The composition is loaded synchronously on the
            // calling thread and returned as the LottieResult from fromAssetSync.
            val animationView = context as LottieAnimationView
            val assetName = payload as String
            // The cache key is "asset_" plus the asset name, so "intro.json" becomes
            // "asset_intro.json".
            LottieCompositionFactory.fromAssetSync(animationView.getContext(), assetName, "asset_" + assetName)
        }
        // Remote config's own storage is kept by the stand-in FirebaseRemoteConfig.
        15 -> null
        // Returns null right after starting the settings update and does not wait for the returned
        // task.
        14 -> {
            (context as FirebaseRemoteConfig).setConfigSettingsAsync(payload as FirebaseRemoteConfigSettings)
            null
        }
        // Delegates to the Computable with payload as its input, and any exception from compute
        // propagates out of call.
        12 -> (context as Computable<Any?, Any?>).compute(payload)
        // Wraps the single request in a supplier that always hands back the same payload, then
        // builds the callable and runs it at once on the calling thread.
        11 -> (context as ParallelScatterZipCreator).createCallable(ZipArchiveEntryRequestSupplier { payload as ZipArchiveEntryRequest }).call()
        // Runs the payload callable directly; kind 2 does the same with context instead.
        10 -> (payload as Callable<*>).call()
        13 -> (context as java.util.function.Function<Any?, Any?>).apply(payload)
        // Same as kind 11, except that the caller provides the supplier itself.
        9 -> (context as ParallelScatterZipCreator).createCallable(payload as ZipArchiveEntryRequestSupplier).call()
        // WorkManager's own WorkerWrapper resolves a worker's outcome and its rescheduling.
        8 -> false
        7 -> {
            // The cast only checks the type; the value is not used afterwards.
            context as RefHolderImpl
            val bitmap = payload as Bitmap
            val parentApp = App.instance.filesDir
            val appDir = File(parentApp, "watermark-basic")
            // Creates the watermark-basic folder under the app's files directory on first use.
            if (!appDir.exists()) appDir.mkdirs()
            val t = appDir
            // A random UUID name means each call writes a new file rather than replacing an
            // earlier one.
            val filename = "${UUID.randomUUID()}.png"
            val resultFile = File(t, filename)
            val path = resultFile.getAbsolutePath()

            val os = FileOutputStream(resultFile)

            // use closes the stream even if compress throws.
            os.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The bitmap is recycled after saving, so the caller's Bitmap can no longer be drawn
            // once this kind returns. The result is the PNG's absolute path.
            bitmap.recycle()
            path
        }
        6 -> {
            val fileSpec = context as FileSpec
            val pageNumberState = payload as PageNumberState
            val inputPath = fileSpec.path
            val cacheSource = inputPath
            // The source goes to a randomly named cache file first, then is stamped into a
            // fixed-name preview file, so each preview call replaces the previous preview's
            // contents.
            val filename = "${UUID.randomUUID()}.pdf"
            val cacheDir = App.instance.cacheDir
            val cacheSourceFile = File(cacheDir, filename)
            val cacheDir2 = App.instance.cacheDir
            val cacheTarget = File(cacheDir2, "~cache-page_number-preview.pdf")
            val sourceCachePath = cacheSourceFile.path
            try {
                MathUtils.copyFirstPage(cacheSource, sourceCachePath)
                val copiedPath = cacheSourceFile.path
                val targetPath = cacheTarget.path
                MathUtils.stampPageNumbers(copiedPath, targetPath, pageNumberState, true)
            } finally {
                // The temporary copy is deleted in finally whether or not stamping succeeds. Any
                // exception still propagates, and the preview path is returned only on success.
                cacheSourceFile.delete()
            }
            cacheTarget.path
        }
        // Follows the same flow as kind 6, with CommonUtils and WatermarkSettings. It writes to
        // its own fixed preview name, so page-number and watermark previews do not overwrite each
        // other.
        5 -> {
            val fileSpec = context as FileSpec
            val watermarkSettings = payload as WatermarkSettings
            val inputPath_2 = fileSpec.path
            val cacheSource_2 = inputPath_2
            val filename_2 = "${UUID.randomUUID()}.pdf"
            val cacheDir_2 = App.instance.cacheDir
            val cacheSourceFile_2 = File(cacheDir_2, filename_2)
            val cacheDir2_2 = App.instance.cacheDir
            val cacheTarget_2 = File(cacheDir2_2, "~cache-watermark-preview.pdf")
            val sourceCachePath_2 = cacheSourceFile_2.path
            try {
                CommonUtils.copyFirstPage(cacheSource_2, sourceCachePath_2)
                val copiedPath_2 = cacheSourceFile_2.path
                val targetPath_2 = cacheTarget_2.path
                CommonUtils.stampPdf(copiedPath_2, targetPath_2, watermarkSettings)
            } finally {
                cacheSourceFile_2.delete()
            }
            cacheTarget_2.path
        }
        4 -> {
            val files = context as List<FileSpec>
            val prefix = payload as String
            // An empty list is rejected before any output file is created.
            if (files.isEmpty()) {
                throw IOException("No PDF files selected")
            }
            val outFile = MiscUtils.createPdfFile(prefix)
            val path_2 = outFile.absolutePath
            val sourcePath = files[0].path
            val sourceFile = File(sourcePath)
            // The first file is the base document and the rest are appended in list order. With
            // three files the loop appends files[1] and then files[2]. With one file the range is
            // empty, and the first file is saved unchanged to the new path.
            val baseCore = PdfHolder.openPdf(sourceFile)
            baseCore.use { doc ->
                for (index in 1..<files.size) {
                    val appendPath = files[index].path
                    val tempFile = File(appendPath)
                    val bytes = Files.readAllBytes(tempFile.toPath())
                    // Stops at the first append that reports failure and throws. use still closes
                    // the document, but savePdf is skipped.
                    if (!doc.appendPages(bytes)) {
                        val failedPath = files[index].path
                        throw IOException("Unable to append PDF: $failedPath")
                    }
                }
                PdfHolder.savePdf(doc, outFile)
            }
            // Registers the merged file with the media scanner, then returns its absolute path.
            MediaScannerConnection.scanFile(App.instance, arrayOf(path_2), null, null)
            path_2
        }
        3 -> {
            val fileSpec = context as FileSpec
            val pageIndices = payload as ArrayList<Int>
            val outputArray = ArrayList<String>()
            val sourcePdfPath = fileSpec.path
            val sourcePdf = File(sourcePdfPath)
            val pdfCore = PdfHolder.openPdf(sourcePdf)
            pdfCore.use { doc2 ->
                val pageCount = doc2.getPageCount()
                // Indices outside 0 until pageCount are skipped silently, and duplicates are
                // rendered again. Output follows the order of pageIndices: with 3 pages and
                // indices [2, 5, 0], page 2 is rendered and then page 0.
                pageIndices.forEach { pageIndex ->
                    if (pageIndex in 0 until pageCount) {
                        // The file name joins the page index and the current time in milliseconds.
                        val filename_3 = "${pageIndex}_${System.currentTimeMillis()}"
                        val pictureFile = MiscUtils.createPictureFile(filename_3)
                        val picturePath = pictureFile.getAbsolutePath()
                        val mW = doc2.getPageWidth(pageIndex)
                        val mWidth = mW.roundToInt()
                        val mW_2 = max(1, mWidth)
                        val mH = doc2.getPageHeight(pageIndex)
                        val mHeight = mH.roundToInt()
                        // The bitmap size is the page size as doc2 reports it, rounded and at
                        // least 1 on each side, so 612.4 by 0.3 becomes 612 by 1.
                        val mH_2 = max(1, mHeight)
                        val sourcePath = fileSpec.path

                        val bitmap = Bitmap.createBitmap(mW_2, mH_2, Bitmap.Config.ARGB_8888)
                        doc2.drawPageScaled(pageIndex, bitmap, 0, 0, true, 0L)
                        // Saved as JPEG at quality 95, with the stream closed by use. Each picture
                        // is passed to the media scanner and its path collected.
                        FileOutputStream(pictureFile).use { stream ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)
                        }
                        MediaScannerConnection.scanFile(App.instance, arrayOf(picturePath), null, null)
                        outputArray.add(picturePath)
                    }
                }
            }
            outputArray
        }
        2 -> {
            val task = context as Callable<*>
            task.call()
        }
        1 -> {
            val tHolder = context as TaskHolder
            val task = payload as Callable<*>
            // The latch is optional; when it is null, only the result is stored.
            val latch = tHolder.secondary as CountDownLatch?

            try {
                // The result is stored in primary only on success. If call throws, primary keeps
                // its old value and the exception propagates.
                tHolder.primary = task.call()
            } finally {
                // Counted down in finally so that a thread waiting on the latch is released even
                // when the task fails.
                latch?.countDown()
            }
            null
        }
        // kind 0: deliver an intent to the Firebase messaging service
        else -> {
            // Shadows the property with a Context cast for the rest of this branch.
            val context = context as Context
            val intent = payload as Intent
            val aInstance = AppHelper.getInstance()
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Starting service")
            }
            (aInstance.fourth as ArrayDeque<Intent>).offer(intent)
            val nameIntent = Intent("com.google.firebase.MESSAGING_EVENT")
            // The event intent is limited to this app's own package.
            nameIntent.setPackage(context.packageName)
            // The target class is resolved once under the lock and cached in first, and later
            // calls reuse it.
            synchronized(aInstance) {
                // If no service resolves, or it resolves in another package, first stays null and
                // resolution is tried again on the next call.
                if (aInstance.first == null) {
                    val pm = context.packageManager
                    val resInfo = pm.resolveService(nameIntent, 0)
                    val serviceInfo = resInfo?.serviceInfo
                    if (serviceInfo == null) {
                        Log.e(
                            "FirebaseMessaging",
                            "Failed to resolve target intent service, skipping classname enforcement"
                        )
                    } else {
                        if (context.getPackageName()
                                .equals(serviceInfo.packageName) && serviceInfo.name != null
                        ) {
                            val name = serviceInfo.name
                            // A relative name is prefixed with the package, so package "a.b" and
                            // ".Svc" give "a.b.Svc".
                            val serviceClassName = if (name.startsWith(".")) {
                                context.getPackageName() + serviceInfo.name
                            } else {
                                serviceInfo.name
                            }
                            aInstance.first = serviceClassName
                        } else {
                            val name = serviceInfo.packageName
                            val serviceName = serviceInfo.name
                            Log.e(
                                "FirebaseMessaging",
                                "Error resolving target intent service, skipping classname enforcement. Resolved service was: $name/$serviceName"
                            )
                        }
                    }
                }
                // Read inside the lock; the let below applies the class name only when one is
                // cached.
                aInstance.first as String?
            }?.let {
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Restricting intent to a specific service: $it")
                }
                nameIntent.setClassName(context.getPackageName(), it)
            }
            try {
                val componentName: ComponentName?
                if (aInstance.hasWakeLockPermission(context)) {
                    componentName = WakefulBroadcastReceiver.startWakefulService(context, nameIntent)
                } else {
                    componentName = context.startService(nameIntent)
                    Log.d(
                        "FirebaseMessaging",
                        "Missing wake lock permission, service start may be delayed"
                    )
                }

                // Returns -1 when a component was started and 404 when none was found.
                if (componentName == null) {
                    Log.e(
                        "FirebaseMessaging",
                        "Error while delivering the message: ServiceIntent not found."
                    )
                    404

                } else -1
            } catch (e: SecurityException) {
                // Returns 401 on SecurityException. The next catch returns 402 on
                // IllegalStateException, and any other exception propagates.
                Log.e(
                    "FirebaseMessaging",
                    "Error while delivering the message to the serviceIntent",
                    e
                )

                401
            } catch (e: IllegalStateException) {
                Log.e("FirebaseMessaging", "Failed to start service while in background: $e")

                402
            }

        }
    }
}
