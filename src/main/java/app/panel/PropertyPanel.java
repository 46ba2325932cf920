/*
 * Builds a bottom-sheet editor for one drawing property. Colour mode shows a 12-swatch grid with a
 * hex readout; scale mode shows size presets and a seek bar; any other mode shows opacity presets
 * and a seek bar. The constructor stores the starting values and builds one layout, and mode
 * cannot change afterwards. Taps go to PropertyClickListener or SizeClickListener and drags to
 * SeekBarListener. Each writes color, size or opacity back into the public fields, then
 * refreshState or the swatch redraw repaints the views from those fields, and changes go out
 * through the PropertyListener.
 */
package app.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.Locale;

import androidx.core.content.ContextCompat;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;

public final class PropertyPanel extends BottomSheetView {
    /**
     * Default size presets in points; the last one also sets the slider maximum when no
     * scaleOptions are given.
     */
    public static final float[] SCALE_PRESETS = {1.f, 2.f, 4.f, 6.f, 8.f, 12.f};

    public static final float[] RATIO_PRESETS = {1.f, 1.5f, 2.f, 3.f, 4.f};

    // 透明度档位(%)。
    public static final int[] OPACITY_PRESETS = {25, 50, 72, 100};

    /**
     * Any mode other than these two builds the opacity layout.
     */
    public static final int MODE_COLOR = 0;
    public static final int MODE_SCALE = 1;

    public final int mode;                 // MODE_COLOR / MODE_SCALE,其余为透明度
    /** 当前颜色。 */ public int color;
    /**
     * Replaced only by a non-null, non-empty array in the constructor; the slider maximum comes
     * from the last entry.
     */
    public float[] scaleOptions = SCALE_PRESETS;

    /**
     * Size in points; slider progress maps to it as (size - 1) * 10.
     */
    public float size;
    /**
     * Opacity percentage, equal to slider progress on a 0 to 100 bar.
     */
    public int opacity;
    public final PropertyListener listener;

    // 各模式视图引用,便于刷新。
    public GridLayout colorGrid;
    public TextView hexLabel;

    public LinearLayout presetRow;
    /**
     * Scale preview bar.
     */
    public View previewBar;
    public TextView valueLabel;
    public SeekBar slider;



