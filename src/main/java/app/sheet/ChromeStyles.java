package app.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;
import pdf.editor.ui.TextSelection;

/** Shared view and styling helpers. */
public abstract class ChromeStyles {

    /** Color palette (ARGB). */
    public static final int[] palette = {
            0xFF000000, 0xFFFFFFFF, 0xFF6B7178, 0xFFB23A3A, 0xFFBE5F1E,
            0xFFBE9A22, 0xFF4E7A42, 0xFF2F8A8F, 0xFF3E6FA8, 0xFF7A529E,
            0xFFA84B77, 0xFF7A5A44
    };

    /** Accent color palette (ARGB). */
    public static final int[] accentPalette = {
            0xFFFF1744, 0xFFFF6D00, 0xFFFFD600, 0xFF00E676, 0xFF00E5FF,
            0xFF2979FF, 0xFF3D5AFE, 0xFFD500F9, 0xFFF50057, 0xFF795548,
            0xFF000000, 0xFF9E9E9E
    };

    /** Aligns the text of each non-null view to the view's start. */
    public static void setViewStartAlignment(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            }
        }
    }

    /** Applies one accent tint to both the SeekBar rail and thumb. */
    public static void tintSeekBar(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        int accent = ContextCompat.getColor(seekBar.getContext(), R.color.chrome_accent);
        // Either drawable can be null, and a null one is simply left untinted.
        if (seekBar.getProgressDrawable() != null) {
            seekBar.getProgressDrawable().setTint(accent);
        }
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().setTint(accent);
        }
    }

    /** Converts density-independent pixels to rounded physical pixels. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
        // example, 5dp at density 2.625 is 13.125 + 0.5, which gives 13. Negative values only move
        // toward zero: -1dp at density 2.0 is -1.5, which gives -1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Returns the activity wrapped by the context, or null if there is none. */
    public static Activity findActivity(Context context) {
        // A null context skips the loop and yields null.
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == current) {
                break;
            }
            current = base;
        }
        return current instanceof Activity ? (Activity) current : null;
    }

    /** Reports whether the resolved layout direction for the context is RTL. */
    public static boolean isRtl(Context context) {
        // A null context counts as left-to-right.
        return context != null
                && context.getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;
    }

    /** Performs a virtual-key haptic tick on the view. */
    public static void performHapticTick(View view) {
        if (view == null) {
            return;
        }
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * Clamps {@code targetIndex} between the start and end values and returns
     * either the middle or the end value.
     *
     * <p>At a velocity of -900 or below the middle value wins when the clamped
     * position lies below it; otherwise the nearer of the two wins, with ties
     * going to the middle value.
     */
    public static int snapToAnchor(TextSelection state, int targetIndex,
            float velocityX) {
        // A null state acts as an all-zero selection, so the result is 0.
        TextSelection safeState = state != null
                ? state
                : new TextSelection(0, 0, 0);
        int end = safeState.caret;
        int middle = safeState.end;
        // If start exceeds end, max wins and the clamped value is start.
        int clamped = Math.max(safeState.start,
                Math.min(targetIndex, end));
        // Example: with start 0, middle 50, end 100 and target 70, velocity 0 gives distances 20
        // and 30, so middle wins. At velocity -1000, 70 is not below 50, so end wins.
        boolean middleWins = velocityX <= -900
                ? clamped < middle
                : Math.abs(clamped - middle) <= Math.abs(clamped - end);
        return middleWins ? middle : end;
    }
}
