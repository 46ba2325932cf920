package ads.fallback

import android.view.ViewTreeObserver

/** Window focus listener of [NativeAdHolder]: an ad held back while the window had no focus is shown once focus returns. */
class ActivityRef(val holder: NativeAdHolder) : ViewTreeObserver.OnWindowFocusChangeListener {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && holder.waitingForFocus) {
            holder.showAdIfFocused()
        }
    }
}
