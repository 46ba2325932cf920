/*
 * Loads PDF page images into views. loadPathInto and loadPageInto pair a BitmapIntoViewCallback
 * with a DeferredEngineTask and pass them to launchTask, which starts them in a new coroutine on
 * the IO dispatcher. renderFromUri renders page 0 of a PDF given by a Uri and copies non-file
 * content into the cache first.
 */
package app.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

import com.sysafen.ezteditor.core.engine.DeferredEngineTask
import kotlinx.coroutines.CoroutineScope

import com.bumptech.glide.load.engine.DiskCacheStrategy

import kotlinx.coroutines.launch

import kotlinx.coroutines.CoroutineStart
import kotlin.coroutines.EmptyCoroutineContext

import app.coroutine.SuspendStateMachine


import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileOutputStream

/**
 * Default target for renderFromUri: 480 wide, with a 640 height bound.
 */
@JvmField
val DEFAULT_SIZE = Size(480, 640)
fun loadBitmapInto(context: Context?, bitmap: Bitmap?, view: ImageView?) {
    // Both arguments are force-unwrapped, so a null context or view throws before Glide starts.
    Glide.with(context!!)
        .`as`(Drawable::class.java)
        .load(bitmap)
        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        .centerCrop()
        .dontAnimate()
        .into(view!!)
}

fun loadPathInto(ctx: Context, path: String, view: ShapeableImageView, f1: Float) {
    val size: Int = f1.toInt()
    // The width is the float truncated and clamped to at least 1, so 0.5 gives 1.
    val INSTANCE: Size =
        Size(if (size < 1) 1 else size, 0)
    val callback: BitmapIntoViewCallback = BitmapIntoViewCallback(ctx, view, 0)
    launchTask(callback, DeferredEngineTask(path, INSTANCE, 0, 11))
}

fun renderFromUri(ctx: Context, uri: Uri): Bitmap? {
    var path: String?
    if ("file".equals(uri.scheme, ignoreCase = true)) {
        path = uri.path
    } else {
        try {
            // The name comes from the hash of the Uri string, so the same Uri reuses one copy, and
            // a non-empty copy is never refreshed.
            val cacheFile: File = File(
                ctx.cacheDir,
                "pdfium_thumb_" + uri.toString().hashCode() + ".pdf"
            )
            if (!cacheFile.exists() || cacheFile.length() == 0L) {
                ctx.contentResolver.openInputStream(uri)
                    .use { `is` ->
                        if (`is` == null) return null
                        try {
                            FileOutputStream(cacheFile).use { os ->
                                `is`.copyTo(
                                    os,
                                    8192
                                )
                            }
                        } catch (e: Throwable) {
                            // A partial copy is deleted before rethrowing; a non-empty leftover
                            // would otherwise be reused as if it were complete.
                            cacheFile.delete()
                            throw e
                        }
                    }
            }
            path = cacheFile.absolutePath
        } catch (ignored: Throwable) {
            // Any failure leaves the path null, which renderThumbnail turns into a null result.
            path = null
        }
    }
    return renderThumbnail(path, 0, DEFAULT_SIZE)
}

fun loadPageInto(ctx: Context, path: String, i: Int, view: AppCompatImageView, size: Size?) {
    launchTask(
        BitmapIntoViewCallback(ctx, view, 1),
        DeferredEngineTask(path, i, size, 5)
    )
}

fun launchTask(block: Function1<Any?, Any?>, callback: Function0<Any?>) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    // A new scope is created on each call and nothing keeps it, so the launched work can't be
    // cancelled from here.
    val scope = CoroutineScope(dispatcher)
    scope.launch(
        EmptyCoroutineContext,
        CoroutineStart.DEFAULT,
        SuspendStateMachine(callback, block, null, 18) as suspend CoroutineScope.() -> Unit
    )
}
