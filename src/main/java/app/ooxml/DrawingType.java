/*
 * XMLBeans interface bound to schema type "ctdrawing2748type" in TypeSystemHolder's type system,
 * through a static factory that also supplies its SchemaType.
 */
package app.ooxml;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface DrawingType extends XmlObject
{
    public static final DocumentFactory<DrawingType> factory = new DocumentFactory<DrawingType>( TypeSystemHolder.typeSystem, "ctdrawing2748type");
    public static final SchemaType type = factory.getType();
}
