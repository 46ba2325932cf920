/*
 * XmlBeans view giving access to one shape and a locked flag.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface ShapeContainer extends XmlObject{

	ShapeElement getShape();

	boolean isLocked();

}
