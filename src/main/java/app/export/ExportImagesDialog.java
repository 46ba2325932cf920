/*
 * Bottom sheet for choosing which pages to export (all, current or a from–to range), the image
 * format and the quality. The constructor builds the sections in display order and gives each
 * option and the export button an ExportClickListener with its own action id. It then calls
 * updateSelection so that the starting state of all pages, JPEG and high quality is styled. The
 * mutable scope, format and highQuality fields are the state that those listeners write and read.
 * setScope and updateSelection keep the views in step with that state, and the export branch reads
 * the clamped page numbers, the range inputs and documentHolder.
 */
package app.export;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.CallbackDispatcher;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

public final class ExportImagesDialog extends BottomSheetView {
    public final TextView allOption;
    public final TextView currentOption;
    public final TextView rangeOption;
    public final LinearLayout rangePanel;
    public final EditText fromInput;
    public final EditText toInput;
    public final TextView jpegOption;
    public final TextView pngOption;
    public final TextView standardOption;
    public final TextView highOption;
    public final TextView errorView;
    /**
     * At least 1, so the ALL scope always has a page and the default "to" value is a valid page.
     */
    public final int pageCount;
    /**
     * A zero-based page index, clamped into [0, pageCount - 1].
     */
    public final int currentPage;
    /**
     * The listener reaches the presenter through this dispatcher's target; when it is null,
     * pressing export does nothing.
     */
    public final CallbackDispatcher documentHolder;

    public ExportScope scope = ExportScope.ALL;
    public ImageFormat format = ImageFormat.JPEG;
    public boolean highQuality = true;

    public ExportImagesDialog(Context context, int pageCount, int currentPage, CallbackDispatcher documentHolder) {
        super(context, context.getString(R.string.chrome_more_export_images_title),
                context.getString(R.string.chrome_more_export_images_message));
        // A pageCount of 0 or below becomes 1. With pageCount 5, a currentPage of 9 becomes 4 and
        // a currentPage of -2 becomes 0.
        this.pageCount = Math.max(1, pageCount);
        this.currentPage = Math.max(0, Math.min(this.pageCount - 1, currentPage));
        this.documentHolder = documentHolder;
        // contentLayout comes from BottomSheetView; every section below is appended to it, so the
        // order of these calls is the order on screen.
        LinearLayout content = contentLayout;

        addSectionHeader(content, R.string.chrome_more_export_images_pages);
        LinearLayout scopeRow = createRow();
        allOption = createOptionView(R.string.chrome_more_export_images_all);
        currentOption = createOptionView(R.string.chrome_more_export_images_current);
        rangeOption = createOptionView(R.string.chrome_more_export_images_range);
        // The first option in a row gets no start margin and later ones get 8 dp, which gives an
        // even gap between equal-width cells.
        addOption(scopeRow, allOption, 0);
        addOption(scopeRow, currentOption, 8);
        addOption(scopeRow, rangeOption, 8);
        content.addView(scopeRow);

        // The range panel reuses the horizontal row, and because EditText is a TextView, addOption
        // can lay the two inputs out as equal-width cells.
        rangePanel = createRow();
        // The defaults 1 and pageCount cover the whole document, so choosing RANGE without editing
        // is valid.
        fromInput = createRangeInput(R.string.chrome_more_export_images_from, "1");
        toInput = createRangeInput(R.string.chrome_more_export_images_to, Integer.toString(this.pageCount));
        LinearLayout.LayoutParams rangeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addOption(rangePanel, fromInput, 0);
        addOption(rangePanel, toInput, 8);
        rangeParams.topMargin = dp8(8.0f);
        content.addView(rangePanel, rangeParams);
        // Stays hidden until setScope(RANGE) shows it.
        rangePanel.setVisibility(View.GONE);

        addSectionHeader(content, R.string.chrome_more_export_images_format);
        LinearLayout formatRow = createRow();
        jpegOption = createOptionView(R.string.chrome_more_export_images_jpeg);
        pngOption = createOptionView(R.string.chrome_more_export_images_png);
        addOption(formatRow, jpegOption, 0);
        addOption(formatRow, pngOption, 8);
        content.addView(formatRow);

        addSectionHeader(content, R.string.chrome_more_export_images_quality);
        LinearLayout qualityRow = createRow();
        standardOption = createOptionView(R.string.chrome_more_export_images_standard);
        highOption = createOptionView(R.string.chrome_more_export_images_high);
        addOption(qualityRow, standardOption, 0);
        addOption(qualityRow, highOption, 8);
        content.addView(qualityRow);

        // Hidden until the listener reports a bad range; setScope hides it again when the scope
        // changes.
        errorView = new TextView(context);
        errorView.setTextSize(12.0f);
        errorView.setTextColor(ContextCompat.getColor(context, R.color.chrome_danger));
        errorView.setPadding(dp8(4.0f), dp8(8.0f), dp8(4.0f), 0);
        errorView.setVisibility(View.GONE);
        content.addView(errorView);

        TextView exportButton = new TextView(context);
        exportButton.setText(R.string.chrome_more_export_images_choose_folder);
        exportButton.setTextSize(14.5f);
        exportButton.setTypeface(exportButton.getTypeface(), Typeface.BOLD);
        exportButton.setTextColor(ContextCompat.getColor(context, R.color.chrome_on_accent));
        exportButton.setGravity(Gravity.CENTER);
        exportButton.setMinimumHeight(dp8(48.0f));
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(ContextCompat.getColor(context, R.color.chrome_accent));
        buttonBg.setCornerRadius(dp8(14.0f));
        exportButton.setBackground(buttonBg);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp8(14.0f);
        content.addView(exportButton, buttonParams);

        // These ids must match the switch in ExportClickListener; 7 has no case of its own and
        // falls into the export branch.
        allOption.setOnClickListener(new ExportClickListener(this, 0));
        currentOption.setOnClickListener(new ExportClickListener(this, 1));
        rangeOption.setOnClickListener(new ExportClickListener(this, 2));
        jpegOption.setOnClickListener(new ExportClickListener(this, 3));
        pngOption.setOnClickListener(new ExportClickListener(this, 4));
        standardOption.setOnClickListener(new ExportClickListener(this, 5));
        highOption.setOnClickListener(new ExportClickListener(this, 6));
        exportButton.setOnClickListener(new ExportClickListener(this, 7));
        // Needed because createOptionView leaves every option unstyled; without it no option would
        // appear selected at first.
        updateSelection();
    }

