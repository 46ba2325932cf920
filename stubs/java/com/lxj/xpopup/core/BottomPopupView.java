// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): popups laid over the current activity
// window, centred or at the bottom, over a dimmed background.

package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
