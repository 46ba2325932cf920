package watermark;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;

/** Text watermark: the text in a font and colour, an optional image beside it, a shadow offset (spacing). */
public final class SearchState extends WatermarkSettings {
    public String text;
    public BaseFont font;
    public BaseColor color = BaseColor.BLACK;
    public float fontSize = 24f;
    public float spacing;
    public boolean tile;
    public boolean vertical;
    public boolean drawImage;
    public boolean tint;
    public Image image;

    public SearchState() {
        // Courier is the first entry of the screen's font list and needs no font file.
        try {
            font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (Exception unused) {
            // the font stays unset until one is picked
        }
    }
}
