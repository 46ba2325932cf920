package analysis.probe

import android.webkit.WebView

/** What one [WebViewProbe] walk found: WebViews, embedded creatives and the walk's counts. */
data class ScanResult(
    val views: List<WebView>,
    val embedded: List<Creative>,
    val nodes: Int,
    val strings: Int,
    val cacheHits: Int,
)
