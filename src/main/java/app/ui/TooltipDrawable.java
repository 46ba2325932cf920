/*
 * A Material shape drawable that draws a tooltip with centered text and a bottom marker. A layout
 * listener of kind 0 stores an anchor's screen x and visible window frame here.
 * computeHorizontalOffset turns these into a horizontal shift that keeps the body inside that
 * frame. draw applies the shift, and onBoundsChange offsets the marker the opposite way so it
 * stays over the same point. Intrinsic size comes from the text width and size plus padding,
 * subject to minimums.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import app.pdf.editor.ToolbarOffsetHelper;

import com.google.android.material.shape.EdgeTreatment;

import drawable.TextDrawableDelegate;
import appearance.TextLayoutListener;
import appearance.TextStyle;

import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class TooltipDrawable extends MaterialShapeDrawable implements TextDrawableDelegate {
  public final ToolbarOffsetHelper textHelper;
  public final Context context;
  public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
  public final LayoutChangeListener layoutListener;
  public final Rect windowFrame = new Rect();
  public float alpha = 1.0f;
  public CharSequence text;
  public int cornerSize;
  public int margin;
  public int minHeight;
  public float pivotY = 0.5f;
  public float scaleX = 1.0f;
  public float scaleY = 1.0f;
  public int minWidth;
  public int paddingX;
  public boolean shapeEnabled;
  public int offset;

  public TooltipDrawable(Context context, int defStyleRes) {
    super(context, null, 0, defStyleRes);
    this.textHelper = new ToolbarOffsetHelper(this);
    this.layoutListener = new LayoutChangeListener(this, 0);
    this.context = context;
    TextPaint textPaint = (TextPaint) this.textHelper.owner;
    textPaint.density = context.getResources().getDisplayMetrics().density;
    // Center alignment lets draw pass bounds.centerX() as the text x.
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  @Override
  public final void draw(Canvas canvas) {
    canvas.save();
    float computeHorizontalOffset = computeHorizontalOffset();
    double corner = (double) this.cornerSize;
    // Lifts the drawing by sqrt(2)·corner − corner; for a corner of 10 that is about 4.14 px.
    float lift = (float) (-(Math.sqrt(2.0d) * corner - corner));
    float left = getBounds().left;
    float width = getBounds().width();
    float top = getBounds().top;
    // Scaling pivots on the horizontal center and on pivotY of the height, where 0.5 is the
    // middle.
    canvas.scale(this.scaleX, this.scaleY, (width * 0.5f) + left, (getBounds().height() * this.pivotY) + top);
    canvas.translate(computeHorizontalOffset, lift);
    super.draw(canvas);
    if (this.text != null) {
      Rect bounds = getBounds();
      float centerY = (float) bounds.centerY();
      ToolbarOffsetHelper toolbarOffsetHelper = this.textHelper;
      TextPaint textPaint = (TextPaint) toolbarOffsetHelper.owner;
      Paint.FontMetrics fontMetrics = this.fontMetrics;
      textPaint.getFontMetrics(fontMetrics);
      // Baseline that centers the text vertically in the bounds
      int baseline = (int) (centerY - ((fontMetrics.descent + fontMetrics.ascent) / 2.0f));
      // The text style and alpha are applied only when the helper has a layout listener.
      if (((TextLayoutListener) toolbarOffsetHelper.toolbarState) != null) {
        textPaint.drawableState = getState();
        TextLayoutListener textLayoutListener =
            (TextLayoutListener) toolbarOffsetHelper.toolbarState;
        TextPaint textPaint2 = (TextPaint) toolbarOffsetHelper.owner;
        TextStyle textStyle = (TextStyle) toolbarOffsetHelper.extra;
        textLayoutListener.updateDrawState(this.context, textPaint2, textStyle);
        textPaint.setAlpha((int) (this.alpha * 255.0f));
      }
      CharSequence charSequence = this.text;
      canvas.drawText(charSequence, 0, charSequence.length(), (float) bounds.centerX(),
          (float) baseline, textPaint);
    }
    canvas.restore();
  }

  public final float computeHorizontalOffset() {
    Rect rect = this.windowFrame;
    int i;
    // A negative right overflow shifts the body left. For example, frame right 1080, bounds right
    // 900, offset 200 and margin 16 give −36. Otherwise, a positive left overflow shifts it right;
    // if neither applies, the shift is 0.
    if (rect.right - getBounds().right - this.offset - this.margin < 0) {
      i = rect.right - getBounds().right - this.offset - this.margin;
    } else {
      if (rect.left - getBounds().left - this.offset + this.margin <= 0) {
        return 0.0f;
      }
      i = rect.left - getBounds().left - this.offset + this.margin;
    }
    return i;
  }

  @Override
  public final int getIntrinsicHeight() {
    return (int) Math.max(((TextPaint) this.textHelper.owner).getTextSize(), (float) this.minHeight);
  }

  @Override
  public final int getIntrinsicWidth() {
    // The width is twice paddingX plus the text width, with minWidth as the floor. For example,
    // paddingX 8 and a text width of 50 give 66, which is raised to 80 if minWidth is 80.
    float i = this.paddingX * 2;
    CharSequence charSequence = this.text;
    return (int) Math.max(
        i + (charSequence == null ? 0.0f : this.textHelper.measureWidth(charSequence.toString())),
        (float) this.minWidth);
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The marker position depends on the bounds, so it is recomputed here; without shapeEnabled,
    // the shape is left unchanged.
    if (this.shapeEnabled) {
      ShapeAppearanceModel.Builder builder = getShapeAppearanceModel().toBuilder();
      builder.setBottomEdge(computeShapeAppearance());
      setShapeAppearanceModel(builder.build());
    }
  }

  public final EdgeTreatment computeShapeAppearance() {
    float computeHorizontalOffset = -computeHorizontalOffset();
    double width = getBounds().width();
    double corner = (double) this.cornerSize;
    // The marker shift is clamped to ±(width − sqrt(2)·corner)/2, which is ±42.93 for width 100
    // and corner 10. Within that range, a body shift of −36 gives a marker shift of +36.
    float maxShift = (float) (width - Math.sqrt(2.0d) * corner) / 2.0f;
    return new OffsetEdgeTreatment(new MarkerEdgeTreatment(this.cornerSize),
        Math.min(Math.max(computeHorizontalOffset, -maxShift), maxShift));
  }

  /** A new text style changes the text size, so the tooltip draws again. */
  @Override
  public final void refreshState() {
    invalidateSelf();
  }

  @Override
  public final boolean onStateChange(int[] state) {
    // Only delegates; draw picks up the text state through getState().
    return super.onStateChange(state);
  }
}
