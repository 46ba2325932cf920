package chart.xml.types;

import org.apache.xmlbeans.XmlObject;

/**
 * Gives the start and end line endpoints as separate accessors.
 */
public interface LineStyles extends XmlObject {
   LineEndpoint getStartLine();

   LineEndpoint getEndLine();
}
