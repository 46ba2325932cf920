/*
 * XMLBeans interface bound to schema type "ctpicturee028type" in TypeSystemHolder's type system,
 * through a static factory that also supplies its SchemaType.
 */
package app.ooxml;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface PictureType2 extends XmlObject
{
    public static final DocumentFactory<PictureType2> factory = new DocumentFactory<PictureType2>( TypeSystemHolder.typeSystem, "ctpicturee028type");
    public static final SchemaType type = factory.getType();
}
