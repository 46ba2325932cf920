/*
 * Builds a table from CPreviewMode ordinals to the case numbers 1 through 5, so a switch can
 * branch on a fixed int instead of on the ordinal itself. Any ordinal not set here keeps the
 * default 0, which matches no case.
 */
package app.callbacks;

import com.bririzo.tools.common.views.pdfview.CPreviewMode;

public abstract class CPreviewModeSwitchMap {
    public static final int[] $SwitchMap$com$bririzo$tools$common$views$pdfview$CPreviewMode;

    static {
        // Sized to values().length when the class initializes, so every ordinal has a slot.
        int[] modes = new int[CPreviewMode.values().length];
        // Constants missing at runtime are skipped.
        try {
            modes[CPreviewMode.Edit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[CPreviewMode.Viewer.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[CPreviewMode.Form.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[CPreviewMode.Signature.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            modes[CPreviewMode.ConvertDocx.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$bririzo$tools$common$views$pdfview$CPreviewMode = modes;
    }
}
