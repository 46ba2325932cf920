// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): popups laid over the current activity
// window, centred or at the bottom, over a dimmed background.

package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;

    private View popupImplView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The layout shown inside the popup. */
    protected abstract int getImplLayoutId();

    /** Where the popup content sits in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Called once, after the content is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Called when the popup is dismissed. */
    protected void onDestroy() {
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || showing) {
            return this;
        }
        if (!created) {
            if (getImplLayoutId() != 0) {
                popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams params = new LayoutParams(popupImplView.getLayoutParams());
                params.gravity = getPopupGravity();
                addView(popupImplView, params);
            }
            created = true;
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? 0x7F000000 : 0);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        onDestroy();
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view fell outside the content.
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
