package doc.shape;

import node.ContentNode;

/** An HWPX form object (button, check box, edit, ...): hwpx.HwpxElementHandler fills it. */
public abstract class FormObject extends ContentNode {
    public FormCharPr formCharPr;
}
