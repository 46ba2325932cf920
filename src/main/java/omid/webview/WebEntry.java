package omid.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Date;

import app.model.AdState;

/**
 * The web view of an open-measurement ad session, held weakly, the session's name, and the last
 * time the app became visible while the session ran (omid.VisibilityState).
 */
public final class WebEntry {
    public final WeakReference<WebView> webViewRef;
    public final String name;
    public Date lastActivity;
    /** Whether the native view hierarchy was last sent as visible or not, and since when (nanoTime) the session runs. */
    public AdState state;
    public final long startTime = System.nanoTime();

    public WebEntry(WebView webView, String name) {
        this.webViewRef = new WeakReference<>(webView);
        this.name = name;
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    public void updateDate(Date date) {
        this.lastActivity = date;
    }
}
