/*
 * Final, memberless subclass of HandleOtherActivity; all behavior is inherited.
 */
package com.briteto.pdfreader.pdfviewer.handles;

import com.briteto.pdfreader.pdfviewer.HandleOtherActivity;

public final class HandleOtherActivity7 extends HandleOtherActivity {
}
