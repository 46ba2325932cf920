/*
 * An XmlBeans document type whose constants are built once, when the interface is initialised.
 * documentFactory is a DocumentFactory bound to POI's OOXML type system, and documentType is the
 * SchemaType that factory resolves.
 */
package shapelayout;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ShapeLayoutDocument extends XmlObject {
   DocumentFactory documentFactory = new DocumentFactory(TypeSystemHolder.typeSystem, "shapelayoutebb0doctype");
   SchemaType documentType = documentFactory.getType();
}
