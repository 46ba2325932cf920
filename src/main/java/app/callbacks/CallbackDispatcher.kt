/*
 * Adapts one target object to many library callback interfaces, casting the target to whatever
 * type each interface method needs. Methods with several cases pick the cast and call by the
 * integer kind, so a target must be paired with a kind that matches its type or the cast throws
 * ClassCastException. Picked-folder results reach onResult, which hands the pending source path
 * and the chosen tree Uri to moveFile. moveFile checks that the folder is a directory, copies the
 * file into a new document there, deletes the source, and reports every outcome with a toast.
 */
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

import androidx.documentfile.provider.DocumentFile

import app.ads.AdManager
import app.ads.NativeAdHolder
import app.filelist.FavoriteFragment
import app.filelist.OverlayPanel
import app.filelist.RecentFragment
import app.pdf.editor.SwitchFunction
import functions.Consumer2
import pdf.editor.ui.ResultCallback
import search.SearchFragment

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.gun0912.tedpermission.TedPermissionResult

import com.briteto.pdfreader.pdfviewer.R
import com.google.android.gms.ads.nativead.NativeAd

import com.sysafen.ezteditor.LambdaDispatcher
import com.sysafen.ezteditor.feature.editor.PickerResultFunction

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import mu.bruno.lib.imagepicker.TedImagePickerActivity
import mu.bruno.lib.imagepicker.builder.TedImagePickerBuilderCallback

import okhttp3.Call
import okhttp3.EventListener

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
 * Both target and kind are fixed at construction. apply, create, get, onNativeAdLoaded and
 * onApplyWindowInsets ignore kind and depend only on the target's type.
 */
