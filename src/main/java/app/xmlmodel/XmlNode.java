/*
 * Marker interface: an XmlBeans XmlObject type that adds no members of its own.
 */
package app.xmlmodel;

import org.apache.xmlbeans.XmlObject;

public interface XmlNode extends XmlObject
{
}
