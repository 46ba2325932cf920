package omid.session;

import android.view.View;

import java.lang.ref.WeakReference;

import omid.webview.WebEntry;

/**
 * One open-measurement ad session: the web view entry that its measurement script runs in, and the
 * ad view that it measures, held weakly.
 */
public final class DocumentHolder {
    public final WebEntry entry;
    public final WeakReference<View> viewRef;

    public DocumentHolder(WebEntry entry) {
        this(entry, null);
    }

    public DocumentHolder(WebEntry entry, View adView) {
        this.entry = entry;
        this.viewRef = new WeakReference<>(adView);
    }
}
