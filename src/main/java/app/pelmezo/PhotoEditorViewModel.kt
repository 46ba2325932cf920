package app.pelmezo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.crop.CropInfo
import com.briteto.ebook.pagesToCropInfo
import com.briteto.pdfreader.photoeditor.data.PageInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.Target
import filter.FilterType
import transform.CropTransformation
import transform.GpuFilterTransformation
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.photoeditor.TemplateFileHelper

/** The photo editor's pages, the selected page, its undo history and one-shot events. */
class PhotoEditorViewModel(application: Application) : AndroidViewModel(application) {

    val cropStates = MutableStateFlow<List<CropInfo>>(emptyList())
    val pageIndex = MutableStateFlow(0)
    /** True while autoCropAll or detectPelmeZo runs. */
    val cropProcessing = MutableStateFlow(false)
    val events = MutableSharedFlow<PageEditEvent>(extraBufferCapacity = 16)
    var autoCropStarted = false
    var scannerInitialized = false
    val glideTargets = ArrayList<Target<*>>()

    private val history = ArrayList<List<CropInfo>>()
    private var historyPos = -1

    init {
        // Every page list published (after loading) becomes an undo step, unless it is one
        // that undo or redo put back.
        viewModelScope.launch {
            cropStates.collect { pages ->
                if (pages.isEmpty() || (historyPos >= 0 && history[historyPos] === pages)) return@collect
                while (history.size > historyPos + 1) history.removeAt(history.size - 1)
                history.add(pages)
                historyPos = history.size - 1
            }
        }
    }

    fun sendEvent(event: PageEditEvent) {
        events.tryEmit(event)
    }

    /** Reads the pages' sizes off the main thread, then detects corners for pages that have none. */
    fun loadPages(pages: ArrayList<PageInfo>, app: Application) {
        viewModelScope.launch {
            cropStates.value = withContext(Dispatchers.IO) { pagesToCropInfo(pages, app) }
            autoCropUpdate(ArrayList(cropStates.value.withIndex().filter { it.value.corners == null }))
        }
    }

    fun undo() {
        if (historyPos > 0) cropStates.value = history[--historyPos]
    }

    fun redo() {
        if (historyPos < history.size - 1) cropStates.value = history[++historyPos]
    }

    /** Replaces the selected page by [transform] of it; an index out of range changes nothing. */
    fun updateCropRect(transform: (CropInfo) -> CropInfo) {
        val pages = cropStates.value.toMutableList()
        val index = pageIndex.value
        if (index in pages.indices) {
            pages[index] = transform(pages[index])
            cropStates.value = pages
        }
    }

    /** Clears the selected page's crop. */
    fun resetCrop() = updateCropRect { it.copy().apply { corners = null } }

    /** Detects the document's corners on every page that has none (AI crop). */
    fun applyCrop() {
        viewModelScope.launch { autoCropAll() }
    }

    /** Applies one crop mode to every page: 0 clears all crops, 1 crops all by detection. */
    fun flatten(mode: Int) {
        if (mode == 0) {
            cropStates.value = cropStates.value.map { it.copy().apply { corners = null } }
        } else {
            applyCrop()
        }
    }

    /** Deletes page [index] (the crop screen's delete dialog); the last page is never deleted. */
    /** Makes [index] the current page and puts the editor in AI crop mode for it. */
    fun setAiTargetPageAndEnterEditMode(index: Int) {
        if (index !in cropStates.value.indices) return
        pageIndex.value = index
        sendEvent(PelmeZoEvent)
    }

    /** Detects the corners of [page] and sets them on it while the same image still sits there. */
    suspend fun detectPelmeZo(page: CropInfo) {
        cropProcessing.value = true
        try {
            val points = withContext(Dispatchers.IO) { detectCrop(getApplication(), page) }
            if (points == null) {
                sendEvent(CropError("No document found"))
                return
            }
            cropStates.value = cropStates.value.map {
                if (it.uri != page.uri) it else it.copy().apply {
                    detectedPoints = points.copyOf()
                    corners = points.copyOf()
                }
            }
            sendEvent(PelmeZoEvent)
        } catch (e: Exception) {
            sendEvent(CropError(e.message ?: "AI crop failed"))
        } finally {
            cropProcessing.value = false
        }
    }

    /**
     * Renders every page (crop, filter, rotation and flips) into a JPEG file in the cache and
     * returns their uris, telling [progress] after each page.
     */
    suspend fun getPagesList(progress: TemplateFileHelper): List<Uri> {
        val app = getApplication<Application>()
        val dir = File(app.cacheDir, "photo_editor").apply { mkdirs() }
        val result = ArrayList<Uri>()
        for ((index, page) in cropStates.value.withIndex()) {
            val file = withContext(Dispatchers.IO) {
                val transforms = ArrayList<BitmapTransformation>()
                page.corners?.let { transforms.add(CropTransformation(it, page.width, page.height)) }
                if (page.filterType != FilterType.NONE) transforms.add(GpuFilterTransformation(page.filterType, app))
                var request = Glide.with(app).asBitmap().load(page.uri)
                if (transforms.isNotEmpty()) request = request.transform(*transforms.toTypedArray())
                val future = request.submit()
                try {
                    val matrix = Matrix()
                    matrix.postRotate(page.rotation.toFloat())
                    matrix.postScale(if (page.flipX) -1f else 1f, if (page.flipVertical) -1f else 1f)
                    val source = future.get()
                    val bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                    val out = File(dir, "page_${System.currentTimeMillis()}_$index.jpg")
                    FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    out
                } finally {
                    Glide.with(app).clear(future)
                }
            }
            result.add(Uri.fromFile(file))
            progress(index + 1)
        }
        return result
    }
}
