/*
 * Subclass of HandlePDFActivity with no members; all behavior is inherited.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;

public class PDFViewerHandleActivity6 extends HandlePDFActivity {
}
