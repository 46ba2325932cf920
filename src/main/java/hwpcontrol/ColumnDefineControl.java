package hwpcontrol;

import chart.BodyElement;
import records.ColumnDefineRecord;

/** The HWP control of kind ColumnDefine, read by FieldMath.parseParagraphs into a paragraph's controls. */
public class ColumnDefineControl extends BodyElement {

    public ColumnDefineControl() {
        super(new ColumnDefineRecord());
    }

    @Override
    public BodyElement copy() {
        ColumnDefineControl out = new ColumnDefineControl();
        out.copyBase(this);
        return out;
    }
}
