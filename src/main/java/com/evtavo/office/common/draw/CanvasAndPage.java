/*
 * Pairs a drawing canvas with a page number so both can be passed as one event argument.
 */
package com.evtavo.office.common.draw;

import android.graphics.Canvas;

public class CanvasAndPage {
    public Canvas canvas;
    public int pageIndex;
    
    public CanvasAndPage(Canvas canvas, int pageIndex) {
        this.canvas = canvas;
        this.pageIndex = pageIndex;
    }
}
