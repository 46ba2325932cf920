package hwpcontrol;

import chart.Element2;
import records.ColumnDefineRecord;

/** The HWP control of kind ColumnDefine, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class ColumnDefineControl extends Element2 {

    public ColumnDefineControl() {
        super(new ColumnDefineRecord());
    }

    @Override
    public Element2 copy() {
        ColumnDefineControl out = new ColumnDefineControl();
        out.copyBase(this);
        return out;
    }
}
