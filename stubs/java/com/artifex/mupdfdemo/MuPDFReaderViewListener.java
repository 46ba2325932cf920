// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.view.MotionEvent;

public interface MuPDFReaderViewListener {
    void onMoveToChild(int page);

    void onTapMainDocArea();

    void onDocMotion();

    void onHit(Hit item, MotionEvent event);

    void onUndoStateChange(boolean canUndo);

    void onRedoStateChange(boolean canRedo);

    /** The picture or text being placed was removed. */
    void onBitmapModeOff();

    /** The text being placed was tapped to be changed. */
    void onTextEdit();

    void onStartAutoScroll();

    void onStopAutoScroll();
}
