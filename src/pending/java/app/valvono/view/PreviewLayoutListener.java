package app.valvono.view;

import android.os.Handler;
import android.view.ViewTreeObserver;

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
                handler.post(new org.apache.commons.io.input.f_2(this, token, 2));
            }
        }
    }
}
