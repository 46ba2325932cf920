package hwpcontrol;

import chart.BodyElement;
import formprops.FormProperties;
import holders.ValueHolder;
import records.GsoRecord;

/** The HWP form object (button, check box, edit...), read by FieldMath.parseParagraphs into a paragraph's controls. */
public class FormControl extends BodyElement {
    /** Holds the FormProperties parsed from the form object's property text. */
    public final ValueHolder properties = new ValueHolder();

    public FormControl(GsoRecord header) {
        super(header);
        properties.value = new FormProperties();
    }

    @Override
    public BodyElement copy() {
        FormControl out = new FormControl(new GsoRecord(chart.ControlKind.Form));
        out.copyBase(this);
        ((FormProperties) out.properties.value).values.putAll(((FormProperties) properties.value).values);
        return out;
    }
}
