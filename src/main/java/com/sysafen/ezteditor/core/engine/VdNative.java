/*
 * Exposes the native document engine as one singleton whose methods pass long handles, byte arrays
 * and float arrays across the boundary. Document handles come from create, createDemo or open and
 * are paired with destroy. PDF handles come from pdfOpen and are paired with pdfClose. Editing
 * positions, keys and selections cross as byte arrays, while rectangles and geometry come back as
 * float arrays.
 */
package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;

/**
 * JNI bindings for the vdcore engine. Loads pdfium, ezpdf and vdcore.
 */
public final class VdNative {
    public static final VdNative INSTANCE = new VdNative();

    static {
        // Runs when VdNative is first initialised, after INSTANCE is created, loading pdfium, then
        // ezpdf, then vdcore; a missing library throws UnsatisfiedLinkError from class
        // initialisation.
        System.loadLibrary("pdfium");
        System.loadLibrary("ezpdf");
        System.loadLibrary("vdcore");
    }

    /**
     * Private, so INSTANCE stays the only object; the class holds no Java state, and all work goes
     * through the handles.
     */
    private VdNative() {
    }

    public final native long create();
    public final native long createDemo();
    public final native long open(byte[] data, String ext);
    public final native void destroy(long handle);
    public final native String meta(long handle);
    /**
     * Lays out the document for a width in pixels and a font scale, and returns the result as a
     * flat float array.
     */
    public final native float[] layout(long handle, int widthPx, float fontScale);
    /**
     * Tile position and size are given in points, as is the page width, and the tile is drawn into
     * the bitmap the caller supplies.
     */
    public final native void renderTile(long handle, float pageWidthPt,
                                        float tileLeftPt, float tileTopPt,
                                        float tileWidthPt, float tileHeightPt,
                                        Bitmap bitmap);
    /**
     * Both budget setters take no handle, so they are not tied to any one document.
     */
    public final native void setExportBudgetMs(long budgetMs);
    public final native void setExportMemoryBudget(long bytes);
    public final native byte[] exportPdf(long handle);
    public final native long pdfOpen(byte[] data);
    public final native void pdfClose(long handle);
    public final native int pdfPageCount(long handle);
    public final native float[] pdfPageSize(long handle, int pageIndex);
    public final native boolean pdfRenderPage(long handle, int pageIndex, Bitmap bitmap);
    public final native int[] pdfProbe(long handle);
    /**
     * contentMode is a plain int, the same form PdfContentMode.getNativeValue returns.
     */
    public final native byte[] pdfToDocx(long handle, int contentMode, PdfProgressListener progress);
    public final native byte[] pdfToDocxOptions(long handle, int contentMode, int[] pages, int layoutMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress);
    public final native byte[] pdfToXlsx(long handle, PdfProgressListener progress);
    public final native String pdfAnalyzeTables(long handle, int[] pages, PdfProgressListener progress);
    public final native byte[] pdfToEditablePptx(long handle, int[] pages, PdfProgressListener progress);
    public final native byte[] pdfToXlsxOptions(long handle, int[] pages, PdfProgressListener progress);
    public final native byte[] pdfToXlsxSelected(long handle, int[] pageNumbers, int[] sheetNumbers, PdfProgressListener progress);
    /**
     * Stages a page range against the document handle and returns only a boolean; pdfCommitRange
     * takes both the document and PDF handles together with an output path.
     */
    public final native boolean pdfStageRange(long handle, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress);
    public final native long pdfCommitRange(long handle, long pdfHandle, String outPath);
    public final native void pdfCancel(long handle);
    public final native long pdfImportToDoc(long handle, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, String outPath, PdfProgressListener progress);
    public final native byte[] pdfWithOcrToDocx(long pdfHandle, byte[] imageBytes, int language, PdfProgressListener progress);
    public final native byte[] pdfWithOcrToDocxOptions(long pdfHandle, byte[] imageBytes, int language, int[] pages, int layoutMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress);
    public final native long pdfWithOcrImportToDoc(long pdfHandle, byte[] imageBytes, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, String outPath, PdfProgressListener progress);
    public final native byte[] ocrToDocx(byte[] imageBytes, int language);
    /**
     * The font calls take no handle apart from fontsChanged and documentFontNames, so they are not
     * tied to one document.
     */
    public final native boolean addFont(String path, byte[] ttfBytes);
    public final native String[] systemFontFamilies();
    public final native void fontsChanged(long handle);
    public final native byte[] exportHwpx(long handle);
    public final native boolean fontsReady();
    public final native String[] documentFontNames(long handle);
    public final native byte[] wordAt(long handle, byte[] pos);
    public final native byte[] zoneAt(long handle, float sx, float sy);
    public final native byte[] hitTest(long handle, float docX, float docY);
    public final native float[] caretRect(long handle);
    public final native float[] selectionRects(long handle);
    public final native byte[] selectionState(long handle);
    public final native byte[] lineMove(long handle, boolean down);
    /**
     * Several edits travel packed into one byte array, so a single native call applies them all
     * and returns an int array.
     */
    public final native int[] applyOps(long handle, byte[] packedOps);
    public final native String[] textAround(long handle, int limitBefore, int limitAfter);
    public final native String selectedText(long handle);
    public final native boolean undo(long handle);
    public final native boolean redo(long handle);
    public final native void breakUndoGroup(long handle);
    /**
     * Layout can advance in steps, either up to cssTarget or by a count of blocks, with each call
     * returning a boolean.
     */
    public final native boolean composeUpTo(long handle, float cssTarget);
    public final native boolean composeMore(long handle, int blocks);
    public final native float[] blockRect(long handle, byte[] key);
    public final native String chartJsonAt(long handle, byte[] key);
    /**
     * Takes no handle and draws the chart JSON straight into the bitmap, for example JSON read
     * through chartJsonAt.
     */
    public final native boolean chartPreview(String json, Bitmap bitmap);
    public final native byte[] paragraphEnd(long handle, byte[] key);
    public final native float[] rangeRects(long handle, byte[] start, byte[] end);
    public final native byte[] searchSnapshot(long handle);
    public final native byte[] selectionRange(long handle);
    public final native void setSelection(long handle, byte[] anchor, byte[] active);
    public final native byte[] exportDocx(long handle);
    public final native byte[] exportOdt(long handle);
    public final native float[] sourcePageAnchors(long handle);
    public final native byte[] blankCaretTarget(long handle, float displayX, float displayY);
    public final native int[] tableContext(long handle);
    public final native float[] tableSelectionRects(long handle, byte[] key, int mode);
    public final native String[] systemFontDescriptors();
    public final native boolean activateSystemFont(String family);
    public final native boolean addFallbackDir(String dir);
    public final native String lastError();
}
