/*
 * Base for bitmap filters: construction checks the device's OpenGL ES level and calls the
 * subclass's initFilter, then callers pass each bitmap through prepareBitmap and processBitmap,
 * which stores the subclass's applyFilter output in result. Subclasses may add models to filters
 * and set shouldScale before preparing bitmaps.
 */
package image.filter

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

abstract class BaseImageFilter(val context: Context) {

    /**
     * Initialized before the init block runs, so initFilter can already add models to it.
     */
    val filters: ArrayList<AdjustableAiFilterModel> = ArrayList(3)

    init {
        val scaleType = ScaleType.CENTER_INSIDE
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // OpenGL ES 2.0 is required
        if (activityManager.deviceConfigurationInfo.reqGlEsVersion >= 0x20000) {
            val shaderProgram = GPUImageFilter(vertexShade, fragmentShader)
            val imageFilterRenderer = GPUImageRenderer(shaderProgram)
            // Runs during base construction, before subclass properties are initialized and before
            // shouldScale and result below receive their defaults.
            initFilter()
        } else {
            // Thrown from the constructor, so no instance exists on devices below this level.
            throw IllegalStateException("OpenGL ES 2.0 is not supported on this phone.")
        }
    }

    var shouldScale = false

    var result: Bitmap? = null

    abstract fun initFilter()

    abstract fun applyFilter(context: Context, bitmap: Bitmap): Bitmap


    /**
     * Concurrent calls on one instance run one at a time, so result holds the output of the last
     * call to finish.
     */
    @Synchronized
    fun processBitmap(bitmap: Bitmap) {
        result = applyFilter(context, bitmap)
    }

    fun prepareBitmap(bitmap: Bitmap): Bitmap {

        if (shouldScale) {
            var width: Int = bitmap.width
            var height: Int = bitmap.height

            // Downsample larger bitmaps
            if (width > 250 && height > 250) {
                if (width <= 1000 && height <= 1000) {
                    width /= 5
                    height /= 5
                } else {
                    width /= 10
                    height /= 10
                }

            }
            // Smaller images such as 300x200 still get a new bitmap at the same size.
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        } else {
            // A mutable copy lets the filter write pixels without touching the caller's bitmap.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true)
        }
    }

    companion object {
        private const val fragmentShader = "varying highp vec2 textureCoordinate;\n \n" +
                "uniform sampler2D inputImageTexture;\n \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}"
        private const val vertexShade = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}"
    }

}
