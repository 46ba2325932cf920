/*
 * Handles the compatible-document element of an HWPX header: it checks the targetProgram attribute
 * and, for an hh:layoutCompatibility child, creates a NodeDescriptor of CompatibilityItem nodes.
 * The descriptor goes into the layout field of the LayoutCompatibility handler, fetched from the
 * shared parser, before the start event is dispatched again. That order matters because that
 * handler reads its layout field when the event arrives. The model must be set before any element
 * is handled.
 */
package hwpx.compat;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.Objects;

import org.xml.sax.Attributes;

import render.latex.LayoutMetrics;

import header.CompatibilityItem;
import header.CompatibilityModel;

import node.ContentNode;
import nodes.NodeDescriptor;

import handler.ElementHandler;
import handler.ElementType;

public final class LayoutCompatibilityHandler extends ElementHandler {
    public CompatibilityModel model;

    @Override
    public final ElementType getType() {
        return ElementType.CompatibleDocument;
    }

    @Override
    public final void setAttribute(String name, String value) {
        if (!name.equals("targetProgram")) {
            return;
        }
        CompatibilityModel compatibilityModel = this.model;
        if (value != null) {
            // Upper-casing makes the comparison case-insensitive; for example "hwp201x" matches
            // the name for program 1.
            String upperCase = value.toUpperCase();
            // looks up the named target program; the match is not kept
            for (int program : LayoutMetrics.values(3)) {
                String programName;
                if (program != 1) {
                    if (program != 2) {
                        if (program != 3) {
                            throw null;
                        }
                        programName = "MS_WORD";
                    } else {
                        programName = "HWP200X";
                    }
                } else {
                    programName = "HWP201X";
                }
                if (programName.equals(upperCase)) {
                    break;
                }
            }
        }
        // Throws NullPointerException when model is unset, whatever the attribute value.
        Objects.requireNonNull(compatibilityModel);
    }

    @Override
    public final void onStartElement(String str, Attributes attributes) {
        if (!str.equals("hh:layoutCompatibility")) {
            return;
        }
        CompatibilityModel compatibilityModel = this.model;
        Objects.requireNonNull(compatibilityModel);
        // The new descriptor replaces any earlier one on the model.
        compatibilityModel.layoutDescriptor = new NodeDescriptor(ElementType.LayoutCompatibility, CompatibilityItem.class);
        NodeDescriptor layoutDescriptor = this.model.layoutDescriptor;
        ((LayoutItemHandler) parser.getHandler(ElementType.LayoutCompatibility)).layout = layoutDescriptor;
        parser.startElement(null, null, str, attributes);
    }

    @Override
    public final HWPXObject createChild(String str, Attributes attributes) {
        if (!str.equals("hh:layoutCompatibility")) {
            return null;
        }
        NodeDescriptor nodeDescriptor = new NodeDescriptor(ElementType.LayoutCompatibility, CompatibilityItem.class);
        ((LayoutItemHandler) parser.getHandler(ElementType.LayoutCompatibility)).layout = nodeDescriptor;
        parser.startElement(null, null, str, attributes);
        // Unlike onStartElement, the descriptor is returned to the caller and is not stored on
        // model.
        return nodeDescriptor;
    }

    @Override
    public final ContentNode getNode() {
        return this.model;
    }
}
