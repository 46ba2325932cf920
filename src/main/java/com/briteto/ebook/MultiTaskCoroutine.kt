/*
 * Top-level helpers that do work for several screens. djvuToPdf renders each DjVu page to a JPEG
 * image, writes the images into a cached PDF and reports progress through a ConversionCallback.
 * loadCropBitmap and pagesToCropInfo prepare crop data for the photo editor: the first detects
 * page corners on a bitmap loaded through Glide, and the second measures each page's pixel size
 * with its EXIF rotation applied. scanCloudFile, refreshFolder and addPhotoFromUri update the
 * screens: they start a media scan, rebuild a folder's card list from shared files and conversion
 * tasks, and open the editor for one captured page.
 */
package com.briteto.ebook

import android.app.Application
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.session.LoadingDialogHelper
import androidx.core.view.FileListUtils
import com.bumptech.glide.Glide
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.briteto.pdfreader.photoeditor.data.PageInfo
import com.facebook.appevents.n
import com.itextpdf.text.Document
import com.itextpdf.text.Image
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import app.crop.CropInfo
import filter.FilterType
import app.pelmezo.PhotoEditorViewModel
import androidx.exifinterface.media.ExifInterface
import app.filelist.PdfFileItem
import app.filelist.SharedState
import app.dalmedor.DalmeDor
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity
import ml.ProcessingMode
import mu.bruno.lib.imagepicker.util.MediaScanListener
import com.briteto.pdfreader.pdfviewer.mainv3.OpenSortDateDesc
import androidx.work.WorkInfo
import android.content.Intent
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import org.melrodex.droids.djvu.codec.DjvuContext
import org.melrodex.droids.djvu.codec.DjvuDocument

/**
 * Returns the PDF path, or null after an I/O error; any other exception is rethrown once the
 * partial file is deleted.
 */
fun djvuToPdf(activity: MuPdfBaseActivity, file: File, listener: ConversionCallback): String? {
    val djvuContext = DjvuContext()
    val djvuDocument = DjvuDocument(djvuContext, file.absolutePath)
    val cacheDir = File(activity.cacheDir, "Book")
    if (!cacheDir.exists()) cacheDir.mkdirs()
    // The name comes from the hash of the source's absolute path, so a second call for the same
    // path finds the earlier output.
    val pdfFile = File(cacheDir, "~temp-${file.absolutePath.hashCode()}.pdf")
    // A cached result skips all rendering; the context and document are freed here because this
    // return is before the try whose finally frees them.
    if (pdfFile.exists()) {
        djvuContext.freeContext()
        djvuDocument.freeDocument()
        listener.onProgress(100)
        return pdfFile.absolutePath
    }
    val screenWidth = activity.resources.displayMetrics.widthPixels
    try {
        FileOutputStream(pdfFile).use { output ->
            val pdfDocument = Document()
            PdfWriter.getInstance(pdfDocument, output).setFullCompression()
            pdfDocument.open()
            val pageCount = djvuDocument.pageCount
            for (pageIndex in 0 until pageCount) {
                val djvuPage = djvuDocument.getPageInner(pageIndex)
                // Pages keep their aspect ratio and are never widened: a 2400x3000 page on a
                // 1080-pixel-wide screen gives ratio 0.8, width 1080 and height 1350, while a
                // 900-pixel-wide page keeps width 900.
                val aspectRatio = djvuPage.width * 1.0f / djvuPage.height
                val targetWidth = if (djvuPage.width < screenWidth) djvuPage.width else screenWidth
                val targetHeight = (targetWidth / aspectRatio).toInt()
                val byteStream = ByteArrayOutputStream()
                val bitmap: Bitmap = djvuPage.renderPageBitmap(targetWidth, targetHeight)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteStream)
                val pdfImage = Image.getInstance(byteStream.toByteArray())
                // Each PDF page is sized to its image before newPage, so the image placed at
                // origin 0,0 fills the page exactly.
                pdfDocument.setPageSize(Rectangle(pdfImage.width.toFloat(), pdfImage.height.toFloat()))
                pdfDocument.newPage()
                pdfImage.setAbsolutePosition(0.0f, 0.0f)
                pdfDocument.add(pdfImage)
                bitmap.recycle()
                byteStream.close()
                // Progress is clamped to 1..99, so within this function 100 comes only from the
                // cache path; page 3 of 4 gives 75, and page 1 of 300 gives 0.33, which truncates
                // to 0 and is raised to 1.
                listener.onProgress(((pageIndex + 1).toFloat() / pageCount * 100).toInt().coerceAtLeast(1).coerceAtMost(99))
            }
            pdfDocument.close()
        }
    } catch (e: IOException) {
        // A partly written file must not be taken for a finished conversion
        if (pdfFile.exists()) pdfFile.delete()
        return null
    } catch (e: Exception) {
        if (pdfFile.exists()) pdfFile.delete()
        throw e
    } finally {
        djvuContext.freeContext()
        djvuDocument.freeDocument()
    }
    return pdfFile.absolutePath
}
/**
 * Returns the detected corners rescaled to the crop's width and height, or null when detection
 * yields an empty array or a negative first value. The detector is prepared once per view model,
 * tracked by scannerInitialized. future.get() blocks the calling thread, and the finally block
 * clears the Glide request even when returning null.
 */
