// Stand-in for the Draw library (com.github.redhoodhan:draw, not served): a canvas that draws the finger
// strokes in one brush colour and size, with undo and redo.

package com.redhoodhan.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.redhoodhan.draw.draw_option.data.LineType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class DrawView extends View {
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private int brushColor = Color.BLACK;
    private float brushSize = 10f;
    private Stroke current;
    private Runnable pressCallback;
    private Consumer<Boolean> undoStateCallback;
    private Consumer<Boolean> redoStateCallback;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawViewPressCallback(Runnable callback) {
        pressCallback = callback;
    }

    public void setUndoStateCallback(Consumer<Boolean> callback) {
        undoStateCallback = callback;
    }

    public void setRedoStateCallback(Consumer<Boolean> callback) {
        redoStateCallback = callback;
    }

    /** Strokes are plain round-capped lines, whatever the type. */
    public void setLineType(LineType type) {
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            changed();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            changed();
        }
    }

    /** The strokes on a transparent bitmap of the view's size. */
    public Bitmap saveAsBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (pressCallback != null) {
                    pressCallback.run();
                }
                current = new Stroke(brushColor, brushSize);
                current.path.moveTo(x, y);
                strokes.add(current);
                undone.clear();
                changed();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            default:
                current = null;
                return true;
        }
    }

    private void changed() {
        invalidate();
        if (undoStateCallback != null) {
            undoStateCallback.accept(!strokes.isEmpty());
        }
        if (redoStateCallback != null) {
            redoStateCallback.accept(!undone.isEmpty());
        }
    }

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, float size) {
            paint.setColor(color);
            paint.setStrokeWidth(size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
    }
}
