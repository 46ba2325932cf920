// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase:fancyshowcaseview, not served): dims the
// window except for a hole around one view, shows a title, and closes on touch.

package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;

public class FancyShowCaseView extends FrameLayout {
    private final Activity activity;
    private final View focusView;
    private final boolean closeOnTouch;
    private final DismissListener dismissListener;
    private final Paint dim = new Paint();

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        closeOnTouch = builder.closeOnTouch;
        dismissListener = builder.dismissListener;
        setWillNotDraw(false);
        dim.setColor(0xB3000000);
        TextView title = new TextView(activity);
        title.setText(builder.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(builder.titleGravity);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null && focusView.isLaidOut()) {
            int[] viewAt = new int[2];
            int[] selfAt = new int[2];
            focusView.getLocationInWindow(viewAt);
            getLocationInWindow(selfAt);
            float cx = viewAt[0] - selfAt[0] + focusView.getWidth() / 2f;
            float cy = viewAt[1] - selfAt[1] + focusView.getHeight() / 2f;
            path.addCircle(cx, cy, Math.max(focusView.getWidth(), focusView.getHeight()) * 0.75f, Path.Direction.CW);
        }
        canvas.drawPath(path, dim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private int titleGravity = Gravity.CENTER;
        private boolean closeOnTouch = true;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(int gravity) {
            titleGravity = gravity;
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            closeOnTouch = close;
            return this;
        }

        /** The hole is always round here. */
        public Builder focusShape(FocusShape shape) {
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
