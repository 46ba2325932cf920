package app.callbacks

import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

import app.action.ValueAction
import app.adcallbacks.NativeAdCallback
import app.ads3.AdManager
import app.ads3.NativeAdHolder
import app.callback.ValueCallback
import app.camera.CameraResult
import app.chat.adapter.ActionClickListener
import app.documents.TreeDocument
import app.eventstore.EventDatabase
import app.filelist.FavoriteFragment
import app.filelist.FileSearchFragment
import app.filelist.OverlayPanel
import app.filelist.RecentFragment
import app.metrics.DropReason
import app.metrics.MetricsSnapshot
import app.pdf.editor.SwitchFunction
import app.permission.PartialAccessHandler
import app.reactive.Consumer2
import app.reporting.MetricsBuilder
import app.result.ResultCallback
import app.scheduling.UploadScheduler
import app.storage.StorageDocument
import app.sync.CriticalSection
import app.dispatch.AppHelper
import app.dispatch.TaskDispatcher
import app.transport.TransportKey
import app.upload.MetricsUploader
import app.util.Closeables

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.ads.nativead.NativeAd

import com.sysafen.ezteditor.LambdaDispatcher
import com.sysafen.ezteditor.feature.editor.PickerResultFunction
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHubHelper

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import mu.bruno.lib.imagepicker.TedImagePickerActivity
import mu.bruno.lib.imagepicker.base.FastScroller
import mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder
import mu.bruno.lib.imagepicker.partialaccess.PartialAccessManageBottomSheet

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream
import org.apache.commons.compress.compressors.lz77support.LZ77Compressor
import org.apache.commons.compress.compressors.snappy.FramedSnappyCompressorInputStream
import org.apache.commons.compress.compressors.snappy.SnappyCompressorOutputStream
import org.apache.commons.compress.utils.ByteUtils
import org.apache.commons.io.IOUtils
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.output.ThresholdingOutputStream
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream

