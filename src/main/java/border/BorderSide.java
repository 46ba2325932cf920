package border;

import borders.BorderSpec;

/**
 * One side of a FourSideBorders (hh:leftBorder, hh:topBorder, hh:rightBorder, hh:bottomBorder of
 * an HWPX border fill): its line type, width and colour, as a BorderSpec.
 */
public class BorderSide extends BorderSpec {

    @Override
    public final BorderSide copy() {
        BorderSide borderSide = new BorderSide();
        borderSide.type = type;
        borderSide.thickness = thickness;
        borderSide.color = color;
        return borderSide;
    }
}
