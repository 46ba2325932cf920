package hwpx.shape;

import hwpx.model.ParagraphStyle;

/**
 * An inline HWPX object drawn from a script (hp:equation): the shape object's id, size and
 * position (ParagraphStyle), its base font size and its script, which the text layout turns into
 * a drawable formula.
 */
public class TextBoxObject extends ParagraphStyle {
    public float fontSize;
    public String fontName;

    @Override
    public TextBoxObject copy() {
        TextBoxObject copy = new TextBoxObject();
        copy.fontSize = fontSize;
        copy.fontName = fontName;
        copy.copyFrom(this);
        return copy;
    }
}
