/*
 * Wraps a native page editor behind a single long handle and turns each Java method into a guarded
 * call on that handle. A page is obtained through open, which asks the native side for a handle to
 * page idx of the document named by docHandle and returns null whenever that fails. The page is
 * released through close. Between the two, callers read blocks, carets, selections and styles,
 * edit text and images, render into Android bitmaps, and undo, redo or save. Every other instance
 * method first checks that the handle is nonzero and otherwise returns a fallback without entering
 * native code, so calls after close are quiet rather than fatal.
 */
package com.briteto.pdf.edit;

import app.holder.PageLink;

import android.graphics.Bitmap;

import com.briteto.pdf.PdfCore;

/**
 * Implements AutoCloseable so a page can live in try-with-resources, which calls close and frees
 * the native page.
 */
public final class EzPdfEditorPage implements AutoCloseable {

    /**
     * Native page handle, where zero means never opened or already closed. Every wrapper tests it
     * before calling native code and returns its fallback value when it is zero.
     */
    public long handle;

    // Touching PdfCore runs its static initializer before any native call here.
    static {
        try {
            // The value is discarded because only the class reference matters. Any Throwable from
            // PdfCore's initialization is swallowed so this class still loads. A native library
            // left unloaded then shows up as UnsatisfiedLinkError, which open and readFontMetadata
            // turn into null.
            PageLink[] links = PdfCore.emptyLinks;
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null, never an exception, for a zero document handle, a negative index, a missing
     * native library or a zero result from nativeOpen, so callers must null-check the result.
     */
    public static EzPdfEditorPage open(int idx, long docHandle) {
        if (docHandle == 0 || idx < 0) {
            return null;
        }
        long h;
        try {
            h = nativeOpen(docHandle, idx);
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
        // Zero is the native failure signal, and a wrapper holding it would behave as already
        // closed, so no object is created.
        if (h == 0) {
            return null;
        }
        EzPdfEditorPage doc = new EzPdfEditorPage();
        doc.handle = h;
        return doc;
    }

    public boolean redo() {
        return handle != 0 && nativeRedo(handle);
    }

    /**
     * Static, so it needs no page handle. A null or empty path and a missing native library both
     * give null.
     */
    public static String readFontMetadata(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            return nativeFontFileMetadata(path);
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }

    /**
     * A closed page gives an empty array rather than null. An open page returns the native result
     * unchanged.
     */
    public int[] getOrderedBlocks() {
        if (handle == 0) {
            return new int[0];
        }
        return nativeOrderedBlocks(handle);
    }

    /**
     * Never returns null: both a closed page and a null native string become the empty string.
     */
    public String getLastError() {
        if (handle == 0) {
            return "";
        }
        String s = nativeLastError(handle);
        return s != null ? s : "";
    }

    /**
     * Fallbacks differ between getters. Bounds, caret, meta, wrap preview and active text bounds
     * give null when closed, while image matrix, image clip, font info, style runs and selection
     * rects give an empty array, so callers must be ready for both.
     */
    public float[] getBlockBounds(int blockIndex) {
        return handle != 0 ? nativeBlockBounds(handle, blockIndex) : null;
    }

    /**
     * The Java order (maxWidthPt, blockIndex) is swapped into the native order (blockIndex,
     * maxWidthPt).
     */
    public String getWrapPreview(float maxWidthPt, int blockIndex) {
        return handle == 0 ? null : nativeWrapPreview(handle, blockIndex, maxWidthPt);
    }

    public int getBlockCount() {
        return handle == 0 ? 0 : nativeBlockCount(handle);
    }

    public int[] getBlockMeta(int blockIndex) {
        return handle != 0 ? nativeBlockMeta(handle, blockIndex) : null;
    }

    /**
     * Caret queries take no block index; they read caret state the native side keeps for this page
     * handle.
     */
    public int[] getCaretStyle() {
        return handle != 0 ? nativeCaretStyle(handle) : null;
    }

    /**
     * -1 marks a closed page here, as it does for getCaretIndex, hitTestIndex and duplicateBlock.
     */
    public int getBlockOrderIndex(int blockIndex) {
        return handle == 0 ? -1 : nativeBlockOrderIndex(handle, blockIndex);
    }

    /**
     * Like getLastError, it maps both a closed page and a null native string to the empty string.
     */
    public String getBlockText(int blockIndex) {
        if (handle == 0) {
            return "";
        }
        String s = nativeBlockText(handle, blockIndex);
        return s != null ? s : "";
    }

    public float[] getCaretBounds() {
        return handle != 0 ? nativeCaretBounds(handle) : null;
    }

    public float[] getImageMatrix(int blockIndex) {
        return handle != 0 ? nativeImageMatrix(handle, blockIndex) : new float[0];
    }

    public boolean beginTextEdit(float pageX, float pageY, int pageNumber, int forcedIdx) {
        return handle != 0 && nativeBeginTextEdit(handle, pageNumber, forcedIdx, pageX, pageY);
    }

    /**
     * A no-op once closed, so it can be called from cleanup code even after close.
     */
    public void endTextEdit() {
        if (handle != 0) {
            nativeEndTextEdit(handle);
        }
    }

    public int getCaretIndex() {
        return handle == 0 ? -1 : nativeCaretIndex(handle);
    }

    public boolean canJoinBlocks(int firstBlockIndex, int secondBlockIndex) {
        return handle != 0 && nativeCanJoinBlocks(handle, firstBlockIndex, secondBlockIndex);
    }

    /**
     * Counterpart of setInsertStyleOverride, and equally a no-op on a closed page.
     */
    public void clearInsertStyleOverride() {
        if (handle != 0) {
            nativeClearInsertStyleOverride(handle);
        }
    }

    public boolean joinBlocks(int firstBlockIndex, int secondBlockIndex) {
        return handle != 0 && nativeJoinBlocks(handle, firstBlockIndex, secondBlockIndex);
    }

    /**
     * canUndo and canRedo report false on a closed page, matching undo and redo, which then also
     * return false without native work.
     */
    public boolean canUndo() {
        return handle != 0 && nativeCanUndo(handle);
    }

    public boolean moveBlockToOrderIndex(int blockIndex, int targetOrderIndex) {
        return handle != 0 && nativeMoveBlockToOrderIndex(handle, blockIndex, targetOrderIndex);
    }

    /**
     * Clears the field before destroying, so a second close or any later call sees zero and never
     * hands the old handle to native code. For example, close(); close(); calls nativeDestroy
     * once.
     */
    @Override
    public void close() {
        long old = handle;
        handle = 0;
        if (old != 0) {
            nativeDestroy(old);
        }
    }

    /**
     * pageDpi is passed as the native dpiX, and the native offsetX and offsetY are fixed at 0.
     * dpiY, translateX and translateY are forwarded unchanged.
     */
    public boolean renderBlock(int blockIndex, Bitmap bitmap, float pageDpi,
                               float dpiY, float translateX, float translateY) {
        return handle != 0 && nativeRenderBlock(handle, blockIndex, bitmap, pageDpi, 0, 0,
                dpiY, translateX, translateY);
    }

    /**
     * Takes the target rectangle in points in left, top, right, bottom order between dpiX and the
     * offsets. Like renderBlock, it fixes both native offsets at 0.
     */
    public boolean renderBlockResized(int blockIndex, Bitmap bitmap, float pageDpi,
                                      float targetLeftPt, float targetTopPt,
                                      float targetRightPt, float targetBottomPt,
                                      float dpiY, float translateX, float translateY) {
        return handle != 0 && nativeRenderBlockResized(handle, blockIndex, bitmap, pageDpi,
                targetLeftPt, targetTopPt, targetRightPt, targetBottomPt, 0, 0,
                dpiY, translateX, translateY);
    }

    /**
     * Follows the same argument layout as renderBlockResized, with glyphIndexA in the block slot
     * and the selection rectangle in place of the target rectangle.
     */
    public boolean renderUnderlay(int glyphIndexA, Bitmap bitmap, float pageDpi,
                                  float selLeftPt, float selTopPt,
                                  float selRightPt, float selBottomPt,
                                  float dpiY, float translateX, float translateY) {
        return handle != 0 && nativeRenderUnderlay(handle, glyphIndexA, bitmap, pageDpi,
                selLeftPt, selTopPt, selRightPt, selBottomPt, 0, 0,
                dpiY, translateX, translateY);
    }

    public boolean canRedo() {
        return handle != 0 && nativeCanRedo(handle);
    }

    /**
     * Passes a fixed 0 as the second native argument; callers cannot choose it.
     */
    public boolean deleteChar() {
        return handle != 0 && nativeDeleteChar(handle, 0);
    }

    public boolean undo() {
        return handle != 0 && nativeUndo(handle);
    }

    public boolean inputUcs(int[] codePoints) {
        return handle != 0 && nativeInputUcs(handle, codePoints);
    }

    /**
     * The copy gets fixed values of 14 points for the native dstLeftPt and dstTopPt parameters.
     * The result is the native int, or -1 when closed.
     */
    public int duplicateBlock(int blockIndex) {
        return handle == 0 ? -1 : nativeDuplicateBlock(handle, blockIndex, 14f, 14f);
    }

    public boolean deleteBlock(int blockIndex) {
        return handle != 0 && nativeDeleteBlock(handle, blockIndex);
    }

    public int hitTestIndex(float pageX, float pageY, int pageNumber) {
        return handle == 0 ? -1 : nativeHitTestIndex(handle, pageNumber, pageX, pageY);
    }

    /**
     * An empty array when closed, so a length check covers both that case and an empty native
     * answer that is not null.
     */
    public String[] getFontInfoAt(int blockIndex, int charIndex) {
        if (handle == 0) {
            return new String[0];
        }
        return nativeFontInfoAt(handle, blockIndex, charIndex);
    }

    public float[] getImageClip(int blockIndex) {
        return handle != 0 ? nativeGetImageClip(handle, blockIndex) : new float[0];
    }

    public boolean setBlockAlignment(int blockIndex, int alignment) {
        return handle != 0 && nativeSetBlockAlignment(handle, blockIndex, alignment);
    }

    public boolean setBlockBounds(int blockIndex, float left, float top, float right, float bottom) {
        return handle != 0 && nativeSetBlockBounds(handle, blockIndex, left, top, right, bottom);
    }

    public boolean setBlockLineHeight(float lineHeight, int blockIndex) {
        return handle != 0 && nativeSetBlockLineHeight(handle, blockIndex, lineHeight);
    }

    public boolean setBlockList(int blockIndex, int listKind) {
        return handle != 0 && nativeSetBlockList(handle, blockIndex, listKind);
    }

    /**
     * polygonPoints must be non-null because its length is read. An array of fewer than six floats
     * reaches native code as null, so a four-float array arrives as null while a six-float array
     * is passed through unchanged.
     */
    public boolean setImageClip(int blockIndex, int wakeupCount, float insetLeft, float insetTop,
                                float insetRight, float insetBottom,
                                float shearX, float shearY, int clipMode,
                                float[] polygonPoints) {
        return handle != 0 && nativeSetImageClip(handle, blockIndex, wakeupCount,
                insetLeft, insetTop, insetRight, insetBottom, shearX, shearY, clipMode,
                polygonPoints.length < 6 ? null : polygonPoints);
    }

    /**
     * A matrix shorter than six floats returns false without a native call; mat must be non-null
     * for the same reason.
     */
    public boolean setImageMatrix(int blockIndex, float[] mat) {
        return handle != 0 && mat.length >= 6 && nativeSetImageMatrix(handle, blockIndex, mat);
    }

    /**
     * The Java signature takes fontSize last, while the native call takes it right after
     * fontIndex. bold and italic stay ints.
     */
    public boolean setInsertStyleOverride(int fontIndex, int colorArgb, int bold, int italic, float fontSize) {
        return handle != 0 && nativeSetInsertStyleOverride(handle, fontIndex, fontSize, colorArgb, bold, italic);
    }

    public boolean setRangeStyle(int blockIndex, int startOffset, int endOffset, int fontIndex,
                                 float fontSize, int colorArgb, int underline, int strikethrough) {
        return handle != 0 && nativeSetRangeStyle(handle, blockIndex, startOffset, endOffset,
                fontIndex, fontSize, colorArgb, underline, strikethrough);
    }

    /**
     * Requests runs with 0 for the native parameter named unused and Integer.MAX_VALUE as maxRuns,
     * so this wrapper imposes no limit of its own.
     */
    public int[] getStyleRuns(int blockIndex) {
        return handle == 0 ? new int[0] : nativeStyleRuns(handle, blockIndex, 0, Integer.MAX_VALUE);
    }

    public float[] getActiveTextBounds() {
        return handle == 0 ? null : nativeActiveTextBounds(handle);
    }

    /**
     * The native call takes the byte array before styleFlags, the reverse of this signature. -1
     * signals a closed page.
     */
    public int addFont(int styleFlags, byte[] ttfBytes) {
        if (handle == 0) {
            return -1;
        }
        return nativeAddFont(handle, ttfBytes, styleFlags);
    }

    /**
     * Returns -1 without native work when closed or when dstLTRB has fewer than four values. All
     * other arguments are forwarded in the same order.
     */
    public int insertText(float[] dstLTRB, String text, float fontSize, float lineHeight,
                          int pdfFontIndex, int colorArgb, int alignment,
                          boolean bold, boolean italic, boolean rotate, boolean strikeThrough) {
        return handle != 0 && dstLTRB.length >= 4
                ? nativeInsertText(handle, dstLTRB, text, fontSize, lineHeight,
                pdfFontIndex, colorArgb, alignment, bold, italic, rotate, strikeThrough) : -1;
    }

    /**
     * Java takes the offsets first and blockIndex last; the native order puts blockIndex first.
     */
    public boolean translateBlock(float dxPt, float dyPt, int blockIndex) {
        return handle != 0 && nativeTranslateBlock(handle, blockIndex, dxPt, dyPt);
    }

    public float[] getSelectionRects(int selStartIdx, int selEndIdx) {
        if (handle == 0) {
            return new float[0];
        }
        return nativeSelectionRects(handle, selStartIdx, selEndIdx);
    }

    public boolean setActiveCaret(int caretIndex) {
        return handle != 0 && nativeSetActiveCaret(handle, caretIndex);
    }

    public boolean syncCaretAtPoint(float pageX, float pageY) {
        return handle != 0 && nativeSyncCaretAtPoint(handle, pageX, pageY);
    }

    public boolean replaceActiveRange(int selStartIdx, int selEndIdx, int[] codePoints) {
        return handle != 0 && nativeReplaceActiveRange(handle, selStartIdx, selEndIdx, codePoints);
    }

    /**
     * Rejects a closed page, a null or empty path, and a destination with fewer than four values
     * by returning -1, so only a full rectangle and a real path reach native code.
     */
    public int insertImage(String path, float[] dstLTRB) {
        if (handle == 0 || path == null || path.length() == 0
                || dstLTRB.length < 4) {
            return -1;
        }
        return nativeInsertImage(handle, path, dstLTRB);
    }

    /**
     * An empty byte array returns false before any native call.
     */
    public boolean replaceImage(int blockIndex, byte[] jpegBytes) {
        return handle != 0 && jpegBytes.length != 0
                && nativeReplaceImage(handle, blockIndex, jpegBytes);
    }

    public boolean rotateImage(int blockIndex, boolean rotateCW) {
        return handle != 0 && nativeRotateImage(handle, blockIndex, rotateCW);
    }

    public boolean saveContent() {
        return handle != 0 && nativeSaveContent(handle);
    }

    public boolean newline() {
        return handle != 0 && nativeNewline(handle);
    }

    /**
     * Every native below takes a raw page handle except nativeOpen, which takes a document handle,
     * and nativeFontFileMetadata, which takes only a path. The wrappers above pass only the
     * current nonzero handle.
     */
    private static native long nativeOpen(long docHandle, int pageNumber);

    private static native int[] nativeOrderedBlocks(long pageHandle);

    private static native String nativeLastError(long pageHandle);

    private static native float[] nativeBlockBounds(long pageHandle, int blockIndex);

    private static native String nativeWrapPreview(long pageHandle, int blockIndex, float maxWidthPt);

    private static native int nativeBlockCount(long pageHandle);

    private static native int[] nativeBlockMeta(long pageHandle, int blockIndex);

    private static native int[] nativeCaretStyle(long pageHandle);

    private static native int nativeBlockOrderIndex(long pageHandle, int blockIndex);

    private static native String nativeBlockText(long pageHandle, int blockIndex);

    private static native float[] nativeCaretBounds(long pageHandle);

    private static native float[] nativeCaretBoundsAt(long pageHandle, int blockIndex, int charIndex);

    private static native float[] nativeImageMatrix(long pageHandle, int blockIndex);

    private static native boolean nativeBeginTextEdit(long pageHandle, int blockIndex,
                                                      int forcedIdx, float pageX, float pageY);

    private static native void nativeEndTextEdit(long pageHandle);

    private static native int nativeCaretIndex(long pageHandle);

    private static native boolean nativeCanJoinBlocks(long pageHandle, int firstIndex, int secondIndex);

    private static native void nativeClearInsertStyleOverride(long pageHandle);

    private static native boolean nativeJoinBlocks(long pageHandle, int firstIndex, int secondIndex);

    private static native boolean nativeCanUndo(long pageHandle);

    private static native boolean nativeMoveBlockToOrderIndex(long pageHandle, int blockIndex, int targetOrderIndex);

    private static native boolean nativeRenderBlock(long pageHandle, int blockIndex, Bitmap bitmap,
                                                    float dpiX, float offsetX, float offsetY, float dpiY,
                                                    float translateX, float translateY);

    private static native boolean nativeRenderBlockResized(long pageHandle, int blockIndex, Bitmap bitmap,
                                                          float dpiX,
                                                          float targetLeftPt, float targetTopPt,
                                                          float targetRightPt, float targetBottomPt,
                                                          float offsetX, float offsetY, float dpiY,
                                                          float translateX, float translateY);

    private static native boolean nativeRenderUnderlay(long pageHandle, int glyphIndexA, Bitmap bitmap,
                                                       float dpiX,
                                                       float selLeftPt, float selTopPt,
                                                       float selRightPt, float selBottomPt,
                                                       float offsetX, float offsetY, float dpiY,
                                                       float translateX, float translateY);

    private static native boolean nativeRenderWrapPreview(long pageHandle, int blockIndex, Bitmap bitmap,
                                                          float maxWidthPt, float dpiX,
                                                          float offsetX, float offsetY, float dpiY);

    private static native boolean nativeCanRedo(long pageHandle);

    private static native boolean nativeRedo(long pageHandle);

    private static native boolean nativeDeleteChar(long pageHandle, int pageNumber);

    private static native boolean nativeUndo(long pageHandle);

    private static native boolean nativeInputUcs(long pageHandle, int[] codePoints);

    private static native int nativeDuplicateBlock(long pageHandle, int blockIndex, float dstLeftPt, float dstTopPt);

    private static native boolean nativeDeleteBlock(long pageHandle, int blockIndex);

    private static native int nativeHitTestIndex(long pageHandle, int wakeupCount, float pageY, float pageX);

    private static native String[] nativeFontInfoAt(long pageHandle, int blockIndex, int charIndex);

    private static native float[] nativeGetImageClip(long pageHandle, int blockIndex);

    private static native boolean nativeCropImage(long pageHandle, int blockIndex,
                                                  float left, float top, float right, float bottom);

    private static native boolean nativeSetBlockAlignment(long pageHandle, int blockIndex, int alignment);

    private static native boolean nativeSetBlockBounds(long pageHandle, int blockIndex,
                                                       float left, float top, float right, float bottom);

    private static native boolean nativeSetBlockLineHeight(long pageHandle, int blockIndex, float lineHeightPt);

    private static native boolean nativeSetBlockList(long pageHandle, int blockIndex, int listKind);

    private static native boolean nativeSetImageClip(long pageHandle, int blockIndex, int wakeupCount,
                                                     float insetLeft, float insetTop,
                                                     float insetRight, float insetBottom,
                                                     float shearX, float shearY, int clipMode,
                                                     float[] polygonPoints);

    private static native boolean nativeSetImageMatrix(long pageHandle, int blockIndex, float[] mat);

    private static native boolean nativeSetInsertStyleOverride(long pageHandle, int fontIndex,
                                                               float fontSize, int colorArgb, int bold, int italic);

    private static native boolean nativeSetRangeStyle(long pageHandle, int blockIndex, int startOffset,
                                                      int endOffset, int fontIndex, float fontSize,
                                                      int colorArgb, int underline, int strikethrough);

    /**
     * getStyleRuns calls this with 0 for unused and Integer.MAX_VALUE for maxRuns.
     */
    private static native int[] nativeStyleRuns(long pageHandle, int blockIndex, int unused,
                                                int maxRuns);

    private static native float[] nativeActiveTextBounds(long pageHandle);

    private static native int nativeAddFont(long pageHandle, byte[] ttfBytes, int styleFlags);

    private static native int nativeInsertText(long pageHandle, float[] dstLTRB, String text,
                                               float fontSize, float lineHeight, int pdfFontIndex, int colorArgb,
                                               int alignment, boolean bold, boolean italic,
                                               boolean rotate, boolean strikeThrough);

    private static native boolean nativeSaveContent(long pageHandle);

    private static native boolean nativeNewline(long pageHandle);

    private static native boolean nativeRotateImage(long pageHandle, int blockIndex, boolean rotateCW);

    private static native boolean nativeReplaceImage(long pageHandle, int blockIndex, byte[] jpegBytes);

    private static native boolean nativeReplaceActiveRange(long pageHandle, int selStartIdx,
                                                           int selEndIdx, int[] codePoints);

    private static native int nativeInsertImage(long pageHandle, String path, float[] dstLTRB);

    private static native int nativeSelectBlock(long pageHandle, float pageX, float pageY, int preferredIndex);

    private static native boolean nativeTranslateBlock(long pageHandle, int blockIndex,
                                                       float dxPt, float dyPt);

    private static native float[] nativeSelectionRects(long pageHandle, int selStartIdx, int selEndIdx);

    private static native boolean nativeSetActiveCaret(long pageHandle, int pageNumber);

    private static native boolean nativeSyncCaretAtPoint(long pageHandle, float pageX, float pageY);

    /**
     * Called only from close, after the field has already been set to zero, so repeating close
     * does not destroy the same handle again.
     */
    private static native void nativeDestroy(long pageHandle);

    /**
     * Reached only through readFontMetadata, which filters null and empty paths first.
     */
    private static native String nativeFontFileMetadata(String path);

}
