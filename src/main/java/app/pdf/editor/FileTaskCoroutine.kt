package app.pdf.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import com.briteto.pdf.PdfCore
import com.briteto.pdfreader.pdfviewer.App
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.common.OfficeProtectionProbe
import com.sysafen.ezteditor.core.common.OfficeProtectionType
import com.sysafen.ezteditor.core.common.SafDocumentNamePolicy
import com.sysafen.ezteditor.core.engine.VdSheetNative
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import app.editor.PdfFileStream
import app.editor.DEFAULT_SIZE
import app.editor.LOCK
import app.editor.renderThumbnail
import app.scanner.ui.ImageFilterAdapter
import app.scanner.ui.ScanItemHolder
import java.io.FileOutputStream
import filter.FilterType
import coroutine.CacheOwner
import java.io.File

object FileTaskCoroutine {
    /**
     * Copies the translated PDF at [PdfTranslationResult.outputFile] into the URI the user picked
     * for saving.
     */
    suspend fun saveCopy(
        context: Context,
        destination: Uri,
        result: PdfTranslationResult,
    ): Result<Unit> = runCatching {
        val output = SafDocumentNamePolicy.ensureExtension(
            context,
            destination,
            "pdf",
        )
        // A null stream becomes an error, which runCatching turns into a failed Result.
        context.contentResolver.openOutputStream(output, "w")
            ?.use { outputStream ->
                result.outputFile
                    .inputStream()
                    .use { input ->
                        input.copyTo(outputStream)
                    }
                outputStream.flush()
            }
            ?: error("Cannot open the selected destination.")
    }

    /**
     * Copies a smart action's output file into the URI the user picked. When the output file has
     * no extension, the extension of its display name is used instead.
     */
    suspend fun saveSmartActionOutput(
        activity: EztOfficeActivity,
        destination: Uri,
        output: SmartActionOutput,
    ): Result<Unit> = runCatching {
        val extension = File(output.absolutePath).extension
        // Writes go to the URI returned here, which may differ from destination.
        val target = SafDocumentNamePolicy.ensureExtension(
            activity,
            destination,
            if (extension.isBlank()) output.displayName.substringAfterLast('.', "") else extension,
        )
        activity.contentResolver.openOutputStream(target, "w")
            ?.use { outputStream ->
                File(output.absolutePath)
                    .inputStream()
                    .use { input ->
                        input.copyTo(outputStream)
                    }
                outputStream.flush()
            }
            ?: error("Cannot open destination")
    }

    /**
     * Reads the document behind [uri] and works out its kind: protected OOXML files are resolved
     * by the activity, everything else by sniffing the compound file header.
     */
    suspend fun detectDocKind(
        activity: EztOfficeActivity,
        uri: Uri,
        typeHint: String,
    ): DocKind {
        // The whole document is read into memory. If it cannot be opened or read, bytes stays null
        // and the kind falls back to DOC.
        val bytes: ByteArray? = runCatching {
            activity.contentResolver.openInputStream(uri)?.use { input -> input.readBytes() }
        }.getOrNull()
        val probe: OfficeProtectionProbe? = if (bytes != null) {
            runCatching {
                // A missing display name is passed as an empty string. A failing probe is treated
                // as no protection.
                OfficeCrypto.probe(bytes, activity.queryDisplayName(uri) ?: "")
            }.getOrNull()
        } else {
            null
        }
        // Only OOXML protection goes to the activity. Any other probe result falls through to
        // header sniffing.
        return if (probe?.type == OfficeProtectionType.OOXML) {
            activity.protectedOoxmlKind(activity.queryDisplayName(uri), typeHint)
        } else {
            // With no bytes, the sniff result is 0, which maps to DOC along with every
            // unrecognised code.
            val sniffed = if (bytes != null) VdSheetNative.INSTANCE.sniffCfb(bytes) else 0
            when (sniffed) {
                2 -> DocKind.XLS
                3 -> DocKind.PPT
                4 -> DocKind.HWP
                else -> DocKind.DOC
            }
        }
    }

