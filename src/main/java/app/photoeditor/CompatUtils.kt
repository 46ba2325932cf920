/*
 * A singleton of thin wrappers over Bundle, Intent, AccessibilityNodeInfo and back-dispatcher
 * calls, most of which pass straight to the class-typed platform methods; only getResultPages and
 * prepareViewIntent branch on the SDK level. prepareViewIntent is the one with logic: it rewrites
 * a caller's intent in place into an ACTION_VIEW request for a PDF. It looks for a Uri in a fixed
 * order and leaves the intent untouched when none is found.
 */
package app.photoeditor

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import java.io.Serializable
import java.util.Locale

object CompatUtils {

    // ### Activity Compat ###
    fun getBackInvokedDispatcher(activity: Activity): OnBackInvokedDispatcher {
    return activity.onBackInvokedDispatcher
}
    // ### Bundle Compat ###
    fun <T : Parcelable> getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        return bundle.getParcelable(key, clazz)
    }

    fun <T : Parcelable> getParcelableArrayCompat(bundle: Bundle, key: String?, clazz: Class<T>): Array<T?>? {
        return bundle.getParcelableArray(key, clazz)
    }

    fun <T : Parcelable> getParcelableArrayListCompat(bundle: Bundle, key: String?, clazz: Class<T>): java.util.ArrayList<T>? {
        return bundle.getParcelableArrayList(key, clazz)
    }

    // ### Intent Compat ###
    fun getResultPages(intent: Intent?): java.util.ArrayList<Uri>? {
        // API 33 and above use the typed overload, older levels the deprecated untyped one; a null
        // intent yields null on both paths. The key matches the one DismissAndReturnLambda writes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("result_pages", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayListExtra<Uri>("result_pages")
        }
    }

    fun <T : Serializable> getSerializableCompat(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        return bundle.getSerializable(key, clazz)
    }

    // ### SparseArray Compat ###
    fun <T : Parcelable> getSparseParcelableArrayCompat(bundle: Bundle, key: String?, clazz: Class<T>): android.util.SparseArray<T>? {
        return bundle.getSparseParcelableArray(key, clazz)
    }

   
    // ### AccessibilityNodeInfo Compat ###
    fun getNodeUniqueId(nodeInfo: AccessibilityNodeInfo): String? {
        return nodeInfo.uniqueId
    }

    fun isTextSelectable(nodeInfo: AccessibilityNodeInfo): Boolean {
        return nodeInfo.isTextSelectable
    }

   
    /**
     * Sources are tried in order: data, then the first ClipData item, then EXTRA_STREAM, then the
     * first non-blank of three string extras. Each later step runs only while uri is still null.
     */
    fun prepareViewIntent(intent: Intent?) {
    if (intent == null) return

    // 1) Nếu đã có data -> dùng luôn
    var uri: Uri? = intent.data

    // 2) Nếu chưa có -> lấy từ ClipData
    if (uri == null) {
        val clip: ClipData? = intent.clipData
        if (clip != null && clip.itemCount > 0) {
            // Only the first item is read; if its uri is null, the later sources are still tried.
            uri = clip.getItemAt(0).uri // <-- lấy Uri từ ClipData
        }
    }

   
    // 3) Nếu vẫn chưa có -> thử lấy từ EXTRA_STREAM
    if (uri == null) {
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
    }

    // 4) Nếu vẫn chưa có -> thử lấy từ filePath (URI hoặc FILE PATH)
    if (uri == null) {
        // All three extras are read, and the first one that is non-blank after trimming wins. For
        // example, filePath "  " and file_path " /sdcard/a.pdf " give "/sdcard/a.pdf". Trimming
        // drops every char up to and including space, as String.trim does.
        val path = sequenceOf(
            intent.getStringExtra("filePath"),
            intent.getStringExtra("file_path"),
            intent.getStringExtra("path")
        ).firstOrNull { it != null && it.trim { c -> c <= ' ' }.isNotEmpty() }?.trim { it <= ' ' }

        if (path != null) {
            // Hỗ trợ cả: "content://...", "file://...", "/storage/emulated/0/..."
            uri = if (
                path.startsWith("content://") ||
                path.startsWith("file://") ||
                path.startsWith("http://") ||
                path.startsWith("https://")
            ) {
                Uri.parse(path)
            } else {
                Uri.fromFile(java.io.File(path))
            }
        }
    }

    if (uri == null) return

    val type = intent.type
    // The intent's own type is kept only if it contains "pdf" in any case, such as
    // "application/x-pdf". A null or other type becomes "application/pdf".
    val mime = if (type?.lowercase(Locale.ROOT)?.contains("pdf") == true) type else "application/pdf"

    intent.action = Intent.ACTION_VIEW
    intent.setDataAndType(uri, mime)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

    // ClipData is added only when absent and the scheme is content, so a ClipData found in step 2
    // is kept as is. A null scheme compares false.
    if (intent.clipData == null && "content".equals(uri.scheme, ignoreCase = true)) {
        intent.clipData = ClipData.newRawUri("pdf", uri)
    }
}

    // ### OnBackInvokedDispatcher Compat ###
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        // Both arguments are cast, so anything of another type throws ClassCastException. The
        // callback is registered at default priority.
        val d = dispatcher as OnBackInvokedDispatcher
        val cb = callback as OnBackInvokedCallback
        d.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            cb
        )
    }

    /**
     * Removal needs the same callback instance that was registered.
     */
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        val d = dispatcher as OnBackInvokedDispatcher
        val cb = callback as OnBackInvokedCallback
        d.unregisterOnBackInvokedCallback(cb)
    }
}
