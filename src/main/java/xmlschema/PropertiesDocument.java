/*
 * An XMLBeans document type whose Factory is bound, by name, to a schema type in the POI OOXML
 * type system. The type field reads that schema type from the factory when the interface
 * initializes.
 */
package xmlschema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface PropertiesDocument extends XmlObject {
    DocumentFactory<PropertiesDocument> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "properties288cdoctype");
    SchemaType type = Factory.getType();
}
