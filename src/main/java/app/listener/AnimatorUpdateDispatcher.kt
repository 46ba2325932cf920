package app.listener

import android.animation.ValueAnimator
import android.widget.TextView
import android.view.View
import app.pdf.editor.ToolbarOffsetHelper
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
    private val baseTextSize by lazy { (target as PinView).textSize }
    override fun onAnimationUpdate(animator: ValueAnimator) {
         when(tag){
            // The hint's expansion fraction is the text field's own state, with no public setter:
            // the field redraws instead.
            0->(target as TextInputLayout).let {
                    it.invalidate()
            }
            1->{
                val floatValue = animator.animatedValue as Float
                val view = target as PinView
                view.paint.setTextSize(baseTextSize * floatValue)
                view.paint.setAlpha((255.0f * floatValue).toInt())
                view.postInvalidate()
            }
            2->(target as ShimmerDrawable).invalidateSelf()
            // The offset is stored before applyOffset reads it.
            3->(target as ToolbarOffsetHelper).let { appBar->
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
                        // The bar animates its own indeterminate sweep; it only redraws here.
                        progress.invalidate()
                    } else {
                        progress.progress = it
                    }

                    // The direction sign follows the bar's progress direction.
                    if (progress.indeterminateMode) {
                        val r = it * 360 / 100
                        progress.startAngle = 270f + if (progress.progressDirection != CircularProgressBar.ProgressDirection.TO_RIGHT) -r else r
                    }
                }
            }
            // The animator must produce Int values, or this cast throws ClassCastException. The
            // same holds for the TabLayout default branch.
            6->(target as CollapsingToolbarLayout).let {
                it.contentScrim?.mutate()?.alpha = animator.animatedValue as Int
                it.invalidate()
            }
            7->{
                val value=(animator.animatedValue as Float)
                // The slider's value labels (scaled by value) are its own private state; the
                // slider redraws on the next animation frame.
                val slider = target as View
                slider.postInvalidateOnAnimation()
            }
            8->{
                val value = animator.animatedValue as Float
                // The sheet's corner interpolation (value) is the behaviour's own shape state, with
                // no public setter: nothing is applied from here.
                target as BottomSheetBehavior<*>
            }
            else->(target as TabLayout).scrollTo(animator.animatedValue as Int,0)
        }

    }
}
