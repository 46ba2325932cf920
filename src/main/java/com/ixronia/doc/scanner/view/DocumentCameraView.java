/*
 * Hosts a camera2 preview of the back lens and stacks a grid, a focus ring and a detected-document
 * quad above it, with pinch zoom and tap to focus. The constructor grades the device by RAM and
 * fastest CPU core. That grade decides whether scanning starts enabled and which CameraSessionBase
 * processes frames: a Camera2PreviewSession for MID and above, and a Camera2SingleReaderSession
 * otherwise. configureCamera reads the sensor, lets the strategy choose sizes for the current
 * aspect ratio and registers a PreviewLayoutListener. createPreviewSession builds the repeating
 * request, and its SessionStateCallback starts the strategy. Camera requests go to cameraHandler,
 * detection resets to backgroundHandler and UI work to mainHandler. capture() only arms a
 * PendingCapture and sets the strategy's processing flag; processCapturedBitmap later takes the
 * capture and clears it.
 */
package com.ixronia.doc.scanner.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteto.ebook.CardImageView;
import com.briteto.ebook.OverlayView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import callbacks.ActivityCallback;
import app.callbacks4.MultiCallback;
import app.valvono.view.AspectRatioSurfaceView;
import app.valvono.view.CameraStateCallback;
import app.valvono.view.FocusCaptureCallback;
import app.valvono.view.FocusRingView;
import app.valvono.view.PreviewLayoutListener;
import app.valvono.view.PreviewSurfaceCallback;
import app.valvono.view.QuadOverlayView;
import app.valvono.view.ScaleListener;
import capture.BitmapResultTask;
import capture.DocumentDetectedListener;
import capture.PendingCapture;
import capture.TouchListener;
import capture.ViewScanTask;
import capture.ViewStateTask;
import app.ads.ConsumerDispatcher;
import app.dispatch2.DispatchRunnable;
import app.util.ImageUtils;
import app.alltools.ScanResultHandler;
import tasks.LayoutChangeListener;

public class DocumentCameraView extends FrameLayout {

    /**
     * Passed as defStyleAttr to the superclass constructor and as the flag to BitmapResultTask and
     * ViewStateTask; scalePoints also uses it as the starting array index.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Each ratio is compared as short side over long side, so 3:4 and 4:3 count as the same; for
     * example, RATIO_9_16 normalizes to 9 / 16 = 0.5625.
     */
    public enum AspectRatio {
        RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_9_16(9, 16), RATIO_9_18(9, 18), RATIO_9_20(9, 20);

        public final int width;
        public final int height;

        AspectRatio(int w, int h) {
            this.width = w;
            this.height = h;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return width + ":" + height;
        }
    }

    /**
     * The constructor sets 3:4; configureCamera turns it into the target ratio, and setAspectRatio
     * rebuilds the camera when it changes while running.
     */
    public AspectRatio aspectRatio = null;

    /**
     * Rough device class; the session strategies receive the tier, and with it captureSize, when
     * they are constructed.
     */
    public enum DeviceTier {
        VERY_LOW(960), LOW(1080), MID(1440), HIGH(1920), VERY_HIGH(2448);

        public final int captureSize;

        DeviceTier(int captureSize) {
            this.captureSize = captureSize;
        }

        public int getCaptureSize() {
            return captureSize;
        }

        /**
         * VERY_LOW is the only tier for which the constructor starts with scanning disabled.
         */
        public boolean isMightNotScan() {
            return this == VERY_LOW;
        }

        /**
         * Grades by total RAM and the highest max core frequency; a missing ActivityManager leaves
         * totalMem at 0, so the RAM bands treat the device as having under 2.5 GB.
         */
        public static DeviceTier detect(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            if (am != null) am.getMemoryInfo(memInfo);
            // Bytes to GiB; for example, 4294967296 bytes gives 4.0, which falls in the band below
            // 4.5.
            float ramGb = memInfo.totalMem / (1024f * 1024f * 1024f);

            // Highest max frequency over all cores, in kHz
            long maxCpuKhz = 0;
            // Any core whose cpufreq file is missing, unreadable or not a number is skipped, so
            // maxCpuKhz stays 0 only when no core could be read.
            int cores = Runtime.getRuntime().availableProcessors();
            for (int i = 0; i < cores; i++) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
                    String line = br.readLine();
                    br.close();
                    if (line != null) maxCpuKhz = Math.max(maxCpuKhz, Long.parseLong(line.trim()));
                } catch (Exception ignored) {
                }
            }

