// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer, not served): the app only places
// the view in its layouts and never loads a document into it.

package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
