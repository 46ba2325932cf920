/*
 * Handles camera device lifecycle events for a DocumentCameraView. Every callback first releases
 * dc.cameraLock. On open it stores the device and builds the preview session; on disconnect or
 * error it closes the device and clears dc.cameraDevice.
 */
package app.valvono.view;

import android.hardware.camera2.CameraDevice;

import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class CameraStateCallback extends CameraDevice.StateCallback
{
    public final DocumentCameraView dc;

    public CameraStateCallback(DocumentCameraView dc)
    {
        this.dc = dc;
    }

    @Override
    public void onOpened(CameraDevice camera)
    {
        // The lock is released before anything else so the next open attempt is not left blocked.
        dc.cameraLock.release();
        dc.cameraDevice = camera;

        dc.createPreviewSession();
    }

    @Override
    public void onDisconnected(CameraDevice camera)
    {
        dc.cameraLock.release();
        camera.close();
        dc.cameraDevice = null;
    }

    @Override
    public void onError(CameraDevice camera, int error)
    {
        dc.cameraLock.release();
        camera.close();
        dc.cameraDevice = null;
    }
}