    /**
     * Re-checks the adapter position before painting, so a thumbnail never lands on a holder
     * that was recycled for another item.
     */
    suspend fun bindThumbnail(
        holder: ScanItemHolder,
        adapter: ImageFilterAdapter,
        item: FilterType,
        bitmap: Bitmap,
    ) {
        // -1 means the holder has no adapter position. The identity check skips holders now bound
        // to a different item.
        val position = holder.adapterPosition
        if (position != -1 && (adapter.items as List<*>)[position] === item) {
            (holder.binding.tryAiAssistant as AppCompatImageView).setImageBitmap(bitmap)
        }
    }

    /**
     * Renders every page of the PDF at [path] into JPEG files inside [destFolder] and reports
     * them through [onComplete]; reports null when the document cannot be opened, is locked or
     * has no pages. Pages that fail to render are skipped.
     */
    suspend fun renderThumbnails(
        context: Context,
        path: String,
        destFolder: File,
        onComplete: (List<File>?) -> Unit,
    ) {
        val thumbnails = mutableListOf<File>()
        val file = File(path)
        try {
            val source = if (path.isBlank()) null else File(path).takeIf { it.isFile && it.length() > 0L }
            val pageCount = if (source != null) {
                // Opening the document and reading its page count both happen while holding
                // the thumbnail LOCK, so this probe never overlaps other code that holds
                // the same lock.
                synchronized(LOCK) {
                    val stream = PdfFileStream(source)
                    val core = try {
                        // The stream is closed here only when no core was created (null result or
                        // exception); once a core exists, core.close() below is the only cleanup.
                        PdfCore.openStream(stream, source.length()) ?: run {
                            stream.close()
                            null
                        }
                    } catch (throwable: Throwable) {
                        stream.close()
                        null
                    }
                    if (core == null) {
                        0
                    } else {
                        val count = try {
                            // A password-protected document counts as zero pages, so locked files
                            // end in onComplete(null) rather than an attempted render.
                            if (core.needsPassword()) 0 else core.getPageCount()
                        } catch (throwable: Throwable) {
                            0
                        }
                        // The core is closed before rendering because each page is rendered afresh
                        // from the path.
                        core.close()
                        count
                    }
                }
            } else {
                0
            }
            // Zero pages reports null, not an empty list. An empty list can still be reported when
            // every page fails to render.
            if (pageCount <= 0) {
                onComplete.invoke(null)
                return
            }
            for (pageIndex in 0..<pageCount) {
                val bitmap = renderThumbnail(
                    path,
                    pageIndex,
                    DEFAULT_SIZE,
                ) ?: continue
                // For "/docs/report.pdf", page 0 is written as "report_0.jpeg" in destFolder.
                File(destFolder, file.nameWithoutExtension + "_" + pageIndex + ".jpeg").let { outputFile ->
                    FileOutputStream(outputFile).use { output ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                    }
                    thumbnails.add(outputFile)
                }
            }
            onComplete(thumbnails)
        } catch (exception: Exception) {
            exception.printStackTrace()
            onComplete(null)
        }
    }

    suspend fun loadGlide(
        context: App,
        requestOptions: RequestOptions,
        bitmap: Bitmap,
        imageView: ImageView,
    ) {
        val requestManager = Glide.with(context)
        requestManager.setDefaultRequestOptions(requestOptions)
        val requestBuilder: RequestBuilder<Drawable> =
            requestManager.`as`(Drawable::class.java).load(bitmap).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
        requestBuilder.into(imageView)
    }

    /**
     * Sets [key] to [value] in [preferences], or removes it when [value] is null, then hands the
     * edited preferences to [owner].
     */
    fun <T> updateCache(owner: CacheOwner, preferences: MutablePreferences, key: Preferences.Key<T>, value: T?) {
        // A null value removes the key instead of storing it.
        if (value != null) preferences[key] = value else preferences.remove(key)
        CacheOwner.mutateCache(owner, preferences)
    }
}
