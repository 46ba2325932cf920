/*
 * Holds the settings for stamping page numbers into a PDF with iText: where the number sits, which
 * page starts the count, and its font, color, opacity, margin, size and shadow. The constructor
 * calls reset, so a new object starts from the defaults, and reset can be called later to restore
 * them. Most setters store values as given; only the start page is clamped. The font and color
 * setters also accept a name or an int and convert it to the iText type.
 */
package com.briteto.pdfreader.pdfviewer.tools.model.pagenum;

import androidx.annotation.IntDef;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageNumber {

    /**
     * These position codes are shared by both axes, and CENTER belongs to both the horizontal and
     * the vertical set below.
     */
    public static final int POSITION_LEFT = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_RIGHT = 2;
    public static final int POSITION_BOTTOM = 3;
    public static final int POSITION_CENTER = 4;

    @IntDef({POSITION_LEFT, POSITION_CENTER, POSITION_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionHorizon {
    }

    @IntDef({POSITION_TOP, POSITION_BOTTOM, POSITION_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionVertical {
    }

    /**
     * One-based page at which numbering begins; its setter keeps it at 1 or more.
     */
    private int startNumberingAtPage;

    private int positionVer;
    private int positionHoz;
    private BaseFont textFont;
    private BaseColor textColor;
    private float alpha;
    private float margin;
    private float textSize;
    private float shadowOffset;

    public PageNumber() {
        reset();
    }

    // -------------------- public methods
    // reset all params to default value
    public void reset() {
        // The defaults sit at the midpoint of PageNumberConfig's ranges: alpha 0.525 is
        // getAlpha(50) and text size 76 is getTextSize(50).
        setStartNumberingAtPage(1);
        setPositionVer(POSITION_BOTTOM);
        setPositionHoz(POSITION_RIGHT);
        // If this font cannot be created, textFont keeps whatever value it held before.
        setTextFont("Courier");
        setTextColor(BaseColor.BLACK);
        setAlpha(0.525f);
        setMargin(0f);
        setTextSize(76f);
        setShadowOffset(0f);
    }

    // -------------------- getters & setters
    public int getStartNumberingAtPage() {
        return startNumberingAtPage;
    }

    public void setStartNumberingAtPage(int startNumberingAtPage) {
        // Values below 1 become 1, so 0 and -3 both give 1.
        this.startNumberingAtPage = Math.max(startNumberingAtPage, 1);
    }

    public int getPositionVer() {
        return positionVer;
    }

    public void setPositionVer(@PositionVertical int positionVer) {
        this.positionVer = positionVer;
    }

    public int getPositionHoz() {
        return positionHoz;
    }

    public void setPositionHoz(@PositionHorizon int positionHoz) {
        this.positionHoz = positionHoz;
    }

    public BaseFont getTextFont() {
        return this.textFont;
    }

    public void setTextFont(String font) {
        try {
            // Builds an iText font from a standard font name with CP1252 encoding and embedding
            // requested; on DocumentException or IOException the current font is left unchanged.
            setTextFont(BaseFont.createFont(font, BaseFont.CP1252, true));
        } catch (DocumentException | IOException ignored) {
        }
    }

    public void setTextFont(BaseFont textFont) {
        this.textFont = textFont;
    }

    public BaseColor getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        // A null color is ignored and the current color kept; otherwise the int is read as a
        // packed ARGB color, like those in PageNumberConfig.getColors.
        if (textColor != null) {
            setTextColor(new BaseColor(textColor));
        }
    }

    public void setTextColor(BaseColor textColor) {
        this.textColor = textColor;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * There is no range check here; PageNumberConfig.getAlpha maps a 0–100 percent into 0.05–1.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getShadowOffset() {
        return shadowOffset;
    }

    public void setShadowOffset(float shadowOffset) {
        this.shadowOffset = shadowOffset;
    }
}
