package appearance;

import android.content.Context;
import android.text.TextPaint;

/**
 * Text appearance that a ToolbarOffsetHelper applies to its paint: prepare and finish around a
 * style change, updateDrawState before each draw.
 */
public interface TextLayoutListener {
    void prepare(Context context, TextPaint paint, TextStyle style);

    void finish(Context context, TextPaint paint, TextStyle style);

    void updateDrawState(Context context, TextPaint paint, TextStyle style);
}
