/*
 * Shows a blocking progress card over a scrim, with a title, a message, a thin horizontal bar and
 * a cancel button that starts hidden. The constructor's boolean chooses a determinate bar, which
 * updateProgress fills with clamped counts; for an indeterminate bar only the message text
 * changes. Back presses run cancelAction at most once and disable the cancel button, and with no
 * action set, back does nothing.
 */
package app.sheet;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import androidx.core.content.ContextCompat;
import app.listener.ClickDispatcher;
import app.pages.PageRowView;

public final class ProgressCardDialog
extends FullscreenDialog {

    public final TextView messageText;
    public final ProgressBar progressBar;
    public final TextView cancelButton;
    /**
     * Assigned by the caller; it is cleared before it runs, so repeated back presses cannot run it
     * twice.
     */
    public Runnable cancelAction;

    /**
     * string is the title, string2 the initial message, and bl is true for a determinate bar.
     */
    public ProgressCardDialog(DocumentActivity documentActivity, String string, String string2, boolean bl) {
        super(documentActivity);
        // Touches outside the card do not dismiss it.
        this.setCanceledOnTouchOutside(false);
        FrameLayout frameLayout = new FrameLayout(documentActivity);
        frameLayout.setBackgroundColor(ContextCompat.getColor(documentActivity, R.color.chrome_scrim));
        frameLayout.setClickable(true);
        PageRowView linearLayout = new PageRowView(documentActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(this.dpToPx(24.0f), this.dpToPx(22.0f), this.dpToPx(24.0f), this.dpToPx(20.0f));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(documentActivity, R.color.chrome_surface_2));
        gradientDrawable.setCornerRadius(documentActivity.getResources().getDimension(R.dimen.chrome_radius_lg));
        gradientDrawable.setStroke(this.dpToPx(1.0f), ContextCompat.getColor(documentActivity, R.color.chrome_hairline_strong));
        linearLayout.setBackground(gradientDrawable);
        TextView textView = new TextView(documentActivity);
        textView.setText(string);
        textView.setTextSize(19.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text));
        linearLayout.addView(textView);
        this.messageText = new TextView(documentActivity);
        this.messageText.setText(string2);
        this.messageText.setTextSize(13.5f);
        this.messageText.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_text_2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = this.dpToPx(7.0f);
        linearLayout.addView(this.messageText, layoutParams);
        // The horizontal style gives a linear bar; it is 4 dp tall and full width (-1 is
        // MATCH_PARENT).
        this.progressBar = new ProgressBar(documentActivity, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setIndeterminate(!bl);
        this.progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(documentActivity, R.color.chrome_accent)));
        this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(documentActivity, R.color.chrome_accent)));
        layoutParams = new LinearLayout.LayoutParams(-1, this.dpToPx(4.0f));
        layoutParams.topMargin = this.dpToPx(18.0f);
        linearLayout.addView(this.progressBar, layoutParams);
        this.cancelButton = new TextView(documentActivity);
        this.cancelButton.setText(R.string.chrome_more_cancel);
        this.cancelButton.setTextSize(14.0f);
        this.cancelButton.setTypeface(this.cancelButton.getTypeface(), 1);
        this.cancelButton.setTextColor(ContextCompat.getColor(documentActivity, R.color.chrome_accent));
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setMinHeight(this.dpToPx(48.0f));
        this.cancelButton.setPadding(this.dpToPx(18.0f), this.dpToPx(10.0f), this.dpToPx(18.0f), this.dpToPx(10.0f));
        this.cancelButton.setVisibility(View.GONE);
        this.cancelButton.setOnClickListener(new ClickDispatcher(this, 27));
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = this.dpToPx(8.0f);
        linearLayout.addView(this.cancelButton, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layoutParams2.leftMargin = this.dpToPx(24.0f);
        layoutParams2.rightMargin = this.dpToPx(24.0f);
        frameLayout.addView(linearLayout, layoutParams2);
        this.setContentView(frameLayout);
    }


    /**
     * n is the progress and n2 the total. The max is at least 1 and the progress is clamped to
     * 0..n2: n=7, n2=5 gives 5 of 5; n=-3, n2=10 gives 0 of 10; n2=0 gives max 1 and progress 0.
     */
    public final void updateProgress(int n, int n2, String string) {
        this.messageText.setText(string);
        ProgressBar progressBar = this.progressBar;
        if (!progressBar.isIndeterminate()) {
            progressBar.setMax(Math.max(1, n2));
            progressBar.setProgress(Math.max(0, Math.min(n2, n)));
        }
    }

    /**
     * Does not call super, so back never closes the card by itself; the first press with an action
     * set clears the action, disables the cancel button and runs it.
     */
    @Override
    public final void onBackPressed() {
        Runnable runnable = this.cancelAction;
        if (runnable == null) {
            return;
        }
        this.cancelAction = null;
        this.cancelButton.setEnabled(false);
        if (runnable != null) {
            runnable.run();
        }
    }
}
