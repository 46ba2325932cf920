/*
 * XML object that gives the start and end line-end properties of a line.
 */
package chart.xml.types;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineEndProperties;

public interface LineStyles extends XmlObject {
   CTLineEndProperties getStartLine();

   CTLineEndProperties getEndLine();
}
