// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): popups laid over the current activity
// window, centred or at the bottom, over a dimmed background.

package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A spinner with a title, built in code. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title, Style style) {
        super(context);
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    public LoadingPopupView show() {
        if (getChildCount() == 0) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = Math.round(20 * getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6333333);
            bg.setCornerRadius(pad / 2f);
            box.setBackground(bg);
            box.addView(new ProgressBar(getContext()));
            if (title != null && title.length() > 0) {
                TextView text = new TextView(getContext());
                text.setText(title);
                text.setTextColor(Color.WHITE);
                text.setPadding(0, pad / 2, 0, 0);
                box.addView(text);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(box, params);
        }
        super.show();
        return this;
    }

    public enum Style {
        Spinner
    }
}
