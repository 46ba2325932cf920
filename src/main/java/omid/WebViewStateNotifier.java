/*
 * Lifecycle tracker that tells every live registered web view whether the app is foregrounded or
 * backgrounded. It counts the app as foreground when any registered view has window focus.
 */
package omid;

import android.view.View;
import android.webkit.WebView;

import omid.session.DocumentHolder;

import java.util.Collections;
import java.util.Iterator;

import omid.webview.WebEntry;

public final class WebViewStateNotifier extends LifecycleTracker {

    public static final WebViewStateNotifier INSTANCE = new WebViewStateNotifier(0);

    public WebViewStateNotifier(int type) {
        super(type);
    }

    @Override
    public final void onForegroundChanged(boolean isForeground) {
        // Notifies entries from allHolders, while checkForeground looks at holders.
        Iterator iterator = Collections.unmodifiableCollection(
                OmidRegistry.DEFAULT.allHolders).iterator();

        while (iterator.hasNext()) {
            DocumentHolder holder = (DocumentHolder) iterator.next();
            WebEntry session = holder.entry;
            if (session.webViewRef.get() != null) {
                String state;
                if (isForeground) {
                    state = "foregrounded";
                } else {
                    state = "backgrounded";
                }

                WebView webView = session.getWebView();
                // Sends the state together with the entry's name, for example
                // setState("backgrounded", name).
                Object[] args = {state, session.name};
                OmidBridge.INSTANCE.callBridge(webView, "setState", args);
            }
        }

    }

    @Override
    public final boolean checkForeground() {
        Iterator iterator = Collections.unmodifiableCollection(
                OmidRegistry.DEFAULT.holders).iterator();

        while (iterator.hasNext()) {
            DocumentHolder holder = (DocumentHolder) iterator.next();
            View view = holder.viewRef.get();
            if (view != null && view.hasWindowFocus()) {
                return true;
            }
        }

        return false;
    }
}
