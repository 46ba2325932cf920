/*
 * A RecyclerView that zooms and pans as a whole: children lay out and scroll at normal size while
 * dispatchDraw draws them through a matrix of scale then translation. Pinch, tap, drag and fling
 * gestures and the two animators all write scaleFactor and translateX/Y, then call updateMatrix
 * and invalidate. clampTranslation keeps the pan within bounds and is reapplied on every measure.
 * Zoom gestures stay off until setEnableScale(true).
 */
package app.pdf;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anim.IndexedAnimatorListener;
import app.valvono.view.ScaleListener;
import app.callback.ValueListener;

public final class ZoomRecyclerView extends RecyclerView {

    public final ValueAnimator flingAnimator;
    public final Matrix matrix = new Matrix();
    /**
     * Scratch output for clampTranslation, shared with ZoomGestureListener; read it right after
     * each call, since the next call overwrites it.
     */
    public final float[] tmpTranslation = new float[2];
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public final ValueAnimator scaleAnimator;
    public float scaleFactor = 1.0f;
    public float maxScale;
    public float viewHeight;
    public float minScale;
    public ValueListener scaleChangeListener;
    public int scaleDuration;
    public boolean scaleEnabled;
    /**
     * Offsets in view pixels applied after scaling: a content point x appears at x * scaleFactor +
     * translateX.
     */
    public float translateY = 0.0f;
    public float translateX = 0.0f;
    public float viewWidth;

