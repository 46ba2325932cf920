package hwpcontrol;

import chart.BodyElement;
import ctrldata.ControlData;
import records.BinaryRecord;

/** An HWP field control (its id starts with '%'); its record holds the field's command. */
public class FieldControl extends BodyElement {
    public ControlData ctrlData;

    public FieldControl(long id) {
        super(new BinaryRecord(id));
    }

    @Override
    public BodyElement copy() {
        FieldControl out = new FieldControl(record.typeId);
        out.copyBase(this);
        return out;
    }
}
