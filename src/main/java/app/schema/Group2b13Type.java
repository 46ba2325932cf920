/*
 * XmlBeans interface for one generated schema type.
 */
package app.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface Group2b13Type extends XmlObject {

    /**
     * FACTORY resolves the type by name from the POI type system, and TYPE holds its SchemaType.
     */
    DocumentFactory FACTORY = new DocumentFactory<>(TypeSystemHolder.typeSystem, "ctgroup2b13type");

    SchemaType TYPE = Group2b13Type.FACTORY.getType();
}