    /**
     * Converts dp to pixels with rounding; for example, 44 at density 2.75 gives 121.
     */
    public final int dp5(float v)
    {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public PropertyPanel(Context ctx, int mode, int color, float size, int opacity, PropertyListener listener,
                         CharSequence title ,CharSequence subtitle, float[] scaleOptions)
    {
        super(ctx, title, subtitle);
        // A null or empty array keeps SCALE_PRESETS, so options[options.length - 1] in
        // buildScaleMode always has an element.
        if (scaleOptions != null && scaleOptions.length > 0)
        {
            this.scaleOptions = scaleOptions;
        }

        this.mode = mode;
        this.color = color;
        this.size = size;
        this.opacity = opacity;
        this.listener = listener;
        // Fields are assigned before building because the builders read color, size and opacity to
        // mark the starting selection.
        if (mode == MODE_COLOR)
        {
            buildColorMode();
        } else
        {
            buildScaleMode();
        }
    }

    private void buildColorMode()
    {
        ViewGroup content = contentLayout;

        colorGrid = new GridLayout(getContext());
        colorGrid.setColumnCount(6);

        // Reads accentPalette[0] through [11], so the palette needs at least 12 entries; six
        // columns give two rows.
        for (int index = 0; index < 12; index++)
        {
            int swatchColor = ChromeStyles.accentPalette[index];
            View swatch = new View(getContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Zero width with column weight 1 makes the six swatches share each row equally.
            params.width = 0;
            params.height = dp5(44f);
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(dp5(5f), dp5(5f), dp5(5f), dp5(5f));
            swatch.setLayoutParams(params);
            swatch.setBackground(swatchBackground(swatchColor,
                    swatchColor == (color & 0x00FFFFFF | 0xFF000000)));
            swatch.setContentDescription(
                    getContext().getString(
                            R.string.chrome_property_color_value,
                            String.format(Locale.ROOT, "%06X", swatchColor & 0x00FFFFFF)
                    )
            );
            // Mode 0 makes the listener treat the tap as a colour pick.
            swatch.setOnClickListener(new PropertyClickListener(this, swatchColor, 0));
            colorGrid.addView(swatch);
        }
        content.addView(colorGrid);

        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setPadding(dp5(2f), dp5(14f), dp5(2f), 0);

        TextView currentLabel = new TextView(getContext());
        currentLabel.setText(R.string.chrome_property_current);
        currentLabel.setTextSize(12f);
        currentLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        footer.addView(currentLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        hexLabel = new TextView(getContext());
        hexLabel.setText(String.format(Locale.ROOT, "#%06X", color & 0x00FFFFFF));
        hexLabel.setTextSize(12f);
        hexLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        footer.addView(hexLabel);

        content.addView(footer);
    }

    private void buildScaleMode()
    {
        float[] options = this.scaleOptions;
        ViewGroup content = contentLayout;
        // Here anything other than scale mode is opacity mode, since colour mode never calls this
        // builder.
        boolean scaleMode = mode == MODE_SCALE;
        if (scaleMode)
        {
            LinearLayout previewWrap = new LinearLayout(getContext());
            previewWrap.setGravity(Gravity.CENTER_VERTICAL);
            previewWrap.setMinimumHeight(dp5(26f));
            previewBar = new View(getContext());
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, dp5(4f));
            previewBar.setLayoutParams(barParams);
            previewWrap.addView(previewBar);
            previewWrap.setPadding(0, dp5(2f), 0, dp5(8f));
            content.addView(previewWrap);
        }

        presetRow = new LinearLayout(getContext());
        presetRow.setOrientation(LinearLayout.HORIZONTAL);
        if (scaleMode)
        {
            for (float option : options)
            {
                LinearLayout cell = newPresetCell();
                View dash = new View(getContext());
                // Dash thickness follows the preset in dp with a 2 dp floor: 1 pt draws 2 dp, 12
                // pt draws 12 dp, and Math.round turns 1.5 into 2.
                LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(dp5(28f),
                        Math.max(dp5(2f), dp5(Math.round(option))));
                dash.setLayoutParams(dashParams);
                GradientDrawable dashBg = new GradientDrawable();
                dashBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
                dashBg.setCornerRadius(dp5(8f));
                dash.setBackground(dashBg);
                cell.addView(dash);
                // refreshState compares this Float tag with size to highlight the cell.
                cell.setTag(option);
                cell.setContentDescription(ColorPropertyView.formatPt(option));
                cell.setOnClickListener(new SizeClickListener(this, option, 0));
                presetRow.addView(cell);
            }
        }
        else
        {
            for (int value : OPACITY_PRESETS)
            {
                LinearLayout cell = newPresetCell();
                TextView text = new TextView(getContext());
                text.setText(value + "%");
                text.setTextSize(12.5f);
                text.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
                cell.addView(text);
                // Stored as a Float too, so refreshState reads every tag the same way; it rounds
                // the tag back to compare it with opacity.
                cell.setTag((float) value);
                cell.setOnClickListener(new PropertyClickListener(this, value, 1));
                presetRow.addView(cell);
            }
        }
        content.addView(presetRow);

        LinearLayout sliderRow = new LinearLayout(getContext());
        sliderRow.setOrientation(LinearLayout.HORIZONTAL);
        sliderRow.setGravity(Gravity.CENTER_VERTICAL);
        sliderRow.setMinimumHeight(dp5(44f));
        sliderRow.setPadding(0, dp5(14f), 0, 0);

        TextView sliderLabel = new TextView(getContext());
        sliderLabel.setText(scaleMode ? R.string.chrome_property_size_label : R.string.chrome_property_opacity_label);
        sliderLabel.setTextSize(12f);
        sliderLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        sliderRow.addView(sliderLabel);

        slider = new SeekBar(getContext());
        // Size starts at 1 pt at progress 0, one step per 0.1 pt; with the default presets the
        // maximum is (12 - 1) * 10 = 110.
        slider.setMax(scaleMode ? Math.round((options[options.length - 1] - 1.f) * 10) : 100);
        // Size 4 gives progress 30; opacity maps across directly.
        slider.setProgress(scaleMode ? Math.round((size - 1.f) * 10) : opacity);
        ChromeStyles.tintSeekBar(slider);
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        sliderParams.leftMargin = dp5(12f);
        sliderParams.rightMargin = dp5(12f);
        sliderRow.addView(slider, sliderParams);

        valueLabel = new TextView(getContext());
        valueLabel.setTextSize(13f);
        valueLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        valueLabel.setMinWidth(dp5(46f));
        valueLabel.setGravity(Gravity.END);
        sliderRow.addView(valueLabel);

        content.addView(sliderRow);

        slider.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        // Paints the starting state once valueLabel, presetRow and the bar exist.
        refreshState();
    }


    /**
     * Cells split the row by weight 1 and are 44 dp tall with 4 dp side margins.
     */
    public final LinearLayout newPresetCell()
    {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setMinimumHeight(dp5(44));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp5(44), 1f);
        params.setMargins(dp5(4), 0, dp5(4), 0);
        cell.setLayoutParams(params);
        return cell;
    }

    /**
     * Repaints only from the size, opacity and color fields, so it runs after every change. Each
     * view is null-checked because colour mode creates none of them.
     */
    public final void refreshState()
    {
        boolean scaleMode = mode == MODE_SCALE;
        if (valueLabel != null)
        {
            valueLabel.setText(scaleMode ? ColorPropertyView.formatPt(size) : opacity + "%");
        }

        if (previewBar != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewBar.getLayoutParams();
            // Preview thickness is the size in dp, capped at 16 and at least 1 dp: size 24 draws
            // 16 dp, and size 0.4 rounds to 0 and is lifted to 1 dp.
            params.height = Math.max(dp5(1f),
                    dp5(Math.round(Math.min(16f, size))));
            previewBar.setLayoutParams(params);
            GradientDrawable fill = new GradientDrawable();
            // Alpha is forced to opaque, so the bar shows the colour whatever its alpha.
            fill.setColor(color & 0x00FFFFFF | 0xFF000000);
            fill.setCornerRadius(dp5(8f));
            previewBar.setBackground(fill);
        }

        if (presetRow != null)
        {
            for (int index = 0; index < presetRow.getChildCount(); index++)
            {
                View cell = presetRow.getChildAt(index);
                Float tag = (Float) cell.getTag();
                // Scale presets need an exact float match, so a slider size such as 4.5 highlights
                // no cell; opacity tags are rounded to int before comparing.
                boolean selected = tag != null && (scaleMode ? tag == size : Math.round(tag) == opacity);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp5(13f));
                if (selected)
                {
                    background.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent_tint));
                    background.setStroke(dp5(1f), ContextCompat.getColor(getContext(), R.color.chrome_accent));
                }
                else
                {
                    background.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
                }
                cell.setBackground(background);

                // The first child is the text label in opacity mode and the dash in scale mode;
                // its colour follows the selection.
                View child = ((LinearLayout) cell).getChildAt(0);
                if (child instanceof TextView)
                {
                    ((TextView) child).setTextColor(selected
                            ? ContextCompat.getColor(getContext(), R.color.chrome_accent) : ContextCompat.getColor(getContext(), R.color.chrome_text_2));
                }
                else if (child != null)
                {
                    if (child.getBackground() instanceof GradientDrawable)
                    {
                        // mutate gives this dash its own drawable state, so the recolour does not
                        // spread to drawables that share it.
                        GradientDrawable dash = (GradientDrawable) child.getBackground().mutate();
                        dash.setColor(selected ? ContextCompat.getColor(getContext(), R.color.chrome_accent) : ContextCompat.getColor(getContext(), R.color.chrome_text_2));
                    }
                }
            }
        }
    }

    /**
     * Unselected swatches get a 1 dp hairline. The selected one gets a 2 dp white stroke (-1 is
     * 0xFFFFFFFF) set 4 dp inside an accent ring.
     */
    public final Drawable swatchBackground(int swatchColor, boolean selected)
    {
        GradientDrawable background = new GradientDrawable();
        background.setColor(swatchColor);
        background.setCornerRadius(dp5(14f));

        if (!selected)
        {
            background.setStroke(dp5(1f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
            return background;
        }

        background.setStroke(dp5(2f), -1);
        GradientDrawable ring = new GradientDrawable();
        ring.setColor(Color.TRANSPARENT);
        ring.setCornerRadius(dp5(16f));
        ring.setStroke(dp5(2f), ContextCompat.getColor(getContext(), R.color.chrome_accent));

        // Layer 0, the ring, is drawn first; the swatch is layer 1, which setLayerInset shrinks.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{ring, background});
        layers.setLayerInset(1, dp5(4f), dp5(4f), dp5(4f), dp5(4f));
        return layers;
    }


}
