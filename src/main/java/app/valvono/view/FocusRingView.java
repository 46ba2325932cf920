/*
 * Draws a square focus indicator made of four corner brackets and drives its fade animations. The
 * shown and dismissed flags gate the chained animations. fadeToDim does nothing unless shown is
 * set, and fadeOutAndHide does nothing once dismissed is set. End actions in ViewActionRunnable
 * either hide the view or continue the dim and bright pulse.
 */
package app.valvono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Corner-bracket focus ring overlay.
 */
public final class FocusRingView extends View
{
    public static final int SIZE_PX = DocumentCameraView.dpToPx(64f);
    public static final int INSET_PX = DocumentCameraView.dpToPx(16f);

    public boolean shown;
    public boolean dismissed;
    public final Paint paint;
    public final Path path;

    public FocusRingView(Context ctx)
    {
        super(ctx);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(DocumentCameraView.dpToPx(1.5f));

        path = new Path();

        setVisibility(INVISIBLE);
    }

    @Override
    public void onMeasure(int specW, int specH)
    {
        // The view always measures to a fixed square and ignores the parent's specs.
        setMeasuredDimension(SIZE_PX, SIZE_PX);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Paint paint = this.paint;
        float sw = paint.getStrokeWidth();

        // The stroke is centred on the path, so insetting by half its width keeps the brackets
        // from being clipped at the view edges.
        float l = sw / 2f;
        float t = sw / 2f;

        float r = getWidth() - sw / 2f;
        float b = getHeight() - sw / 2f;

        float ll = INSET_PX;
        Path path = this.path;
        path.reset();

        // Each bracket is a separate open subpath, with arms INSET_PX long running from one corner
        // along both edges.
        path.moveTo(l, t + ll);
        path.lineTo(l, t);
        path.lineTo(l + ll, t);

        path.moveTo(r - ll, t);
        path.lineTo(r, t);
        path.lineTo(r, t + ll);

        path.moveTo(r, b - ll);
        path.lineTo(r, b);
        path.lineTo(r - ll, b);

        path.moveTo(l + ll, b);
        path.lineTo(l, b);
        path.lineTo(l, b - ll);

        canvas.drawPath(path, paint);
    }

    /** Dims to 0.5 alpha, then pulses back; no-op unless shown. */
    public void fadeToDim()
    {
        if (!this.shown)
        {
            return;
        }

        // End action type 2 brightens the ring back to full alpha, and that animation's end action
        // calls this method again. The ring therefore pulses until shown turns false.
        animate().alpha(0.5f).setDuration(120)
                .withEndAction(new app.valvono.view.ViewActionRunnable(this, 2))
                .start();
    }

    /** Grows and fades the ring out, then hides it. */
    public void fadeOutAndHide()
    {
        if (this.dismissed)
        {
            return;
        }

        this.dismissed = true;
        this.shown = false;

        // Reset alpha before fading out.
        animate().setStartDelay(0).cancel();
        setAlpha(1f);

        animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .alpha(0f)
                .setDuration(300)
                .withEndAction(new app.valvono.view.ViewActionRunnable(
                        this, 1))
                .start();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Clearing shown stops the pulse chain from starting again after detach.
        this.shown = false;
        animate().setStartDelay(0).cancel();
    }
}
