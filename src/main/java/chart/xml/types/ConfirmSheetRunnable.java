/*
 * Marks an XMLBeans object type without adding members beyond XmlObject.
 */
package chart.xml.types;

import org.apache.xmlbeans.XmlObject;

public interface ConfirmSheetRunnable extends XmlObject {}
