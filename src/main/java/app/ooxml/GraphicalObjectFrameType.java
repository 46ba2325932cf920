/*
 * XMLBeans interface bound to schema type "ctgraphicalobjectframe536ftype" in TypeSystemHolder's
 * type system; the static factory resolves and exposes its SchemaType.
 */
package app.ooxml;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface GraphicalObjectFrameType extends XmlObject
{
    public static final DocumentFactory<GraphicalObjectFrameType> factory = new DocumentFactory<GraphicalObjectFrameType>( TypeSystemHolder.typeSystem, "ctgraphicalobjectframe536ftype");
    public static final SchemaType type = factory.getType();
}
