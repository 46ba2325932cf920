/*
 * Shows either a bitmap stretched into the padded content area or text whose size is refitted to
 * that area, both drawn over a red stroked frame. Bitmaps are set directly or decoded off the main
 * thread from a file or resource, and a listener hears about each load. For file loads a token
 * makes only the latest request take effect. Each draw runs drawFrame, which draws the frame, then
 * the bitmap, then the text through drawBitmap. drawBitmap resizes the shared textPaint and
 * rebuilds the StaticLayout that getBitmap later renders in text mode.
 */
package com.artifex.mupdfdemo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapView extends View {

    /**
     * Floor and ceiling for the text size; every growing or shrinking loop in adjustTextSize and
     * fitToWidth clamps to them.
     */
    public static final float MIN_FONT_SIZE = 10.0f;
    public static final float MAX_FONT_SIZE = 550f;
    /**
     * Source image, drawn stretched to the content rectangle; when it is non-null it overrides
     * text mode even if text is set.
     */
    private Bitmap originalBitmap;
    /**
     * Rebuilt on every draw that has text, so getBitmap in text mode returns null until the view
     * has drawn its text at least once.
     */
    private StaticLayout mStaticLayout;
    private Paint mFramePaint;
    private String mText = null;

    public void setOnBitmapLoaded(OnBitmapLoaded onBitmapLoaded) {
        this.onBitmapLoaded = onBitmapLoaded;
    }

    private OnBitmapLoaded onBitmapLoaded;

    public boolean getTextMode() {
        return mText != null && originalBitmap == null;
    }

    public BitmapView(Context context) {
        super(context);
        init();
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Shared by measuring, fitting and layout; each draw overwrites its size, so a value passed to
     * setTextSize is only a starting point for fitting.
     */
    private TextPaint textPaint = createTextPaint();

    private TextPaint createTextPaint() {
        TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(60f);
        return mTextPaint;
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    private void init() {
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setColor(Color.RED);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(10.0f);
    }


    /**
     * Text must be non-null, since split would throw. For "ab\ncd" the listener gets a PointF of
     * widest line + 10 by 2 × line height + 10, measured at the current size before the next draw
     * refits it.
     */
    public void setText(String text) {
        this.mText = text;
        invalidate();
        String[] lines = mText.split("\n");
        PointF pointF = new PointF(getTextWidth(lines) + 10, getTextHeight() * lines.length + 10);
        if (onBitmapLoaded != null)
            onBitmapLoaded.onBitmapLoaded(pointF);
    }

    /**
     * Returns the widest line's width. For "\n" the split gives an empty array, lines[0] throws
     * and the catch measures the whole text instead.
     */
    public float getTextWidth(String[] lines) {
        try {
            float w = textPaint.measureText(lines[0]);
            for (String t : lines) {
                if (textPaint.measureText(t) > w) {
                    w = textPaint.measureText(t);
                }
            }
            return w;
        } catch (Exception ex) {
            return textPaint.measureText(mText);
        }
    }


    private Object mLoadToken;

    public void setBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        // Clearing the token makes any file load still in flight drop its result in onPostExecute.
        mLoadToken = null;
        invalidate();
        if (onBitmapLoaded != null)
            onBitmapLoaded.onBitmapLoaded(bitmap);
    }

    /**
     * In text mode the last layout is drawn at its own size onto a transparent ARGB bitmap.
     * Otherwise the source is scaled to the current padded content size, without filtering.
     */
    public Bitmap getBitmap() {
        if (getTextMode()) {
            if (mStaticLayout == null) return null;
            Bitmap b = Bitmap.createBitmap(mStaticLayout.getWidth(), mStaticLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            mStaticLayout.draw(c);
            return b;
        } else {
            RectF rect = new RectF();
            rect.left = getPaddingLeft();
            rect.top = getPaddingTop();
            rect.right = getWidth() - getPaddingRight();
            rect.bottom = getHeight() - getPaddingBottom();
            if (originalBitmap == null) return null;
            return Bitmap.createScaledBitmap(originalBitmap, (int) rect.width(), (int) rect.height(), false);
        }
    }

    public void setBitmap(String path) {
        File file = new File(path);
        // A missing path does nothing and the listener is not called.
        if (file.exists()) {
            setBitmap(file);
        }
    }

    public void setBitmap(final File file) {
        // Each call stores a fresh token. onPostExecute compares against the field, so only the
        // newest call, not overridden by setBitmap(Bitmap), applies its result.
        final Object token = mLoadToken = new Object();
        new AsyncTask<File, Void, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(File... files) {

                try {
                    InputStream fis = new FileInputStream(file);
                    Bitmap bmp = BitmapFactory.decodeStream(fis);
                    fis.close();
                    return new Bitmap[]{bmp};
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap[] result) {
                super.onPostExecute(result);
                if (token != mLoadToken) return;
                // A thrown exception gives a null array, which keeps the old bitmap. If
                // decodeStream returns null, the array holds null and the bitmap is cleared.
                // Either way the listener receives the current bitmap.
                if (result != null) originalBitmap = result[0];
                if (onBitmapLoaded != null)
                    onBitmapLoaded.onBitmapLoaded(originalBitmap);
            }
        }.execute(file);
    }

    /**
     * Takes no token, so a later file load or setBitmap(Bitmap) does not cancel this result. The
     * field is assigned on the background thread.
     */
    public void setBitmap(int id) {

        new AsyncTask<Integer, Void, Void>() {
            @Override
            protected Void doInBackground(Integer... integers) {
                try {
                    originalBitmap = BitmapFactory.decodeResource(getContext().getResources(), integers[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (onBitmapLoaded != null)
                    onBitmapLoaded.onBitmapLoaded(originalBitmap);
            }
        }.execute(id);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }


    /**
     * Draws the frame, then the bitmap over it, then the text on top. The 10-px stroke is centred
     * on the content edge, so the bitmap covers its inner half.
     */
    private void drawFrame(Canvas canvas) {
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = getWidth() - getPaddingRight();
        rect.bottom = getHeight() - getPaddingBottom();

        canvas.drawRect(rect, mFramePaint);

        if (originalBitmap != null)
            canvas.drawBitmap(originalBitmap, null, rect, new Paint());
        Rect rec = new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        previousBoundHeight = rec.height();
        if (mText != null)
            drawBitmap(canvas, rec, mText);
    }

    /**
     * Refits textPaint to the bounds, then lays the text out at the content width, centred, with
     * at most 10 lines and an ellipsis at the end. It is drawn from the content's top-left corner.
     */
    private void drawBitmap(Canvas c, Rect bounds, String text) {
        adjustTextSize(bounds);

        mStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, bounds.width())
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0.f, 1.f)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(10)
                .build();

        // Save and restore keep the translation from shifting anything drawn later on this canvas.
        c.save();
        c.translate(bounds.left, bounds.top);
        mStaticLayout.draw(c);
        c.restore();
    }

    boolean heightChanged = false;
    int previousBoundHeight = 0;

    /**
     * Always fits the width first. When heightChanged is false, its initial value, the size
     * shrinks 1 px at a time until one line height is at most the bounds height minus 5.
     */
    private void adjustTextSize(Rect bounds) {
        fitToWidth(bounds);
        if (heightChanged) {
            // Grows only if lineCount + 1 lines already fit. It then grows until the line height
            // reaches height / (lines + 1) − 10: a 600-px height with 2 lines stops once a line is
            // 190 px.
            if (bounds.height() >= getTextHeight() * (getLineCount(bounds) + 1)) {
                while (getTextHeight() < (float) bounds.height() / (getLineCount(bounds) + 1) - 10.0f) {
                    textPaint.setTextSize(textPaint.getTextSize() + 1.0f);
                    if (textPaint.getTextSize() > MAX_FONT_SIZE) {
                        textPaint.setTextSize(MAX_FONT_SIZE);
                        break;
                    }
                }
            }
        } else {
            while (bounds.height() - 5 < getTextHeight()) {
                textPaint.setTextSize(textPaint.getTextSize() - 1.0f);
                if (textPaint.getTextSize() < MIN_FONT_SIZE) {
                    textPaint.setTextSize(MIN_FONT_SIZE);
                    break;
                }
            }
        }
    }

    /**
     * Estimate: explicit breaks plus ceil(single-line width / bounds width × 0.98). Text 1000 px
     * wide with no breaks in 400-px bounds gives 0 + ceil(2.45) = 3.
     */
    private int getLineCount(Rect bounds) {
        double te = getTextWidthInSingleLine() * 1.0;
        return (int) (getLineBreak() + Math.ceil((te / bounds.width()) * 0.98));
    }

    private int getTextWidthInSingleLine() {
        return (int) textPaint.measureText(mText);
    }

    private int getLineBreak() {
        return mText.split("\n").length - 1;
    }

    /**
     * One line's height: the font's bottom-to-top span plus its leading.
     */
    private float getTextHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.bottom - metrics.top + metrics.leading;
    }

    /**
     * Steps the size 1 px at a time until the widest line plus an 18-px margin just fits. With a
     * 500-px width and a 600-px line, it shrinks until the line is at most 482. An exact fit
     * changes nothing.
     */
    private void fitToWidth(Rect bounds) {
        String[] lines = mText.split("\n");

        boolean isInc = bounds.width() < getTextWidth(lines) + 18.0f;
        boolean isDec = bounds.width() > getTextWidth(lines) + 18.0f;

        if (isInc) {
            while (bounds.width() < getTextWidth(lines) + 18) {
                textPaint.setTextSize(textPaint.getTextSize() - 1.0f);
                if (textPaint.getTextSize() < MIN_FONT_SIZE) {
                    textPaint.setTextSize(MIN_FONT_SIZE);
                    break;
                }
            }
        } else if (isDec) {
            while (bounds.width() > getTextWidth(lines) + 18) {
                textPaint.setTextSize(textPaint.getTextSize() + 1.0f);
                if (textPaint.getTextSize() > MAX_FONT_SIZE) {
                    textPaint.setTextSize(MAX_FONT_SIZE);
                    break;
                }
            }
        }
    }

    /**
     * Receives a Bitmap, possibly null, from the bitmap setters, or a PointF size from setText.
     */
    public interface OnBitmapLoaded {
        void onBitmapLoaded(Object bitmap);
    }
}
