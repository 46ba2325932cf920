/*
 * Runnable that carries a web view and a script so that OmidBridge can post the evaluation to the
 * view's handler thread.
 */
package omid;

import android.webkit.WebView;

/**
 * Runs a script in a web view through OmidBridge.evaluateScript, whatever the type.
 */
public final class BridgeCallTask implements Runnable {
    public final int type;
    public final WebView webView;
    public final String script;

    /**
     * The self argument is not kept; only the view, the script and the index are stored.
     */
    public BridgeCallTask(Object self, WebView webView, String script, int index) {
        this.type = index;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                OmidBridge.evaluateScript(webView, script);
                return;
            default:
                OmidBridge.evaluateScript(webView, script);
        }
    }
}