fun loadCropBitmap(vm: PhotoEditorViewModel, app: Application, cropInfo: CropInfo): IntArray? {
    if (!vm.scannerInitialized) {
        LoadingDialogHelper.prepareCornerDetector(ProcessingMode.PRECISE)
        vm.scannerInitialized = true
    }
    val fileRef = cropInfo.uri
    val future = Glide
        .with(app)
        .asBitmap()
        .load(fileRef)
        .submit()

    return try {
        val rawBitmap = future.get() as Bitmap
        val origW = rawBitmap.width
        val origH = rawBitmap.height

        val cornerArr = LoadingDialogHelper.detectCorners(rawBitmap, ProcessingMode.PRECISE)

        if (cornerArr.isEmpty() || cornerArr[0] < 0)
            return null

        DalmeDor.scaleCorners(
            cornerArr,
            origW,
            origH,
            cropInfo.width,
            cropInfo.height
        )
    } finally {
        Glide.with(app).clear(future)
    }
}

/**
 * Every element of pages must be a PageInfo, or the cast throws. Each image is opened twice: first
 * to read only its bounds, since inJustDecodeBounds decodes no pixels, then again for EXIF,
 * because the first stream was consumed. EXIF errors are swallowed and keep the unswapped size.
 */
fun pagesToCropInfo(pages: ArrayList<*>, app: Application): ArrayList<CropInfo> {
    val existingCrops = pages.map { it as PageInfo }
    val finalCropList = ArrayList<CropInfo>(existingCrops.size)
    existingCrops.forEach { crop ->
        val uri = crop.uri
        val cr: ContentResolver = app.contentResolver
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        cr.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
        var w = opts.outWidth
        var h = opts.outHeight
        try {
            cr.openInputStream(uri)?.use { ins ->
                // EXIF orientations 5..8 are turned by 90 degrees, so width and height swap
                when (ExifInterface(ins).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    // For example, a 4000x3000 photo tagged with orientation 6 is reported as
                    // 3000x4000.
                    5, 6, 7, 8 -> {
                        w = opts.outHeight
                        h = opts.outWidth
                    }
                }
            }
        } catch (_: Exception) {
        }
        // Each new CropInfo keeps the page's uri, corners and filter but starts with no edits: no
        // rotation or flip, and brightness, contrast, saturation and warmth at 1.
        finalCropList += CropInfo(
            uri = crop.uri,
            width = w, height = h,
            corners = crop.corners,
            lines = null,
            filterType = crop.filterType,
            rotation = 0,
            flipVertical = false,
            brightness = 1f,
            contrast = 1f,
            saturation = 1f,
            warmth = 1f
        )
    }
    return finalCropList
}
/**
 * Any exception from starting the scan is ignored, and uiHandler is called with true as soon as
 * the scan has been requested, without waiting for it to finish.
 */
