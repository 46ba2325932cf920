package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * The position of an object (HWPX pos): inline flag, line-spacing flag, the reference frames and
 * alignments of both axes, and the offsets from them.
 */
public class BorderStyle extends HWPXObject {
    public Boolean treatAsChar;
    public Boolean affectLineSpacing;
    public int vertRelTo = 0;
    public int horzRelTo = 0;
    public int vertAlign = 0;
    public int horzAlign = 0;
    public Long vertOffset;
    public Long horzOffset;

    @Override
    public final BorderStyle copy() {
        BorderStyle borderStyle = new BorderStyle();
        borderStyle.treatAsChar = this.treatAsChar;
        borderStyle.affectLineSpacing = this.affectLineSpacing;
        borderStyle.vertRelTo = this.vertRelTo;
        borderStyle.horzRelTo = this.horzRelTo;
        borderStyle.vertAlign = this.vertAlign;
        borderStyle.horzAlign = this.horzAlign;
        borderStyle.vertOffset = this.vertOffset;
        borderStyle.horzOffset = this.horzOffset;
        return borderStyle;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
