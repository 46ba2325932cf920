/*
 * Declares a layout XML type resolved by name from the shared OOXML type system, with accessors
 * that tell whether a manual layout is present and return CTManualLayout values.
 */
package chart.xml.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTManualLayout;

public interface Layout2 extends XmlObject {
   DocumentFactory LAYOUT_FACTORY = new DocumentFactory(TypeSystemHolder.typeSystem, "ctlayout3192type");
   SchemaType LAYOUT_TYPE = LAYOUT_FACTORY.getType();

   boolean hasManualLayout();

   CTManualLayout getManualLayout();

   CTManualLayout getLayoutSettings();
}
