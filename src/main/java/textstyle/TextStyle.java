package textstyle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * A formula drawn from its LaTeX source by JLaTeXMath; iconWidth and iconHeight are its laid-out
 * size.
 */
public final class TextStyle extends Drawable {
    public final JLatexMathDrawable formula;
    public final float iconWidth;
    public final float iconHeight;

    public TextStyle(TextStyleBuilder builder) {
        formula = JLatexMathDrawable.builder(builder.latex).textSize(builder.value).build();
        iconWidth = formula.getIntrinsicWidth();
        iconHeight = formula.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        formula.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        formula.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return formula.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return formula.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        formula.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        formula.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return formula.getOpacity();
    }
}
