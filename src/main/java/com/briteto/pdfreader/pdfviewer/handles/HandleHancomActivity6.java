/*
 * Subclass of HandleHancomActivity with no members; all behavior is inherited.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;

public class HandleHancomActivity6 extends HandleHancomActivity {
}
