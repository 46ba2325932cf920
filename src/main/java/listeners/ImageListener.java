package listeners;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import app.ads.ConsumerDispatcher;
import app.callbacks4.MultiCallback;
import app.feature.AiFeatureHelper;
import capture.PendingCapture;
import com.ixronia.doc.scanner.view.Camera2PreviewSession;
import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Hears the still-capture reader of a Camera2PreviewSession: the captured YUV frame becomes a
 * bitmap for DocumentCameraView.processCapturedBitmap, as the single-reader session does with its
 * capture frame. A failed conversion is still reported, with no bitmap.
 */
public final class ImageListener implements ImageReader.OnImageAvailableListener {
    public final Camera2PreviewSession session;

    public ImageListener(Camera2PreviewSession session) {
        this.session = session;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        MultiCallback callback = session.callback;
        try {
            if (callback != null) {
                PendingCapture pendingCapture = ((DocumentCameraView) callback.getTarget()).pendingCapture;
                if (pendingCapture != null) {
                    pendingCapture.dispatch(((DocumentCameraView) callback.getTarget()).mainHandler, new ConsumerDispatcher(10), null);
                }
            }
            Image.Plane[] planes = image.getPlanes();
            Bitmap bitmap = AiFeatureHelper.yuvToBitmap(planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(),
                    planes[2].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride(), image.getWidth(), image.getHeight(),
                    session.orientation, session.mirrored ? 1 : 0);
            if (callback != null) {
                ((DocumentCameraView) callback.getTarget()).processCapturedBitmap(bitmap);
            }
        } catch (Exception e) {
            if (callback != null) {
                ((DocumentCameraView) callback.getTarget()).processCapturedBitmap(null);
            }
        } finally {
            image.close();
        }
    }
}
