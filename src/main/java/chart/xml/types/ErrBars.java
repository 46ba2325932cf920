/*
 * Declares an XMLBeans schema type whose factory and SchemaType are looked up by name in the
 * shared OOXML type system when the interface initializes.
 */
package chart.xml.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ErrBars extends XmlObject {
   DocumentFactory ERR_BARS_FACTORY = new DocumentFactory(TypeSystemHolder.typeSystem, "cterrbarsa201type");
   SchemaType ERR_BARS_TYPE = ERR_BARS_FACTORY.getType();
}
