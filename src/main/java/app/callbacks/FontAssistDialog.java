/*
 * Builds a bottom sheet whose body text is chosen by how closely the substitute font matches:
 * exact, layout compatible, or any other match treated as similar. Below the body come a hidden
 * status line and spinner, a primary action button and a secondary continue button. The action
 * button's label and download icon depend on the fallback policy. Both buttons pass their clicks
 * to shared listener classes with numeric codes, and the action button's listener also receives
 * the callback. showDownloading and showError then switch the status line, spinner and action
 * button between a busy state and a retry state.
 */
package app.callbacks;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.chat.adapter.DataActionClickListener;
import androidx.core.content.ContextCompat;
import app.fonts.FontFallbackPolicy;
import app.fonts.FontResolution;
import app.fonts.FontMatch;
import app.listener.ClickDispatcher;
import app.sheet.BottomSheetView;
import app.sheet.ChromeSheet;
import app.sheet.ChromeStyles;
import pdf.editor.ui.BlockEditRequest;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * "Font is missing" dialog with a download for the exact face.
 */
public final class FontAssistDialog extends BottomSheetView {
    public ChromeSheet sheet;
    public boolean downloading;
    public boolean committed;
    /**
     * Passed to the action button's click listener together with this dialog and code 20.
     */
    public final BlockEditRequest callback;

    /**
     * Supplies the name, policy, match and substitute that the constructor reads to pick the
     * message and the button label.
     */
    public final FontResolution fontInfo;
    /**
     * The action button, spinner and status line are kept as fields because showDownloading and
     * showError change them after construction.
     */
    public final TextView actionButton;
    public final ProgressBar progressBar;
    public final TextView statusText;

    public FontAssistDialog(Activity context,
                            FontResolution fontInfo,
                            BlockEditRequest callback) {
        // The sheet title is a fixed string and the subtitle is the missing font's name.
        super(context, context.getString(R.string.chrome_pdf_font_assist_title), fontInfo.name);
        this.fontInfo = fontInfo;
        this.callback = callback;

        FontFallbackPolicy policy = fontInfo.policy;
        FontMatch match = fontInfo.match;
        String fallback = fontInfo.substitute;

        TextView body = new TextView(context);
        body.setTextSize(15f);
        body.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        body.setLineSpacing(0f, 1.12f);
        String message;
        // The EXACT message formats only the font name; the other two messages also pass the
        // substitute.
        if (match == FontMatch.EXACT) {
            message = context.getString(R.string.chrome_pdf_font_assist_exact, fontInfo.name);
        } else if (match == FontMatch.LAYOUT_COMPATIBLE) {
            message = context.getString(R.string.chrome_pdf_font_assist_compatible, fontInfo.name, fallback);
        } else {
            message = context.getString(R.string.chrome_pdf_font_assist_similar, fontInfo.name, fallback);
        }
        body.setText(message);
        contentLayout.addView(body,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Starts GONE and stays hidden until showDownloading or showError makes it visible.
        statusText = new TextView(context);
        statusText.setTextSize(13f);
        statusText.setTextColor(
                ContextCompat.getColor(context, R.color.chrome_text_2));
        statusText.setPadding(0, dpToPx(10f), 0, 0);
        statusText.setVisibility(View.GONE);
        contentLayout.addView(statusText);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressLp =
                new LinearLayout.LayoutParams(dpToPx(26f), dpToPx(26f));
        progressLp.gravity = Gravity.CENTER_HORIZONTAL;
        progressLp.topMargin = dpToPx(12f);
        contentLayout.addView(progressBar, progressLp);

        // Only DOWNLOAD_EXACT gets the download label, the icon and the centring listener; any
        // other policy shows the use label as plain text.
        actionButton = createButton(true, context);
        actionButton.setText(policy == FontFallbackPolicy.DOWNLOAD_EXACT
                ? R.string.chrome_pdf_font_assist_download
                : R.string.chrome_pdf_font_assist_use);
        if (policy == FontFallbackPolicy.DOWNLOAD_EXACT) {
            actionButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.chrome_ic_download, 0, 0, 0);
            actionButton.setCompoundDrawablePadding(dpToPx(8f));
            // A full-width button with a left drawable draws the icon at its left edge, so the
            // listener pads the button to keep the icon and label together in the centre.
            actionButton.addOnLayoutChangeListener(new ButtonCenteringListener());
        }
        actionButton.setOnClickListener(new DataActionClickListener(this, callback, 20));
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        actionLp.topMargin = dpToPx(12);
        contentLayout.addView(actionButton, actionLp);

        TextView continueButton = createButton(false, context);
        continueButton.setText(R.string.chrome_pdf_font_assist_continue);
        // Continue uses the single-code dispatcher and carries no callback.
        continueButton.setOnClickListener(new ClickDispatcher(this, 14));
        LinearLayout.LayoutParams continueLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        continueLp.topMargin = dpToPx(8);
        contentLayout.addView(continueButton, continueLp);
    }

    /**
     * Converts through ChromeStyles with the sheet's context; the int calls below widen to float.
     */
    public final int dpToPx(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    /**
     * Primary buttons get an accent background with on-accent text; secondary buttons get an
     * accent-tint background with accent text. Both have a 48dp minimum height and 14dp corners.
     */
    public final TextView createButton(boolean primary,
                                       Activity context) {
        TextView button = new TextView(context);
        button.setTextSize(14.5f);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setGravity(Gravity.CENTER);
        button.setMinimumHeight(dpToPx(48f));
        button.setTextColor(ContextCompat.getColor(context,
                primary ? R.color.chrome_on_accent : R.color.chrome_accent));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(14f));
        if (primary) {
            background.setColor(ContextCompat.getColor(context, R.color.chrome_accent));
        } else {
            background.setColor(ContextCompat.getColor(context, R.color.chrome_accent_tint));
        }
        button.setBackground(background);
        return button;
    }

    public final void showDownloading() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.chrome_pdf_font_assist_downloading);
        // Resets the colour to secondary text, because an earlier showError may have left it in
        // the danger colour.
        statusText.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        // The action button is disabled and dimmed to alpha 0.55 while the download runs, so it
        // cannot be tapped again.
        actionButton.setEnabled(false);
        actionButton.setAlpha(0.55f);
    }


    /** Shows an error message and turns the action button into a retry button. */
    public final void showError(int message) {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(message);
        statusText.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_danger));
        // Only the label changes; the click listener is kept, so tapping retry sends the same code
        // 20 action. The download icon, if any, also stays.
        actionButton.setText(R.string.chrome_pdf_font_assist_retry);
        actionButton.setEnabled(true);
        actionButton.setAlpha(1f);
    }
}
