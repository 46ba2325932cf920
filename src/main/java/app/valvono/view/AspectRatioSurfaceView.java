package app.valvono.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceView that constrains itself to a fixed aspect ratio, fitting
 * within its parent's available space.
 */
public final class AspectRatioSurfaceView extends SurfaceView
{
    public int ratioWidth, ratioHeight;

    public AspectRatioSurfaceView(Context context)
    {
        super(context);
    }

    public void setAspectRatio(int width, int height)
    {
        // Zero is allowed and means no ratio, which falls back to the full given size.
        if (width < 0 || height < 0)
        {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        ratioWidth = width;
        ratioHeight = height;

        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxW = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxH = View.MeasureSpec.getSize(heightMeasureSpec);

        // If ratio is unset, just use provided size
        if (ratioWidth == 0 || ratioHeight == 0)
        {
            setMeasuredDimension(maxW, maxH);
            return;
        }

        // Width needed to fill the full available height at this ratio
        int width = maxH * ratioWidth / ratioHeight;

        // For a 1080×1920 space at ratio 3:4, width = 1920·3/4 = 1440 > 1080, so the height
        // becomes 4·1080/3 = 1440. Integer division truncates.
        if (maxW < width)
        {
            // Width-constrained: reduce height
            setMeasuredDimension(maxW, ratioHeight * maxW / ratioWidth);
        }
        else
        {
            setMeasuredDimension(width, maxH);
        }
    }
}
