package shimmer

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The shimmer placeholder shown while an ad loads; hide() stops and removes it once the ad has
 * come or failed.
 */
class ShimmerAdCallback(val shimmer: ShimmerFrameLayout?, val kind: Int) {
    fun hide() {
        shimmer?.stopShimmer()
        shimmer?.visibility = View.GONE
    }
}
