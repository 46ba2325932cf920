/*
 * Draws the crop preview over the page. It shades everything outside the current shape, strokes
 * the shape's outline and puts eight round handles on the corners and edge midpoints of the frame.
 * The shape comes from the session's sanitized current spec and is fitted into screenFrame, which
 * the controller supplies in screen coordinates. Nothing is drawn without a session or with an
 * empty frame. Both setters invalidate the view, so a new session or a changed frame triggers a
 * redraw.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

import app.shape.ShapeSpec;
import app.shape.ShapeState;
import app.shape.ShapeType;

public final class CropOverlayView extends View {

    public final Paint shadePaint;

    /**
     * Reused on each draw; rewind clears it while keeping its allocated storage.
     */
    public final Path shapePath;

    public final Paint strokePaint;

    public final Paint gridPaint;

    public final Paint handlePaint;

    public final RectF screenFrame;

    /**
     * Holds the full-view rectangle plus the shape outline, filled even-odd to shade the area
     * outside the shape.
     */
    public final Path maskPath;

    public ShapeState session;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.session == null) {
            return;
        }

        RectF frame = this.screenFrame;
        if (frame.isEmpty()) {
            return;
        }

        ShapeSpec shape = ShapeState.sanitize(this.session.current);

        // --- Build shape path ---
        Path path = this.shapePath;
        path.rewind();

        ShapeType shapeType = shape.shapeType;
        float round = shape.roundRatio;
        float inset = shape.starRatio;
        int sides = shape.sides;

        // roundRatio is a fraction of the shorter side: for a 300 by 200 frame and a ratio of 0.1,
        // the corner radius is 20.
        if (shapeType == ShapeType.ROUND_RECT) {
            float minSide = Math.min(frame.width(), frame.height());
            float radius = minSide * round;
            path.addRoundRect(frame, radius, radius, Path.Direction.CW);
        } else if (shapeType == ShapeType.CIRCLE) {
            // The oval fills the whole frame, so a frame that is not square gives an ellipse.
            path.addOval(frame, Path.Direction.CW);
        } else if (shapeType == ShapeType.RHOMBUS) {
            // Diamond through the midpoints of the four edges, starting at the top.
            path.moveTo(frame.centerX(), frame.top);
            path.lineTo(frame.right, frame.centerY());
            path.lineTo(frame.centerX(), frame.bottom);
            path.lineTo(frame.left, frame.centerY());
            path.close();
        } else if (shapeType == ShapeType.STAR) {
            // Fewer than three points is raised to three. The outline alternates 2n vertices
            // between the outer radius (half the shorter side) and the inner radius (starRatio
            // times that). For five points in a 200 by 200 frame with a ratio of 0.5, outer is
            // 100, inner is 50, and vertices lie 36 degrees apart.
            int clamped = Math.max(3, sides);
            float cx = frame.centerX();
            float cy = frame.centerY();
            float outer = Math.min(frame.width(), frame.height()) * 0.5f;
            float inner = inset * outer;
            for (int i = 0; i < clamped * 2; i++) {
                // Subtracting PI/2 starts the first outer vertex straight up, because screen y
                // grows downward.
                float angle = (float) (i * Math.PI / clamped + -(Math.PI / 2));
                float radius = (i % 2 == 0) ? outer : inner;
                float x = (float) Math.cos(angle) * radius + cx;
                float y = (float) Math.sin(angle) * radius + cy;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else if (shapeType == ShapeType.TRIANGLE) {
            // Apex at the top middle, with the base along the bottom edge.
            path.moveTo(frame.centerX(), frame.top);
            path.lineTo(frame.right, frame.bottom);
            path.lineTo(frame.left, frame.bottom);
            path.close();
        } else {
            // Default to rect
            path.addRect(frame, Path.Direction.CW);
        }

        // --- Shade masked-out areas (even-odd fill) ---
        Path mask = this.maskPath;
        mask.rewind();
        mask.addRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), Path.Direction.CW);
        // With even-odd fill, the region covered by both the view rectangle and the shape stays
        // unfilled, so only the outside is shaded.
        mask.addPath(path);
        mask.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mask, this.shadePaint);

        // --- 3x3 rule-of-thirds grid, clipped to visible shape ---
        if (this.session.dirty) {
            canvas.save();
            canvas.clipPath(path);
            // For a 300 by 240 frame, the lines fall 100 and 200 across and 80 and 160 down from
            // the frame's top-left corner.
            float thirdW = frame.width() / 3.0f;
            float thirdH = frame.height() / 3.0f;
            canvas.drawLine(frame.left + thirdW, frame.top, frame.left + thirdW, frame.bottom, this.gridPaint);
            canvas.drawLine(thirdW * 2.0f + frame.left, frame.top, thirdW * 2.0f + frame.left, frame.bottom, this.gridPaint);
            canvas.drawLine(frame.left, frame.top + thirdH, frame.right, frame.top + thirdH, this.gridPaint);
            canvas.drawLine(frame.left, thirdH * 2.0f + frame.top, frame.right, thirdH * 2.0f + frame.top, this.gridPaint);
            canvas.restore();
        }

        // --- Stroke outline ---
        canvas.drawPath(path, this.strokePaint);

        // --- 8 corner / edge handles ---
        float r = 5.5f * this.getResources().getDisplayMetrics().density;
        drawHandle(canvas, frame.left, frame.top, r);
        drawHandle(canvas, frame.centerX(), frame.top, r);
        drawHandle(canvas, frame.right, frame.top, r);
        drawHandle(canvas, frame.right, frame.centerY(), r);
        drawHandle(canvas, frame.right, frame.bottom, r);
        drawHandle(canvas, frame.centerX(), frame.bottom, r);
        drawHandle(canvas, frame.left, frame.bottom, r);
        drawHandle(canvas, frame.left, frame.centerY(), r);
    }

    public final void drawHandle(Canvas canvas, float cx, float cy, float radius) {
        // Each handle is a stroke-paint ring 1.5 dp larger than the handle, with the handle-paint
        // disk drawn over it. At density 2 and radius 11, the ring's circle has radius 14.
        float strokePad = 1.5f * this.getResources().getDisplayMetrics().density;
        canvas.drawCircle(cx, cy, strokePad + radius, this.strokePaint);
        canvas.drawCircle(cx, cy, radius, this.handlePaint);
    }

    public void setSession(ShapeState session) {
        this.session = session;
        this.invalidate();
    }

    public void setScreenFrame(RectF frame) {
        if (frame == null) {
            frame = new RectF();
        }
        // Equal frames return early without invalidating, so repeating the same bounds causes no
        // redraw. A null frame becomes empty, which makes onDraw draw nothing.
        if (this.screenFrame.equals(frame)) {
            return;
        }
        this.screenFrame.set(frame);
        this.invalidate();
    }

    public CropOverlayView(Context context) {
        super(context, null);

        this.shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shapePath = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.screenFrame = new RectF();
        this.maskPath = new Path();

        this.setWillNotDraw(false);
        // Being clickable lets the view's own touch handling consume presses, so they do not fall
        // through to views beneath.
        this.setClickable(true);

        // --- Shade paint: semi-transparent black ---
        this.shadePaint.setColor(-2013265920);
        this.shadePaint.setStyle(Paint.Style.FILL);

        // --- Stroke paint: accent color ---
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are in dp: at density 2 the outline is 4 pixels and the grid lines below
        // are 2 pixels.
        this.strokePaint.setStrokeWidth(2.0f * this.getResources().getDisplayMetrics().density);
        this.strokePaint.setColor(ContextCompat.getColor(context, R.color.chrome_accent));

        // --- Grid paint: 80% white ---
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0f * this.getResources().getDisplayMetrics().density);
        this.gridPaint.setColor(-855638017);

        // --- Handle paint: on_accent color ---
        this.handlePaint.setStyle(Paint.Style.FILL);
        this.handlePaint.setColor(ContextCompat.getColor(context, R.color.chrome_on_accent));
    }
}