/**
 * One adapter for many single-method callbacks. `kind` picks the branch in execute, onResult,
 * accept and getAsByte, and `target` must be the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class CallbackDispatcher(val target: Any?, val kind: Int) : Consumer2, OnApplyWindowInsetsListener, ResultCallback, CriticalSection, ValueCallback, NativeAd.OnNativeAdLoadedListener, ValueAction, EventListener.Factory,
    ByteUtils.ByteSupplier, LZ77Compressor.Callback, IOSupplier<Any?>, IOTriFunction<Any?, Any?, Any?, Any?>,
    IOFunction<Any?, Any?> {
    override fun apply(output: Any?): Any? {
        return IOUtils.b(target as UnsynchronizedByteArrayOutputStream, output as ThresholdingOutputStream)
    }

    /**
     * Follows InputStream.read: returns the count read, or -1 at end of stream.
     */
    override fun apply(buffer: Any?, offset: Any?, length: Any?): Any? {
        return (target as InputStream).read(buffer as ByteArray, offset as Int, length as Int)
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    override fun accept(block: LZ77Compressor.Block) {
        SnappyCompressorOutputStream.a(target as SnappyCompressorOutputStream, block)
    }

    override fun execute(): Any? {
        return when (kind) {
            5 -> {
                val store = target as EventDatabase
                MetricsSnapshot.DEFAULT_FLAGS
                val builder = MetricsBuilder()
                builder.timeWindow = null
                builder.sourceMetrics = ArrayList()
                builder.globalMetrics = null
                builder.namespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.getDatabase()

                // If reading the cursor throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the transaction back.
                database.beginTransaction()
                val metrics = try {
                    val result = EventDatabase.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        TaskDispatcher(19, store, map, builder)
                    ) as MetricsSnapshot
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                metrics
            }

            // Counts the old events per transport and records them as dropped before deleting
            // them. Both run in one transaction, so the recorded drops and the deletion are kept
            // or rolled back together.
            6 -> {
                (target as EventDatabase).run {
                    // Events strictly older than now minus the clean-up age are removed. Example:
                    // time 10_000 and age 3_000 give a cutoff of 7_000, so an event at 6_999 goes
                    // and one at 7_000 stays.
                    val cutoff: Long = clock.getTime() - config.eventCleanUpAge

                    val database = getDatabase()

                    database.beginTransaction()
                    var deleteResult = 0

                    try {
                        // The SELECT and the DELETE share one argument array, so the rows counted
                        // are exactly the rows deleted.
                        val strings = arrayOf<String?>(
                            cutoff.toString()
                        )
                        val cursor = database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            strings
                        )
                        try {
                            while (cursor.moveToNext()) {
                                recordDropped(
                                    cursor.getInt(0),
                                    DropReason.MESSAGE_TOO_OLD,
                                    cursor.getString(1)
                                )
                            }
                        } finally {
                            cursor.close()
                        }
                        deleteResult = database.delete(
                            "events",
                            "timestamp_ms < ?",
                            strings
                        )
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                    // Returns the number of deleted event rows, which is 0 if nothing was old
                    // enough.
                    deleteResult
                }
            }

            // Clearing the drop counts and stamping the upload time share a transaction, so the
            // counts are never cleared without the time being updated.
            7 -> {
                ((target as MetricsUploader).metricsStore as EventDatabase).run {
                    val database = getDatabase()

                    database.beginTransaction()

                    try {
                        database.compileStatement("DELETE FROM log_event_dropped")
                            .execute()
                        database.compileStatement(
                            "UPDATE global_log_event_state SET last_metrics_upload_ms=" + clock.getTime()
                        )
                            .execute()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                null
            }

            else -> {
                (target as AppHelper).run {
                    // Every key returned from the transaction is scheduled. An empty result
                    // schedules nothing.
                    @Suppress("UNCHECKED_CAST")
                    val contexts = (config as EventDatabase).runInTransaction(AppCallbackHubHelper(19)) as Iterable<TransportKey>

                    contexts.forEach {
                        (buffer as UploadScheduler).schedule(it, 1, false)
                    }
                }
                null
            }
        }
    }


    /**
     * For kinds 2 to 4 the pending path is cleared only after a move was attempted. A null Uri,
     * such as a cancelled pick, keeps it for a later result.
     */
    override fun onResult(it: Any?) {
        when (kind) {
            2 -> {
                (target as FavoriteFragment).run {
                    val data = it as Uri?
                    if (data != null && searchQuery != null) {
                        moveFile(this, data, searchQuery!!)
                        searchQuery = null
                    }
                }
            }

            3 -> {
                (target as FileSearchFragment).run {
                    val data = it as Uri?
                    if (data != null && pendingMovePath != null) {
                        moveFile(this, data, pendingMovePath!!)
                        pendingMovePath = null
                    }
                }
            }

            4 -> {
                (target as RecentFragment).run {
                    val data = it as Uri?
                    if ((data != null) && (searchQuery != null)) {
                        moveFile(this, data, searchQuery!!)
                        searchQuery = null
                    }
                }
            }

            else -> {
                TedImagePickerActivity.m(target as TedImagePickerActivity, it as Boolean?)
            }
        }
    }


    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                (target as ActionClickListener).run {
                    // The scanner opens only when the camera result reports success.
                    if ((t as CameraResult).success) {
                        (activity as ImageToPDFActivity).startScanner()
                    }
                }
            }

            13 -> TedImagePickerActivity.f(target as PickerResultFunction, t)

            15 -> FastScroller.e(target as mu.bruno.lib.imagepicker.base.a_2, t)

            16 -> FastScroller.c(target as SwitchFunction, t)

            17 -> TedImagePickerBaseBuilder.j(target as LambdaDispatcher, t)

            18 -> TedImagePickerBaseBuilder.f(target as mu.bruno.lib.imagepicker.builder.a_2, t)

            19 -> TedImagePickerBaseBuilder.g(target as mu.bruno.lib.imagepicker.builder.a_2, t)

            20 -> TedImagePickerBaseBuilder.d(target as mu.bruno.lib.imagepicker.builder.a_2, t)

            21 -> PartialAccessManageBottomSheet.l(target as PartialAccessHandler, t)

            else -> PartialAccessManageBottomSheet.n(target as PartialAccessHandler, t)
        }
    }


    override fun getAsByte(): Int {
        return when (kind) {
            24 -> {
                (target as AbstractLZ77CompressorInputStream).run {
                    readOneByte()
                }
            }

            else -> {
                FramedSnappyCompressorInputStream.a(target as FramedSnappyCompressorInputStream)
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val holder = target as NativeAdHolder
        AdManager.loadNativeAd(nativeAd, NativeAdCallback(nativeAd, holder, 2))
    }

    /**
     * Opens a new stream on every call. The caller must close it.
     */
    override fun get(): Any? {
        return (target as URL).openStream()
    }

    /**
     * Sizes the sheet to the bottom inset and pushes the content up by the same amount so the two
     * do not overlap.
     */
    override fun onApplyWindowInsets(v: View, wi: WindowInsetsCompat): WindowInsetsCompat {
        (target as OverlayPanel).run {
            val bottomInsets = wi.getInsets(34).bottom
            with(sheet.layoutParams as FrameLayout.LayoutParams) {
                height = bottomInsets
                // Assigning layoutParams back makes the view request a new layout for the changed
                // size.
                sheet.layoutParams = this
            }
            with(content.layoutParams as FrameLayout.LayoutParams) {
                bottomMargin = bottomInsets
                content.layoutParams = this
            }
        }
        // The insets are passed on unchanged rather than consumed.
        return wi
    }

    /**
     * Moves a file into a document tree the user picked by copying it and then deleting the
     * source. Failures are reported with a Toast, not thrown.
     */
    private fun moveFile(fragment: Fragment, uri: Uri, path: String) {
        val sourceFile = File(path)
        try {
            val pickedDir = StorageDocument.fromTree(fragment.requireContext(), uri)
            // Reads the picked document's MIME type to check that it is a directory.
            val contentResolver = pickedDir.context.contentResolver
            var cursor: Cursor? = null
            val mimeType: String? = try {
                // A null cursor makes `cursor!!` throw. The catch below turns that into a null
                // MIME type, which is then reported as an invalid destination.
                cursor = contentResolver.query(pickedDir.uri, arrayOf("mime_type"), null, null, null)
                if (!cursor!!.moveToFirst() || cursor.isNull(0)) null else cursor.getString(0)
            } catch (e: Exception) {
                Log.w("DocumentFile", "Failed query: $e")
                null
            } finally {
                Closeables.closeQuietly(cursor)
            }
            // Only a directory can take a new child document. Anything else, including a failed
            // query, stops here before any file is created.
            if ("vnd.android.document/directory" != mimeType) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.destination_directory_is_invalid),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The new document takes the source file's name. A null result means the provider
            // refused to create it.
            val destDocFile = pickedDir.createFile(sourceFile.name)
            if (destDocFile == null) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.can_t_move_file_to_this_folder),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The copy runs before the delete, so the source file is never removed after a copy
            // that threw.
            fragment.requireContext().contentResolver.openOutputStream((destDocFile as TreeDocument).uri)
                ?.use { outputStream ->
                    FileInputStream(sourceFile).use { inputStream ->
                        inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
                    }
                }
            // The copy has already succeeded here, so a failed delete leaves two copies. A
            // separate message reports that case.
            if (sourceFile.delete()) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.file_moved_successfully),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.copy_file_success_but_source_file_can_t_be_delete),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: IOException) {
            // An IOException from the copy lands here before the delete, so the source file is
            // kept.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.failed_to_move_file),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
