/*
 * Sets up a camera session with two YUV_420_888 image streams: a still stream at the picture size
 * and a small preview stream. configure must run first, because createSurfaces reads the sizes it
 * picks. createSurfaces then builds the readers whose surfaces the camera targets, and start
 * attaches the frame listener and posts the dispatch task. release removes the task, resets the
 * processing flag and closes the readers, tearing readers and surfaces down the same way
 * createSurfaces does before rebuilding them.
 */
package com.ixronia.doc.scanner.view;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;


import listeners.ImageListener;
import adjust.DispatchRunnable;

public final class Camera2PreviewSession extends CameraSessionBase {
    /**
     * Chosen by configure with a 240-pixel target and null until then; createSurfaces throws
     * NullPointerException if it is still null.
     */
    public Size previewSize;
    public ImageReader stillReader, previewReader;
    public DispatchRunnable pendingTask;
    public Surface stillSurface, previewSurface;

    @Override public java.util.ArrayList createSurfaces() {
        // Readers from an earlier call are closed first, so repeated calls do not keep old image
        // buffers open; the still reader's listener is detached before it is closed.
        if (previewReader != null) {
            previewReader.close();
            previewReader = null;
        }
        if (stillReader != null) {
            stillReader.setOnImageAvailableListener(null, null);
            stillReader.close();
            stillReader = null;
        }
        stillSurface = null;
        previewSurface = null;
        // The still reader holds one image at a time and the preview reader two; the returned list
        // has the still surface first, then the preview surface.
        stillReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.YUV_420_888, 1);
        previewReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        stillSurface = stillReader.getSurface();
        previewSurface = previewReader.getSurface();
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(stillSurface);
        list.add(previewSurface);
        return list;
    }

    @Override public void release(android.os.Handler camManager) {
        // The task is removed only when both the handler and the task exist; the shared processing
        // flag is then reset to false whether or not a task was removed.
        if (camManager != null && pendingTask != null) {
            camManager.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        processing.set(false);
        if (previewReader != null) {
            previewReader.close();
            previewReader = null;
        }
        if (stillReader != null) {
            stillReader.setOnImageAvailableListener(null, null);
            stillReader.close();
            stillReader = null;
        }
        stillSurface = null;
        previewSurface = null;
    }

    @Override public void start(android.os.Handler callbackHandler, android.os.Handler camManager) {
        // The listener goes on the still reader only and runs on callbackHandler; the dispatch
        // task is posted only while ready is true and camManager is given.
        if (stillReader != null)
            stillReader.setOnImageAvailableListener(new ImageListener(this), callbackHandler);
        if (camManager != null && ready) {
            pendingTask = new DispatchRunnable(this, camManager, 5);
            camManager.post(pendingTask);
        }
    }

    @Override public boolean configure(
            android.hardware.camera2.params.StreamConfigurationMap map, float aspectRatio) {
        // screenSize targets the display width in pixels, pictureSize the tier's capture size and
        // previewSize 240; configure reports false if any of the three output lists yields no
        // size.
        int dw = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels, maxCapPx = quality.getCaptureSize();
        screenSize = chooseBestSize(map.getOutputSizes(SurfaceHolder.class), aspectRatio, dw);
        pictureSize = chooseBestSize(map.getOutputSizes(ImageFormat.YUV_420_888), aspectRatio, maxCapPx);
        previewSize = chooseBestSize(map.getOutputSizes(ImageFormat.YUV_420_888), aspectRatio, 240);
        return screenSize != null && pictureSize != null && previewSize != null;
    }

    @Override public Size getPreviewSize() { return previewSize; }

    public Camera2PreviewSession(DocumentCameraView.DeviceTier quality) { super(quality); }
}