            // The system low-RAM flag outranks both RAM size and CPU speed.
            boolean isLowRam = am != null && am.isLowRamDevice();
            if (isLowRam) return VERY_LOW;

            // With no readable frequency, the tier comes from RAM alone.
            if (maxCpuKhz == 0) {
                if (ramGb < 2.5f) return VERY_LOW;
                if (ramGb < 4.5f) return LOW;
                if (ramGb < 8.5f) return MID;
                return HIGH;
            }

            // Each RAM band has a default tier that the fastest core can move one step up or down;
            // for example, 6 GB with 3000000 kHz exceeds 2800000 and gives HIGH, while 6 GB with
            // 1800000 kHz gives LOW.
            if (ramGb < 2.5f) {
                return maxCpuKhz > 2000000 ? LOW : VERY_LOW;
            } else if (ramGb < 4.5f) {
                if (maxCpuKhz > 2400000) return MID;
                if (maxCpuKhz < 1800000) return VERY_LOW;
                return LOW;
            } else if (ramGb < 8.5f) {
                if (maxCpuKhz > 2800000) return HIGH;
                if (maxCpuKhz < 2000000) return LOW;
                return MID;
            } else if (ramGb < 12.5f) {
                if (maxCpuKhz > 3200000) return VERY_HIGH;
                if (maxCpuKhz < 2400000) return MID;
                return HIGH;
            } else {
                return maxCpuKhz < 2800000 ? HIGH : VERY_HIGH;
            }
        }
    }
    public DeviceTier deviceTier = null;

    /**
     * Chosen in the constructor by tier; SessionStateCallback swaps a preview session for a
     * single-reader session when configuration fails.
     */
    public CameraSessionBase scanStrategy;

    /**
     * Filled once in the constructor with the ratios that both the surface and the YUV outputs
     * offer for each lens.
     */
    public ArrayList<AspectRatio> frontCameraRatios = null;
    public ArrayList<AspectRatio> backCameraRatios = null;

    public volatile boolean scanEnabled = true;
    public volatile boolean flashEnabled = false;
    public boolean pinchToZoomEnabled = true;
    public boolean tapToFocusEnabled = true;

    /**
     * maxZoom comes from SCALER_AVAILABLE_MAX_DIGITAL_ZOOM and is 1 when unreported; setZoom keeps
     * zoom within [1, maxZoom], and setAspectRatio resets it to 1.
     */
    public float maxZoom = 1f;
    public float zoom = 1f;

    /**
     * Shared by the flash, focus and zoom methods; each of them returns early while the session or
     * builder is null, so only the field values change before the session exists.
     */
    public CameraCaptureSession captureSession;
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;

    /**
     * Fixed to the back lens, so getSupportedAspectRatios returns the back list and the strategies
     * are configured as not mirrored.
     */
    public final int lensFacing = CameraCharacteristics.LENS_FACING_BACK;

    /**
     * One permit; closeCamera waits up to 2.5 s for it before tearing the camera down.
     */
    public final Semaphore cameraLock = new Semaphore(1);

    /**
     * The repeating requests and the focus capture go to cameraHandler; resetDetection posts to
     * backgroundHandler and strategy.release receives it.
     */
    public HandlerThread cameraThread;
    public Handler cameraHandler;

    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ScaleGestureDetector scaleDetector;

    public Runnable focusRunnable;

    /**
     * Raised by each tap-to-focus request, so results and timeouts of an older request are dropped.
     */
    public int focusRequestId;

    public final AspectRatioSurfaceView previewView;

    public final QuadOverlayView borderOverlay;

    public final FocusRingView focusOverlay;

    public final OverlayView gridOverlay;

    public final CardImageView previewImage;

    /**
     * Together with averageMovement and stableFrames, resetDetection clears this state, on the
     * background thread when one exists.
     */
    public volatile int[] detectedCorners;

    // Smoothed corners of the last frame and the copy the overlay got (MultiCallback.onCornersDetected).
    public int[] smoothedCorners;

    public int[] lastCorners;

    public float averageMovement;

    public int stableFrames;

    public final CameraManager cameraManager;

    /**
     * Sensor rotation in degrees; focusAt uses it to map taps to sensor coordinates, and
     * scalePoints uses it to decide whether the preview axes swap.
     */
    public int sensorOrientation;

    /**
     * Both sizes are copied from the strategy after configure succeeds; createPreviewSession does
     * nothing until both are set.
     */
    public Size previewSize;

    public Size pictureSize;

    /**
     * Sensor pixel area; the focus metering regions and the zoom crop rectangle are expressed in
     * these coordinates.
     */
    public Rect activeArrayRect;

    /**
     * capture() copies this array into the pending capture as its corners, and
     * processCapturedBitmap scales them to the bitmap; resetDetection clears it.
     */
    public volatile int[] focusArea;

    public volatile int[] meteringArea;

    /**
     * Gates setAspectRatio's reconfiguration and capture(); a capture is rejected while this is
     * false.
     */
    public volatile boolean running;

    /**
     * capture() sets the pending capture on the main thread, and processCapturedBitmap takes it
     * and nulls it; capturing rejects a second capture until it is cleared.
     */
    public volatile PendingCapture pendingCapture = null;
    public volatile boolean capturing;

    /**
     * Every strategy, including the fallback made by SessionStateCallback, receives this as its
     * callback.
     */
    public final MultiCallback multiCallback = new MultiCallback(this);

    /**
     * Only one listener is registered at a time: it is removed before a new one is added and
     * before a running reconfiguration.
     */
    public PreviewLayoutListener layoutListener = null;

    public final CameraStateCallback autoFocusCallback = new CameraStateCallback(this);

    public int sequence;


    /**
     * Order matters here: cameraManager is needed for the ratio lists, and the tier decides
     * scanEnabled and the strategy. Views are added bottom to top: preview, grid, focus ring, quad
     * overlay.
     */
    public DocumentCameraView(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_FLAG);
        final PreviewSurfaceCallback surfaceCallback = new PreviewSurfaceCallback(this);

        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        aspectRatio = AspectRatio.RATIO_3_4;
        deviceTier = DeviceTier.detect(context);
        frontCameraRatios = collectAspectRatios(cameraManager, CameraCharacteristics.LENS_FACING_FRONT);
        backCameraRatios = collectAspectRatios(cameraManager, CameraCharacteristics.LENS_FACING_BACK);
        scanEnabled = !deviceTier.isMightNotScan();
        scanStrategy = switch (deviceTier) {
            case MID, HIGH, VERY_HIGH -> new Camera2PreviewSession(deviceTier);
            default -> new Camera2SingleReaderSession(deviceTier);
        };
        scanStrategy.callback = multiCallback;
        previewView = new AspectRatioSurfaceView(context);
        // The preview starts with a 0:0 ratio; configureCamera later calls setAspectRatio with the
        // preview size.
        previewView.ratioWidth = 0;
        previewView.ratioHeight = 0;
        LayoutParams previewViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        previewViewParams.gravity = Gravity.CENTER;
        // Added first, so every overlay added after it draws above the preview.
        addView(previewView, previewViewParams);

        gridOverlay = new OverlayView(context);
        gridOverlay.setVisibility(View.GONE);
        addView(gridOverlay);

        focusOverlay = new FocusRingView(context);
        addView(focusOverlay);
        borderOverlay = new QuadOverlayView(context);
        addView(borderOverlay);

        // The image view is configured to fill the parent but is not added to this layout here.
        previewImage = new CardImageView(context, 2);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewImage.setVisibility(View.INVISIBLE);
        previewImage.setClickable(false);
        previewImage.setFocusable(false);
        previewImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The layout and surface listeners are attached last, after every overlay field has been
        // assigned.
        previewView.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        previewView.getHolder().addCallback(surfaceCallback);
        setupGestureDetectors(context);
    }

    /**
     * Keeps each AspectRatio whose short/long value lies within 0.01 of some surface size and of
     * some YUV size. A missing camera, map or size list returns an empty list, while no match or a
     * camera error yields only 3:4.
     */
    public static ArrayList<AspectRatio> collectAspectRatios(CameraManager cameraManager, int lensFacing) {
        ArrayList<AspectRatio> ratios = new ArrayList<>();

        try {
            String cameraId = findCameraId(cameraManager, lensFacing);
            if (cameraId == null) {
                return ratios;
            }

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return ratios;
            }

            android.util.Size[] surfaceSizes = map.getOutputSizes(SurfaceHolder.class);
            android.util.Size[] yuvSizes = map.getOutputSizes(ImageFormat.YUV_420_888);

            if (surfaceSizes == null || yuvSizes == null) {
                return ratios;
            }

            // For example, a 1280x720 size normalizes to 0.5625 and matches RATIO_9_16, and
            // 4032x3024 gives 0.75 for RATIO_3_4.
            final float EPS = 0.01f;

            HashSet<Float> surfaceRatios = new HashSet<>();
            for (android.util.Size size : surfaceSizes) {
                int width = size.getWidth();
                int height = size.getHeight();
                float normalized = (Math.min(width, height) * 1f) / Math.max(width, height);
                surfaceRatios.add(normalized);
            }

            HashSet<Float> yuvRatios = new HashSet<>();
            for (android.util.Size size : yuvSizes) {
                int width = size.getWidth();
                int height = size.getHeight();
                float normalized = (Math.min(width, height) * 1f) / Math.max(width, height);
                yuvRatios.add(normalized);
            }

            for (AspectRatio target : AspectRatio.values()) {
                int width = target.getWidth();
                int height = target.getHeight();
                float targetNormalized = (Math.min(width, height) * 1f) / Math.max(width, height);

                boolean hasSurface = false;
                boolean hasYuv = false;

                for (float surfaceRatio : surfaceRatios) {
                    if (Math.abs(targetNormalized - surfaceRatio) < EPS) {
                        hasSurface = true;
                        break;
                    }
                }

                for (float yuvRatio : yuvRatios) {
                    if (Math.abs(targetNormalized - yuvRatio) < EPS) {
                        hasYuv = true;
                        break;
                    }
                }

                // A ratio is listed only when both the preview-surface output and the YUV output
                // offer it.
                if (hasSurface && hasYuv) {
                    ratios.add(target);
                }
            }

            if (ratios.isEmpty()) {
                ratios.add(AspectRatio.RATIO_3_4);
            }
        } catch (CameraAccessException | IllegalStateException e) {
            ratios.add(AspectRatio.RATIO_3_4);
        }

        return ratios;
    }

    /**
     * Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns the first camera with the requested facing; any exception, or no match, yields null.
     */
    public static String findCameraId(CameraManager cameraManager, int lensFacing) {
        try {
            String[] ids = cameraManager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    return id;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestureDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this, 0));

        // The arrays are created once and passed to the listener, so their contents persist from
        // one touch event to the next.
        final float[] downPoint = new float[2];
        final boolean[] moved = {false};

        TouchListener touchListener = new TouchListener(this, downPoint, moved);
        this.previewView.setOnTouchListener(touchListener);
    }

    /**
     * focusArea and meteringArea are cleared at once on the caller's thread. With a background
     * handler, the rest of the reset is posted there as a ViewStateTask; otherwise the corner,
     * movement and stable-frame state is reset directly.
     */
    public final void resetDetection() {
        focusArea = null;
        meteringArea = null;

        Handler bgHandler = backgroundHandler;
        if (bgHandler != null) {
            bgHandler.post(new ViewStateTask(this, 1));
        } else {
            detectedCorners = null;
            averageMovement = 0f;
            stableFrames = 0;
        }
    }

    /** Drops the smoothing state, so the next detected quad starts afresh. */
    public final void resetCapture() {
        smoothedCorners = null;
        lastCorners = null;
    }

    public AspectRatio getAspectRatio() { return aspectRatio; }

    public float getMaxZoom() { return maxZoom; }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public List<AspectRatio> getSupportedAspectRatios() {
        return lensFacing == CameraCharacteristics.LENS_FACING_FRONT
                ? new ArrayList<>(frontCameraRatios)
                : new ArrayList<>(backCameraRatios);
    }

    public float getZoom() { return zoom; }

    /**
     * The same value is a no-op. When stopped, the value is only stored for the next
     * configureCamera. When running, the old layout listener is removed first so it cannot fire
     * for the closed camera, then the camera is closed, zoom is reset and the detection state
     * cleared before reconfiguring.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        if (this.aspectRatio == aspectRatio) {
            return;
        }

        this.aspectRatio = aspectRatio;

        if (running) {
            if (layoutListener != null) {
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }

            closeCamera();
            zoom = 1.0f;
            resetDetection();
            clearOverlay();
            configureCamera();
        }
    }

    /**
     * The flag is always stored, and createPreviewSession reads it for the next session; a live
     * session gets torch or off through a new repeating request.
     */
    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;

        if (this.captureSession == null || this.requestBuilder == null) {
            return;
        }

        requestBuilder.set(CaptureRequest.FLASH_MODE, flashEnabled ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
        try {
            CaptureRequest request = requestBuilder.build();
            captureSession.setRepeatingRequest(request, null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    /**
     * Each style setter below changes one paint or overlay field and invalidates the view to
     * redraw it.
     */
    public void setFocusOverlayColor(int color) {
        Paint paint = focusOverlay.paint;
        paint.setColor(color);
        focusOverlay.invalidate();
    }

    public void setFocusOverlayStrokeWidth(float width) {
        focusOverlay.paint.setStrokeWidth(width);
        focusOverlay.invalidate();
    }

    public void setGridColor(int color) {
        ((Paint) gridOverlay.target).setColor(color);
        gridOverlay.invalidate();
    }

    public void setGridEnabled(boolean enabled) {
        gridOverlay.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setGridStrokeWidth(float strokeWidth) {
        ((Paint) gridOverlay.target).setStrokeWidth(strokeWidth);
        gridOverlay.invalidate();
    }

    public void setOnDocumentDetectedListener(DocumentDetectedListener detectedListener) {
        // The listener is ignored.
    }

    public void setOverlayBorderColor(int color) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.strokeColor = color;
        overlayView.invalidate();
    }

    public void setOverlayBorderColorStable(int color) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.highlightStrokeColor = color;
        overlayView.invalidate();
    }

    public void setOverlayBorderWidth(int width) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.strokeWidth = width;
        overlayView.invalidate();
    }

    public void setOverlayCornerRadius(int radius) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.dotRadius = radius;
        overlayView.invalidate();
    }

    public void setOverlayCornerVisible(boolean visible) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.showDots = visible;
        overlayView.invalidate();
    }

    public void setOverlayFillColor(int color) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.fillColor = color;
        overlayView.invalidate();
    }

    public void setOverlayFillColorStable(int color) {
        QuadOverlayView overlayView = borderOverlay;
        overlayView.highlightFillColor = color;
        overlayView.invalidate();
    }

    public void setPinchToZoomEnabled(boolean enabled) { pinchToZoomEnabled = enabled; }

    /**
     * Mirrors the flag into the strategy's ready field, as configureCamera does; disabling also
     * clears the detection state and the drawn quad.
     */
    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
        final CameraSessionBase strategy = scanStrategy;
        if (strategy != null) {
            strategy.ready = enabled;
        }

        if (!enabled) {
            resetDetection();
            clearOverlay();
        }
    }

    public void setTapToFocusEnabled(boolean enabled) { tapToFocusEnabled = enabled; }

    /**
     * Clamped to [1, maxZoom]; for example, 5 with maxZoom 4 becomes 4, and 0.5 becomes 1.
     */
    public void setZoom(float zoom) {
        this.zoom = Math.max(1, Math.min(zoom, maxZoom));
        applyZoom();
    }

    /**
     * Off the main thread, the call is re-posted to the main looper. If it is not running, already
     * capturing, or has no device, session or strategy, it restores the caller's capture button
     * and loading state and returns with no result. Otherwise it arms the capture with the current
     * focusArea as corners and sets the strategy's processing flag.
     */
    public final void capture(final PendingCapture pendingCapture, final ScanResultHandler resultHandler) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new DispatchRunnable(9, this, pendingCapture, resultHandler));
            return;
        }

        if (!running || capturing || cameraDevice == null || captureSession == null || scanStrategy == null) {
            resultHandler.activity.getBinding().progressView.setVisibility(View.GONE);
            resultHandler.activity.getBinding().captureButton.setVisibility(View.VISIBLE);
            resultHandler.activity.setLoading(false);
            return;
        }

        pendingCapture.corners = focusArea;
        pendingCapture.result = resultHandler;
        this.pendingCapture = pendingCapture;
        capturing = true;
        scanStrategy.processing.set(true);
    }

    /**
     * The pending focus timeout is removed first so it cannot restart autofocus on a closed
     * session; the session closes before the device, and the strategy is released with the
     * background handler.
     */
    public final void closeCamera() {
        final Semaphore lock = cameraLock;
        try {
            lock.tryAcquire(2500L, TimeUnit.MILLISECONDS);

            Runnable focusRunnable = this.focusRunnable;
            if (focusRunnable != null) {
                mainHandler.removeCallbacks(focusRunnable);
                this.focusRunnable = null;
            }

            CameraCaptureSession session = captureSession;
            if (session != null) {
                session.close();
                captureSession = null;
            }

            CameraDevice device = cameraDevice;
            if (device != null) {
                device.close();
                cameraDevice = null;
            }

            CameraSessionBase strategy = this.scanStrategy;
            if (strategy != null) {
                strategy.release(backgroundHandler);
            }
        } catch (InterruptedException ignored) {
        } finally {
            lock.release();
        }
    }

    /**
     * Returns without effect unless the device, both sizes, the strategy and a valid preview
     * surface exist. It rebuilds requestBuilder with continuous-picture autofocus, auto exposure
     * and the current flash state.
     */
    public final void createPreviewSession() {
        if (cameraDevice == null || previewSize == null || pictureSize == null) {
            return;
        }
        if (scanStrategy == null) {
            return;
        }

        SurfaceHolder holder = previewView.getHolder();
        Surface previewSurface = holder.getSurface();
        if (!previewSurface.isValid()) {
            return;
        }

        try {
            // Each strategy surface is passed to a CaptureTargetAdder wrapping the builder,
            // alongside the preview surface.
            ArrayList<Surface> scanSurfaces = scanStrategy.createSurfaces();
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(previewSurface);
            CaptureRequest.Builder targetBuilder = requestBuilder;
            Objects.requireNonNull(targetBuilder);
            scanSurfaces.forEach(new org.apache.poi.sl.extractor.CaptureTargetAdder(targetBuilder, 5));

            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

            CaptureRequest.Builder builder = requestBuilder;
            if (builder != null) {
                builder.set(CaptureRequest.FLASH_MODE, flashEnabled ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF);
            }

            // camera2 only accepts request targets that are among the session's outputs, so the
            // session gets the preview surface and the same strategy surfaces.
            ArrayList<Surface> sessionSurfaces = new ArrayList<>();
            sessionSurfaces.add(previewSurface);
            sessionSurfaces.addAll(scanSurfaces);

            CameraCaptureSession.StateCallback sessionCallback = new SessionStateCallback(this);
            cameraDevice.createCaptureSession(sessionSurfaces, sessionCallback, cameraHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    /**
     * The work is posted to the UI thread, so callers on other threads can use it.
     */
    public final void clearOverlay() {
        QuadOverlayView overlayView = borderOverlay;
        Objects.requireNonNull(overlayView);
        post(new ActivityCallback(overlayView, 27));
    }

    /**
     * Reads zoom, orientation and the active array; these values are stored even when the strategy
     * later fails to configure. For 3:4 the target ratio is 0.75. The strategy receives
     * orientation, mirroring and ready before choosing sizes.
     */
    public final void configureCamera() {
        try {
            String cameraId = findCameraId(cameraManager, lensFacing);
            if (cameraId == null) {
                return;
            }

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return;
            }

            Float maxZoomValue = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            maxZoom = maxZoomValue != null ? maxZoomValue : 1f;

            Integer orientationValue = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientationValue != null ? orientationValue : 0;

            activeArrayRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            int width = aspectRatio.getWidth();
            int height = aspectRatio.getHeight();
            float targetRatio = (float) Math.min(width, height) / Math.max(width, height);

            CameraSessionBase strategy = scanStrategy;
            strategy.orientation = sensorOrientation;
            strategy.mirrored = lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
            strategy.ready = scanEnabled;

            if (!scanStrategy.configure(map, targetRatio)) {
                return;
            }

            previewSize = scanStrategy.screenSize;
            pictureSize = scanStrategy.pictureSize;

            // The short side is used as width; for example, a 1440x1080 preview sets the view to
            // 1080:1440.
            int layoutWidth = Math.min(previewSize.getWidth(), previewSize.getHeight());
            int layoutHeight = Math.max(previewSize.getWidth(), previewSize.getHeight());
            previewView.setAspectRatio(layoutWidth, layoutHeight);

            if (layoutListener != null) {
                previewView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }

            // Only one layout listener is kept: the new one, tied to this camera id, replaces any
            // earlier one.
            layoutListener = new PreviewLayoutListener(this, cameraId);
            previewView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    /**
     * Tap-to-focus: shows the ring at the tap, meters and focuses on the tapped tenth of the
     * sensor, and returns to continuous focus when the lock is reported (FocusCaptureCallback) or
     * after 3 s.
     */
    public final void focusAt(float x, float y) {
        if (!tapToFocusEnabled || requestBuilder == null || captureSession == null || activeArrayRect == null
                || previewView.getWidth() == 0 || previewView.getHeight() == 0) {
            return;
        }
        final int focusId = ++focusRequestId;
        FocusRingView ring = focusOverlay;
        // Any running ring animation is cancelled before moving the ring, so it cannot override
        // the new position or alpha.
        ring.animate().setStartDelay(0).cancel();
        // Centers the ring on the tap: the preview's offset in this layout, plus the tap, minus
        // half the ring size.
        ring.setTranslationX(previewView.getLeft() + x - FocusRingView.SIZE_PX / 2f);
        ring.setTranslationY(previewView.getTop() + y - FocusRingView.SIZE_PX / 2f);
        ring.setAlpha(1f);
        ring.setScaleX(1f);
        ring.setScaleY(1f);
        ring.setVisibility(VISIBLE);
        ring.shown = true;
        ring.dismissed = false;
        ring.fadeToDim();

        // View to sensor coordinates: the sensor is turned by sensorOrientation from the view.
        float nx = x / previewView.getWidth();
        float ny = y / previewView.getHeight();
        float sx = nx, sy = ny;
        // For example, at 90 degrees a tap at (0.25, 0.8) of the view maps to sensor (0.8, 0.75).
        if (sensorOrientation == 90) {
            sx = ny;
            sy = 1f - nx;
        } else if (sensorOrientation == 180) {
            sx = 1f - nx;
            sy = 1f - ny;
        } else if (sensorOrientation == 270) {
            sx = 1f - ny;
            sy = nx;
        }
        int w = activeArrayRect.width();
        int h = activeArrayRect.height();
        // The box side is a tenth of the short sensor side, clamped to stay inside the sensor; on
        // 4000x3000, half is 150, so a tap at sx 0.01 gives 40 and is clamped to 150.
        int half = Math.min(w, h) / 20;
        int cx = Math.max(half, Math.min(w - half, (int) (sx * w)));
        int cy = Math.max(half, Math.min(h - half, (int) (sy * h)));
        MeteringRectangle[] regions = {new MeteringRectangle(cx - half, cy - half, half * 2, half * 2,
                MeteringRectangle.METERING_WEIGHT_MAX)};

        // Cancels the previous tap's revert timer so it cannot cut short this focus.
        if (focusRunnable != null) {
            mainHandler.removeCallbacks(focusRunnable);
        }
        try {
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, regions);
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            // The start trigger is sent in one capture, then the repeating request goes back to
            // IDLE so the trigger is not resent every frame; both requests report to the same
            // callback.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            FocusCaptureCallback callback = new FocusCaptureCallback(this, focusId);
            captureSession.capture(requestBuilder.build(), callback, cameraHandler);
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            captureSession.setRepeatingRequest(requestBuilder.build(), callback, cameraHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
            return;
        }
        // The timeout acts only when no newer tap has happened: it hides the ring and restores
        // continuous autofocus.
        focusRunnable = () -> {
            if (focusRequestId == focusId) {
                focusRunnable = null;
                focusOverlay.fadeOutAndHide();
                triggerAutoFocus();
            }
        };
        mainHandler.postDelayed(focusRunnable, 3000L);
    }

    /**
     * Returns to continuous-picture autofocus and drops the tap regions; the repeating request has
     * no result callback.
     */
    public final void triggerAutoFocus() {
        if (requestBuilder == null || captureSession == null) {
            return;
        }

        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, null);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, null);

        try {
            CaptureRequest request = requestBuilder.build();
            captureSession.setRepeatingRequest(request, null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    /**
     * Crops a centered rectangle 1/zoom of the sensor size; for example, zoom 2 on 4000x3000 gives
     * offsets 1000 and 750, so Rect(1000, 750, 3000, 2250).
     */
    public final void applyZoom() {
        if (requestBuilder == null || captureSession == null || activeArrayRect == null) {
            return;
        }

        int centerX = activeArrayRect.width() / 2;
        int centerY = activeArrayRect.height() / 2;
        int offsetX = (int) (activeArrayRect.width() / (zoom * 2f));
        int offsetY = (int) (activeArrayRect.height() / (zoom * 2f));

        Rect cropRegion = new Rect(centerX - offsetX, centerY - offsetY, centerX + offsetX, centerY + offsetY);
        requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);

        try {
            CaptureRequest request = requestBuilder.build();
            captureSession.setRepeatingRequest(request, null, cameraHandler);
        } catch (CameraAccessException | IllegalStateException ignored) {
        }
    }

    /**
     * Takes the pending capture and clears it first. With a null bitmap, a pending capture is
     * dispatched with a ConsumerDispatcher and a ViewStateTask; with none pending, only capturing
     * is reset.
     */
    public final void processCapturedBitmap(Bitmap bitmap) {
        PendingCapture pendingCapture = this.pendingCapture;
        this.pendingCapture = null;

        if (bitmap == null || pendingCapture == null) {
            if (pendingCapture != null) {
                pendingCapture.dispatch(mainHandler, new ConsumerDispatcher(7), new ViewStateTask(this, 0));
            } else {
                capturing = false;
            }
            return;
        }

        int[] translatedCorners = null;
        // The corners are in preview coordinates and are scaled to the full bitmap.
        if (pendingCapture.corners != null) {
            translatedCorners = scalePoints(bitmap.getWidth(), bitmap.getHeight(), pendingCapture.corners);
        }

        boolean downscale = pendingCapture.enabled;
        if (downscale) {
            // Scale to a width of 1080 keeping the aspect ratio
            int targetHeight = bitmap.getHeight() * 1080 / bitmap.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1080, targetHeight, true);

            int[] scaledCorners = null;
            Bitmap result = scaled;
            // With corners, the rounded image replaces the scaled one, which is recycled; without
            // corners, the scaled bitmap itself is the result. ViewScanTask also receives the full
            // bitmap and the full-size corners.
            if (pendingCapture.corners != null) {
                scaledCorners = scalePoints(1080, targetHeight, pendingCapture.corners);
                result = ImageUtils.roundCorners(scaled, scaledCorners);
                scaled.recycle();
            }

            pendingCapture.dispatch(mainHandler, new ConsumerDispatcher(9), null);
            mainHandler.post(new ViewScanTask(this, result, scaledCorners, targetHeight, pendingCapture, bitmap, translatedCorners));
        } else {
            // Without downscaling, the original bitmap and the full-size corners are delivered as
            // they are.
            pendingCapture.dispatch(mainHandler, new BitmapResultTask(bitmap, translatedCorners, DEFAULT_FLAG), new ViewStateTask(this, DEFAULT_FLAG));
        }
    }

    /**
     * Expects four x,y pairs in the strategy's preview coordinates; at 90 or 270 degrees the
     * preview axes swap. For example, a 1440x1080 preview at 90 degrees onto 3024x4032 gives both
     * scales 2.8, so (100, 200) becomes (280, 560).
     */
    public final int[] scalePoints(int width, int height, int[] corners) {
        int[] output = new int[8];
        Size input = scanStrategy.getPreviewSize();

        boolean swapAxes = sensorOrientation == 90 || sensorOrientation == 270;
        float scaleX = (float) width / (swapAxes ? input.getHeight() : input.getWidth());
        float scaleY = (float) height / (swapAxes ? input.getWidth() : input.getHeight());

        for (int i = DEFAULT_FLAG; i < 8; i += 2) {
            output[i] = (int) (corners[i] * scaleX);
            output[i + 1] = (int) (corners[i + 1] * scaleY);
        }
        return output;
    }
}
