/*
 * Marker interface that adds no members to the XMLBeans XmlObject type.
 */
package app.xmlbeans;

import org.apache.xmlbeans.XmlObject;

public interface XmlObjectBinding extends XmlObject
{
}
