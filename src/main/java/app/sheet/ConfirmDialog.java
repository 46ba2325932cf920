/*
 * Builds a modal confirmation card centered on a full-screen scrim, with a title, a message and a
 * row of up to two buttons. The buttons stay hidden until setPositiveButton or setNegativeButton
 * supplies a label and a callback. Each button gets a ButtonClickListener that calls back into
 * dismissWith, and so does the back key, so the first button click or back press closes the dialog
 * and runs its callback while later ones do nothing. Title, message and button labels must be
 * non-blank, or construction and setup throw.
 */
package app.sheet;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;
import app.pages.PageRowView;

public final class ConfirmDialog extends FullscreenDialog {
    /**
     * Set by the first dismissWith call and not cleared anywhere in this class, so the dialog runs
     * at most one action.
     */
    public boolean dismissed;
    /**
     * Run when the negative button is clicked; stored by setNegativeButton.
     */
    public Runnable cancelAction;
    /**
     * Run when the positive button is clicked; stored by setPositiveButton.
     */
    public Runnable confirmAction;

    public final TextView positiveButton;

    public final TextView negativeButton;

    /**
     * Run on back press; while null, back only dismisses.
     */
    public Runnable backAction;

    public ConfirmDialog(Context context, String title, String message) {
        super(context);
        // Both texts must have non-whitespace content; blank input throws IllegalArgumentException
        // before any view is built.
        requireNonBlank(title);
        requireNonBlank(message);
        // Taps outside the card don't cancel the dialog.
        setCanceledOnTouchOutside(false);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.chrome_scrim));
        // The root is clickable, so taps on the scrim are consumed instead of passing through.
        root.setClickable(true);
        root.setFocusable(true);
        PageRowView contentView = new PageRowView(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(
            dpToPx(24.0F),
            dpToPx(22.0F),
            dpToPx(24.0F),
            dpToPx(20.0F)
        );
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_2));
        background.setCornerRadius(getContext().getResources().getDimension(R.dimen.chrome_radius_lg));
        background.setStroke(dpToPx(1.0F), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        contentView.setBackground(background);
        contentView.setElevation(getContext().getResources().getDimension(R.dimen.chrome_elevation));
        // A clickable card keeps taps on it from reaching the root.
        contentView.setClickable(true);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        titleView.setTextSize(20.0F);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        contentView.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        messageView.setTextSize(14.0F);
        messageView.setLineSpacing(0.0F, 1.15F);
        LinearLayout.LayoutParams messageParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dpToPx(8.0F);
        contentView.addView(messageView, messageParams);
        // Buttons sit in a horizontal row aligned to the end.
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        LinearLayout.LayoutParams buttonRowParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonRowParams.topMargin = dpToPx(22.0F);
        contentView.addView(buttonRow, buttonRowParams);
        positiveButton = createButton(context);
        // Hidden until setPositiveButton gives it a label; a GONE button takes no space, so a lone
        // visible button fills the row.
        positiveButton.setVisibility(View.GONE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        positiveButton.setBackground(createButtonBackground(R.color.chrome_surface_3, R.color.chrome_hairline_strong));
        LinearLayout.LayoutParams positiveParams =
            new LinearLayout.LayoutParams(0, -2, 1.0F);
        positiveParams.setMarginStart(0);
        buttonRow.addView(positiveButton, positiveParams);
        negativeButton = createButton(context);
        negativeButton.setVisibility(View.GONE);
        int buttonGap = dpToPx(10.0F);
        LinearLayout.LayoutParams negativeParams =
            new LinearLayout.LayoutParams(0, -2, 1.0F);
        // The gap is a start margin on the negative button, so it separates the two buttons and
        // stays even when the positive one is gone.
        negativeParams.setMarginStart(buttonGap);
        buttonRow.addView(negativeButton, negativeParams);
        FrameLayout.LayoutParams contentParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentParams.leftMargin = dpToPx(24.0F);
        contentParams.rightMargin = dpToPx(24.0F);
        root.addView(contentView, contentParams);
        setContentView(root);
    }

    /**
     * Throws IllegalArgumentException for null, empty or whitespace-only text; for example "  "
     * fails while " a " passes.
     */
    public static void requireNonBlank(CharSequence value) {
        if (value == null || value.toString().trim().isEmpty()) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both arguments are color resource ids, resolved against the dialog context; the result is a
     * rounded shape with a 1dp outline.
     */
    public final GradientDrawable createButtonBackground(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), fillColor));
        drawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.chrome_radius_md));
        drawable.setStroke(dpToPx(1.0F), ContextCompat.getColor(getContext(), strokeColor));
        return drawable;
    }

    /**
     * Makes an unlabeled, centered, bold button at least 104dp wide and 48dp tall; callers set its
     * text, colors, visibility and click listener.
     */
    public final TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(14.0F);
        button.setTypeface(button.getTypeface(), Typeface.BOLD);
        button.setMinWidth(dpToPx(104.0F));
        button.setMinimumHeight(dpToPx(48.0F));
        button.setPadding(
            dpToPx(18.0F),
            dpToPx(12.0F),
            dpToPx(18.0F),
            dpToPx(12.0F)
        );
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    /**
     * Closes the dialog and then runs action, at most once. The flag is set before dismiss() so a
     * second click or back press arriving during teardown returns early; a null action only
     * closes.
     */
    public final void dismissWith(Runnable action) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        dismiss();
        if (action != null) {
            action.run();
        }
    }

    /**
     * Shows the negative button with the given label and binds callback as cancelAction;
     * destructive picks the danger color over the accent color.
     */
    public final void setNegativeButton(String text, boolean destructive, Runnable callback) {
        requireNonBlank(text);
        cancelAction = callback;
        negativeButton.setText(text);
        // The chosen color resource goes to the background's fill and outline; the label color is
        // set separately to chrome_text.
        int textColor = destructive ? R.color.chrome_danger : R.color.chrome_accent;
        negativeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        negativeButton.setBackground(createButtonBackground(textColor, textColor));
        negativeButton.setVisibility(View.VISIBLE);
        // Action 0 makes the listener run cancelAction, read when clicked, so a later call here
        // swaps the callback.
        negativeButton.setOnClickListener(new ButtonClickListener(this, 0));
    }

    /**
     * The callback comes first here, unlike setNegativeButton. The button keeps the muted surface
     * styling from the constructor, and action 1 makes clicks run confirmAction.
     */
    public final void setPositiveButton(Runnable action, String text) {
        requireNonBlank(text);
        confirmAction = action;
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        // Back goes through the same one-shot path, running backAction when set.
        dismissWith(backAction);
    }
}
