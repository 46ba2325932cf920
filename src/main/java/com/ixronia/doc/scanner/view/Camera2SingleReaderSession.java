/*
 * Runs a camera session with one YUV_420_888 stream at the picture size, which serves as both
 * capture and preview frames. configure picks the sizes, and createSurfaces builds the single
 * reader. start marks the session running and posts the dispatch task. release clears running,
 * removes the task and closes the reader.
 */
package com.ixronia.doc.scanner.view;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;


import adjust.DispatchRunnable;

public final class Camera2SingleReaderSession extends CameraSessionBase {
    public ImageReader reader;
    /**
     * Volatile so a change made on one thread is seen by code reading it on another; start sets it
     * true, and createSurfaces and release set it false.
     */
    public volatile boolean running;
    public DispatchRunnable pendingTask;
    public Surface surface;

    @Override public java.util.ArrayList createSurfaces() {
        running = false;
        if (reader != null) {
            reader.setOnImageAvailableListener(null, null);
            reader.close();
            reader = null;
        }
        surface = null;
        // Holds up to two images and needs pictureSize from configure first, or it throws
        // NullPointerException.
        reader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.YUV_420_888, 2);
        surface = reader.getSurface();
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(surface);
        return list;
    }

    @Override public void release(android.os.Handler camManager) {
        running = false;
        if (camManager != null && pendingTask != null) {
            camManager.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        processing.set(false);
        running = false;
        if (reader != null) {
            reader.setOnImageAvailableListener(null, null);
            reader.close();
            reader = null;
        }
        surface = null;
    }

    @Override public void start(android.os.Handler callbackHandler, android.os.Handler camManager) {
        running = true;
        // Posts to camManager when given, otherwise to callbackHandler; at least one must be
        // non-null or post throws NullPointerException.
        android.os.Handler handler = camManager != null ? camManager : callbackHandler;
        pendingTask = new DispatchRunnable(this, handler, 6);
        handler.post(pendingTask);
    }

    @Override public boolean configure(
            android.hardware.camera2.params.StreamConfigurationMap map, float aspectRatio) {
        int maxCapPx = quality.getCaptureSize();
        // Screen and picture sizes share the tier's capture size as their target, unlike the
        // two-stream session, which targets the display width for the screen.
        screenSize = chooseBestSize(map.getOutputSizes(SurfaceHolder.class), aspectRatio, maxCapPx);
        pictureSize = chooseBestSize(map.getOutputSizes(ImageFormat.YUV_420_888), aspectRatio, maxCapPx);
        return screenSize != null && pictureSize != null;
    }

    /**
     * Returns pictureSize because the single stream also serves as the preview.
     */
    @Override public Size getPreviewSize() { return pictureSize; }

    public Camera2SingleReaderSession(DocumentCameraView.DeviceTier quality) { super(quality); }
}
