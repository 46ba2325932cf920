package hwpx.shape;

import doc.shape.FormObject;

/** An HWPX form control (hp:checkBtn); registered in render.factory.Registry, it is not drawn. */
public class CheckButtonObject extends FormObject {
    @Override
    public CheckButtonObject copy() {
        CheckButtonObject copy = new CheckButtonObject();
        copy.formCharPr = formCharPr != null ? formCharPr.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
