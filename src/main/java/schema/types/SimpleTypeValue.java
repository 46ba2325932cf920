/*
 * Marker interface for an XmlBeans simple-typed value; it adds no members of its own.
 */
package schema.types;

import org.apache.xmlbeans.XmlAnySimpleType;

public interface SimpleTypeValue extends XmlAnySimpleType {
}
