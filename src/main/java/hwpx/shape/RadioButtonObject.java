package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:radioBtn); registered in render.factory.Registry, it is not drawn. */
public class RadioButtonObject extends FormObject {
    @Override
    public RadioButtonObject copy() {
        RadioButtonObject copy = new RadioButtonObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
