/*
 * Handles the outcome of the session built by createPreviewSession: on success it stores the
 * session, starts the repeating preview request and then starts the scan strategy. On failure,
 * only a Camera2PreviewSession is replaced by a Camera2SingleReaderSession set up with the same
 * callback, orientation, mirroring and ready flag. Its sizes are then reconfigured and a new
 * session is attempted.
 */
package com.ixronia.doc.scanner.view;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {

    public final DocumentCameraView view;

    public SessionStateCallback(DocumentCameraView view) {
        this.view = view;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // A null cameraDevice, as left by closeCamera, means the session is ignored.
        if (view.cameraDevice == null) {
            return;
        }
        try {
            view.captureSession = session;
            session.setRepeatingRequest(view.requestBuilder.build(), null, view.cameraHandler);
            view.scanStrategy.start(view.cameraHandler, view.backgroundHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        // Fall back to the single-reader session when the preview session cannot be configured
        if (!(view.scanStrategy instanceof Camera2PreviewSession)) {
            return;
        }
        // The old strategy is released before it is replaced.
        view.scanStrategy.release(view.backgroundHandler);
        view.scanStrategy = new Camera2SingleReaderSession(view.deviceTier);
        CameraSessionBase strategy = view.scanStrategy;
        strategy.callback = view.multiCallback;
        strategy.orientation = view.sensorOrientation;
        strategy.mirrored = (view.lensFacing == CameraCharacteristics.LENS_FACING_FRONT);
        strategy.ready = view.scanEnabled;
        try {
            String cameraId = DocumentCameraView.findCameraId(view.cameraManager, view.lensFacing);
            if (cameraId == null) {
                return;
            }
            CameraCharacteristics characteristics = view.cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return;
            }
            int width = view.aspectRatio.getWidth();
            int height = view.aspectRatio.getHeight();
            float target = (float) Math.min(width, height) / Math.max(width, height);
            if (!view.scanStrategy.configure(map, target)) {
                return;
            }
            view.previewSize = view.scanStrategy.getPreviewSize();
            view.pictureSize = view.scanStrategy.pictureSize;
        } catch (CameraAccessException | IllegalStateException ignored) {
            return;
        }
        // Builds a new session from the fallback strategy's surfaces; a second failure returns at
        // the instanceof check.
        view.createPreviewSession();
    }
}
