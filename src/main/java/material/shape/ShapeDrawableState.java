/*
 * Holds the settings a shape drawable is built from, as a Drawable.ConstantState. The first
 * constructor starts from defaults and a shape model, and the copy constructor clones another
 * state. newDrawable turns the state into a MaterialShapeDrawable through its setters. Colour
 * lists, the shape model and the overlay provider are shared by reference between copies, while
 * padding is duplicated.
 */
package material.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawableState extends Drawable.ConstantState {

  public ShapeAppearanceModel shapeAppearanceModel;
  public ElevationOverlayProvider shadowHelper;

  public ColorStateList fillColor = null;
  public ColorStateList strokeColor = null;
  public ColorStateList rippleColor = null;

  public PorterDuff.Mode tintMode;

  /**
   * Null means no padding is applied to drawables built from this state.
   */
  public Rect padding;

  public float parentAlpha;
  public float scale;
  public float interpolation;
  public float elevation;
  public float strokeWidth;

  public int alpha;
  public int shadowRadius;
  public int shadowAlpha;
  public int shadowX;
  public int shadowY;

  public Paint.Style paintStyle;

  /**
   * Defaults are fully opaque alpha 255, scale and interpolation 1, no elevation, stroke or
   * shadow, SRC_IN tinting and FILL_AND_STROKE painting; colour lists start null.
   */
  public ShapeDrawableState(ShapeAppearanceModel ape) {
    tintMode = PorterDuff.Mode.SRC_IN;
    padding = null;
    scale = 1.0f;
    interpolation = 1.0f;
    alpha = 255;
    elevation = 0.0f;
    strokeWidth = 0.0f;
    shadowAlpha = 0;
    shadowX = 0;
    shadowY = 0;
    shadowRadius = 0;
    paintStyle = Paint.Style.FILL_AND_STROKE;

    this.shapeAppearanceModel = ape;
    shadowHelper = null;
  }

  public ShapeDrawableState(ShapeDrawableState other) {
    this.tintMode = PorterDuff.Mode.SRC_IN;
    this.padding = null;
    this.scale = 1.0f;
    this.interpolation = 1.0f;
    this.alpha = 255;
    this.elevation = 0.0f;
    this.strokeWidth = 0.0f;
    this.shadowAlpha = 0;
    this.shadowX = 0;
    this.shadowY = 0;
    this.shadowRadius = 0;
    this.paintStyle = Paint.Style.FILL_AND_STROKE;

    // Copies share the shape model, overlay provider and colour lists with the source, so a change
    // to one of those objects shows in both states.
    this.shapeAppearanceModel = other.shapeAppearanceModel;
    this.shadowHelper = other.shadowHelper;
    this.parentAlpha = other.parentAlpha;
    this.fillColor = other.fillColor;
    this.strokeColor = other.strokeColor;
    this.tintMode = other.tintMode;
    this.rippleColor = other.rippleColor;
    this.alpha = other.alpha;
    this.scale = other.scale;
    this.shadowRadius = other.shadowRadius;
    this.shadowAlpha = other.shadowAlpha;
    this.interpolation = other.interpolation;
    this.elevation = other.elevation;
    this.strokeWidth = other.strokeWidth;
    this.shadowY = other.shadowY;
    this.shadowX = other.shadowX;
    this.paintStyle = other.paintStyle;
    // A fresh Rect keeps later edits to either state's padding from reaching the other.
    if (other.padding != null) {
      this.padding = new Rect(other.padding);
    }
  }

  @Override
  public final int getChangingConfigurations() {
    // Returning 0 reports no configuration changes that would require this state to be rebuilt.
    return 0;
  }

  @Override
  public Drawable newDrawable() {
    // The library's drawable is built from this state through its public setters.
    MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
    materialShapeDrawable.setFillColor(fillColor);
    materialShapeDrawable.setStrokeColor(strokeColor);
    materialShapeDrawable.setStrokeWidth(strokeWidth);
    materialShapeDrawable.setTintMode(tintMode);
    materialShapeDrawable.setScale(scale);
    materialShapeDrawable.setInterpolation(interpolation);
    materialShapeDrawable.setElevation(elevation);
    materialShapeDrawable.setAlpha(alpha);
    materialShapeDrawable.setShadowRadius(shadowRadius);
    materialShapeDrawable.setShadowVerticalOffset(shadowY);
    materialShapeDrawable.setPaintStyle(paintStyle);
    if (padding != null) {
      materialShapeDrawable.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }
    // Every drawable made from this state starts with its path flagged dirty.
    materialShapeDrawable.invalidateSelf();
    return materialShapeDrawable;
  }
}
