/*
 * XMLBeans document type for a signature time element, bound to the Apache POI OOXML type system.
 * DOCUMENT_FACTORY is built from the signaturetime9c91doctype handle, and SIGNATURE_TIME_TYPE is
 * the schema type it resolves.
 */
package app.schema;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface SignatureTimeDocument extends XmlObject {
    DocumentFactory<SignatureTimeDocument> DOCUMENT_FACTORY = new DocumentFactory<>(TypeSystemHolder.typeSystem, "signaturetime9c91doctype");
    SchemaType SIGNATURE_TIME_TYPE = DOCUMENT_FACTORY.getType();
}
