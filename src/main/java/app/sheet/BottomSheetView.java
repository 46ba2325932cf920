/*
 * Builds a vertical sheet in code: a drag-handle strip, a header row with a hidden back button, a
 * one-line title and subtitle, and a close button, then a ScrollView holding contentLayout, which
 * subclasses fill. The header buttons read the Runnable fields when clicked, so actions can be set
 * or cleared through the setters or reset at any time after construction. unwrapScrollView can
 * later swap the ScrollView for contentLayout itself, and scrollView is null from then on.
 */
package app.sheet;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

/** Bottom-sheet chrome with a handle, header, scroll content, and optional back/close actions. */
public abstract class BottomSheetView extends LinearLayout {
    /**
     * Fallback for the close button; it runs only when closeAction is null.
     */
    public Runnable closeListener;
    public Runnable backAction;
    /**
     * Takes precedence over closeListener; while it is set, the close button runs only this.
     */
    public Runnable closeAction;
    public final FrameLayout handleArea;
    public final ImageButton backButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout contentLayout;
    /**
     * Not final because unwrapScrollView sets it to null once the content has been moved out.
     */
    public ScrollView scrollView;

    public BottomSheetView(Context context, CharSequence title, CharSequence subtitle) {
        super(context);
        // Both texts must be non-blank; null or whitespace-only text throws
        // IllegalArgumentException before any child view is built.
        requireNonEmpty(title);
        requireNonEmpty(subtitle);
        setOrientation(VERTICAL);
        setPadding(dp(22), dp(4), dp(22), dp(18));
        setBackgroundResource(R.drawable.chrome_bg_sheet);
        // A clickable root consumes touches that land on empty parts of the sheet, so they are not
        // passed to views behind it.
        setClickable(true);

        // Grip (drag handle).
        handleArea = new FrameLayout(context);
        handleArea.setId(R.id.chromeSheetHandleArea);
        View grip = new View(context);
        grip.setBackgroundResource(R.drawable.chrome_bg_page_grip);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(44), dp(5), Gravity.CENTER);
        handleArea.addView(grip, lp);
        // The strip spans the full width at 24dp tall and centers the 44 by 5dp grip; the id is on
        // the strip, not on the grip.
        addView(handleArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(24)));

        // Header: [chevron-left (hidden)] [title + subtitle] [close X]
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setMinimumHeight(dp(52));

        backButton = createIconButton(R.drawable.chrome_ic_chevron_left, R.string.chrome_sheet_back, R.color.chrome_accent);
        // Starts hidden; setBackAction shows it only for a non-null action, and reset hides it
        // again.
        backButton.setVisibility(GONE);
        // The field is read at click time, so a later setBackAction takes effect without rebinding
        // the listener.
        backButton.setOnClickListener(v -> { if (backAction != null) backAction.run(); });
        header.addView(backButton);

        LinearLayout titleCol = new LinearLayout(context);
        titleCol.setOrientation(LinearLayout.VERTICAL);
        // Collects both header texts so their start alignment is set in one call below.
        TextView[] headerTexts = new TextView[2];

        titleView = new TextView(context);
        headerTexts[0] = titleView;
        titleView.setId(R.id.chromeSheetTitle);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        titleView.setTextSize(18);
        // Keeps the current typeface family and only adds bold.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleCol.addView(titleView);

        subtitleView = new TextView(context);
        headerTexts[1] = subtitleView;
        subtitleView.setId(R.id.chromeSheetSubtitle);
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_3));
        subtitleView.setTextSize(12);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        titleCol.addView(subtitleView);

        ChromeStyles.setViewStartAlignment(headerTexts);
        // Zero width with weight 1 gives the title column all the space left between the two 44dp
        // buttons, so long text ellipsizes instead of pushing the close button out.
        header.addView(titleCol, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        View close = createIconButton(R.drawable.chrome_ic_close, R.string.chrome_sheet_close, R.color.chrome_text_3);
        close.setId(R.id.chromeSheetClose);
        close.setOnClickListener(v -> {
            // The return makes sure closeListener is skipped whenever closeAction is set.
            if (closeAction != null) { closeAction.run(); return; }
            if (closeListener != null) closeListener.run();
        });
        header.addView(close);

        addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Scrollable content area.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);

        scrollView = new ScrollView(context);
        scrollView.setFillViewport(false);
        // Content may draw into the ScrollView's padding area while it scrolls.
        scrollView.setClipToPadding(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Wrap-content height lets the scroll area grow with its content instead of filling the
        // sheet.
        addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rejects null and whitespace-only text: "  " throws while " a " passes. The text is trimmed
     * only for the check. Used for both constructor texts and for setSubtitle.
     */
    public static void requireNonEmpty(CharSequence text) {
        if (text == null || text.toString().trim().isEmpty()) throw new IllegalArgumentException();
    }

    /**
     * Clears all three callbacks, so the close button does nothing until a new one is set, and
     * hides the back button; the title and subtitle are left unchanged.
     */
    public final void reset() {
        backAction = null;
        closeAction = null;
        closeListener = null;
        backButton.setVisibility(GONE);
    }

    /**
     * Pixel size for v dp, computed by ChromeStyles with this view's context; every padding and
     * size in this class goes through it.
     */
    public final int dp(float v) { return ChromeStyles.dpToPx(getContext(), v); }

    /**
     * Makes a transparent 44dp square button with 8dp padding on each side, tinted with the color
     * resource tintColor and labelled from contentDescRes for accessibility. It gets LinearLayout
     * params, which fit the header row.
     */
    public final ImageButton createIconButton(int iconRes, int contentDescRes, int tintColor) {
        ImageButton btn = new ImageButton(getContext());
        btn.setImageResource(iconRes);
        btn.setContentDescription(getContext().getString(contentDescRes));
        btn.setColorFilter(ContextCompat.getColor(getContext(), tintColor));
        btn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setPadding(dp(8), dp(8), dp(8), dp(8));
        btn.setMinimumWidth(dp(44));
        btn.setMinimumHeight(dp(44));
        btn.setLayoutParams(new LinearLayout.LayoutParams(dp(44), dp(44)));
        return btn;
    }

    /** Moves contentLayout out of the ScrollView and puts it in the ScrollView's slot. */
    public final void unwrapScrollView() {
        // Runs only while the ScrollView is still a child of this view, so a second call does
        // nothing.
        if (scrollView != null && scrollView.getParent() == this) {
            int index = indexOfChild(scrollView);
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            ScrollView sv = scrollView;
            LinearLayout content = contentLayout;
            // The content is detached from the ScrollView first because a view can have only one
            // parent.
            sv.removeView(content);
            removeView(sv);
            scrollView = null;
            // Reusing the ScrollView's index and layout params puts the content exactly where the
            // scroll area was, below the header.
            addView(content, index, lp);
        }
    }

    public void setBackAction(Runnable backAction) {
        this.backAction = backAction;
        // The back button is visible exactly while an action is set; passing null hides it.
        backButton.setVisibility(backAction != null ? VISIBLE : GONE);
    }

    public void setCloseAction(Runnable closeAction) {
        this.closeAction = closeAction;
    }

    public void setOnCloseListener(Runnable listener) {
        this.closeListener = listener;
    }

    /**
     * Follows the same non-blank rule as the constructor; a blank subtitle throws and the old text
     * stays.
     */
    public void setSubtitle(CharSequence subtitle) {
        requireNonEmpty(subtitle);
        subtitleView.setText(subtitle);
    }
}
