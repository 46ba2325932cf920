package doc.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

/** hp:formCharPr of a form object: its character shape and text fitting. */
public class FormCharPr extends HWPXObject {
    public String charPrIDRef;
    public boolean followContext;
    public boolean autoSize;
    public boolean wordWrap;

    @Override
    public ElementType getType() {
        return ElementType.FormCharPr;
    }

    @Override
    public FormCharPr copy() {
        FormCharPr copy = new FormCharPr();
        copy.charPrIDRef = charPrIDRef;
        copy.followContext = followContext;
        copy.autoSize = autoSize;
        copy.wordWrap = wordWrap;
        return copy;
    }
}
