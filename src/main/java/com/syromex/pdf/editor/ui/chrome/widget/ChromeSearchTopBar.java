/*
 * Builds a search bar in code: a rounded single-line input, a result count label, and previous,
 * next and close buttons in one horizontal row. Text changes, the keyboard search action and the
 * three clicks are handed to listener objects that hold this bar. The owner supplies a
 * SearchListener through setListener. setQuery writes text from code under the updatingQuery flag,
 * while updateCount and setSearchEnabled show search state in the label and buttons.
 */
package com.syromex.pdf.editor.ui.chrome.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import app.callbacks.SearchActionListener;

import androidx.core.content.ContextCompat;

import app.toolbar.SearchBarClickListener;
import app.toolbar.SearchListener;

import app.sheet.MotionUtils;

import popup.EditTextWatcher;

public class ChromeSearchTopBar extends LinearLayout {
    public final EditText searchInput;
    public final TextView countLabel;
    public final ImageButton previousButton;
    public final ImageButton nextButton;
    /**
     * Null until setListener is called.
     */
    public SearchListener listener;
    /**
     * True only while setQuery replaces the input text; setText fires the text watcher added to
     * the input, so the flag is true during those watcher callbacks.
     */
    public boolean updatingQuery;

    public ChromeSearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding((int) MotionUtils.scaleToPixels(this, 10f), (int) MotionUtils.scaleToPixels(this, 7f),
                (int) MotionUtils.scaleToPixels(this, 10f), (int) MotionUtils.scaleToPixels(this, 7f));
        setBackgroundColor(ContextCompat.getColor(context, R.color.chrome_surface_1));
        float elevation = getResources().getDimension(R.dimen.chrome_elevation);
        setElevation(elevation);

        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        searchInput.setTextSize(15f);
        searchInput.setHint(R.string.chrome_view_search_hint);
        searchInput.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        searchInput.setHintTextColor(ContextCompat.getColor(context, R.color.chrome_text_3));
        // The keyboard shows a search action, which reaches the SearchActionListener set below.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setBackground(createBackground(ContextCompat.getColor(context, R.color.chrome_surface_3)));
        searchInput.setPadding((int) MotionUtils.scaleToPixels(this, 14f), 0, (int) MotionUtils.scaleToPixels(this, 14f), 0);
        searchInput.addTextChangedListener(
            new EditTextWatcher(this, 6)
        );
        searchInput.setOnEditorActionListener(new SearchActionListener(this, 2));
        // Zero width with weight 1 gives the input all width left over by the label and buttons.
        addView(searchInput, new LayoutParams(0, (int) MotionUtils.scaleToPixels(this, 42f), 1f));

        countLabel = new TextView(context);
        countLabel.setTextSize(13f);
        countLabel.setGravity(Gravity.CENTER);
        countLabel.setSingleLine(true);
        countLabel.setMinWidth((int) MotionUtils.scaleToPixels(this, 40f));
        countLabel.setPaddingRelative((int) MotionUtils.scaleToPixels(this, 8f), 0, (int) MotionUtils.scaleToPixels(this, 6f), 0);
        countLabel.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_3));
        addView(countLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // State 0 falls through to the hidden case, so the label starts empty and gone.
        updateCount(0, 0, 0);

        previousButton = createIconButton(R.drawable.chrome_ic_chevron_left, context, R.string.chrome_view_search_previous);
        previousButton.setOnClickListener(
            new SearchBarClickListener(this, 0)
        );
        addView(previousButton, createIconParams());

        nextButton = createIconButton(R.drawable.chrome_ic_chevron_right, context, R.string.chrome_view_search_next);
        nextButton.setOnClickListener(
            new SearchBarClickListener(this, 1)
        );
        addView(nextButton, createIconParams());

        ImageButton closeButton = createIconButton(R.drawable.chrome_ic_close, context, R.string.chrome_view_search_close);
        closeButton.setOnClickListener(
            new SearchBarClickListener(this, 2)
        );
        addView(closeButton, createIconParams());

        // Previous and next start disabled and dimmed until setQuery receives non-empty text or
        // setSearchEnabled is called.
        setSearchEnabled(false);
    }

    /**
     * Every icon button gets a transparent, outlined rounded background via createBackground(0), a
     * text-coloured tint and a content description for accessibility.
     */
    public final ImageButton createIconButton(int iconRes, Context context, int contentDescriptionRes) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(iconRes);
        button.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chrome_text)));
        button.setContentDescription(context.getString(contentDescriptionRes));
        button.setBackground(createBackground(0));
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    /**
     * Returns a new object on each call, so each button owns its own params.
     */
    public final LayoutParams createIconParams() {
        LayoutParams params = new LayoutParams((int) MotionUtils.scaleToPixels(this, 42f), (int) MotionUtils.scaleToPixels(this, 40f));
        params.setMarginStart((int) MotionUtils.scaleToPixels(this, 4f));
        return params;
    }

    // A transparent color gets an outline stroke instead of a fill.
    public final GradientDrawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius((int) MotionUtils.scaleToPixels(this, 20f));
        if (color == 0) {
            // The stroke width passed to GradientDrawable is in pixels, so the outline is one
            // pixel wide.
            drawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        }
        return drawable;
    }

    // searchState: 1 pending, 2 showing "selected/total", 3 no results, anything else hides the label.
    public final void updateCount(int searchState, int selected, int total) {
        TextView target = countLabel;
        if (searchState == 1) {
            target.setText(R.string.chrome_search_pending);
            target.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
            target.setVisibility(View.VISIBLE);
            return;
        }
        if (searchState == 2) {
            target.setText(selected + "/" + total);
            target.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
            target.setVisibility(View.VISIBLE);
            return;
        }
        if (searchState == 3) {
            target.setText(R.string.chrome_search_empty_count);
            target.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_danger));
            target.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the label and hiding it with GONE frees its width, which the weighted input
        // then takes.
        target.setText("");
        target.setVisibility(View.GONE);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        // Null is treated as empty text.
        String text = query == null ? "" : query;
        // Equal text returns early, so no watcher event fires and the button state is left
        // unchanged.
        if (text.contentEquals(searchInput.getText())) {
            return;
        }
        // The flag is raised before setText and lowered after, covering the watcher calls that
        // setText triggers; code inside them sees true.
        updatingQuery = true;
        searchInput.setText(text);
        // Puts the cursor at the end of the new text.
        searchInput.setSelection(searchInput.getText().length());
        updatingQuery = false;
        // Buttons are enabled exactly when the new text is non-empty.
        setSearchEnabled(text.length() > 0);
    }

    public void setSearchEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        // Disabled buttons are also faded to 35 percent opacity as a visual cue.
        previousButton.setAlpha(enabled ? 1f : 0.35f);
        nextButton.setAlpha(enabled ? 1f : 0.35f);
    }
}
