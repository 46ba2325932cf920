// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served): an image view with a crop frame
// that the user moves and resizes; crop() cuts that frame out of the image.

package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    private static final float HANDLE_TOUCH = 48f;
    private static final float MIN_FRAME = 50f;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    /** The crop frame; an animation may replace it while mIsAnimating is set. */
    public RectF mFrameRect = new RectF();
    public boolean mIsAnimating;
    private final RectF imageRect = new RectF();

    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;
    private float customRatioX = 1f;
    private float customRatioY = 1f;
    private float initialFrameScale = 1f;
    private boolean frameReady;
    private volatile boolean cropping;
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        overlayPaint.setColor(0xAA000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        frameReady = false;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        frameReady = false;
        invalidate();
    }

    /** The starting frame's size as a share of the largest frame that fits (0 is taken as 1). */
    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale > 0f && scale <= 1f ? scale : 1f;
        frameReady = false;
        invalidate();
    }

    public boolean isCropping() {
        return cropping;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        showSource(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest();
    }

    private void showSource(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(bitmap);
        frameReady = false;
        invalidate();
    }

    private float ratio() {
        switch (cropMode) {
            case SQUARE:
                return 1f;
            case CUSTOM:
                return customRatioX / customRatioY;
            default:
                return 0f;
        }
    }

    private boolean layoutFrame() {
        if (getDrawable() == null || getWidth() == 0) {
            return false;
        }
        imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        if (!frameReady) {
            float w = imageRect.width();
            float h = imageRect.height();
            float ratio = ratio();
            if (ratio > 0f) {
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            w *= initialFrameScale;
            h *= initialFrameScale;
            mFrameRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
            frameReady = true;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameReady = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutFrame()) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(mFrameRect, Path.Direction.CW);
        canvas.drawPath(outside, overlayPaint);
        canvas.drawRect(mFrameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!frameReady || cropping || mIsAnimating) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                if (dragCorner < 0 && !mFrameRect.contains(x, y)) {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    moveFrame(x - lastX, y - lastY);
                } else {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{mFrameRect.left, mFrameRect.top}, {mFrameRect.right, mFrameRect.top}, {mFrameRect.right, mFrameRect.bottom}, {mFrameRect.left, mFrameRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < HANDLE_TOUCH && Math.abs(corners[i][1] - y) < HANDLE_TOUCH) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - mFrameRect.left, Math.min(imageRect.right - mFrameRect.right, dx));
        dy = Math.max(imageRect.top - mFrameRect.top, Math.min(imageRect.bottom - mFrameRect.bottom, dy));
        mFrameRect.offset(dx, dy);
    }

    private void resizeFrame(float x, float y) {
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // The corner opposite the dragged one stays where it is.
        float fixedX = dragCorner == 0 || dragCorner == 3 ? mFrameRect.right : mFrameRect.left;
        float fixedY = dragCorner == 0 || dragCorner == 1 ? mFrameRect.bottom : mFrameRect.top;
        float w = Math.max(MIN_FRAME, Math.abs(x - fixedX));
        float h = Math.max(MIN_FRAME, Math.abs(y - fixedY));
        float ratio = ratio();
        if (ratio > 0f) {
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = x < fixedX ? fixedX - w : fixedX;
        float top = y < fixedY ? fixedY - h : fixedY;
        RectF resized = new RectF(left, top, left + w, top + h);
        if (imageRect.contains(resized)) {
            mFrameRect.set(resized);
        }
    }

    public enum CropMode {
        FREE, SQUARE, CUSTOM
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** Decodes the image off the main thread and shows it; the callback may be null. */
        public void execute(LoadCallback callback) {
            executor.submit(() -> {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("Not an image: " + uri);
                    }
                    mainHandler.post(() -> {
                        showSource(bitmap);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    });
                }
            });
        }
    }

    public final class CropRequest {
        private int maxWidth;
        private int maxHeight;

        CropRequest() {
        }

        public CropRequest outputMaxWidth(int width) {
            maxWidth = width;
            return this;
        }

        public CropRequest outputMaxHeight(int height) {
            maxHeight = height;
            return this;
        }

        /** Cuts the frame out of the shown image, scaled down to the output limits. */
        public void execute(CropCallback callback) {
            if (source == null || !layoutFrame()) {
                callback.onError(new IllegalStateException("No image is loaded."));
                return;
            }
            cropping = true;
            Bitmap image = source;
            float scale = image.getWidth() / imageRect.width();
            int left = Math.max(0, Math.round((mFrameRect.left - imageRect.left) * scale));
            int top = Math.max(0, Math.round((mFrameRect.top - imageRect.top) * scale));
            int width = Math.min(image.getWidth() - left, Math.round(mFrameRect.width() * scale));
            int height = Math.min(image.getHeight() - top, Math.round(mFrameRect.height() * scale));
            executor.submit(() -> {
                try {
                    Bitmap cropped = Bitmap.createBitmap(image, left, top, Math.max(1, width), Math.max(1, height));
                    float down = 1f;
                    if (maxWidth > 0) {
                        down = Math.min(down, (float) maxWidth / cropped.getWidth());
                    }
                    if (maxHeight > 0) {
                        down = Math.min(down, (float) maxHeight / cropped.getHeight());
                    }
                    if (down < 1f) {
                        cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * down)),
                                Math.max(1, Math.round(cropped.getHeight() * down)), true);
                    }
                    Bitmap result = cropped;
                    mainHandler.post(() -> {
                        cropping = false;
                        callback.onSuccess(result);
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        cropping = false;
                        callback.onError(e);
                    });
                }
            });
        }
    }
}
