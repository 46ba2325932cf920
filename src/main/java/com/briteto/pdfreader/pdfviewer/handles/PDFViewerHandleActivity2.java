/*
 * Subclass of HandlePDFActivity that adds no members, inheriting everything unchanged.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;

public class PDFViewerHandleActivity2 extends HandlePDFActivity {
}
