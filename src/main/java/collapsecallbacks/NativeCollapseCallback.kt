package collapsecallbacks

import com.briteto.pdfreader.pdfviewer.v3.MainActivity

/**
 * Result of the v3 home screen's collapsible native ad load: the loading flag is released, and the
 * ad slot shows only when an ad came.
 */
class NativeCollapseCallback(val activity: MainActivity, val kind: Int) {
    fun onAdLoaded() {
        activity.collapseLoading = false
        activity.setCollapseVisible(true)
    }

    fun onAdFailed() {
        activity.collapseLoading = false
        activity.setCollapseVisible(false)
    }
}
