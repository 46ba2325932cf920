/*
 * Watermark variant combining an optional logo image with optional text. It also holds the text's
 * font, color, size and shadow offset, plus two flags for tinting and shadowing the logo. reset
 * runs the base reset and then restores the defaults: no logo or text, Courier, black, size 76, no
 * shadow and both flags off. Setters store values as given without range checks; the ranges live
 * in WatermarkConfig.
 */
package com.briteto.pdfreader.pdfviewer.tools.model.watermark;

import android.graphics.Bitmap;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WatermarkCustom extends Watermark {

    private Image logo;
    private boolean tintLogo;
    private boolean shadowLogo;

    private String text;
    private BaseFont textFont;
    private BaseColor textColor;
    private float textSize;
    private float shadowOffset;

    @Override
    protected void reset() {
        super.reset();
        setLogo(null);
        setText(null);
        // If the font cannot be created, textFont keeps its previous value.
        setTextFont("Courier");
        setTextColor(BaseColor.BLACK);
        // 76 is WatermarkConfig.getTextSize(50), the middle of the 24–128 range.
        setTextSize(76f);
        setShadowOffset(0f);
        setTintLogo(false);
        setShadowLogo(false);
    }

    // -------------------- getters & setters
    public Image getLogo() {
        return logo;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setLogo(null);
            return;
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // PNG encoding into memory gives iText bytes it can parse; a null bitmap clears the
            // logo, and on a read failure the previous logo stays.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            setLogo(Image.getInstance(stream.toByteArray()));
        } catch (BadElementException | IOException ignored) {
        }
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BaseFont getTextFont() {
        return this.textFont;
    }

    public void setTextFont(String font) {
        try {
            // Uses a standard font name with CP1252 encoding and embedding requested; a
            // DocumentException or IOException leaves the font as it was.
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
        // Null keeps the current color; otherwise the int is read as packed ARGB.
        if (textColor != null) {
            setTextColor(new BaseColor(textColor));
        }
    }

    public void setTextColor(BaseColor textColor) {
        this.textColor = textColor;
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

    public boolean isTintLogo() {
        return tintLogo;
    }

    public void setTintLogo(boolean tintLogo) {
        this.tintLogo = tintLogo;
    }

    public boolean isShadowLogo() {
        return shadowLogo;
    }

    public void setShadowLogo(boolean shadowLogo) {
        this.shadowLogo = shadowLogo;
    }
}
