package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

import app.shape.ShapeSpec;
import app.shape.ShapeType;

/**
 * Preview icon of CropPanel: the selected crop shape, filled and outlined, fitted into a square in
 * the middle of the drawable's bounds.
 */
public final class ShapeIconDrawable extends Drawable {
    public ShapeSpec shape = ShapeSpec.empty();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ShapeIconDrawable(Context context) {
        fillPaint.setColor(ContextCompat.getColor(context, R.color.chrome_selection_fill));
        strokePaint.setColor(ContextCompat.getColor(context, R.color.chrome_text));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        float side = Math.min(getBounds().width(), getBounds().height()) * 0.8f;
        if (side <= 0.0f) {
            return;
        }
        RectF frame = new RectF(getBounds().exactCenterX() - side / 2, getBounds().exactCenterY() - side / 2,
                getBounds().exactCenterX() + side / 2, getBounds().exactCenterY() + side / 2);
        ShapeType type = shape != null && shape.shapeType != null ? shape.shapeType : ShapeType.RECT;
        path.rewind();
        switch (type) {
            case ROUND_RECT:
                path.addRoundRect(frame, side * shape.roundRatio, side * shape.roundRatio, Path.Direction.CW);
                break;
            case CIRCLE:
                path.addOval(frame, Path.Direction.CW);
                break;
            case RHOMBUS:
                path.moveTo(frame.centerX(), frame.top);
                path.lineTo(frame.right, frame.centerY());
                path.lineTo(frame.centerX(), frame.bottom);
                path.lineTo(frame.left, frame.centerY());
                path.close();
                break;
            case STAR: {
                // Outer and inner vertices alternate, starting straight up, as the crop overlay draws it.
                int points = Math.max(3, shape.sides);
                for (int i = 0; i < points * 2; i++) {
                    double angle = i * Math.PI / points - Math.PI / 2;
                    float radius = (i % 2 == 0 ? 1.0f : shape.starRatio) * side / 2;
                    float x = frame.centerX() + (float) Math.cos(angle) * radius;
                    float y = frame.centerY() + (float) Math.sin(angle) * radius;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            }
            case TRIANGLE:
                path.moveTo(frame.centerX(), frame.top);
                path.lineTo(frame.right, frame.bottom);
                path.lineTo(frame.left, frame.bottom);
                path.close();
                break;
            default:
                path.addRect(frame, Path.Direction.CW);
                break;
        }
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
