package app.export;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.sheet.BottomSheetView;

import app.annotation.draw.ToolClickListener;
import export.MoreAction;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * The editor's "More" sheet: one row per MoreAction. A tap goes through ToolClickListener id 6 to
 * the listener (state).
 */
public final class AiHost extends BottomSheetView {
    public AiState state;

    public AiHost(Context context) {
        super(context, context.getString(R.string.chrome_mode_more),
                context.getString(R.string.chrome_more_message));
        for (MoreAction action : MoreAction.values()) {
            TextView row = new TextView(context);
            row.setText(action.labelRes);
            row.setTextSize(15.0f);
            row.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
            row.setMinimumHeight(dp(48.0f));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setOnClickListener(new ToolClickListener(this, action, 6));
            contentLayout.addView(row);
        }
    }

    public void setListener(AiState state) {
        this.state = state;
    }
}