    public final void addSectionHeader(LinearLayout content, int labelRes) {
        TextView label = new TextView(getContext());
        label.setText(labelRes);
        label.setTextSize(12.0f);
        label.setTypeface(label.getTypeface(), Typeface.BOLD);
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A header added while content has no children gets a 4 dp top margin, and later headers
        // get 14 dp to separate the sections.
        params.topMargin = dp8(content.getChildCount() == 0 ? 4.0f : 14.0f);
        params.bottomMargin = dp8(7.0f);
        content.addView(label, params);
    }

    public final LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public final TextView createOptionView(int labelRes) {
        TextView option = new TextView(getContext());
        option.setText(labelRes);
        option.setTextSize(12.5f);
        option.setGravity(Gravity.CENTER);
        option.setMinHeight(dp8(48.0f));
        option.setPadding(dp8(8.0f), dp8(10.0f), dp8(8.0f), dp8(10.0f));
        option.setClickable(true);
        option.setFocusable(true);
        return option;
    }

    public final EditText createRangeInput(int labelRes, String defaultText) {
        EditText input = new EditText(getContext());
        input.setHint(labelRes);
        input.setText(defaultText);
        // Selecting all text on focus lets a typed number replace the default instead of being
        // appended to it.
        input.setSelectAllOnFocus(true);
        input.setSingleLine(true);
        input.setTextSize(13.0f);
        input.setGravity(Gravity.CENTER);
        // The numeric keyboard only limits entry; the listener still parses and range-checks the
        // text.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        input.setHintTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        input.setPadding(dp8(10.0f), dp8(10.0f), dp8(10.0f), dp8(10.0f));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        background.setCornerRadius(dp8(12.0f));
        background.setStroke(dp8(1.0f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        input.setBackground(background);
        return input;
    }

    public final void addOption(LinearLayout row, TextView option, int leftMarginDp) {
        // A width of 0 with weight 1 splits the row equally, so each of the three scope options
        // takes a third and each format option a half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMarginStart(dp8(leftMarginDp));
        row.addView(option, params);
    }

    /**
     * Converts dp to pixels through ChromeStyles for this view's context; the argument is the dp
     * value, not a multiple of 8.
     */
    public final int dp8(float value) {
        return ChromeStyles.dpToPx(getContext(), value);
    }

    /**
     * Hides any stale range error, shows the range panel only for RANGE and moves focus to the
     * "from" input so it can be typed at once.
     */
    public final void setScope(ExportScope scope) {
        this.scope = scope;
        errorView.setVisibility(View.GONE);
        rangePanel.setVisibility(scope == ExportScope.RANGE ? View.VISIBLE : View.GONE);
        updateSelection();
        if (scope == ExportScope.RANGE) {
            fromInput.requestFocus();
        }
    }

    public final void updateSelection() {
        styleOption(allOption, scope == ExportScope.ALL);
        styleOption(currentOption, scope == ExportScope.CURRENT);
        styleOption(rangeOption, scope == ExportScope.RANGE);
        styleOption(jpegOption, format == ImageFormat.JPEG);
        styleOption(pngOption, format == ImageFormat.PNG);
        styleOption(standardOption, !highQuality);
        styleOption(highOption, highQuality);
    }

    /**
     * Each call builds a fresh drawable so that options share no background state. A selected
     * option gets bold accent text, an accent-tint fill and an accent stroke, and an unselected
     * one gets normal secondary text, a surface fill and a hairline stroke.
     */
    public final void styleOption(TextView option, boolean selected) {
        option.setSelected(selected);
        option.setTypeface(Typeface.create(option.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
        option.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.chrome_accent : R.color.chrome_text_2));
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), selected ? R.color.chrome_accent_tint : R.color.chrome_surface_3));
        background.setCornerRadius(dp8(12.0f));
        background.setStroke(dp8(1.0f), ContextCompat.getColor(getContext(), selected ? R.color.chrome_accent : R.color.chrome_hairline_strong));
        option.setBackground(background);
    }
}
