package app.export;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * One button of the editor's tool bars: an icon above its label. The bars mark the chosen tool
 * with setActivated, which shows icon and label in the accent colour.
 */
public final class ToolView extends LinearLayout {

    public ToolView(Context context, int iconRes, int labelRes) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_activated}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.chrome_accent),
                        ContextCompat.getColor(context, R.color.chrome_text)});

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setImageTintList(colors);
        icon.setDuplicateParentStateEnabled(true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));

        TextView label = new TextView(context);
        label.setText(labelRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setTextColor(colors);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        label.setDuplicateParentStateEnabled(true);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
