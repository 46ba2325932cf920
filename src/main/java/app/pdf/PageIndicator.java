/*
 * A rounded, semi-transparent label that fades in when given a zoom value through setTag and fades
 * out one second after the last update. Each update restarts the hide timer, and the shown flag
 * stops repeated updates from restarting the fade-in.
 */
package app.pdf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import android.view.Gravity;
import androidx.appcompat.widget.AppCompatTextView;

public final class PageIndicator extends AppCompatTextView {

    public final Runnable hideRunnable;
    public boolean shown;

    public PageIndicator(Context context) {
        super(context, null);
        // 16 dp rounded to whole pixels, used for both the padding and the corner radius.
        int pad = (int) (16f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(pad);
        drawable.setColor(0x80000000);
        setBackground(drawable);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(16f);
        // Starts invisible until the first value arrives.
        setAlpha(0f);
        // Fades the label out again once the hide delay passes without an update.
        hideRunnable = () -> {
            shown = false;
            animate().cancel();
            animate().alpha(0f)
                    .setDuration(200L)
                    .start();
        };
    }

    @Override
    public void setTag(Object tag) {
        String text = null;
        // Float tags are fractions, so 1.25 shows as 125%; Integer tags are already percentages.
        if (tag instanceof Float) {
            text = Math.round((float) tag * 100f) + "%";
        }
        if (tag instanceof Integer) {
            text = tag + "%";
        }
        // Any other tag is ignored, and since super.setTag is never called the view stores no tag
        // at all.
        if (text == null) {
            return;
        }
        if (!shown) {
            shown = true;
            animate().cancel();
            animate().alpha(1f)
                    .setDuration(200L)
                    .start();
        }
        setText(text);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1000L);
    }
}
