/*
 * Marker interface that extends XmlObject with no members, factory or schema type of its own.
 */
package app.ooxml;

import org.apache.xmlbeans.XmlObject;

public interface EmptyXmlType extends XmlObject
{
}
