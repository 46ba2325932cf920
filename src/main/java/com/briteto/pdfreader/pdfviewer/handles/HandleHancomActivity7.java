/*
 * Adds nothing to HandleHancomActivity; every method and field comes from it.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;

public class HandleHancomActivity7 extends HandleHancomActivity {
}
