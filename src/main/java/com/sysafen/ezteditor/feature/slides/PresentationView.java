package com.sysafen.ezteditor.feature.slides;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysafen.ezteditor.core.ui.R;

/**
 * Full-screen presentation: the slides on black, under a top bar with an exit button. The bar
 * hides a few seconds after it is shown (ViewRunnable kind 0) and comes back on a touch; the exit
 * button (ViewClickListener kind 1) runs onExit.
 */
public final class PresentationView extends FrameLayout {
    static final long BAR_HIDE_DELAY_MS = 3000L;

    public final SlideShowView slides;
    public final TextView bar;
    /** Ends the presentation; set by the screen that shows this view. */
    public Runnable onExit;
    private final ViewRunnable hideBar = new ViewRunnable(0, this);

    public PresentationView(Context context) {
        super(context);
        slides = new SlideShowView(context);
        addView(slides, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar = new TextView(context);
        bar.setText(R.string.sl_done);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0x99000000);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        bar.setOnClickListener(new ViewClickListener(this, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        showBar();
    }

    /** Shows the bar and restarts its hide delay. */
    public void showBar() {
        bar.setVisibility(VISIBLE);
        removeCallbacks(hideBar);
        postDelayed(hideBar, BAR_HIDE_DELAY_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && bar.getVisibility() != VISIBLE) {
            showBar();
        }
        return false;
    }

    public static void hideBarNow(PresentationView view) {
        view.removeCallbacks(view.hideBar);
        view.bar.setVisibility(GONE);
    }

    public static void onExitClicked(PresentationView view, View clicked) {
        hideBarNow(view);
        if (view.onExit != null) {
            view.onExit.run();
        }
    }
}
