package com.briteto.ebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Quad;

/**
 * One page of the ebook reader: the page picture, a sharper patch rendered at the size the page is
 * shown at, a spinner while it renders, and an overlay with search highlights and links.
 */
public final class PageHolder extends ViewGroup {
    /** Colour mode of every page: "DARK" inverts, "EYES" warms, anything else shows it plain. */
    public static String renderMode = "LIGHT";

    public final EbookViewerActivity context;
    public final PageDocument renderer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Point parentSize;
    public final Bitmap bitmap;
    /** The adapter's bitmap, shared by all holders, that patches are rendered into. */
    public final Bitmap patchBitmap;
    public final CardImageView imageView;
    public final OverlayView overlay;
    public CardImageView patchView;
    public ProgressBar progressBar;
    public TextView errorView;
    public int pageIndex;
    public Point size;
    public float sourceScale;
    public boolean blank;
    public Quad[][] highlightQuads;
    public Link[] links;
    public boolean highlightLinks;
    public Point patchSize;
    public Rect patchArea;
    public PageRenderCallback renderTask;
    public PatchRenderCallback patchTask;
    /** The holder whose patch the shared bitmap holds now; only that one shows a patch. */
    public static PageHolder patchOwner;

    public PageHolder(EbookViewerActivity context, PageDocument renderer, Point parentSize, Bitmap shared) {
        super(context);
        this.context = context;
        this.renderer = renderer;
        this.parentSize = parentSize;
        bitmap = Bitmap.createBitmap(Math.max(1, parentSize.x), Math.max(1, parentSize.y), Bitmap.Config.ARGB_8888);
        patchBitmap = shared;
        imageView = new CardImageView(context, 1);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView);
        overlay = new OverlayView(this, context, 0);
        addView(overlay);
    }

    /** The links of the bound page, read in the background by BackgroundWorkTask kind 0. */
    public Link[] getLinkInfo() {
        return renderer.getLinks(pageIndex);
    }

    public int getPage() {
        return pageIndex;
    }

    /** Shows page at pageSize (in points), fitted to the parent, and starts its render. */
    public void bindSize(int page, PointF pageSize) {
        reset();
        blank = false;
        pageIndex = page;
        sourceScale = Math.min(parentSize.x / pageSize.x, parentSize.y / pageSize.y);
        size = new Point((int) (pageSize.x * sourceScale), (int) (pageSize.y * sourceScale));
        renderTask = new PageRenderCallback(this, new RenderJob(this, bitmap, 0, 0, size.x, size.y, 0, 0));
        renderTask.start();
        new BackgroundWorkTask(this, 0).execute();
        overlay.invalidate();
        requestLayout();
    }

    /** Stops the renders and empties the holder until a page size is bound again. */
    public void reset() {
        if (renderTask != null) {
            renderTask.cancel();
            renderTask = null;
        }
        dropPatch();
        blank = true;
        pageIndex = 0;
        if (size == null) {
            size = parentSize;
        }
        imageView.setImageBitmap(null);
        highlightQuads = null;
        links = null;
        clearRenderState();
    }

    /** Removes the message that a failed render left. */
    public void clearRenderState() {
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
        }
    }

    public void setRenderError(String message) {
        clearRenderState();
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(message);
        addView(errorView);
        requestLayout();
    }

    /** Stops this holder's patch and takes it off the screen. */
    public void dropPatch() {
        if (patchTask != null) {
            patchTask.cancel();
            patchTask = null;
        }
        if (patchView != null) {
            patchView.setImageBitmap(null);
        }
        patchArea = null;
        patchSize = null;
    }

    /** Puts the patch view in place, under the overlay, before the patch is shown. */
    public void updatePatch() {
        if (patchView == null) {
            patchView = new CardImageView(context, 1);
            patchView.setScaleType(ImageView.ScaleType.MATRIX);
            addView(patchView, indexOfChild(overlay));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? size.x : MeasureSpec.getSize(widthMeasureSpec);
        int h = size.y * w / Math.max(1, size.x);
        setMeasuredDimension(w, h);
        if (progressBar != null) {
            progressBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        if (errorView != null) {
            errorView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        Matrix matrix = new Matrix();
        matrix.setScale((float) w / size.x, (float) h / size.y);
        imageView.setImageMatrix(matrix);
        imageView.layout(0, 0, w, h);
        overlay.layout(0, 0, w, h);
        if (progressBar != null) {
            int pw = progressBar.getMeasuredWidth();
            int ph = progressBar.getMeasuredHeight();
            progressBar.layout((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        }
        if (errorView != null) {
            errorView.layout(0, 0, w, h);
        }
        if (patchView != null && patchArea != null) {
            patchView.layout(patchArea.left, patchArea.top, patchArea.right, patchArea.bottom);
        }
        // A page shown larger than it was rendered gets a sharp patch at the shown size.
        Point shown = new Point(w, h);
        if (!blank && w > size.x && patchBitmap != null && patchTask == null && !shown.equals(patchSize)) {
            if (patchOwner != null && patchOwner != this) {
                patchOwner.dropPatch();
            }
            patchOwner = this;
            Rect area = new Rect(0, 0, Math.min(w, patchBitmap.getWidth()), Math.min(h, patchBitmap.getHeight()));
            patchTask = new PatchRenderCallback(this, new RenderJob(this, patchBitmap, 0, 0, w, h, 0, 0), shown, area);
            patchTask.start();
        }
    }

    public static Bitmap applyDarkFilter(PageHolder holder, Bitmap source) {
        return filtered(source, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    public static Bitmap applyEyeFilter(PageHolder holder, Bitmap source) {
        return filtered(source, new ColorMatrix(new float[]{
                1, 0, 0, 0, 0,
                0, 0.92f, 0, 0, 0,
                0, 0, 0.72f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    static Bitmap filtered(Bitmap source, ColorMatrix colors) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }
}
