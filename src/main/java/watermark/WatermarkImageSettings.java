package watermark;

import com.itextpdf.text.Image;

/** Image watermark: the picked image. */
public final class WatermarkImageSettings extends WatermarkSettings {
    public Image image;
}
