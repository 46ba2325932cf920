/*
 * Declares an XMLBeans document interface whose factory resolves the named type in the Apache POI
 * OOXML type system, with TYPE exposing the resolved SchemaType.
 */
package priroro;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface AlternateContentSchema extends XmlObject {
    /**
     * Created once when the interface is initialized; TYPE is read from it, so FACTORY must be
     * declared first.
     */
    DocumentFactory FACTORY = new DocumentFactory<>(TypeSystemHolder.typeSystem, "alternatecontentdd64doctype");
    SchemaType TYPE = FACTORY.getType();
}
