/*
 * Exposes the native spreadsheet engine as a singleton over long workbook handles and loads the
 * same three libraries as VdNative. A workbook opens from XLSX, XLS or ODS bytes or a CSV path, or
 * is created empty, and destroy frees it. Cell queries then address a sheet, row and column
 * directly. Here undo and redo return int arrays, like applyOps, unlike VdNative's booleans.
 */
package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;

/** JNI bindings for the native spreadsheet engine. */
public final class VdSheetNative {

	static { System.loadLibrary("pdfium"); System.loadLibrary("ezpdf"); System.loadLibrary("vdcore"); }

	public static final VdSheetNative INSTANCE = new VdSheetNative();

	private VdSheetNative() {
	}

	// -- open --
	public final native int sniffCfb(byte[] data);
	public final native long openXlsx(byte[] data);
	public final native long openXls(byte[] data);
	/**
	 * openOds takes a format string along with the bytes, while openCsv reads from a file path
	 * instead of bytes.
	 */
	public final native long openOds(byte[] data, String fmt);
	public final native long openCsv(String path, String ext);
	public final native long createEmpty();
	public final native void destroy(long handle);
	public final native int[] applyOps(long handle, byte[] data);
	public final native String meta(long handle);
	public final native int[] redo(long handle);
	public final native void breakUndoGroup(long handle);
	public final native byte[] searchSnapshot(long handle);
	public final native int[] undo(long handle);

	// -- queries --
	public final native void setActiveSheet(long handle, int index);
	/**
	 * Each query names its sheet, row and column explicitly, besides the handle.
	 */
	public final native String cellDisplay(long handle, int sheet, int row, int col);
	public final native String cellInput(long handle, int sheet, int row, int col);
	public final native String cellState(long handle, int sheet, int row, int col);
	public final native float[] cellRect(long handle, int sheet, int row, int col);
	public final native int[] hitCell(long handle, int sheet, float dx, float dy);
	public final native float[] gridInfo(long handle, int sheet);
	/**
	 * Returns offsets for count columns or rows, starting at index first.
	 */
	public final native float[] colOffsets(long handle, int sheet, int first, int count);
	public final native float[] rowOffsets(long handle, int sheet, int first, int count);
	public final native String selectionStats(long handle, int sheet, int r0, int c0, int r1, int c1);

	// -- export and rendering --
	public final native byte[] exportXlsx(long handle);
	public final native byte[] exportOds(long handle);
	public final native byte[] exportPdf(long handle);
	/**
	 * The options export and hasPrintableContent take the same sheet selection and flags, so the
	 * check can run with the values the export will use.
	 */
	public final native byte[] exportPdfOptions(long handle, int[] selectedSheets, boolean includeHiddenSheets, boolean useDefinedPrintAreas);
	public final native boolean hasPrintableContent(long handle, int[] selectedSheets, boolean includeHiddenSheets, boolean useDefinedPrintAreas);
	public final native void renderTile(long handle, int sheet, float rowTop, float colLeft,
										   float x, float y, float scale, Bitmap bitmap);
	public final native void fontsChanged(long handle);
	public final native String[] documentFontNames(long handle);
	public final native String lastError();
}
