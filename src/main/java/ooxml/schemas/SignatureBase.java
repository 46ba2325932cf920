/*
 * Empty XmlBeans marker interface that adds no members to `XmlObject`.
 */
package ooxml.schemas;

import org.apache.xmlbeans.XmlObject;

public interface SignatureBase extends XmlObject
{
}
