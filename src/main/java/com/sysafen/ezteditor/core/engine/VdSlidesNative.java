/*
 * Exposes the native presentation engine as a singleton over long handles and loads the same three
 * libraries as VdNative. A deck opens from PPTX, PPT or ODP bytes or is created empty, and destroy
 * frees it. Most calls then address a slide by index and a shape by index within that slide. undo,
 * redo and applyOps return int arrays, as in the sheet engine.
 */
package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;

/** JNI bindings for the native presentation engine. */
public final class VdSlidesNative {

	static { System.loadLibrary("pdfium"); System.loadLibrary("ezpdf"); System.loadLibrary("vdcore"); }

	public static final VdSlidesNative INSTANCE = new VdSlidesNative();

	private VdSlidesNative() {
	}

	public final native long openPptx(byte[] data);
	public final native long openPpt(byte[] data);
	public final native long openOdp(byte[] data);
	public final native long createEmpty();
	public final native void destroy(long handle);
	public final native String meta(long handle);
	public final native String notes(long handle, int slideIndex);
	/**
	 * renderThumb draws a whole slide into the bitmap, while renderTile and renderShape also take
	 * position and scale values.
	 */
	public final native void renderThumb(long handle, int slideIndex, Bitmap bitmap);
	public final native void renderTile(long handle, int slideIndex,
										float scene, float rowTop, float colLeft, float y,
										float scale, Bitmap bitmap);
	/**
	 * Returns an int for the shape at the point, the same kind of shape index that shapeInfo,
	 * shapeText, shapeRect and renderShape take.
	 */
	public final native int hitShape(long handle, int slideIndex, float dx, float dy);
	public final native String shapeInfo(long handle, int slideIndex, int shapeIndex);
	public final native String shapeText(long handle, int slideIndex, int shapeIndex);
	public final native float[] shapeRect(long handle, int slideIndex, int shapeIndex);
	public final native int[] applyOps(long handle, byte[] data);
	public final native int[] undo(long handle);
	public final native int[] redo(long handle);
	public final native void breakUndoGroup(long handle);
	public final native byte[] searchSnapshot(long handle);
	public final native byte[] exportPptx(long handle);
	public final native byte[] exportOdp(long handle);
	public final native byte[] exportPdf(long handle);
	public final native byte[] exportPdfOptions(long handle, int[] slideNumbers, boolean selectedOnly);
	public final native void fontsChanged(long handle);
	public final native String[] documentFontNames(long handle);
	public final native void renderShape(long handle, int slideIndex, int shapeIndex,
										 float rowTop, float colLeft, float x, float y,
										 float scale, Bitmap bitmap);
	public final native String lastError();
}
