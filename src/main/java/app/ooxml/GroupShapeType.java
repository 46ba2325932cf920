/*
 * XMLBeans interface bound to schema type "ctgroupshape6c36type" in TypeSystemHolder's type
 * system, through a static factory that also supplies its SchemaType.
 */
package app.ooxml;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface GroupShapeType extends XmlObject
{
    public static final DocumentFactory<GroupShapeType> factory = new DocumentFactory<GroupShapeType>( TypeSystemHolder.typeSystem, "ctgroupshape6c36type");
    public static final SchemaType type = factory.getType();
}
