/*
 * Marker subtype of XmlObject that adds no members of its own.
 */
package app.office.props;

import org.apache.xmlbeans.XmlObject;

public interface CustomXmlObject extends XmlObject {
}
