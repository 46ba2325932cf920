package converters;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.function.Function;

/**
 * Maps a seek bar's progress (0 to 100, the default maximum) onto the setting range that kind
 * names, as SeekBarProgressListener hands it on: 22 and 29 font size 24 to 128, 23 margin Y 0 to
 * 16, 24 scale and 27 opacity 0.05 to 1, 25 margin X 0 to 64, 28 margin 0 to 128. As a window
 * insets listener (kinds 13 and 19) it pads the view by the system bars drawn over it.
 */
public final class InsetsHandler implements Function, OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object progress) {
        float min;
        float max;
        switch (kind) {
            case 22:
            case 29:
                min = 24.0F;
                max = 128.0F;
                break;
            case 23:
                min = 0.0F;
                max = 16.0F;
                break;
            case 25:
                min = 0.0F;
                max = 64.0F;
                break;
            case 28:
                min = 0.0F;
                max = 128.0F;
                break;
            default:
                min = 0.05F;
                max = 1.0F;
                break;
        }
        return min + (max - min) * ((Integer) progress).intValue() / 100.0F;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
