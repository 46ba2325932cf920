package appearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

import app.pdf.editor.ToolbarOffsetHelper;
import drawable.TextDrawableDelegate;

/**
 * Font callback (kind 1) that a ToolbarOffsetHelper hands to its text appearance: when the font
 * arrives later, or fails to load, the helper measures its text again and its drawable refreshes.
 */
public final class TextStyle extends TextAppearanceFontCallback {
    public final ToolbarOffsetHelper helper;
    public final int kind;

    public TextStyle(ToolbarOffsetHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // A font resolved at once is measured by the caller itself.
        if (!fontResolvedSynchronously) {
            textChanged();
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        textChanged();
    }

    private void textChanged() {
        helper.measureDirty = true;
        TextDrawableDelegate listener = ((WeakReference<TextDrawableDelegate>) helper.animator).get();
        if (listener != null) {
            listener.refreshState();
        }
    }
}
