/*
 * Watches capture results for one autofocus request. When autofocus reports a locked outcome, it
 * posts a FocusRunnable on dc.mainHandler to update the focus overlay: type 0 for focused, type 1
 * for not focused. Results from a superseded request, where dc.focusRequestId no longer equals
 * focusId, are dropped.
 */
package app.valvono.view;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;

import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class FocusCaptureCallback extends CameraCaptureSession.CaptureCallback
{
    public final DocumentCameraView dc;
    public final int focusId;

    public FocusCaptureCallback(DocumentCameraView dc, int focusId)
    {
        this.dc = dc;
        this.focusId = focusId;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session,
                                   CaptureRequest request,
                                   TotalCaptureResult result)
    {
        int afState;
        Handler handler = dc.mainHandler;

        if (dc.focusRequestId == focusId)
        {
            Integer aState = result.get(CaptureResult.CONTROL_AF_STATE);
            // A result without an AF state is skipped, and any state other than the two locked
            // ones posts nothing, so scanning or passive states leave the ring alone.
            if (aState != null) afState = aState;
            else return;

            // Hand off overlay work to the main thread.
            if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED)
            {
                // Overlay work is posted rather than done here because this callback runs on the
                // session's handler thread.
                handler.post(new app.valvono.view.FocusRunnable(this, this.focusId, 0));
            }
            else if (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)
            {
                handler.post(new app.valvono.view.FocusRunnable(this, this.focusId, 1));
            }
        }
    }
}
