package com.facebook.appevents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import com.evtavo.office.AppActivity2;
import com.evtavo.office.AppActivitySeparate;

import java.io.File;
import java.util.Locale;

/**
 * The app's "open a file by its type" router, with rect and handle maths for the PDF editor.
 * openFile opens a path in the screen for its type (PDF viewer, Hancom viewer, ebook viewer, else
 * the office viewer), openPdf opens a PDF in the viewer, and opensOutsideOffice tells whether a
 * path belongs to another screen than the office viewer.
 */
public final class n {
    private static final String[] EBOOK_EXTENSIONS =
            {"azw", "fb2", "rtf", "azw3", "azw4", "djvu", "epub", "mobi"};

    private n() {
    }

    private static String extensionOf(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static boolean isEbook(String extension) {
        for (String e : EBOOK_EXTENSIONS) {
            if (e.equals(extension)) return true;
        }
        return false;
    }

    private static boolean isHancom(String extension) {
        return extension.equals("hwp") || extension.equals("hwpx");
    }

    /** Whether the path is a PDF, Hancom or ebook file, which the office viewer hands on to openFile. */
    /** Log name of a text recognizer script code (TextRecognizerOptionsInterface constants). */
    public static String scriptName(int scriptCode) {
        switch (scriptCode) {
            case 1: return "latin";
            case 2: return "chinese";
            case 3: return "devanagari";
            case 4: return "japanese";
            case 5: return "korean";
            default: return "unknown";
        }
    }

    public static boolean opensOutsideOffice(String path) {
        String extension = extensionOf(path);
        return extension.equals("pdf") || isHancom(extension) || isEbook(extension);
    }

    /**
     * Opens the path in the screen for its type; separate starts the office or PDF viewer in a
     * task of its own.
     */
    public static void openFile(Activity activity, String path, boolean isFromHandle, boolean separate) {
        String extension = extensionOf(path);
        File file = new File(path);
        if (extension.equals("pdf")) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }
            openPdf(activity, file.getAbsolutePath(), uri, isFromHandle, separate);
        } else if (isHancom(extension)) {
            hancom.HancomViewer.open(activity, file.getAbsolutePath());
        } else if (isEbook(extension)) {
            ViewerHelpers.openEbookFile(activity, file.getAbsolutePath(), isFromHandle);
        } else {
            Intent intent = new Intent(activity, separate ? AppActivitySeparate.class : AppActivity2.class);
            intent.setFlags(separate ? Intent.FLAG_ACTIVITY_NEW_TASK
                    : Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("filePath", file.getAbsolutePath());
            intent.putExtra("KEY_SELECTED_FILE_NAME", file.getName());
            intent.putExtra("isFromHandle", isFromHandle);
            activity.startActivity(intent);
        }
    }

    /** Opens a PDF, given by uri and path, in the PDF viewer. */
    public static void openPdf(Context context, String filePath, Uri data, boolean isFromHandle, boolean separate) {
        Intent intent = new Intent(context, PDFViewEditorActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (separate) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data != null ? data : (filePath != null ? Uri.fromFile(new File(filePath)) : null));
        if (filePath != null) intent.putExtra("filePath", filePath);
        intent.putExtra("isFromHandle", isFromHandle);
        context.startActivity(intent);
    }

    /**
     * Leaves a viewer on its root back press: one opened from another app ("isFromHandle") goes on
     * to the app's main screen; either way the viewer finishes.
     */
    public static void handleExit(Activity activity, Intent intent) {
        if (intent != null && intent.getBooleanExtra("isFromHandle", false)) {
            Intent main = new Intent(activity, com.briteto.pdfreader.pdfviewer.v3.MainActivity.class);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(main);
        }
        activity.finish();
    }

    /** A read-only list of the one element, as Kotlin's listOf(element). */
    public static <T> java.util.List<T> listOf(T element) {
        return java.util.Collections.singletonList(element);
    }

