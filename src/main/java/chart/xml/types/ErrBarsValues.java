/*
 * XML object that exposes its entries as an untyped List.
 */
package chart.xml.types;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

public interface ErrBarsValues extends XmlObject {
   List getEntries();
}
