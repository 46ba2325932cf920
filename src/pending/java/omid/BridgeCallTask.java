package omid;

import android.webkit.WebView;

import xj.ScriptEvaluator;

/**
 * Runs a script in a web view. Type 0 goes through OmidBridge.evaluateScript, any other type
 * through ScriptEvaluator.
 */
public final class BridgeCallTask implements Runnable {
    public final int type;
    public final WebView webView;
    public final String script;

    /**
     * The self argument is not stored.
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
                ScriptEvaluator.evaluate(webView, script);
        }
    }
}