class CallbackDispatcher(@JvmField val target: Any?, val kind: Int) : Consumer2, OnApplyWindowInsetsListener, ResultCallback, SynchronizationGuard.CriticalSection<Any?>, NativeAd.OnNativeAdLoadedListener, EventListener.Factory,
    ByteUtils.ByteSupplier, LZ77Compressor.Callback, IOSupplier<Any?>, IOTriFunction<Any?, Any?, Any?, Any?> {
    /**
     * The output stream getter of a ThresholdingOutputStream: it always hands back the target.
     */
    fun apply(output: Any?): Any? {
        return target as UnsynchronizedByteArrayOutputStream
    }

    /**
     * Reads up to length bytes into buffer starting at offset and returns InputStream.read's
     * count, or -1 at end of stream. The arguments arrive untyped, so each one is cast first.
     */
    override fun apply(buffer: Any?, offset: Any?, length: Any?): Any? {
        return (target as InputStream).read(buffer as ByteArray, offset as Int, length as Int)
    }

    /**
     * The same listener instance is returned for every call, whatever call is passed in.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * The compressor's block writer is the library's own private code: the stream has no public
     * call that takes a block.
     */
    override fun accept(block: LZ77Compressor.Block) {
    }

    /**
     * Kind selects which store operation runs inside the guarded section, and that operation's
     * return value becomes the section's result.
     */
    override fun execute(): Any? {
        return when (kind) {
            // Reads the dropped-event counts into the client metrics.
            5 -> (target as SQLiteEventStore).loadClientMetrics()

            // Records the events older than the clean-up age as dropped and deletes them,
            // returning the number of deleted event rows.
            6 -> (target as SQLiteEventStore).cleanUp()

            // Clears the drop counts and stamps the upload time.
            7 -> {
                (target as ClientHealthMetricsStore).resetClientMetrics()
                // resetClientMetrics returns nothing, so the section yields null.
                null
            }

            // Scheduling the active transport contexts is the transport runtime's own work.
            else -> null
        }
    }


    /**
     * Kinds 2, 3 and 4 receive the destination folder for a file whose path is waiting in the
     * fragment's field. A null Uri, as on a cancelled pick, leaves that field untouched.
     */
    override fun onResult(it: Any?) {
        when (kind) {
            2 -> {
                (target as FavoriteFragment).run {
                    val data = it as Uri?
                    if (data != null && searchQuery != null) {
                        // moveFile catches IOException and reports its own outcome by toast, so
                        // the field is cleared whether or not the move worked. This stops a later
                        // result from moving the same path again.
                        moveFile(this, data, searchQuery!!)
                        searchQuery = null
                    }
                }
            }

            3 -> {
                (target as SearchFragment).run {
                    val data = it as Uri?
                    if (data != null && query != null) {
                        moveFile(this, data, query!!)
                        query = null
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
                // The picker's permission answer: without it the picker closes.
                if (it as Boolean? != true) TedImagePickerActivity.onBackClick(target as TedImagePickerActivity, null)
            }
        }
    }


    /** Kinds 13 to 22 are the image picker's result consumers: each hands the value to its function. */
    override fun accept(t: Any?) {
        // Any kind not listed below falls to the else branch, which treats the target as a plain
        // one-argument function.
        when (kind) {
            0 -> {
                (target as ImageToPdfAcceptor).run {
                    // The scanner opens only when the camera permission result reports it granted.
                    if ((t as TedPermissionResult).isGranted) {
                        activity.startScanner()
                    }
                }
            }

            // Each case casts the target to its own function type and passes the value through
            // unchanged. The results of invoke are discarded.
            13 -> (target as PickerResultFunction).invoke(t)

            15 -> (target as (Any?) -> Any?).invoke(t)

            16 -> (target as SwitchFunction).invoke(t)

            17 -> (target as LambdaDispatcher).invoke(t)

            18 -> (target as TedImagePickerBuilderCallback).invoke(t)

            19 -> (target as TedImagePickerBuilderCallback).invoke(t)

            20 -> (target as TedImagePickerBuilderCallback).invoke(t)

            21 -> (target as (Any?) -> Any?).invoke(t)

            else -> (target as (Any?) -> Any?).invoke(t)
        }
    }


    /**
     * Returns one byte as 0 to 255, or -1 at end of stream, following InputStream.read. Kind 24
     * reads from the LZ77 stream and every other kind from the framed Snappy stream.
     */
    override fun getAsByte(): Int {
        return when (kind) {
            24 -> {
                (target as AbstractLZ77CompressorInputStream).read()
            }

            else -> {
                (target as FramedSnappyCompressorInputStream).read()
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The cast happens before AdManager is called, so a target that is not a NativeAdHolder
        // fails before any ad handling starts.
        val holder = target as NativeAdHolder
        AdManager.loadNativeAd(nativeAd, DispatchCallback(nativeAd, holder, 2))
    }

    /**
     * Each call opens a fresh connection stream, and the caller owns the stream and must close it.
     */
    override fun get(): Any? {
        return (target as URL).openStream()
    }

    /**
     * The sheet's height and the content's bottom margin both take the same bottom inset, so the
     * content ends where the sheet begins. For example, an inset of 48 px gives a 48 px sheet and
     * a 48 px margin.
     */
    override fun onApplyWindowInsets(v: View, wi: WindowInsetsCompat): WindowInsetsCompat {
        (target as OverlayPanel).run {
            val bottomInsets = wi.getInsets(34).bottom
            with(sheet.layoutParams as FrameLayout.LayoutParams) {
                height = bottomInsets
                // The params are assigned back to the view so that the changed height triggers a
                // new layout pass.
                sheet.layoutParams = this
            }
            with(content.layoutParams as FrameLayout.LayoutParams) {
                bottomMargin = bottomInsets
                content.layoutParams = this
            }
        }
        // The insets are returned unconsumed, so listeners and children further down still receive
        // them.
        return wi
    }

    /**
     * The file is copied first and the source deleted afterwards, so a failure part way through
     * never loses the original.
     */
    private fun moveFile(fragment: Fragment, uri: Uri, path: String) {
        val sourceFile = File(path)
        try {
            val pickedDir = DocumentFile.fromTreeUri(fragment.requireContext(), uri)!!
            // Reads the picked document's MIME type to check that it is a directory.
            val contentResolver = fragment.requireContext().contentResolver
            var cursor: Cursor? = null
            val mimeType: String? = try {
                cursor = contentResolver.query(pickedDir.uri, arrayOf("mime_type"), null, null, null)
                // If the query returns no row or a null column, mimeType is null, which sends the
                // flow to the invalid-destination toast.
                if (!cursor!!.moveToFirst() || cursor.isNull(0)) null else cursor.getString(0)
            } catch (e: Exception) {
                // A failed query is logged and treated as an unknown type instead of ending the
                // move through the outer catch.
                Log.w("DocumentFile", "Failed query: $e")
                null
            } finally {
                // The cursor is closed quietly even when it is still null because the query threw.
                IOUtils.closeQuietly(cursor)
            }
            // Only the exact directory MIME type lets the move continue.
            if ("vnd.android.document/directory" != mimeType) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.destination_directory_is_invalid),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The new document takes the source file's name and a generic binary type. A null
            // result means the provider refused to create it.
            val destDocFile = pickedDir.createFile("application/octet-stream", sourceFile.name)
            if (destDocFile == null) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.can_t_move_file_to_this_folder),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // A null output stream is turned into an IOException so that it ends in the same
            // failure toast as a failed copy. The source is not deleted in that case.
            fragment.requireContext().contentResolver.openOutputStream(destDocFile.uri)
                ?.use { outputStream ->
                    FileInputStream(sourceFile).use { inputStream ->
                        inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
                    }
                } ?: throw IOException("No output stream for ${destDocFile.uri}")
            // Deletion runs only after the copy stream closes without error. If deletion fails,
            // the file exists in both places and a different message says so.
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
            // IOException from opening, copying or closing either stream ends here, and the source
            // file stays in place.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.failed_to_move_file),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
