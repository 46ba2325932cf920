/*
 * XmlBeans element view exposing string accessors getId and getN.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface NamedElement extends XmlObject
{
  String getId();
  String getN();
}
