/*
 * Marker interface that adds no members to the XMLBeans XmlAnySimpleType.
 */
package app.xmlbeans;

import org.apache.xmlbeans.XmlAnySimpleType;

public interface XmlAnySimpleBinding extends XmlAnySimpleType
{
}
