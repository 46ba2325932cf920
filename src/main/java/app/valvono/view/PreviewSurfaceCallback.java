/*
 * Starts camera configuration when the preview surface is created, but only while dc.running is
 * set. Size changes and surface destruction do nothing here.
 */
package app.valvono.view;

import android.view.SurfaceHolder;

import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback
{
    public final DocumentCameraView dc;

    public PreviewSurfaceCallback(DocumentCameraView dc)
    {
        this.dc = dc;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if (dc.running)
        {
            dc.configureCamera();
        }
    }

    /**
     * This is left empty because PreviewLayoutListener fixes the buffer size with setFixedSize.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
