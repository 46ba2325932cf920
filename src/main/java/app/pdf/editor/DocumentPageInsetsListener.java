package app.pdf.editor;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * The document activity as the pager's displayed-page listener, and as the insets listener of its
 * chrome overlay, which it pads by the system bars.
 */
public final class DocumentPageInsetsListener implements DisplayedPageCallback, OnApplyWindowInsetsListener {
    public final DocumentActivity activity;

    public DocumentPageInsetsListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
