/*
 * Bottom sheet for picking a crop shape and tuning it, with a preview icon, a horizontally
 * scrolling row of six shape buttons, and a labelled slider. refreshControls reads the sanitized
 * current spec from the session and reflects it everywhere. It highlights the button whose tag
 * matches the shape type, uses the slider for roundness on rounded rectangles or inset on stars
 * (disabling it for other shapes), and repaints the icon. Button clicks and slider moves go to
 * listener objects built with this panel. setSession binds a session and refreshes straight away.
 */
package app.crop;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;

import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;

import app.panel.SeekBarListener;

import app.annotation.draw.ToolClickListener;

public final class CropPanel extends BottomSheetView {
    /**
     * Holds one button per shape, each tagged with its ShapeType; refreshControls finds the
     * selected one by that tag.
     */
    public final LinearLayout shapeRow;
    public final ShapeIconDrawable shapeIcon;
    public final ImageView iconView;
    public final TextView valueLabel;
    public final SeekBar valueSlider;
    public ShapeState session;
    public ShapeTarget listener;
    public boolean updating;

    public CropPanel(Context context) {
        super(context, context.getString(R.string.chrome_crop_image_title), context.getString(R.string.chrome_crop_image_status));
        Resources resources = context.getResources();
        resources.getColor(R.color.chrome_selection);
        resources.getColor(R.color.chrome_on_accent);
        resources.getColor(R.color.chrome_canvas);
        resources.getColor(R.color.chrome_surface_1);
        resources.getColor(R.color.chrome_surface_3);
        resources.getColor(R.color.chrome_surface_3);
        resources.getColor(R.color.chrome_text);
        resources.getColor(R.color.chrome_text_2);
        resources.getColor(R.color.chrome_hairline);
        resources.getColor(R.color.chrome_hairline_strong);
        resources.getColor(R.color.chrome_danger);
        resources.getColor(R.color.chrome_selection_fill);
        resources.getColor(R.color.chrome_scrim);
        resources.getDimensionPixelSize(R.dimen.chrome_touch_target);
        resources.getDimensionPixelSize(R.dimen.chrome_toolbar_height);
        resources.getDimensionPixelSize(R.dimen.chrome_radius_panel);
        resources.getDimensionPixelSize(R.dimen.chrome_radius_control);
        resources.getDimensionPixelSize(R.dimen.chrome_radius_segment);
        resources.getDimensionPixelSize(R.dimen.chrome_swatch_size);
        resources.getDimensionPixelSize(R.dimen.chrome_swatch_spacing);
        LinearLayout mainRow = new LinearLayout(context);
        mainRow.setOrientation(LinearLayout.HORIZONTAL);
        mainRow.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes go through dp10, so this 54 dp row is 108 pixels at density 2; -1 is MATCH_PARENT.
        LinearLayout.LayoutParams mainRowParams = new LinearLayout.LayoutParams(-1, this.dp10(54.0f));
        mainRowParams.topMargin = this.dp10(14.0f);
        this.contentLayout.addView(mainRow, mainRowParams);
        this.shapeIcon = new ShapeIconDrawable(context);
        this.iconView = new ImageView(context);
        this.iconView.setImageDrawable(this.shapeIcon);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.dp10(72.0f), this.dp10(48.0f));
        iconParams.setMarginEnd(this.dp10(10.0f));
        mainRow.addView(this.iconView, iconParams);
        this.shapeRow = new LinearLayout(context);
        this.shapeRow.setOrientation(LinearLayout.HORIZONTAL);
        this.shapeRow.setGravity(Gravity.CENTER_VERTICAL);
        this.shapeRow.setPadding(this.dp10(1.0f), 0, this.dp10(1.0f), 0);
        HorizontalScrollView shapeScroll = new HorizontalScrollView(context);
        shapeScroll.setHorizontalScrollBarEnabled(false);
        // With fillViewport off, the row keeps its natural width, so the six 78 dp buttons scroll
        // rather than being stretched.
        shapeScroll.setFillViewport(false);
        shapeScroll.setClipToPadding(false);
        shapeScroll.addView(this.shapeRow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the scroller all the width left after the 72 dp icon and
        // its 10 dp margin.
        mainRow.addView(shapeScroll, new LinearLayout.LayoutParams(0, this.dp10(44.0f), 1.0f));
        // This order is the display order; the tag set in addShapeOption, not the position, links
        // each button to its shape.
        this.addShapeOption(ShapeType.RECT, R.string.chrome_crop_shape_rect);
        this.addShapeOption(ShapeType.ROUND_RECT, R.string.chrome_crop_shape_round);
        this.addShapeOption(ShapeType.CIRCLE, R.string.chrome_crop_shape_circle);
        this.addShapeOption(ShapeType.RHOMBUS, R.string.chrome_crop_shape_diamond);
        this.addShapeOption(ShapeType.STAR, R.string.chrome_crop_shape_star);
        this.addShapeOption(ShapeType.TRIANGLE, R.string.chrome_crop_shape_triangle);
        LinearLayout sliderRow = new LinearLayout(context);
        sliderRow.setOrientation(LinearLayout.HORIZONTAL);
        sliderRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(-1, this.dp10(36.0f));
        sliderParams.topMargin = this.dp10(6.0f);
        this.contentLayout.addView(sliderRow, sliderParams);
        this.valueLabel = new TextView(context);
        this.valueLabel.setTextSize(12.0f);
        this.valueLabel.setSingleLine(true);
        this.valueLabel.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        // The label has a fixed 78 dp width, and the slider takes the rest through weight 1.
        sliderRow.addView(this.valueLabel, new LinearLayout.LayoutParams(this.dp10(78.0f), -2));
        this.valueSlider = new SeekBar(context);
        ChromeStyles.tintSeekBar(this.valueSlider);
        // Range 0 to 100, which the conversions in refreshControls map to and from the shape
        // ratios.
        this.valueSlider.setMax(100);
        int sliderTint = ContextCompat.getColor(context, R.color.chrome_accent);
        this.valueSlider.setProgressTintList(ColorStateList.valueOf(sliderTint));
        this.valueSlider.setThumbTintList(ColorStateList.valueOf(sliderTint));
        this.valueSlider.setOnSeekBarChangeListener(new SeekBarListener(this, 3));
        sliderRow.addView(this.valueSlider, new LinearLayout.LayoutParams(0, -2, 1.0f));
    }

