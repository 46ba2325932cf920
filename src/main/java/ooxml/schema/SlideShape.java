/*
 * XmlBeans shape view with runs, a text body, child elements and N.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface SlideShape extends XmlObject
{
  NamedElement[] getRuns();

  SlideElement getTextBody();

  SlideElement[] getChildren();

  String getN();
}
