/*
 * Centres a text view's left compound drawable and its text as one block by setting equal left and
 * right padding each time the view is laid out.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/** Centers a button's left drawable and text together by adjusting its horizontal padding. */
public final class ButtonCenteringListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TextView text = (TextView) view;
        Drawable icon = text.getCompoundDrawables()[0];
        if (icon == null || text.getWidth() == 0) {
            return;
        }

        int contentWidth = icon.getIntrinsicWidth()
                + text.getCompoundDrawablePadding()
                + Math.round(text.getPaint().measureText(text.getText().toString()));
        // The margin is half the width left after the icon, drawable padding and text width; for
        // example, width 300 with icon 24, padding 8 and text 168 gives content 200 and margin 50,
        // and content wider than the view clamps the margin to 0.
        int margin = Math.max(0, (text.getWidth() - contentWidth) / 2);
        // setPadding requests a new layout, so it is called only when the margin differs from the
        // current padding.
        if (margin != text.getPaddingLeft() || margin != text.getPaddingRight()) {
            text.setPadding(margin, text.getPaddingTop(), margin, text.getPaddingBottom());
        }
    }
}
