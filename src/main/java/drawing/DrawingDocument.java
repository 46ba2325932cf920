/*
 * Declares an XmlBeans document type for drawing content; its factory resolves the schema type by
 * name from the shared POI type system.
 */
package drawing;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface DrawingDocument extends XmlObject {
    DocumentFactory<DrawingDocument> documentFactory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "drawing324ddoctype");
    SchemaType documentType = documentFactory.getType();
}
