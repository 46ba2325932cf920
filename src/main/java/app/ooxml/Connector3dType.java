/*
 * XMLBeans interface bound to schema type "ctconnector3d37type" in TypeSystemHolder's type system,
 * through a static factory that also supplies its SchemaType.
 */
package app.ooxml;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface Connector3dType extends XmlObject
{
    public static final DocumentFactory<Connector3dType> factory = new DocumentFactory<Connector3dType>( TypeSystemHolder.typeSystem, "ctconnector3d37type");
    public static final SchemaType type = factory.getType();
}
