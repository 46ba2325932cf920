/*
 * XMLBeans interface whose single accessor returns a PictureElement. Its factory is bound to the
 * shared type system by a fixed type name, and schemaType is read from that factory when the
 * interface is initialized.
 */
package app.office.picture;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface CtPictureType extends XmlObject {
    DocumentFactory documentFactory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "ctpicture1d48type");
    SchemaType schemaType = documentFactory.getType();

    PictureElement getPicture();
}
