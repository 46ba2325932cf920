package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:comboBox); registered in render.factory.Registry, it is not drawn. */
public class ComboBoxObject extends FormObject {
    @Override
    public ComboBoxObject copy() {
        ComboBoxObject copy = new ComboBoxObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
