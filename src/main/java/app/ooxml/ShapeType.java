/*
 * XMLBeans interface bound to schema type "ctshapee40btype" through a static factory. Beyond that,
 * it adds getShapeProperties, which returns DrawingML CTShapeProperties.
 */
package app.ooxml;

import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ShapeType extends XmlObject
{
    public static final DocumentFactory<ShapeType> factory = new DocumentFactory<ShapeType>( TypeSystemHolder.typeSystem, "ctshapee40btype");
    public static final SchemaType type = factory.getType();

    CTShapeProperties getShapeProperties();
}
