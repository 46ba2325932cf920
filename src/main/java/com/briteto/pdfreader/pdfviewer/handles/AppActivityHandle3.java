/*
 * Subclass of AppActivityHandle with no members; all behavior is inherited.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

public class AppActivityHandle3 extends AppActivityHandle {
}
