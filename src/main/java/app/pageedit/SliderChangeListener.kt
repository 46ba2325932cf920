/*
 * Maps Slider changes onto the visible page view. Every change updates the host's value label, but
 * only moves made by the user write to the view, so slider updates made in code are not applied to
 * it.
 */
package app.pageedit

import androidx.recyclerview.widget.RecyclerView
import app.pageedit.PhotoFilterFragment.AdjustMode
import androidx.core.math.MathUtils
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.slider.Slider

class SliderChangeListener(val host: PhotoFilterFragment) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        host.showAdjustValue(value.toInt())
        if (fromUser) {
            ((host.binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView)?.let { recyclerView ->
                host.pagerAdapter.findPageView(recyclerView, host.viewModel.pageIndex.value)
                    ?.let { rotatablePageView ->
                    val adjustMode = host.adjustMode

                    // Slider values are offsets around 1.0: 50 gives 1.5, -100 gives 0.0, and 150
                    // is clamped to 2.0.
                    if (adjustMode === AdjustMode.BRIGHTNESS) {
                        rotatablePageView.setBrightness(MathUtils.clamp((value / 100.0f) + 1.0f, 0.0f, 2.0f))
                    } else if (adjustMode === AdjustMode.CONTRAST) {
                        rotatablePageView.setContrast(MathUtils.clamp((value / 100.0f) + 1.0f, 0.0f, 2.0f))
                    } else if (adjustMode === AdjustMode.SATURATION) {
                        rotatablePageView.setSaturation(MathUtils.clamp((value / 100.0f) + 1.0f, 0.0f, 2.0f))
                    } else if (adjustMode === AdjustMode.WARMTH) {
                        // Warmth has a lower bound of 0.5, so -80 gives 0.2 and is clamped up to
                        // 0.5.
                        rotatablePageView.setWarmth(MathUtils.clamp((value / 100.0f) + 1.0f, 0.5f, 2.0f))
                    }
                }
            }
        }
    }
}
