/*
 * Marker XmlBeans type that adds no members to XmlObject.
 */
package drawing;

import org.apache.xmlbeans.XmlObject;

public interface DrawingXmlObject extends XmlObject {
}
