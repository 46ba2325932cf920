/*
 * Marker interface over XmlBeans XmlObject that adds no methods of its own.
 */
package app.xml.types;

import org.apache.xmlbeans.XmlObject;

public interface SchemaXmlObject extends XmlObject {
}
