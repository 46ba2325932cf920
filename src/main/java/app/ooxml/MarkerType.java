/*
 * XMLBeans interface bound to schema type "ctmarkeree8etype" through a static factory. Beyond
 * that, it exposes column and row as int and an offset as a DrawingML STCoordinate.
 */
package app.ooxml;

import org.openxmlformats.schemas.drawingml.x2006.main.STCoordinate;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface MarkerType extends XmlObject
{
    public static final DocumentFactory<MarkerType> factory = new DocumentFactory<MarkerType>( TypeSystemHolder.typeSystem, "ctmarkeree8etype");
    public static final SchemaType type = factory.getType();

    int getColumn();

    int getRow();

    STCoordinate getOffset();
}
