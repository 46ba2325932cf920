package app.hint;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

import adjust.DispatchRunnable;
import app.sheet.MotionUtils;
import app.task.TaskRunnable;

/**
 * Top-centred hint pill that a tool mode shows in its overlay container. Each hint hides itself
 * after {@link #HINT_DURATION_MS}: TaskRunnable kind 22 calls {@link #update()}, which fades the
 * pill out and has DispatchRunnable kind 28 remove it from the container.
 */
public final class HintPanel {

    public static final long HINT_DURATION_MS = 3000L;

    public final ViewGroup container;
    public TextView view;
    public final TaskRunnable hideStep = new TaskRunnable(this, 22);

    public HintPanel(ViewGroup container) {
        this.container = container;
    }

    /** Shows the hint text, replacing the one on screen, and restarts its timer. */
    public void showHint(int resId) {
        container.removeCallbacks(hideStep);
        if (view == null) {
            view = new TextView(container.getContext());
            view.setTextSize(13.5f);
            view.setTextColor(ContextCompat.getColor(container.getContext(), R.color.chrome_text));
            view.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(container.getContext(), R.color.chrome_surface_1));
            background.setCornerRadius(dpToPx(20));
            background.setStroke(dpToPx(1),
                    ContextCompat.getColor(container.getContext(), R.color.chrome_hairline_strong));
            view.setBackground(background);
            view.setElevation(dpToPx(6));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = dpToPx(14);
            container.addView(view, lp);
        }
        view.setText(resId);
        MotionUtils.animateIn(view);
        container.postDelayed(hideStep, HINT_DURATION_MS);
    }

    /** Timer step: fades the shown hint out, then removes it from the container. */
    public void update() {
        TextView shown = view;
        if (shown == null) {
            return;
        }
        view = null;
        DispatchRunnable remove = new DispatchRunnable(this, shown, 28);
        if (!MotionUtils.areAnimationsEnabled(shown)) {
            remove.run();
            return;
        }
        shown.animate().alpha(0f).setDuration(200L).withEndAction(remove).start();
    }

    /** Removes the hint at once and cancels its timer. */
    public void dismiss() {
        container.removeCallbacks(hideStep);
        if (view != null) {
            container.removeView(view);
            view = null;
        }
    }

    private int dpToPx(float dp) {
        return Math.round(container.getResources().getDisplayMetrics().density * dp);
    }
}
