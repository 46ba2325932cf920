/*
 * Subclass of HandleHancomActivity that adds no members, inheriting everything unchanged.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;

public class HandleHancomActivity5 extends HandleHancomActivity {
}
