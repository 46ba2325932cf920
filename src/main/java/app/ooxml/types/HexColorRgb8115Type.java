/*
 * Hex-binary schema type looked up by name from the shared type system. factory must be declared
 * before schemaType, because interface fields initialise in order and schemaType calls
 * factory.getType().
 */
package app.ooxml.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

public interface HexColorRgb8115Type extends XmlHexBinary {

    public static final SimpleTypeFactory<HexColorRgb8115Type> factory =
            new SimpleTypeFactory<>(TypeSystemHolder.typeSystem, "sthexcolorrgb8115type");

    public static final SchemaType schemaType = factory.getType();
}
