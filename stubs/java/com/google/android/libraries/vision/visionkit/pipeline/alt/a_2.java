package com.google.android.libraries.vision.visionkit.pipeline.alt;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for the ML Kit vision pipeline's native interface that the app implements: set-up,
 * start and stop of a pipeline, and processing of frames into serialized results.
 */
public interface a_2 {
    void close(long pipeline, long frameManager, long resultsCallback, long isolationCallback, long releaseCallback);

    long initialize(byte[] config, long resultsCallback, long isolationCallback, long releaseCallback, long frameManager, long options);

    long initializeFrameBufferReleaseCallback(long callback);

    long initializeFrameManager();

    long initializeIsolationCallback();

    long initializeResultsCallback();

    byte[] process(long pipeline, long timestamp, long frame, byte[] data, int width, int height, int format, int rotation);

    byte[] processBitmap(long pipeline, long timestamp, Bitmap bitmap, int width, int height, int format, int rotation);

    byte[] processYuvFrame(long pipeline, long timestamp, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
            int yStride, int uvStride, int uvPixelStride, int rotation);

    void start(long pipeline);

    boolean stop(long pipeline);

    void waitUntilIdle(long pipeline);
}
