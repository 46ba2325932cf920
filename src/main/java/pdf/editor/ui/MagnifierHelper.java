/*
 * Creates one platform Magnifier lazily, bound to the view from the first show call, and reuses it
 * afterwards; dismiss does nothing before the first show.
 */
package pdf.editor.ui;

import android.widget.Magnifier;

import app.pdf.editor.ReadingLayoutHost;

public final class MagnifierHelper {

    public ReadingLayoutHost view;
    public Magnifier magnifier;

    public final void dismissMagnifier() {
        if (magnifier != null) {
            magnifier.dismiss();
        }
    }

    public final void showMagnifier(ReadingLayoutHost readingLayoutHost, float f, float f2) {
        if (magnifier == null) {
            magnifier = new Magnifier(readingLayoutHost);
        }
        magnifier.show(f, f2);
    }
}