    public ZoomRecyclerView(Context context) {
        super(context, null);
        flingAnimator = new ValueAnimator();
        flingAnimator.setInterpolator(new QuinticEaseOutInterpolator());
        flingAnimator.addUpdateListener(new ZoomAnimatorListener(this, 0));
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ZoomAnimatorListener(this, 1));
        scaleAnimator.addListener(new IndexedAnimatorListener(this, 12));
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this, 1));
        gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
        // Defaults of 0.5 for minScale, 5 for maxScale and 300 ms for animated zooms.
        minScale = 0.5f;
        maxScale = 5.0f;
        scaleDuration = 300;
        scaleFactor = 1.0f;
        updateMatrix();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Concatenated, so the zoom applies from the list's own place in the window (a canvas that
        // draws the whole window, as software drawing does, holds the list's offset already).
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        // Away from 1x the touch point is mapped back through the matrix. For example, x 300 with
        // translateX -200 at scale 2 gives 250.
        if (scaleFactor != 1) {
            x = (x - translateX) / scaleFactor;
            y = (y - translateY) / scaleFactor;
        }
        View view = super.findChildViewUnder(x, y);
        if (view != null) return view;

        // With no child at the point, one retry 4 dp further along the scroll axis, where
        // orientation 0 is horizontal; other layout managers get no retry.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) getLayoutManager()).getOrientation() == 0) {
                return super.findChildViewUnder(x + ReflectionCache.edgeSlop, y);
            }
            return super.findChildViewUnder(x, y + ReflectionCache.edgeSlop);
        }
        return null;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The size is kept for clampTranslation, and the pan is re-clamped against it so a size
        // change keeps the content within bounds.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        float scaleFactor = this.scaleFactor;
        float translationX = this.translateX;
        float translationY = this.translateY;
        float[] trinket = this.tmpTranslation;
        this.clampTranslation(scaleFactor, translationX, translationY, trinket);
        translateX = trinket[0];
        translateY = trinket[1];
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scaleEnabled) {
            return super.onTouchEvent(event);
        }
        // an item touch listener that already intercepted the gesture keeps receiving its events
        OnItemTouchListener dispatcher = null;
        if (ReflectionCache.interceptingListenerField != null) {
            try {
                Object obj = ReflectionCache.interceptingListenerField.get(this);
                dispatcher = (OnItemTouchListener) obj;
            } catch (IllegalAccessException e) {
                dispatcher = null;
            }
        }
        // While a listener holds the gesture only it receives events, and the field is cleared at
        // up or cancel so the next gesture reaches the detectors.
        if (dispatcher != null) {
            dispatcher.onTouchEvent(this, event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                if (ReflectionCache.interceptingListenerField != null) {
                    try {
                        ReflectionCache.interceptingListenerField.set(this, null);
                    } catch (IllegalAccessException e) {
                    }
                }
            }
        } else {
            // The scale detector sees every event first and takes it while a pinch is in progress;
            // only otherwise does the gesture detector run.
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) {
                return true;
            }
            // An event the gesture detector does not take is left unconsumed; onDown always
            // returns true, so each down is taken.
            if (!gestureDetector.onTouchEvent(event)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Animates from one scale to another, keeping the content under the pivot in place: pivot 300,
     * translateX 0, scale 1 to 2 gives 300 − 300 × 2 = −300, so content x 300 still shows at 300 ×
     * 2 − 300 = 300. The target pan is then clamped, so near an edge the pivot may drift. Both
     * animators are stopped first, and an equal start and end starts nothing.
     */
    public void animateZoom(float scaleFactor, float maxScaleFactor, float pivotX, float pivotY) {
        flingAnimator.cancel();
        ValueAnimator valueAnimator = scaleAnimator;
        valueAnimator.cancel();
        if (scaleFactor == maxScaleFactor) {
            return;
        }
        float translationX = pivotX - (pivotX - translateX) * maxScaleFactor / scaleFactor;
        float translationY = pivotY - (pivotY - translateY) * maxScaleFactor / scaleFactor;
        float[] tranTemp = tmpTranslation;
        clampTranslation(maxScaleFactor, translationX, translationY, tranTemp);
        float translationX2 = tranTemp[0];
        float translationY2 = tranTemp[1];
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("scale", scaleFactor, maxScaleFactor);
        PropertyValuesHolder tranXHolder = PropertyValuesHolder.ofFloat("tranX", translateX, translationX2);
        PropertyValuesHolder tranYHolder = PropertyValuesHolder.ofFloat("tranY", translateY, translationY2);
        valueAnimator.setValues(scaleHolder, tranXHolder, tranYHolder);
        valueAnimator.setDuration(scaleDuration);
        valueAnimator.start();
    }

    public void setEnableScale(boolean enable) {
        // Only a change acts; turning zoom off animates back to 1x about the centre, while turning
        // it on keeps the current view.
        if (scaleEnabled != enable) {
            scaleEnabled = enable;
            if (!enable) {
                animateZoom(scaleFactor, 1.0f, viewWidth / 2.0f, viewHeight / 2.0f);
            }
        }
    }

    public void setMaxScaleFactor(float scaleMax) {
        maxScale = scaleMax;
    }

    public void setMinScaleFactor(float scaleMin) {
        minScale = scaleMin;
    }

    public void setScaleChangeListener(ValueListener listener) {
        scaleChangeListener = listener;
    }

    public void setScaleDuration(int duration) {
        scaleDuration = duration;
    }

    /**
     * Writes the allowed pan for a scale into outArr. At or below 1x the content is centred and x,
     * y are ignored: width 1000 at 0.5 gives 250. Above 1x each offset stays between size × (1 −
     * scale) and 0: width 1000 at 2 allows −1000 to 0, so the scaled area always covers the view.
     */
    public void clampTranslation(float scale, float x, float y, float[] outArr) {
        if (!(scale > 1.0f)) {
            outArr[0] = (viewWidth * (1f - scale)) / 2.0f;
            outArr[1] = (viewHeight * (1f - scale)) / 2.0f;
        } else {
            outArr[0] = Math.max(viewWidth * (1f - scale), Math.min(0f, x));
            outArr[1] = Math.max(viewHeight * (1f - scale), Math.min(0f, y));
        }
    }

    /**
     * Scales about the origin, then translates; changes show at the next draw, which is why the
     * animator and gesture code call invalidate after it.
     */
    public void updateMatrix() {
        Matrix matrix = this.matrix;
        matrix.reset();
        float scale = scaleFactor;
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
    }
}
