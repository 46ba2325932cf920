package equations;

import hwpvalues.HwpNumber;
import text.DocText;

/** The EQEDIT record of an equation: its script, font size, colour, version and font name. */
public class EquationProperties {
    public final Object script = new DocText();
    public long fontSize;
    public final Object color = new HwpNumber();
    public final Object version = new DocText();
    public final Object fontName = new DocText();
}
