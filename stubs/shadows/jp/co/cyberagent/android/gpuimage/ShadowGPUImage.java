package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for GPUImage's render on the GPU (an OpenGL ES context drawing the filter's shaders
 * into a pixel buffer), which this machine has no GPU for: the picture comes back as it went in, as a
 * new bitmap, whatever filter is set. The rest of GPUImage (the served AAR) runs as it is. Registered
 * in robolectric.properties.
 */
@Implements(value = GPUImage.class, isInAndroidSdk = false)
public class ShadowGPUImage {
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
