package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the office engine libvdcore's presentation JNI class (VdSlidesNative), whose native engine is not
 * part of this source. A created or opened deck is one blank 16:9 slide with no shape on it; edits, undo and export
 * have nothing to apply, so the app's own messages tell the user. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(VdSlidesNative.class)
public class ShadowVdSlidesNative {
    /** No change: the first entry is 0. */
    private static final int[] NO_CHANGE = {0, 0, 0, 0};

    private static long open(byte[] data) {
        if (data == null || data.length == 0) {
            ShadowVdNative.lastError = "The file is empty";
            return 0;
        }
        return ShadowVdNative.newHandle();
    }

    @Implementation protected long openPptx(byte[] data) { return open(data); }
    @Implementation protected long openPpt(byte[] data) { return open(data); }
    @Implementation protected long openOdp(byte[] data) { return open(data); }
    @Implementation protected long createEmpty() { return ShadowVdNative.newHandle(); }
    @Implementation protected void destroy(long handle) { ShadowVdNative.DOCUMENTS.remove(handle); }
    @Implementation protected String meta(long handle) { return "{\"slideWpx\":1280,\"slideHpx\":720,\"count\":1}"; }
    @Implementation protected String notes(long handle, int slideIndex) { return ""; }
    @Implementation protected void renderThumb(long handle, int slideIndex, Bitmap bitmap) { bitmap.eraseColor(Color.WHITE); }
    @Implementation protected void renderTile(long handle, int slideIndex, float scene, float rowTop, float colLeft, float y, float scale, Bitmap bitmap) { bitmap.eraseColor(Color.WHITE); }
    /** -1: no shape under the point. */
    @Implementation protected int hitShape(long handle, int slideIndex, float dx, float dy) { return -1; }
    @Implementation protected String shapeInfo(long handle, int slideIndex, int shapeIndex) { return ""; }
    @Implementation protected String shapeText(long handle, int slideIndex, int shapeIndex) { return ""; }
    @Implementation protected float[] shapeRect(long handle, int slideIndex, int shapeIndex) { return new float[0]; }
    @Implementation protected int[] applyOps(long handle, byte[] data) { return NO_CHANGE.clone(); }
    @Implementation protected int[] undo(long handle) { return NO_CHANGE.clone(); }
    @Implementation protected int[] redo(long handle) { return NO_CHANGE.clone(); }
    @Implementation protected void breakUndoGroup(long handle) {}
    /** No text to search: a chunk count of 0. */
    @Implementation protected byte[] searchSnapshot(long handle) { return new byte[4]; }
    @Implementation protected byte[] exportPptx(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportOdp(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportPdf(long handle) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportPdfOptions(long handle, int[] slideNumbers, boolean selectedOnly) { return ShadowVdNative.failed(ShadowVdNative.NOTHING_TO_COMPUTE); }
    @Implementation protected void fontsChanged(long handle) {}
    @Implementation protected String[] documentFontNames(long handle) { return new String[0]; }
    @Implementation protected void renderShape(long handle, int slideIndex, int shapeIndex, float rowTop, float colLeft, float x, float y, float scale, Bitmap bitmap) {}
    @Implementation protected String lastError() { return ShadowVdNative.lastError; }
}
