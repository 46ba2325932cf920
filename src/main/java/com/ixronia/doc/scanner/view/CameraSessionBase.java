/*
 * Holds the state and helpers shared by the camera session types: chosen sizes, device tier,
 * orientation and mirroring, a reusable frame buffer and the processing flag. Subclasses supply
 * surfaces, configuration, start and release. convertImage turns a YUV_420_888 image into one
 * contiguous buffer of luma followed by interleaved V/U chroma, then passes it with the frame
 * parameters to a static method found by reflection and returns that method's int[] result.
 * chooseBestSize is the size picker the subclasses call from configure.
 */
package com.ixronia.doc.scanner.view;

import android.util.Size;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks4.MultiCallback;
import app.revenue.NativeLookup;
import ml.ProcessingMode;
import bridge.Bridge;

/**
 * Abstract capture + analysis session.
 */
public abstract class CameraSessionBase {
    public final DocumentCameraView.DeviceTier quality;

    public CameraSessionBase(DocumentCameraView.DeviceTier quality) {
        this.quality = quality;
    }
    public abstract void release(android.os.Handler camManager);
    public abstract java.util.ArrayList createSurfaces();
    public abstract boolean configure(
            android.hardware.camera2.params.StreamConfigurationMap map, float aspectRatio);

    /** Starts delivering frames to the surfaces created by {@link #createSurfaces()}. */
    public abstract void start(android.os.Handler callbackHandler, android.os.Handler camManager);

    public volatile boolean ready = true;
    public Size pictureSize, screenSize;
    public byte[] yuvBuffer;
    public MultiCallback callback;
    /**
     * Reset to false by each subclass's release.
     */
    public final AtomicBoolean processing = new AtomicBoolean(false);
    public boolean mirrored;
    public int orientation;

    /**
     * Packs the Y plane followed by interleaved V/U samples into {@link #yuvBuffer}
     * and passes it to a static method resolved by reflection.
     */
    public final int[] convertImage(android.media.Image image) {
        int w = image.getWidth(), h = image.getHeight();
        int ori = orientation, mir = mirrored ? 1 : 0;
        // Luma takes w*h bytes and the subsampled chroma half as many again, so a 640x480 frame
        // needs 307200 + 153600 = 460800 bytes.
        int size = w * h, total = size / 2 + size;

        // Reused across frames and reallocated only when the frame size changes.
        if (yuvBuffer == null || yuvBuffer.length != total) yuvBuffer = new byte[total];

        android.media.Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer(), vBuf = planes[2].getBuffer();
        int yRS = planes[0].getRowStride(), uvRS = planes[1].getRowStride(), uvPS = planes[1].getPixelStride(), localOffset = 0;

        // When rows have no padding, the whole luma plane is copied in one call; otherwise each
        // row is read from its stride offset, which drops the padding bytes.
        if (yRS == w) {
            yBuf.get(yuvBuffer, 0, size);
            localOffset = size;
        } else {
            for (int row = 0; row < h; row++) {
                yBuf.position(row * yRS);
                yBuf.get(yuvBuffer, localOffset, w);
                localOffset += w;
            }
        }

        // With pixel stride 2 the V buffer already alternates V and U, so each chroma row is
        // copied as w bytes. The last row can end short of w, and the gap is filled with -128, the
        // byte 0x80 that is the chroma midpoint.
        if (uvPS == 2) {
            int uvH = h / 2;
            for (int row = 0; row < uvH; row++) {
                vBuf.position(row * uvRS);
                int valid = Math.min(w, vBuf.remaining()), startByte = localOffset + row * w;
                vBuf.get(yuvBuffer, startByte, valid);
                if (valid < w) Arrays.fill(yuvBuffer, startByte + valid, startByte + w, (byte) -128);
            }
        } else {
            // Otherwise the samples are read one by one at the same index in both planes, using
            // plane 1's strides for both and writing V before U.
            ByteBuffer uBuf = planes[1].getBuffer();
            int uvH = h / 2, uvW = w / 2;
            for (int row = 0; row < uvH; row++) {
                for (int col = 0; col < uvW; col++) {
                    int idx = row * uvRS + col * uvPS;
                    yuvBuffer[localOffset++] = vBuf.get(idx);
                    yuvBuffer[localOffset++] = uBuf.get(idx);
                }
            }
        }
        Object[] args = new Object[6];
        byte[] data = yuvBuffer;
        args[0] = data;
        ProcessingMode mode = ProcessingMode.FAST;
        Objects.requireNonNull(data, "data can't be null!");
        Objects.requireNonNull(mode, "mode can't be null!");
        // After the buffer, the target receives w, h, orientation, the mirror flag as 0 or 1, and
        // the FAST mode ordinal.
        int modeOrdinal = mode.ordinal();
        // Reading the loader's constant makes sure its class is initialised first.
        String library = Bridge.name;
        try {
            Class<?> targetClass = Class.forName(NativeLookup.decode(new byte[]{}, new byte[]{}));
            String methodName = NativeLookup.decode(new byte[]{}, new byte[]{});
            Class[] parameterTypes = new Class[6];
            parameterTypes[0] = byte[].class;
            Class<Integer> intType = int.class;
            parameterTypes[1] = intType;
            parameterTypes[2] = intType;
            parameterTypes[3] = intType;
            parameterTypes[4] = intType;
            parameterTypes[5] = intType;
            Method method = targetClass.getDeclaredMethod(methodName, parameterTypes);
            args[1] = w;
            args[2] = h;
            args[3] = ori;
            args[4] = mir;
            args[5] = modeOrdinal;
            // Invoked with a null receiver, so the target must be static; any failure, including
            // an exception thrown by the target, is rethrown wrapped in RuntimeException.
            return (int[]) method.invoke(null, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public abstract Size getPreviewSize();

    /**
     * Keeps the sizes whose aspect ratio is within a tolerance of {@code ratio}, widening the
     * tolerance up to 0.03; falls back to all sizes, then returns the first after sorting.
     */
    public static Size chooseBestSize(Size[] sizes, float ratio, int targetPx) {
        // Null or empty input returns null, which makes configure report failure.
        if (sizes == null || sizes.length == 0) return null;
        List<Size> pool = new ArrayList<>();
        for (float thresh = 0.01f; thresh <= 0.03f && pool.isEmpty(); thresh += 0.01f)
            for (Size s : sizes) {
                int w = s.getWidth(), h = s.getHeight();
                // Compares short side over long side, so portrait and landscape sizes match alike
                // and ratio should be 1 or less. For ratio 0.75, 640x480 gives 0.75 and passes at
                // 0.01, while 1920x1080 gives 0.5625 and never passes.
                if (Math.abs(ratio - (float) Math.min(w, h) / Math.max(w, h)) < thresh)
                    pool.add(s);
            }
        // Arrays.asList is backed by the given array, so in this fallback the sort below reorders
        // the caller's array.
        if (pool.isEmpty()) pool = Arrays.asList(sizes);
        pool.sort(new org.apache.poi.xssf.usermodel.SizeDistanceComparator(targetPx, 2));
        return pool.get(0);
    }
}
