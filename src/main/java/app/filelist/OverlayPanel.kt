/*
 * Shows content as a bottom sheet over a dimming scrim, using a full-screen FrameLayout added to
 * the activity's decor view. show() attaches this layer and registers a back callback and a
 * lifecycle observer. hide() animates the layer out and ends in detach(), which unregisters both
 * and resets the flags. The shown and dismissing flags keep each call from running twice.
 */
package app.filelist

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.callbacks.CallbackDispatcher
import app.tasks.LifecycleDispatcher
import app.tasks.OverlayBackCallback
import com.briteto.pdfreader.pdfviewer.R
import androidx.core.content.ContextCompat

class OverlayPanel(
    val hostActivity: FragmentActivity,
    val content: View,
    val owner: LifecycleOwner
) {
    val decorView: ViewGroup = hostActivity.window.decorView as ViewGroup

    val scrim: View = View(hostActivity).apply {
        setBackgroundColor(ContextCompat.getColor(hostActivity, R.color.chrome_scrim))
        isClickable = true
        setOnClickListener(ClickDelegate(this@OverlayPanel, 0))
    }
    val sheet: View = View(hostActivity).apply {
        setBackgroundColor(ContextCompat.getColor(hostActivity, android.R.color.white))
        isClickable = true
    }
    val root: FrameLayout = FrameLayout(hostActivity).apply {
        isClickable = true
        isFocusableInTouchMode = true
        elevation = resources.getDimension(R.dimen.chrome_overlay_elevation)
    }
    val backCallback = OverlayBackCallback(this)
    val lifecycleObserver = LifecycleDispatcher(this, 1)

    var shown = false
    var dismissing = false

    init {
        // Add order sets z-order: the scrim at the back, then the sheet, then the content on top.
        root.addView(scrim, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(sheet, FrameLayout.LayoutParams(-1, 0, Gravity.BOTTOM))
        root.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        ViewCompat.setOnApplyWindowInsetsListener(root, CallbackDispatcher(this, 1))
    }

    fun show() {
        if (shown) return
        // Nothing is attached if the activity or the owner's lifecycle is already ending, and
        // shown stays false.
        if (hostActivity.isFinishing || hostActivity.isDestroyed) return
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        shown = true
        owner.lifecycle.addObserver(lifecycleObserver)
        hostActivity.onBackPressedDispatcher.addCallback(hostActivity, backCallback)
        backCallback.isEnabled = true
        scrim.alpha = 0f
        // Starting transparent and pushed down by the full display height keeps the content
        // off-screen for the reveal posted below, which runs once root is attached.
        content.translationY = hostActivity.resources.displayMetrics.heightPixels.toFloat()
        decorView.addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.bringToFront()
        ViewCompat.requestApplyInsets(root)
        root.post(RevealRunnable(this, 0))
    }

    fun hide() {
        if (!shown || dismissing) return
        dismissing = true
        backCallback.isEnabled = false
        root.isClickable = false
        // Content that was never laid out or has zero height has nothing to slide, so the layer is
        // removed at once.
        if (!content.isLaidOut || content.height == 0) {
            detach()
            return
        }
        scrim.animate().alpha(0f).setDuration(160).start()
        // The content slides down by its own height in 180 ms while the scrim fades in 160 ms; the
        // end action runs after the slide completes.
        content.animate()
            .translationY(content.height.toFloat())
            .setDuration(180)
            .withEndAction(RevealRunnable(this, 1))
            .start()
    }

    /**
     * Removes root only if it has a parent, then resets both flags so that a later show() can run
     * again.
     */
    fun detach() {
        (root.parent as? ViewGroup)?.removeView(root)
        backCallback.remove()
        owner.lifecycle.removeObserver(lifecycleObserver)
        shown = false
        dismissing = false
    }
}
