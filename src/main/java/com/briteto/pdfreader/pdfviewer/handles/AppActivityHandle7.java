/*
 * Adds nothing to AppActivityHandle; every method and field comes from it.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

public class AppActivityHandle7 extends AppActivityHandle {
}
