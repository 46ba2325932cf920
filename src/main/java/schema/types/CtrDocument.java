/*
 * XmlBeans document interface whose schema type is resolved by name from the OOXML type system
 * when the interface initializes; it exposes arrays of section and entry objects.
 */
package schema.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface CtrDocument extends XmlObject {
    XmlObject[] getSections();

    XmlObject[] getEntries();

    SchemaType type = new DocumentFactory<>(TypeSystemHolder.typeSystem, "ctr8120type").getType();
}
