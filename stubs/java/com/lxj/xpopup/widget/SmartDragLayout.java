// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): popups laid over the current activity
// window, centred or at the bottom, over a dimmed background.

package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container a bottom popup's content sits in. */
public class SmartDragLayout extends FrameLayout {
    public SmartDragLayout(Context context) {
        super(context);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
