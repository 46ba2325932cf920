/*
 * Final subclass of HandleOtherActivity with no members; it cannot be extended.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;

public final class HandleOtherActivity6 extends HandleOtherActivity {
}
