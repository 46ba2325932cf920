package picker

import android.net.Uri
import java.io.File

/**
 * The screen an [ImageCompressor] works for: its camera and crop steps keep temp files, which are
 * dropped once the compressed image is handed back through [onImageReady].
 */
interface ImagePickerHost {
    /** The camera step, null when the image was not taken with the camera. */
    val cameraStep: CameraStep?

    val mCropProvider: CropStep

    /** Takes the final image. */
    fun onImageReady(uri: Uri)

    /** The photo file of the camera step. */
    class CameraStep(var cameraFile: File?)

    /** The output file of the crop step. */
    class CropStep(var cropFile: File?)
}
