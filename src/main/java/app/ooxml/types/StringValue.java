/*
 * Marker interface that declares no members beyond those of XmlString.
 */
package app.ooxml.types;

import org.apache.xmlbeans.XmlString;

public interface StringValue extends XmlString {
}
