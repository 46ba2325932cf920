/*
 * XML object with an enabled state, reset and apply actions, and a LayoutMarker.
 */
package chart.xml.types;

import org.apache.xmlbeans.XmlObject;

public interface ErrBarsBase extends XmlObject {
   boolean isEnabled();

   void reset();

   LayoutMarker getMarker();

   void apply();
}
