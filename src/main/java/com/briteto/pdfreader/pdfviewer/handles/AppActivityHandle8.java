/*
 * Subclass of AppActivityHandle that adds no members, inheriting everything unchanged.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

public class AppActivityHandle8 extends AppActivityHandle {
}
