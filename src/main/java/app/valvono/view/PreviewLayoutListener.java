package app.valvono.view;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.view.ViewTreeObserver;

import java.util.concurrent.TimeUnit;

import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final DocumentCameraView dc;
    public final String token;

    public PreviewLayoutListener(DocumentCameraView dc, String token)
    {
        this.dc = dc;
        this.token = token;
    }

    @Override
    public void onGlobalLayout()
    {
        // The listener removes itself first, so each registration runs once.
        dc.previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // The shared reference is cleared only if it still points here, so a newer listener stays
        // registered.
        if (dc.layoutListener == this)
        {
            dc.layoutListener = null;
        }

        if (dc.running)
        {
            // Match the surface buffer to the preview size.
            dc.previewView.getHolder().setFixedSize(dc.previewSize.getWidth(),
                    dc.previewSize.getHeight());

            Handler handler = dc.cameraHandler;
            if (handler != null)
            {
                // The follow-up step runs on the camera handler and is skipped when no handler
                // exists.
                // It opens the camera; CameraStateCallback releases the lock and builds the session.
                handler.post(() -> {
                    try {
                        if (dc.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                            try {
                                dc.cameraManager.openCamera(token, dc.autoFocusCallback, handler);
                            } catch (CameraAccessException | RuntimeException e) {
                                dc.cameraLock.release();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                });
            }
        }
    }
}
