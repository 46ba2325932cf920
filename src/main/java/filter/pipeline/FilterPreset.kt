/*
 * Picks one of several document-enhancement routes by an integer mode: a native library call, a
 * GPUImage render, or both with one as a fallback. initFilter fills the inherited filters list and
 * applyFilter produces the output bitmap, and both switch on the same mode, fixed at construction.
 * Every applyFilter route first passes the input through prepareBitmap. Most routes wrap their
 * work in runCatching, so any throwable is printed and the caller's original bitmap is returned
 * instead. Mode 3, mode 6 and the else branch have no such guard, and any value outside 0 to 6,
 * negatives included, falls to the color inversion shader.
 */
package filter.pipeline

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import jp.co.cyberagent.android.gpuimage.GPUImage
import com.bruno.nativeft.NativeLib
import image.filter.AdjustableAiFilterModel
import image.filter.AdjustableAiFilterType
import image.filter.BaseImageFilter
import image.filter.adjust.BrightnessFilter
import image.filter.adjust.ContrastFilter
import image.filter.adjust.SharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * mode selects both the registered adjustment models and the processing route, and as a val it
 * cannot change after construction.
 */
class FilterPreset(context: Context, val mode: Int) : BaseImageFilter(context) {

    /**
     * Every branch, else included, adds the same three models in the same order (contrast, then
     * brightness, then sharpen), so mode does not change the result here; the branch comments
     * mirror the applyFilter routes.
     */
    override fun initFilter() {
        when (mode) {
            0 -> filters.apply {
                // Native Filter
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            1 -> filters.apply {
                // Native Filter, GPU filter as fallback
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            2 -> filters.apply {
                // Native Filter with arm7/arm64 processor
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            3 -> filters.apply {
                // Default filter only
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            4 -> filters.apply {
                // Native Filter
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            5 -> filters.apply {
                // Native Filter, contrast filter as fallback
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            6 -> filters.apply {
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
            else -> filters.apply {
                // Color inversion filter
                add(AdjustableAiFilterModel(AdjustableAiFilterType.CONTRAST, ContrastFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.BRIGHTNESS, BrightnessFilter()))
                add(AdjustableAiFilterModel(AdjustableAiFilterType.SHARPEN, SharpenFilter()))
            }
        }
    }

    /**
     * The native branches return the same mbitmap object they pass to filterDocument, so their
     * output is whatever that call leaves in it.
     */
    override fun applyFilter(context: Context, bitmap: Bitmap): Bitmap {
        return when (mode) {
            0 -> {
                // Native Filter
                kotlin.runCatching {
                    val nativeLib = NativeLib()
                    val mbitmap = prepareBitmap(bitmap)
                    // The return value of filterDocument is ignored here, so only a thrown error
                    // leads to the fallback.
                    nativeLib.filterDocument(context, mbitmap, 1)
                    mbitmap
                }.onFailure {
                    it.printStackTrace()
                }.getOrElse { bitmap }
            }
            1 -> {
                // Native Filter, GPU filter as fallback
                kotlin.runCatching {
                    val nativeLib = NativeLib()
                    val mbitmap = prepareBitmap(bitmap)
                    // A result of exactly 1 keeps the native output; any other value, for example
                    // 0, sends the same mbitmap through GPUImage instead.
                    if (nativeLib.filterDocument(context, mbitmap, 2) == 1) {
                        mbitmap
                    } else {
                        val loader = GPUImage(context)
                        // The no-argument GPUImageFilter uses the library's pass-through shaders,
                        // so this fallback re-renders mbitmap without changing its colors.
                        val shaderProgram = GPUImageFilter()
                        loader.setFilter(shaderProgram)
                        loader.getBitmapWithFilterApplied(mbitmap)
                    }
                }.onFailure {
                    it.printStackTrace()
                }.getOrElse { bitmap }
            }
            2 -> {
                // Native Filter with arm7/arm64 processor
                kotlin.runCatching {
                    val nativeLib = NativeLib()
                    val mbitmap = prepareBitmap(bitmap)
                    // Only the presence of either ARM name matters, so a device without them skips
                    // the native call and gets the prepared bitmap back as is.
                    val stringArray = Build.SUPPORTED_ABIS
                    val abiList = listOf(*stringArray)
                    if (abiList.contains("armeabi-v7a") || abiList.contains("arm64-v8a")) {
                        nativeLib.filterDocument(context, mbitmap, 0)
                    }
                    mbitmap
                }.onFailure {
                    it.printStackTrace()
                }.getOrElse { bitmap }
            }
            3 -> {
                // Default filter
                val mbitmap = prepareBitmap(bitmap)
                val loader = GPUImage(context)
                // This is the same pass-through shader as the mode 1 fallback, so the output is
                // the prepared bitmap rendered through the GPU with its colors unchanged.
                val shaderProgram = GPUImageFilter()
                loader.setFilter(shaderProgram)
                // Not wrapped in runCatching, so a failed render propagates to the caller.
                loader.getBitmapWithFilterApplied(mbitmap)
            }
            4 -> {
                // Native Filter
                kotlin.runCatching {
                    val nativeLib = NativeLib()
                    val mbitmap = prepareBitmap(bitmap)
                    // This has the same shape as mode 0 but passes native mode 5, and the return
                    // value is again ignored.
                    nativeLib.filterDocument(context, mbitmap, 5)
                    mbitmap
                }.onFailure {
                    it.printStackTrace()
                }.getOrElse { bitmap }
            }
            5 -> {
                // Native Filter, contrast filter as fallback
                kotlin.runCatching {
                    val nativeLib = NativeLib()
                    val mbitmap = prepareBitmap(bitmap)
                    // The success test matches mode 1, but the fallback applies a contrast
                    // adjustment instead of a pass-through shader.
                    if (nativeLib.filterDocument(context, mbitmap, 1) == 1) {
                        mbitmap
                    } else {
                        val loader = GPUImage(context)
                        // intensity and setValue receive the same value, while range is read from
                        // the ContrastFilter itself.
                        val contrastFilter = ContrastFilter().apply {
                            intensity = 2.062f
                            setValue(2.062f, range)
                        }
                        loader.setFilter(contrastFilter)
                        loader.getBitmapWithFilterApplied(mbitmap)
                    }
                }.onFailure {
                    it.printStackTrace()
                }.getOrElse { bitmap }
            }
            6 -> {
                // There is no processing beyond prepareBitmap and no exception handling, so
                // whatever it returns is the result.
                prepareBitmap(bitmap)
            }
            else -> {
                // Color inversion filter
                val mbitmap = prepareBitmap(bitmap)
                val loader = GPUImage(context)
                // The vertex shader passes position and texture coordinate through unchanged; the
                // fragment shader outputs 1.0 minus each RGB channel and keeps alpha, so a pixel
                // (0.2, 0.5, 1.0) becomes (0.8, 0.5, 0.0).
                val shaderProgram = GPUImageFilter(
                    "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}", "varying highp vec2 textureCoordinate;\n" +
                            "\n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            "\n" +
                            "void main()\n" +
                            "{\n" +
                            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "    \n" +
                            "    gl_FragColor = vec4((1.0 - textureColor.rgb), textureColor.w);\n" +
                            "}")
                loader.setFilter(shaderProgram)
                // Without runCatching, a render failure here reaches the caller, as in mode 3.
                loader.getBitmapWithFilterApplied(mbitmap)
            }
        }
    }
}
