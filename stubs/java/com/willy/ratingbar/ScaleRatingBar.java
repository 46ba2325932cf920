// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar, not served): a row of five stars
// that a tap fills up to the star touched.

package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ScaleRatingBar extends LinearLayout {
    private static final int NUM_STARS = 5;

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        filled.setColor(0xFFFFC107);
        empty.setColor(Color.LTGRAY);
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * NUM_STARS, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = (float) getWidth() / NUM_STARS;
        for (int i = 0; i < NUM_STARS; i++) {
            canvas.drawPath(star(i * size + size / 2, getHeight() / 2f, Math.min(size, getHeight()) * 0.45f),
                    i < Math.round(rating) ? filled : empty);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = (float) getWidth() / NUM_STARS;
            rating = Math.max(1, Math.min(NUM_STARS, (int) (event.getX() / size) + 1));
            invalidate();
        }
        return true;
    }

    private static Path star(float cx, float cy, float radius) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
