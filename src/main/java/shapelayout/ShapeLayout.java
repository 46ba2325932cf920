/*
 * An XmlBeans type for a shape-layout element that adds no members to XmlObject.
 */
package shapelayout;

import org.apache.xmlbeans.XmlObject;

public interface ShapeLayout extends XmlObject {
}
