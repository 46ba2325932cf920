/*
 * Common shape view returning its group shapes and named runs as arrays.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface ShapeBase extends XmlObject {

    SlideShape[] getGroups();

    NamedElement[] getRuns();

}
