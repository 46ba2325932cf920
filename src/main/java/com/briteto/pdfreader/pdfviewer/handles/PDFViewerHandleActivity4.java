/*
 * Adds nothing to HandlePDFActivity; every method and field comes from it.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;

public class PDFViewerHandleActivity4 extends HandlePDFActivity {
}
