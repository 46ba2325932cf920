package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:btn); registered in render.factory.Registry, it is not drawn. */
public class ButtonObject extends FormObject {
    @Override
    public ButtonObject copy() {
        ButtonObject copy = new ButtonObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
