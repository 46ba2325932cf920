package ads.fallback

/** The one Pangle fill-back show slot shared by app-open and interstitial ads (see PagHelper). */
object FillBackState {
    @JvmField
    var isShowing = false

    @JvmField
    var showStartedAt = 0L

    /** Claims the show slot; false while another fill-back ad is showing. */
    @JvmStatic
    @Synchronized
    fun tryStartShow(): Boolean {
        if (isShowing) return false
        isShowing = true
        showStartedAt = System.currentTimeMillis()
        return true
    }
}
