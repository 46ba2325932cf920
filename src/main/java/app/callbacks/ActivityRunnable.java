package app.callbacks;

import android.view.animation.AccelerateInterpolator;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

import app.databinding.ActivityBindingHolder;

/**
 * Tasks of AppActivityHandle's set-up: kind 0 hides the bars once the document has shown for a
 * while; 1 and 2 fade the set-default layer's background and foreground back in after they faded
 * out.
 */
public final class ActivityRunnable implements Runnable {
    public final AppActivityHandle activity;
    public final int kind;

    public ActivityRunnable(AppActivityHandle activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ActivityBindingHolder binding = (ActivityBindingHolder) activity.binding;
        switch (kind) {
            case 0:
                activity.hideBanner();
                return;
            case 1:
                binding.layoutSetDefault.viewBackground.animate().alpha(1f).setDuration(300)
                        .setInterpolator(new AccelerateInterpolator()).start();
                return;
            default:
                binding.layoutSetDefault.viewForeground.animate().alpha(1f).setDuration(300)
                        .setInterpolator(new AccelerateInterpolator()).start();
        }
    }
}
