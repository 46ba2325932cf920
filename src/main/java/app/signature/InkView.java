/*
 * Records touch strokes, draws them on a white rounded card and can export them scaled into a
 * bitmap. A down event starts a new InkStroke that takes the current colour and width, and the
 * stroke joins the list at once. Move events extend it, and up or cancel ends it. Widths are
 * stored in dp and turned into pixels with the screen density at draw time.
 */
package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.callbacks.CallbackDispatcher;

import java.util.ArrayList;

/**
 * A View that records touch strokes and renders them as ink.
 */
public final class InkView extends View {

    public final ArrayList<InkStroke> strokes = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int inkColor = 0xFF191B1F;
    public float strokeWidthDp = 2.6f;
    /**
     * Null between gestures, so move events arrive with no open stroke to extend.
     */
    public InkStroke currentStroke;
    public CallbackDispatcher listener;

    public InkView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        bgPaint.setColor(Color.WHITE);
    }

    /** Starts with the given ink colour, such as the saved signature colour. */
    public InkView(Context context, int inkColor) {
        this(context);
        this.inkColor = inkColor;
    }

    public void setListener(CallbackDispatcher listener) { this.listener = listener; }
    /**
     * Only later strokes take the new colour, because each stroke copies the colour when it
     * starts.
     */
    public void setInkColor(int color) { inkColor = color; invalidate(); }
    public void setStrokeWidthDp(float dp) { strokeWidthDp = dp; invalidate(); }

    @Override
    public void onDraw(Canvas canvas) {
        // The 14 dp corner radius becomes pixels, for example 42 px at density 3.
        float r = 14 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, bgPaint);
        for (InkStroke s : strokes) {
            drawStroke(canvas, s, 1f, 0f, 0f);
        }
    }

    public void drawStroke(Canvas canvas, InkStroke s, float scale, float tx, float ty) {
        paint.setColor(s.color);
        float px = s.width * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(px * scale);
        // With no transform the stored path is drawn as it is; otherwise a copy is transformed so
        // the saved stroke stays unchanged.
        if (scale == 1f && tx == 0f && ty == 0f) {
            canvas.drawPath(s.path, paint);
        } else {
            Path p = new Path(s.path);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            // Scaling comes first, then translation, so a point (x, y) lands at (x*scale+tx,
            // y*scale+ty).
            m.postTranslate(tx, ty);
            p.transform(m);
            canvas.drawPath(p, paint);
        }
    }

    /**
     * The strokes on a transparent width by height bitmap: their bounds, widened by half the
     * widest pen, are scaled to fit and centred.
     */
    public Bitmap renderBitmap(int width, int height) {
        // Bitmap.createBitmap rejects sizes of zero or less, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        RectF bounds = new RectF();
        RectF strokeBounds = new RectF();
        float pen = 0f;
        for (InkStroke s : strokes) {
            s.path.computeBounds(strokeBounds, true);
            bounds.union(strokeBounds);
            pen = Math.max(pen, s.width * getResources().getDisplayMetrics().density);
        }
        // A negative inset grows the bounds by half the widest pen, which keeps round caps at the
        // edges inside the bitmap.
        bounds.inset(-pen / 2f, -pen / 2f);
        // Math.max(1f, ...) prevents division by zero when there are no strokes or the bounds are
        // flat. Example: a 200x100 bitmap with 100x100 bounds at the origin gives scale min(2, 1)
        // = 1, tx = (200-100)/2 = 50 and ty = 0, so the drawing is centred across the width.
        float scale = Math.min(bitmap.getWidth() / Math.max(1f, bounds.width()), bitmap.getHeight() / Math.max(1f, bounds.height()));
        float tx = (bitmap.getWidth() - bounds.width() * scale) / 2f - bounds.left * scale;
        float ty = (bitmap.getHeight() - bounds.height() * scale) / 2f - bounds.top * scale;
        Canvas canvas = new Canvas(bitmap);
        for (InkStroke s : strokes) {
            drawStroke(canvas, s, scale, tx, ty);
        }
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture while the user writes.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentStroke = new InkStroke();
                currentStroke.color = inkColor;
                currentStroke.width = strokeWidthDp;
                currentStroke.path.moveTo(x, y);
                currentStroke.points.add(new float[] { x, y });
                strokes.add(currentStroke);
                invalidate();
                // The dispatcher's target is cast to SignBuilderView, so the listener must be set
                // up with that target.
                if (listener != null) ((SignBuilderView) (listener).target).updateButtonStates();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    currentStroke.points.add(new float[] { x, y });
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finished stroke stays in the list; only the open reference is cleared.
                currentStroke = null;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
