package app.ooxml.types;

import org.apache.poi.schemas.ooxml.system.ooxml.TypeSystemHolder;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;

public interface OnOffXml extends XmlString {

    public static final SchemaType schemaType = new SimpleTypeFactory<>(
            TypeSystemHolder.typeSystem, "stonoff18ddbtype").getType();

    // Looks up both enum values so the enum table is initialised with this type.
    static boolean begin$() {
        final OnOffEnum onValue = (OnOffEnum) OnOffEnum.table.forString("on");
        final OnOffEnum offValue = (OnOffEnum) OnOffEnum.table.forString("off");
        return true;
    }

    /**
     * Interface fields are implicitly static, so this runs once, when the interface is
     * initialised, and loads OnOffEnum's table at that point.
     */
    boolean begin$ = begin$();
}
