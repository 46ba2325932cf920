/*
 * Handles taps on property-panel presets. Mode 0 is a colour swatch and any other mode is an
 * opacity preset, with value holding the colour or the percentage. Each tap writes the panel field
 * and refreshes the affected views. It then reports the change and a commit to the panel's
 * listener, if one is set.
 */
package app.panel;

import android.view.View;

import java.util.Locale;

import app.sheet.ChromeStyles;

public final class PropertyClickListener implements View.OnClickListener
{
    public final int mode;

    public final PropertyPanel panel;
    public final int value;

    public PropertyClickListener(PropertyPanel panel, int value, int mode)
    {
        this.mode = mode;
        this.panel = panel;
        this.value = value;
    }

    @Override
    public final void onClick(View v)
    {
        // Swatches from PropertyPanel.buildColorMode pass mode 0; opacity cells pass 1, which
        // lands in default.
        switch (mode)
        {
            case 0:
            {
                PropertyPanel panel = this.panel;
                PropertyListener listener = panel.listener;
                int pickedColor = value;

                panel.color = pickedColor;
                refreshSwatches(panel, pickedColor);
                refreshHex(panel);

                if (listener != null)
                {
                    listener.onColorChanged(pickedColor);
                }
                if (listener != null)
                {
                    listener.onCommit();
                }
                break;
            }

            default:
            {
                PropertyPanel panel = this.panel;
                int roundedOpacity = value;

                panel.opacity = roundedOpacity;
                // setProgress called from code reports fromUser false, so the panel's
                // SeekBarListener skips it and the change is reported only once, below.
                panel.slider.setProgress(roundedOpacity);
                panel.refreshState();

                PropertyListener listener = panel.listener;
                if (listener != null)
                {
                    listener.onOpacityChanged(roundedOpacity);
                }
                if (listener != null)
                {
                    listener.onCommit();
                }
                break;
            }
        }
    }

    /**
     * Grid child i is paired with accentPalette[i], matching the order in which buildColorMode
     * adds the swatches.
     */
    private static void refreshSwatches(PropertyPanel panel, int pickedColor)
    {
        for (int i = 0; i < panel.colorGrid.getChildCount(); i++)
        {
            View swatch = panel.colorGrid.getChildAt(i);
            int color = ChromeStyles.accentPalette[i];
            // Alpha is forced to FF before comparing, so a picked 0x80FF0000 selects the swatch
            // whose value is 0xFFFF0000.
            boolean selected = color == (0x00FFFFFF & pickedColor | 0xFF000000);

            swatch.setBackground(panel.swatchBackground(color, selected));
        }
    }

    private static void refreshHex(PropertyPanel panel)
    {
        if (panel.hexLabel != null)
        {
            // Only the RGB part is shown, so 0x80FF8800 prints as #FF8800.
            panel.hexLabel.setText(String.format(Locale.ROOT, "#%06X", panel.color & 0x00FFFFFF));
        }
    }
}