    /**
     * The height a paragraph's stored line segments give it, in the layout's pixels: the sum of
     * their line heights; 0 without segments or layout.
     */
    public static float segmentsHeight(app.bitmap.TextMeasureCache cache, doc.model.DocumentState paragraph) {
        app.bitmap.PageBounds layout = cache.getLayout();
        if (paragraph.secondaryRuns == null || layout == null) return 0.0f;
        float height = 0.0f;
        for (Object segment : paragraph.secondaryRuns.items) {
            height += ((line.LineSegment) segment).verticalPosition;
        }
        return height * layout.scale;
    }

    /**
     * A rect that can be drawn or hit-tested: not empty and with no NaN edge. RectF.isEmpty alone
     * lets NaN edges pass, since every comparison with NaN is false.
     */
    public static boolean isUsable(android.graphics.RectF rect) {
        return !rect.isEmpty() && !Float.isNaN(rect.left) && !Float.isNaN(rect.top)
                && !Float.isNaN(rect.right) && !Float.isNaN(rect.bottom);
    }

    /**
     * Keeps a rect given in fractions of the view inside the unit square: it is moved back in,
     * keeping its size, and a side longer than the view is cut to the view.
     */
    public static void clampToUnit(android.graphics.RectF rect) {
        float width = Math.min(rect.width(), 1f);
        float height = Math.min(rect.height(), 1f);
        float left = Math.max(0f, Math.min(rect.left, 1f - width));
        float top = Math.max(0f, Math.min(rect.top, 1f - height));
        rect.set(left, top, left + width, top + height);
    }

    /**
     * The point of handle i on rect, clockwise from the top-left corner: 0 top-left, 1 top
     * centre, 2 top-right, 3 right centre, 4 bottom-right, 5 bottom centre, 6 bottom-left, 7 left
     * centre.
     */
    public static float[] handlePoint(int i, android.graphics.RectF rect) {
        float x = i == 0 || i == 6 || i == 7 ? rect.left : i == 1 || i == 5 ? rect.centerX() : rect.right;
        float y = i == 0 || i == 1 || i == 2 ? rect.top : i == 3 || i == 7 ? rect.centerY() : rect.bottom;
        return new float[]{x, y};
    }

    /** Whether handle i is shown: corners always, a side's centre only when that side is long enough to hold it apart from the corners. */
    public static boolean isHandleShown(android.graphics.RectF rect, int i, float density) {
        if (i % 2 == 0) return true;
        float side = i == 1 || i == 5 ? rect.width() : rect.height();
        return side >= 32.0f * density;
    }

    // Resize handles, numbered as handlePoint numbers them: 0 top-left, 1 top, 2 top-right, 3 right,
    // 4 bottom-right, 5 bottom, 6 bottom-left, 7 left.

    /** Whether handle is a corner, which resizes keeping the aspect ratio. */
    public static boolean isCorner(int handle) {
        return handle == 0 || handle == 2 || handle == 4 || handle == 6;
    }

    /** Whether handle moves the left edge. */
    public static boolean movesLeft(int handle) {
        return handle == 0 || handle == 6 || handle == 7;
    }

    /** Whether handle moves the right edge. */
    public static boolean movesRight(int handle) {
        return handle == 2 || handle == 3 || handle == 4;
    }

    /** Whether handle moves the top edge. */
    public static boolean movesTop(int handle) {
        return handle == 0 || handle == 1 || handle == 2;
    }

    /** Whether handle moves the bottom edge. */
    public static boolean movesBottom(int handle) {
        return handle == 4 || handle == 5 || handle == 6;
    }

    /** Width over height; a rect with no height counts as square. */
    public static float aspectRatio(android.graphics.RectF rect) {
        return rect.height() <= 0f || rect.width() <= 0f ? 1f : rect.width() / rect.height();
    }

