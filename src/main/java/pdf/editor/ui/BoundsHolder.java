package pdf.editor.ui;

/**
    Simple holder for element bounds.
 */
public final class BoundsHolder {

    /**
     * Plain fields; nothing keeps left <= right or top <= bottom.
     */
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int block;
    public int page;
}
