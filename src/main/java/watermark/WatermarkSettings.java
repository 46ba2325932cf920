package watermark;

/**
 * Settings shared by the text and image watermarks, read when the watermark is stamped on each
 * page. mode: 0 no rotation, 1 and 2 the two page diagonals. copies: tiles across the page (3 to 10).
 * Defaults lie inside the ranges of the screen's controls.
 */
public abstract class WatermarkSettings {
    public float opacity = 0.5f;
    public int mode = 2;
    public int copies = 3;
    public float margin;
}