    /** Moves rect inside bounds, keeping its size; a rect larger than bounds is aligned to its left or top. */
    public static void moveInside(android.graphics.RectF rect, android.graphics.RectF bounds) {
        if (bounds == null || bounds.isEmpty()) return;
        float dx = rect.width() > bounds.width() || rect.left < bounds.left ? bounds.left - rect.left
                : rect.right > bounds.right ? bounds.right - rect.right : 0f;
        float dy = rect.height() > bounds.height() || rect.top < bounds.top ? bounds.top - rect.top
                : rect.bottom > bounds.bottom ? bounds.bottom - rect.bottom : 0f;
        rect.offset(dx, dy);
    }

    /** Gives rect the size width x height, anchored at the edges of ref that handle does not move. */
    public static void resizeAnchored(android.graphics.RectF rect, android.graphics.RectF ref, int handle, float width, float height) {
        if (movesLeft(handle)) {
            rect.right = ref.right;
            rect.left = ref.right - width;
        } else {
            rect.left = ref.left;
            rect.right = ref.left + width;
        }
        if (movesTop(handle)) {
            rect.bottom = ref.bottom;
            rect.top = ref.bottom - height;
        } else {
            rect.top = ref.top;
            rect.bottom = ref.top + height;
        }
    }

    /** After a corner drag, brings rect back to start's aspect ratio at the larger of the two scales. */
    public static void restoreAspect(android.graphics.RectF rect, android.graphics.RectF start, int handle) {
        if (start.width() <= 0f || start.height() <= 0f) return;
        float scale = Math.max(rect.width() / start.width(), rect.height() / start.height());
        scale = Math.max(scale, 0.0001f);
        resizeAnchored(rect, start, handle, start.width() * scale, start.height() * scale);
    }

    /** Shrinks a corner-resized rect, keeping its aspect and anchor, until it fits inside bounds. */
    public static void shrinkToFit(android.graphics.RectF rect, android.graphics.RectF start, int handle, android.graphics.RectF bounds) {
        if (bounds == null || bounds.isEmpty() || rect.width() <= 0f || rect.height() <= 0f) return;
        float roomX = movesLeft(handle) ? start.right - bounds.left : bounds.right - start.left;
        float roomY = movesTop(handle) ? start.bottom - bounds.top : bounds.bottom - start.top;
        float scale = Math.min(1f, Math.min(roomX / rect.width(), roomY / rect.height()));
        if (scale < 1f && scale > 0f) {
            resizeAnchored(rect, start, handle, rect.width() * scale, rect.height() * scale);
        }
    }

    /**
     * Moves the edges that handle moves by (dx, dy), keeping them inside bounds and at least 24dp
     * apart.
     */
    public static void dragEdges(android.graphics.RectF rect, int handle, float dx, float dy, float density, android.graphics.RectF bounds) {
        float min = 24f * density;
        if (movesLeft(handle)) rect.left = Math.min(Math.max(rect.left + dx, bounds.left), rect.right - min);
        if (movesRight(handle)) rect.right = Math.max(Math.min(rect.right + dx, bounds.right), rect.left + min);
        if (movesTop(handle)) rect.top = Math.min(Math.max(rect.top + dy, bounds.top), rect.bottom - min);
        if (movesBottom(handle)) rect.bottom = Math.max(Math.min(rect.bottom + dy, bounds.bottom), rect.top + min);
    }

    /**
     * Moves the edges of a crop rect, in fractions of the view, that handle moves by (dx, dy),
     * keeping them inside the view and at least 5% apart.
     */
    public static void dragCropEdges(float dx, float dy, int handle, android.graphics.RectF rect) {
        float min = 0.05f;
        if (movesLeft(handle)) rect.left = Math.min(Math.max(rect.left + dx, 0f), rect.right - min);
        if (movesRight(handle)) rect.right = Math.max(Math.min(rect.right + dx, 1f), rect.left + min);
        if (movesTop(handle)) rect.top = Math.min(Math.max(rect.top + dy, 0f), rect.bottom - min);
        if (movesBottom(handle)) rect.bottom = Math.max(Math.min(rect.bottom + dy, 1f), rect.top + min);
    }
}
