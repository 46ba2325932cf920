/*
 * Watermark variant that carries one iText image, either built from an Android bitmap or set
 * directly; reset runs the base reset and then clears the image.
 */
package com.briteto.pdfreader.pdfviewer.tools.model.watermark;

import android.graphics.Bitmap;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WatermarkBasic extends Watermark {

    private Image image;

    @Override
    protected void reset() {
        super.reset();
        setImage(null);
    }

    // -------------------- getters & setters
    public Image getImage() {
        return image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setImage(null);
            return;
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The bitmap is encoded as PNG in memory so iText can parse the bytes; PNG ignores the
            // quality argument. If iText rejects the bytes, the previous image stays.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            setImage(Image.getInstance(stream.toByteArray()));
        } catch (BadElementException | IOException ignored) {
        }
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
