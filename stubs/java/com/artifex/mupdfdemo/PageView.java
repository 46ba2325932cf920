// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One page: its picture, the search matches on it, a text selection and ink strokes being drawn. */
public class PageView extends View implements MuPDFView {
    /** "DARK" shows pages with inverted colours; anything else shows them as they are. */
    public static String dayNight = "LIGHT";

    private static final ExecutorService RENDERER = Executors.newSingleThreadExecutor();
    private static final int INK_COLOR = Color.RED;
    private static final float INK_WIDTH = 2f;

    private final MuPDFCore core;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint highlightPaint = new Paint();
    private final Paint inkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<List<PointF>> strokes = new ArrayList<>();
    private final List<List<PointF>> undone = new ArrayList<>();

    private int page = -1;
    private Bitmap bitmap;
    private int renderedWidth;
    private MuPDFReaderView.Mode mode = MuPDFReaderView.Mode.Viewing;
    private RectF selection;
    private int selectedAnnotation = -1;
    private PointF selectionStart;
    private Runnable undoStateChanged;

    public PageView(Context context, MuPDFCore core) {
        super(context);
        this.core = core;
        highlightPaint.setColor(0x6633AAFF);
        inkPaint.setColor(INK_COLOR);
        inkPaint.setStyle(Paint.Style.STROKE);
        inkPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    void setPage(int page) {
        if (this.page != page) {
            this.page = page;
            bitmap = null;
            renderedWidth = 0;
            requestLayout();
            invalidate();
        }
    }

    int getPage() {
        return page;
    }

    void setMode(MuPDFReaderView.Mode mode) {
        this.mode = mode;
    }

    void setOnUndoStateChanged(Runnable listener) {
        undoStateChanged = listener;
    }

    /** Renders the page again, for instance after a change to it or to the colours. */
    void refresh() {
        renderedWidth = 0;
        invalidate();
    }

    boolean canUndo() {
        return !strokes.isEmpty();
    }

    boolean canRedo() {
        return !undone.isEmpty();
    }

    void undoStroke() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            inkChanged();
        }
    }

    void redoStroke() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            inkChanged();
        }
    }

    private float scale() {
        return getWidth() / core.getPageSize(page).x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        PointF size = page < 0 ? new PointF(1, 1) : core.getPageSize(page);
        setMeasuredDimension(width, Math.round(width * size.y / size.x));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page < 0 || getWidth() == 0) {
            return;
        }
        if (renderedWidth != getWidth()) {
            renderedWidth = getWidth();
            int forPage = page;
            int width = getWidth();
            RENDERER.submit(() -> {
                try {
                    Bitmap rendered = core.renderPage(forPage, width);
                    mainHandler.post(() -> {
                        if (page == forPage) {
                            bitmap = rendered;
                            invalidate();
                        }
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> renderedWidth = 0);
                }
            });
        }
        canvas.drawColor("DARK".equals(dayNight) ? Color.BLACK : Color.WHITE);
        if (bitmap != null) {
            bitmapPaint.setColorFilter("DARK".equals(dayNight) ? new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})) : null);
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), bitmapPaint);
        }
        float scale = scale();
        SearchTaskResult result = SearchTaskResult.get();
        if (result != null && result.pageNumber == page) {
            for (RectF box : result.searchBoxes) {
                canvas.drawRect(box.left * scale, box.top * scale, box.right * scale, box.bottom * scale, highlightPaint);
            }
        }
        if (selection != null) {
            canvas.drawRect(selection.left * scale, selection.top * scale, selection.right * scale, selection.bottom * scale, highlightPaint);
        }
        inkPaint.setStrokeWidth(INK_WIDTH * scale);
        for (List<PointF> stroke : strokes) {
            for (int i = 1; i < stroke.size(); i++) {
                canvas.drawLine(stroke.get(i - 1).x * scale, stroke.get(i - 1).y * scale, stroke.get(i).x * scale, stroke.get(i).y * scale, inkPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MuPDFReaderView.Mode.Viewing || page < 0) {
            return false;
        }
        PointF point = new PointF(event.getX() / scale(), event.getY() / scale());
        if (mode == MuPDFReaderView.Mode.Drawing) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                strokes.add(new ArrayList<>());
                undone.clear();
            }
            if (!strokes.isEmpty()) {
                strokes.get(strokes.size() - 1).add(point);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                inkChanged();
            }
        } else {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                selectionStart = point;
            }
            selection = new RectF(Math.min(selectionStart.x, point.x), Math.min(selectionStart.y, point.y),
                    Math.max(selectionStart.x, point.x), Math.max(selectionStart.y, point.y));
        }
        invalidate();
        return true;
    }

    private void inkChanged() {
        invalidate();
        if (undoStateChanged != null) {
            undoStateChanged.run();
        }
    }

    @Override
    public void deselectText() {
        selection = null;
        invalidate();
    }

    @Override
    public boolean copySelection() {
        if (selection == null) {
            return false;
        }
        String text = core.textInRect(page, selection);
        deselectText();
        if (text.isEmpty()) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("PDF text", text));
        return true;
    }

    @Override
    public boolean markupSelection(Annotation.Type type) {
        if (selection == null) {
            return false;
        }
        try {
            core.addMarkup(page, selection, type);
        } catch (Exception e) {
            return false;
        }
        deselectText();
        refresh();
        return true;
    }

    /** What a tap at this point of the view lands on; an annotation there becomes the selected one. */
    public Hit passClickEvent(float x, float y) {
        selectedAnnotation = page < 0 ? -1 : core.annotationAt(page, x / scale(), y / scale());
        return selectedAnnotation < 0 ? Hit.Nothing : Hit.Annotation;
    }

    @Override
    public void deselectAnnotation() {
        selectedAnnotation = -1;
    }

    @Override
    public void deleteSelectedAnnotation() {
        if (selectedAnnotation >= 0) {
            core.deleteAnnotation(page, selectedAnnotation);
            selectedAnnotation = -1;
            refresh();
        }
    }

    @Override
    public boolean saveDraw() {
        if (strokes.isEmpty()) {
            return false;
        }
        try {
            core.addInk(page, strokes, INK_COLOR, INK_WIDTH);
        } catch (Exception e) {
            return false;
        }
        cancelDraw();
        refresh();
        return true;
    }

    @Override
    public void cancelDraw() {
        strokes.clear();
        undone.clear();
        inkChanged();
    }
}
