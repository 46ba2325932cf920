package app.pagenumber;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.BaseFont;

/**
 * Settings of the add-page-number tool, edited by its screen and read when the numbers are
 * stamped. verticalPosition: 1 top, 3 bottom. horizontalPosition: 0 left, 4 centre, 2 right.
 */
public final class PageNumberState {
    public int startNumber;
    public int verticalPosition = 3;
    public int horizontalPosition = 4;
    public int format;
    public BaseFont font;
    public BaseColor color = BaseColor.BLACK;
    public float fontSize;
    public float alpha = 1f;
    public float scale;
    public float marginX;
    public float marginY;
    public float padding;
    public float shadowOffset;
}
