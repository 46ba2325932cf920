package app.web

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView

/** The page's script calls postMessage on window.<name>; each message goes to the receiver. */
class WebBridge(val name: String, private val receiver: (String) -> Unit) {

    @JavascriptInterface
    fun postMessage(message: String) = receiver(message)

    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        @JvmStatic
        fun attach(webView: WebView, bridge: WebBridge) {
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(bridge, bridge.name)
        }
    }
}
