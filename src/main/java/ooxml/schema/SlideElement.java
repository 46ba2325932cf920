/*
 * XmlBeans view with visibility and bold flags, a label and runs.
 */
package ooxml.schema;

import org.apache.xmlbeans.XmlObject;

public interface SlideElement extends XmlObject
{
  boolean isVisible();
  boolean isBold();
  String getLabel();

  NamedElement[] getRuns();
}
