/*
 * Declares an XMLBeans schema type whose factory and SchemaType are resolved by name from the
 * shared OOXML type system on first use.
 */
package chart.xml.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ExtensionList extends XmlObject {
   DocumentFactory EXTENSION_LIST_FACTORY = new DocumentFactory(TypeSystemHolder.typeSystem, "ctextensionlist7389type");
   SchemaType EXTENSION_LIST_TYPE = EXTENSION_LIST_FACTORY.getType();
}
