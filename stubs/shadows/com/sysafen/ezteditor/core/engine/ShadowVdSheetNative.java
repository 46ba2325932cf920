package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the office engine libvdcore's spreadsheet JNI class (VdSheetNative), whose native engine is not part
 * of this source. A created or opened workbook is one empty sheet on Excel's fixed grid of default cells (64 by 20
 * px): cells can be hit and measured, but none holds a value, and edits, undo and export have nothing to apply, so
 * the app's own messages tell the user. Registered in src/test/resources/robolectric.properties.
 */
@Implements(VdSheetNative.class)
public class ShadowVdSheetNative {
    private static final float COL_W = 64f, ROW_H = 20f;
    private static final int COLS = 16_384, ROWS = 1_048_576;
    /** No change: nothing changed, nothing structural, no dirty cell range. */
    private static final int[] NO_CHANGE = {0, 0, -1, -1, -1, -1};

    private static long open(byte[] data) {
        if (data == null || data.length == 0) {
            ShadowVdNative.lastError = "The file is empty";
            return 0;
        }
        return ShadowVdNative.newHandle();
    }

    /** 0: not a CFB stream that this engine tells apart, so the workbook opens as XLSX. */
    @Implementation protected int sniffCfb(byte[] data) { return 0; }
    @Implementation protected long openXlsx(byte[] data) { return open(data); }
    @Implementation protected long openXls(byte[] data) { return open(data); }
    @Implementation protected long openOds(byte[] data, String fmt) { return open(data); }
    @Implementation protected long openCsv(String path, String ext) { return ShadowVdNative.newHandle(); }
    @Implementation protected long createEmpty() { return ShadowVdNative.newHandle(); }
    @Implementation protected void destroy(long handle) { ShadowVdNative.DOCUMENTS.remove(handle); }
    @Implementation protected int[] applyOps(long handle, byte[] data) { return NO_CHANGE.clone(); }
    @Implementation protected String meta(long handle) { return "{\"sheets\":[{\"name\":\"Sheet1\",\"state\":\"visible\"}],\"active\":0}"; }
    @Implementation protected int[] redo(long handle) { return NO_CHANGE.clone(); }
    @Implementation protected void breakUndoGroup(long handle) {}
    /** No text to search: a chunk count of 0. */
    @Implementation protected byte[] searchSnapshot(long handle) { return new byte[4]; }
    @Implementation protected int[] undo(long handle) { return NO_CHANGE.clone(); }

    @Implementation protected void setActiveSheet(long handle, int index) {}
    @Implementation protected String cellDisplay(long handle, int sheet, int row, int col) { return ""; }
    @Implementation protected String cellInput(long handle, int sheet, int row, int col) { return ""; }
    @Implementation protected String cellState(long handle, int sheet, int row, int col) { return "{}"; }
    @Implementation protected float[] cellRect(long handle, int sheet, int row, int col) { return new float[] {col * COL_W, row * ROW_H, COL_W, ROW_H}; }

    @Implementation
    protected int[] hitCell(long handle, int sheet, float dx, float dy) {
        if (dx < 0 || dy < 0) return new int[] {-1, -1};
        return new int[] {Math.min(ROWS - 1, (int) (dy / ROW_H)), Math.min(COLS - 1, (int) (dx / COL_W))};
    }

    /** Grid size, default column width and row height, no frozen panes, no used cell. */
    @Implementation protected float[] gridInfo(long handle, int sheet) { return new float[] {COLS * COL_W, ROWS * ROW_H, COL_W, ROW_H, 0, 0, 0, 0, 0, 0}; }
    @Implementation protected float[] colOffsets(long handle, int sheet, int first, int count) { return offsets(first, count, COL_W); }
    @Implementation protected float[] rowOffsets(long handle, int sheet, int first, int count) { return offsets(first, count, ROW_H); }

    /** The edges of count cells from first: count + 1 offsets. */
    private static float[] offsets(int first, int count, float size) {
        float[] out = new float[Math.max(0, count) + 1];
        for (int i = 0; i < out.length; i++) out[i] = (first + i) * size;
        return out;
    }

    @Implementation protected String selectionStats(long handle, int sheet, int r0, int c0, int r1, int c1) { return "{}"; }
    @Implementation protected byte[] exportXlsx(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportOds(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportPdf(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportPdfOptions(long handle, int[] selectedSheets, boolean includeHiddenSheets, boolean useDefinedPrintAreas) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected boolean hasPrintableContent(long handle, int[] selectedSheets, boolean includeHiddenSheets, boolean useDefinedPrintAreas) { return false; }
    @Implementation protected void renderTile(long handle, int sheet, float rowTop, float colLeft, float x, float y, float scale, Bitmap bitmap) { bitmap.eraseColor(Color.WHITE); }
    @Implementation protected void fontsChanged(long handle) {}
    @Implementation protected String[] documentFontNames(long handle) { return new String[0]; }
    @Implementation protected String lastError() { return ShadowVdNative.lastError; }
}
