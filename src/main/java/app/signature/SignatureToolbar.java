/*
 * Shows three equal-width tool buttons in a row: a signature icon, an "AB" badge and a badge with
 * today's day of the month. Each button holds its icon view first and its label second, and
 * updateToolColors depends on that order to paint the active tool in the accent colour and the
 * others in a secondary colour. Clicks go through PageClickHandler, which is given the toolbar and
 * the tool's index.
 */
package app.signature;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.pages.PageClickHandler;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.Calendar;

/**
 * Signature palette — Signature / Initials / Date.
 */
public final class SignatureToolbar extends LinearLayout {

    /**
     * Slot i holds the view built with index i, so indices passed to setActiveTool match these
     * positions.
     */
    public final View[] tools = new View[3];
    public ToolListener listener;
    /**
     * -1 matches no slot, so every tool starts in the unselected colour.
     */
    public int activeTool = -1;

    public SignatureToolbar(Context context) {
        super(context, null);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tools[0] = createTool(0, R.string.chrome_sign_signature, null);
        tools[1] = createTool(1, R.string.chrome_sign_initials, "AB");
        tools[2] = createTool(2, R.string.chrome_sign_date,
                String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        updateToolColors();
    }

    public LinearLayout createTool(final int index, int labelRes, String symbolName) {
        LinearLayout tool = new LinearLayout(getContext());
        tool.setOrientation(VERTICAL);
        tool.setGravity(Gravity.CENTER);
        tool.setMinimumHeight(dp(56));

        View iconView;
        // A null symbol means an image icon; any other text becomes a small rounded badge.
        if (symbolName == null) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.chrome_ic_sign);
            iv.setLayoutParams(new LayoutParams(dp(24), dp(24)));
            iconView = iv;
        } else {
            TextView tv = new TextView(getContext());
            tv.setText(symbolName);
            tv.setTextSize(13);
            tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
            tv.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
            bg.setCornerRadius(dp(6));
            tv.setBackground(bg);
            tv.setLayoutParams(new LayoutParams(dp(26), dp(24)));
            iconView = tv;
        }
        tool.addView(iconView);

        TextView label = new TextView(getContext());
        label.setText(labelRes);
        label.setTextSize(11);
        label.setPadding(0, dp(5), 0, 0);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setSingleLine(true);
        tool.addView(label, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tool.setOnClickListener(new PageClickHandler(this, index, 2));
        // Width 0 with weight 1 makes the three tools share the row equally.
        addView(tool, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tool;
    }

    public void updateToolColors() {
        for (int i = 0; i < tools.length; i++) {
            LinearLayout t = (LinearLayout) tools[i];
            // Skips slots that have not been filled yet.
            if (t == null) continue;
            int color = (i == activeTool)
                    ? ContextCompat.getColor(getContext(), R.color.chrome_accent)
                    : ContextCompat.getColor(getContext(), R.color.chrome_text_2);
            // Child 0 is the icon, which is either an ImageView tinted with a colour filter or a
            // TextView recoloured directly; child 1 is always the label.
            View iconView = t.getChildAt(0);
            if (iconView instanceof ImageView) {
                ((ImageView) iconView).setColorFilter(color);
            } else if (iconView instanceof TextView) {
                ((TextView) iconView).setTextColor(color);
            }
            ((TextView) t.getChildAt(1)).setTextColor(color);
        }
    }

    public void setListener(ToolListener listener) { this.listener = listener; }

    /**
     * Any int is accepted; values outside 0 to 2 leave all tools unselected.
     */
    public void setActiveTool(int tool) {
        activeTool = tool;
        updateToolColors();
    }

    public int dp(float dp) {
        // Rounds to the nearest pixel, for example 56 dp at density 2.75 gives 154 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