    /**
     * Converts dp to whole pixels by rounding: 10 dp at density 2.625 is 26.25, which rounds to
     * 26.
     */
    public final int dp10(float d) {
        return Math.round(d * this.getResources().getDisplayMetrics().density);
    }

    /**
     * n is the string resource id used as the button label.
     */
    public final void addShapeOption(ShapeType shapeType, int n) {
        TextView option = new TextView(this.getContext());
        option.setGravity(Gravity.CENTER);
        option.setSingleLine(true);
        option.setText(n);
        option.setTextSize(11.0f);
        option.setTextColor(ContextCompat.getColor(this.getContext(), R.color.chrome_text));
        option.setBackground(this.createButtonBackground(false));
        option.setPadding(this.dp10(4.0f), 0, this.dp10(4.0f), 0);
        // refreshControls compares this tag by reference against the current shape type, which is
        // exact for enum constants.
        option.setTag(shapeType);
        option.setOnClickListener(new ToolClickListener(this, shapeType, 14));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.dp10(78.0f), -1);
        buttonParams.leftMargin = this.dp10(3.0f);
        buttonParams.rightMargin = this.dp10(3.0f);
        this.shapeRow.addView(option, buttonParams);
    }

    /**
     * Selected buttons get the surface_4 fill and a one-pixel accent border; the others get
     * surface_2 with a hairline border. Each call makes a new drawable, so buttons never share
     * one.
     */
    public final GradientDrawable createButtonBackground(boolean bl) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this.getContext(), bl ? R.color.chrome_surface_4 : R.color.chrome_surface_2));
        drawable.setCornerRadius(this.dp10(10.0f));
        drawable.setStroke(1, bl ? ContextCompat.getColor(this.getContext(), R.color.chrome_accent) : ContextCompat.getColor(this.getContext(), R.color.chrome_hairline));
        return drawable;
    }

    public final void refreshControls() {
        // With no session, state stays null: no button is activated, the slider is disabled at 0,
        // and the icon shows ShapeSpec.empty().
        ShapeSpec state = this.session == null ? null : ShapeState.sanitize(this.session.current);
        int index = 0;
        while (index < this.shapeRow.getChildCount()) {
            View option = this.shapeRow.getChildAt(index);
            boolean bl = state != null && option.getTag() == state.shapeType;
            option.setActivated(bl);
            // Every button's background is replaced, not only the ones whose selection changed.
            option.setBackground(this.createButtonBackground(bl));
            ++index;
        }
        // Suppress slider callbacks while the controls are being synced.
        this.updating = true;
        float sliderAlpha = 1.0f;
        TextView valueLabel = this.valueLabel;
        SeekBar valueSlider = this.valueSlider;
        if (state == null) {
            valueLabel.setText(R.string.chrome_crop_roundness);
            valueSlider.setEnabled(false);
            valueSlider.setProgress(0);
        } else if (state.shapeType == ShapeType.ROUND_RECT) {
            valueLabel.setText(R.string.chrome_crop_roundness);
            valueSlider.setEnabled(true);
            // The slider shows roundRatio times 200. For example, 0.25 gives 50, and since
            // SeekBar clamps progress, ratios above 0.5 pin it at 100.
            valueSlider.setProgress(Math.round(state.roundRatio * 200.0f));
        } else if (state.shapeType == ShapeType.STAR) {
            valueLabel.setText(R.string.chrome_crop_inset);
            valueSlider.setEnabled(true);
            // The slider maps starRatio 0.15..0.85 onto 0..100. For example, 0.5 gives round(0.35
            // / 0.7 * 100) = 50.
            valueSlider.setProgress(Math.round((state.starRatio - 0.15f) / 0.7f * 100.0f));
        } else {
            valueLabel.setText(R.string.chrome_crop_roundness);
            valueSlider.setEnabled(false);
            valueSlider.setProgress(0);
        }
        // Disabled controls are dimmed to 45 percent opacity.
        valueLabel.setAlpha(valueSlider.isEnabled() ? 1.0f : 0.45f);
        valueSlider.setAlpha(valueSlider.isEnabled() ? sliderAlpha : 0.45f);
        this.updating = false;
        // The icon gets the same sanitized spec, or an empty spec without a session; both the
        // drawable and its ImageView are invalidated so the preview repaints.
        ShapeSpec icon = state;
        if (icon == null) {
            icon = ShapeSpec.empty();
        }
        this.shapeIcon.shape = icon;
        this.shapeIcon.invalidateSelf();
        this.iconView.invalidate();
    }

    public void setListener(ShapeTarget shapeTarget) {
        this.listener = shapeTarget;
    }

    /**
     * Passing null returns the controls to the no-session state described in refreshControls.
     */
    public void setSession(ShapeState shapeState) {
        this.session = shapeState;
        this.refreshControls();
    }
}
