/*
 * Handles the attributes of a connect-line point element for the wrapper held in subject.
 * subjectIdx is parsed as an index, x and y are parsed as coordinates, subjectIDRef is accepted
 * and unknown names are ignored. Each recognized case dereferences subject, so subject must be set
 * before any such attribute arrives.
 */
package hwpx.shapes;

import lordenia.HwpxObjectWrapper;
import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;

import util.MathUtils;

public final class ConnectLinePointContext extends ElementHandler {

    public HwpxObjectWrapper subject;

    @Override
    public final ElementType getType() {
        return ElementType.ConnectLinePoint;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // A null attribute name throws NullPointerException here, before the switch.
        name.getClass();
        switch (name) {
            case "subjectIDRef":
                this.subject.getClass();
                return;
            case "subjectIdx": {
                HwpxObjectWrapper subject = this.subject;
                MathUtils.parseIndex(value);
                subject.getClass();
                return;
            }
            case "x": {
                HwpxObjectWrapper subject = this.subject;
                MathUtils.parseCoordinate(value);
                subject.getClass();
                return;
            }
            case "y": {
                HwpxObjectWrapper subject = this.subject;
                MathUtils.parseCoordinate(value);
                subject.getClass();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
