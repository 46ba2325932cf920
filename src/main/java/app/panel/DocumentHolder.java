package app.panel;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

/** One row of the inspector: the label on the left in the secondary text colour, the value at the end. */
public final class DocumentHolder extends LinearLayout {
    public final TextView labelView;
    public final TextView valueView;

    public DocumentHolder(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(8.0f * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        labelView = new TextView(context);
        labelView.setTextSize(13.0f);
        labelView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        valueView = new TextView(context);
        valueView.setTextSize(13.0f);
        valueView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }
}
