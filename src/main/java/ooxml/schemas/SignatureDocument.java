/*
 * Exposes the XmlBeans schema type of a signature document, looked up by name in the shared type
 * system.
 */
package ooxml.schemas;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface SignatureDocument extends XmlObject
{
    DocumentFactory FACTORY = new DocumentFactory(TypeSystemHolder.typeSystem, "signature5269doctype");

    /**
     * Resolved from `FACTORY` when the interface initialises, so `FACTORY` must be declared first.
     */
    SchemaType TYPE = SignatureDocument.FACTORY.getType();
}
