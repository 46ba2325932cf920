package chart;

import app.state.OpenAdLoadCallback;
import equations.EquationProperties;
import records.GsoRecord;

/** An equation of an HWP body: its object record, caption and EQEDIT properties (style). */
public final class SpanElement extends BodyElement {
    public OpenAdLoadCallback caption;
    public final EquationProperties style = new EquationProperties();

    public SpanElement() {
        super(new GsoRecord(ControlKind.Equation));
    }

    @Override
    public final BodyElement copy() {
        SpanElement copy = new SpanElement();
        copy.copyBase(this);
        copy.caption = caption;
        copy.style.fontSize = style.fontSize;
        ((hwpvalues.HwpNumber) copy.style.color).value = ((hwpvalues.HwpNumber) style.color).value;
        ((text.DocText) copy.style.script).bytes = ((text.DocText) style.script).bytes;
        ((text.DocText) copy.style.version).bytes = ((text.DocText) style.version).bytes;
        ((text.DocText) copy.style.fontName).bytes = ((text.DocText) style.fontName).bytes;
        return copy;
    }
}
