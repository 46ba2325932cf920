/*
 * An XmlBeans document interface whose FACTORY is bound to a named document type in POI's OOXML
 * type system; TYPE is the SchemaType that this factory resolves.
 */
package signature;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface SignatureInfoDocument extends XmlObject {
    public static final DocumentFactory FACTORY = new DocumentFactory<>(TypeSystemHolder.typeSystem, "signatureinfov14a6bdoctype");
    public static final SchemaType TYPE = FACTORY.getType();
}
