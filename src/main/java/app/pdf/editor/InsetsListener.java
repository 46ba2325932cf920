package app.pdf.editor;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Hands the window insets of the given type mask (7: the system bars) to the document chrome,
 * which pads its bars by them.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final ChromeLayoutManager chrome;
    public final int typeMask;

    public InsetsListener(ChromeLayoutManager chrome, int typeMask) {
        this.chrome = chrome;
        this.typeMask = typeMask;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        chrome.applyInsets(insets.getInsets(typeMask));
        return insets;
    }
}
