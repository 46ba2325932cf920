package app.listener

import android.animation.ValueAnimator
import android.widget.TextView
import app.motion.AnimationMath
import app.pdf.editor.SlidingPanel
import app.ui.SliderLabelDrawable
import com.chaos.view.PinView
import com.facebook.shimmer.ShimmerDrawable
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * Animator update listener that applies the animated value to [target], chosen by [tag].
 */
class AnimatorUpdateDispatcher(val target: Any, val tag:Int):ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
         when(tag){
            0->(target as TextInputLayout).let {
                    it.w0.p(animator.animatedValue as Float)
            }
            1->{
                val floatValue = animator.animatedValue as Float
                val view = target as PinView
                view.h.setTextSize(view.textSize * floatValue)
                view.h.setAlpha((255.0f * floatValue).toInt())
                view.postInvalidate()
            }
            2->(target as ShimmerDrawable).invalidateSelf()
            // The offset is stored before applyOffset reads it.
            3->(target as SlidingPanel).let { appBar->
                appBar.offset = animator.animatedValue as Float
                appBar.applyOffset()
            }
            4->(target as TextView).let { text->
                text.scaleX=animator.animatedValue as Float
                text.scaleY=animator.animatedValue as Float
            }
            5->(target as CircularProgressBar).let { progress->
                (animator.animatedValue as? Float)?.let {
                    if (progress.indeterminateMode) {
                        CircularProgressBar.b(progress, it)
                    } else {
                        progress.progress = it
                    }

                    // The direction sign follows CircularProgressBar.e on progress.y.
                    if (progress.indeterminateMode) {
                        val r = it * 360 / 100
                        CircularProgressBar.c(progress, 270f + if (!CircularProgressBar.e(progress.y)) -r else r)
                    }
                }
            }
            // The animator must produce Int values, or this cast throws ClassCastException. The
            // same holds for the TabLayout default branch.
            6->(target as CollapsingToolbarLayout).let {
                it.setScrimAlpha(animator.animatedValue as Int)
            }
            7->{
                val value=(animator.animatedValue as Float)
                // Every label gets the same scale, and the slider redraws on the next animation
                // frame.
                val slider = target as com.google.android.material.slider.b
                for (item in slider.l) {
                    val labelItem = item as SliderLabelDrawable
                    labelItem.revealOvershoot = 1.2f
                    labelItem.revealScaleX = value
                    labelItem.revealScaleY = value
                    labelItem.revealAlpha = AnimationMath.lerp(0f, 1f, 0.19f, 1f, value)
                    labelItem.invalidateSelf()
                }
                slider.postInvalidateOnAnimation()
            }
            8->{
                val value = animator.animatedValue as Float
                (target as BottomSheetBehavior<*>).i?.setFraction(value)
            }
            else->(target as TabLayout).scrollTo(animator.animatedValue as Int,0)
        }

    }
}
