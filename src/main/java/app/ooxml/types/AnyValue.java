/*
 * Marker interface that declares no members beyond those of XmlAnySimpleType.
 */
package app.ooxml.types;

import org.apache.xmlbeans.XmlAnySimpleType;

public interface AnyValue extends XmlAnySimpleType {
}