fun scanCloudFile(activity: CloudManagerActivity, filePath: String, uiHandler: (Boolean) -> Unit) {
    // Sử dụng MediaScannerConnection
    try {
        android.media.MediaScannerConnection.scanFile(
            activity,
            arrayOf(filePath),
            null,
            MediaScanListener(1)
        )
    } catch (_: Exception) {
        // Ignore scanner errors
    }
    uiHandler(true)
}
/**
 * Rebuilds the folder screen's rows. activity.fileList is first refilled with the shared pending
 * PdfFileItems whose path lies under folderDir and still exists on disk, sorted newest first.
 * Those files are then paired with conversion tasks.
 */
fun refreshFolder(activity: FolderActivity, tasks: List<ConvertSpec>?, folderDir: File) {
    val fileList = activity.fileList
    fileList.clear()
    fileList.addAll(SharedState.pendingFiles.filterIsInstance<PdfFileItem>().filter {
        // A null path fails the test because the chain yields null, which is not equal to true.
        it.absolutePath?.takeIf { path -> path.startsWith(folderDir.absolutePath) }?.let { path -> File(path).exists() } == true
    })
    if (fileList.size > 1) {
        fileList.sortWith(OpenSortDateDesc<PdfFileItem>())
    }

    val cardList = mutableListOf<Pair<PdfFileItem, ConvertSpec?>>()
    if (tasks != null) {
        // Unfinished tasks get an empty PdfFileItem. Succeeded tasks whose output file no longer
        // exists are dropped.
        val completedOrConverting = tasks.mapNotNull { task ->
            if (task.state != WorkInfo.State.SUCCEEDED) {
                Pair(PdfFileItem(), task)
            } else {
                val file = task.pathConverted?.let { File(it) }
                if (file != null && file.exists()) {
                    val cardFile = fileList.firstOrNull { it.absolutePath == file.absolutePath } ?: PdfFileItem(
                        file.name,
                        Date(file.lastModified()),
                        0L,
                        FileListUtils.formatSize(file.length()),
                        file.length(),
                        file.extension,
                        file.absolutePath
                    )
                    Pair(cardFile, task)
                } else null
            }
        }
        // Files already paired with a task are removed by absolute path, and the rest follow with
        // a null task.
        val otherFiles = fileList
            .filterNot { card -> completedOrConverting.any { it.first.absolutePath == card.absolutePath } }
            .map { Pair<PdfFileItem, ConvertSpec?>(it, null) }
        cardList += completedOrConverting
        cardList += otherFiles
    } else {
        // Without tasks, every listed file becomes a row with a null task.
        cardList += fileList.map { Pair<PdfFileItem, ConvertSpec?>(it, null) }
    }
    // The cards replace the adapter's rows on the main thread.
    activity.runOnUiThread {
        activity.fileAdapter.items.clear()
        activity.fileAdapter.items.addAll(cardList)
        activity.fileAdapter.notifyDataSetChanged()
    }
}
/**
 * A null uri opens nothing, but the loading state is turned off on every call.
 */
fun addPhotoFromUri(activity: ScannerActivity, uri: Uri?, corners: IntArray?) {
    if (uri != null) {
        // The single page carries the given corners, which may be null, and the AUTO filter.
        val pageInfo = PageInfo(uri, corners, FilterType.AUTO)
        val pages = n.listOf(pageInfo)
        // The editor reads its pages from "extra_pages", as ScannerCallback hands them on.
        val intent = Intent(activity, PhotoEditorWBActivity::class.java)
        intent.putParcelableArrayListExtra("extra_pages", ArrayList(pages))
        // The editor's result comes back under activity.requestCodeSingle.
        activity.startActivityForResult(intent, activity.requestCodeSingle)
    }
    activity.setLoading(false)
}
